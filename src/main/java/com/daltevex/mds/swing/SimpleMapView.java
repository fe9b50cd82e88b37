/*
 * Draws an MDS map as black-by-default point markers over a light blue background, scaling the
 * map's coordinate range to the component size on every paint. paint first finds the bounding box
 * of the map's coordinates, optionally squares it around the mean of the available points, and
 * adds a 5% margin. It stores the result in the min/max fields. The point renderer then calls back
 * into getX and getY, which read those fields to turn map coordinates into pixel positions.
 * Replacing the model or the renderer triggers a repaint.
 */
package com.daltevex.mds.swing;

import com.daltevex.mds.MDSModel;
import com.daltevex.mds.swing.renderer.PointMapRenderer;
import com.daltevex.mds.swing.renderer.SimplePointMapRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Simple MapView
 */
public class SimpleMapView extends MapView {
    private MDSModel mdsModel;
    /**
     * Bounds of the visible area in map units. paint overwrites them before any point is drawn, so
     * a call to getX or getY outside paint uses the scaling left by the last paint.
     */
    private double minX = -1;
    private double minY = -1;
    private double maxX = 1;
    private double maxY = 1;
    private boolean centered = false;
    private boolean mirrorX = false;
    /**
     * With mirrorY on, which is the default here, larger y values appear higher on screen, since
     * pixel rows grow downward.
     */
    private boolean mirrorY = true;
    private PointMapRenderer pointRenderer;

    public SimpleMapView(MDSModel mdsModel) {
        this(mdsModel, false);
    }

    public SimpleMapView(MDSModel mdsModel, boolean centered) {
        this.pointRenderer = new SimplePointMapRenderer();
        this.mdsModel = mdsModel;
        this.centered = centered;
    }

    @Override
    public void setMapChanged() {
        repaint();
    }

    public MDSModel getMDSModel() {
        return mdsModel;
    }

    public void setMDSModel(MDSModel mdsModel) {
        this.mdsModel = mdsModel;
        setMapChanged();
    }

    @Override
    public void paint(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics;

        // Starts the bounds at the extreme doubles so the first coordinate seen replaces each of
        // them.
        for (int column = 0; column < mdsModel.getColumnCount(); column++) {
            minX = Double.MAX_VALUE;
            maxX = -Double.MAX_VALUE;
            minY = Double.MAX_VALUE;
            maxY = -Double.MAX_VALUE;
        }

        for (int i = 0; i < mdsModel.getRowCount(); i++) {
            double x = mdsModel.getX(i);
            double y = mdsModel.getY(i);

            if (minX > x) {
                minX = x;
            }
            if (maxX < x) {
                maxX = x;
            }

            if (minY > y) {
                minY = y;
            }
            if (maxY < y) {
                maxY = y;
            }
        }

        // Centering uses one half-width r for both axes, giving a square extent around the mean.
        // Example: mean (0, 0), x in [-2, 1], y in [-1, 3] gives r = 3, so both ranges become [-3,
        // 3].
        if (centered) {
            double meanX = 0.0;
            double meanY = 0.0;
            int count = 0;
            for (int i = 0; i < mdsModel.getRowCount(); i++) {
                if (mdsModel.isAvailable(i)) {
                    meanX += mdsModel.getX(i);
                    meanY += mdsModel.getY(i);
                    count++;
                }
            }

            meanX /= count;
            meanY /= count;

            double r = Math.max(Math.max(meanX - minX, maxX - meanX), Math.max(meanY - minY, maxY - meanY));
            minX = meanX - r;
            maxX = meanX + r;
            minY = meanY - r;
            maxY = meanY + r;
        }

        // 5% margin on each side
        double marginX = (maxX - minX) * 0.05;
        double marginY = (maxY - minY) * 0.05;

        // Example: a range of [-3, 3] has width 6 and margin 0.3, so it becomes [-3.3, 3.3].
        minX -= marginX;
        maxX += marginX;
        minY -= marginY;
        maxY += marginY;

        Dimension d = getSize();

        g.setColor(new Color(146, 196, 246));
        g.fillRect(0, 0, d.width, d.height);

        // Points are drawn after the background fill so they lie on top, and each renderer call
        // maps the point through this view's getX and getY.
        for (int i = 0; i < mdsModel.getRowCount(); i++) {
            if (mdsModel.isAvailable(i)) {
                drawPoint(g, i);
            }
        }
    }

    private void drawPoint(Graphics2D g, int index) {
        pointRenderer.drawPoint(g, mdsModel, this, index);
    }

    @Override
    public void setPointMapRenderer(PointMapRenderer pointRenderer) {
        this.pointRenderer = pointRenderer;
        repaint();
    }

    @Override
    public int getX(int i) {
        // Linear map from [minX, maxX] to [0, width]. Example: bounds [-1.1, 1.1] and width 220
        // put x = 0 at (1.1 * 220 / 2.2) = 110.
        int value = (int) ((mdsModel.getX(i) - getMinX()) * getSize().getWidth() / (getMaxX() - getMinX()));
        if (mirrorX) {
            // Subtracting from getWidth() - 1 reverses the axis, so the pixel for minX lands on
            // the last column.
            return getWidth() - 1 - value;
        } else {
            return value;
        }
    }

    @Override
    public int getY(int i) {
        int value = (int) ((mdsModel.getY(i) - getMinY()) * getSize().getHeight() / (getMaxY() - getMinY()));
        if (mirrorY) {
            return getHeight() - 1 - value;
        } else {
            return value;
        }
    }

    private double getMinX() {
        return minX;
    }

    private double getMaxX() {
        return maxX;
    }

    private double getMinY() {
        return minY;
    }

    private double getMaxY() {
        return maxY;
    }
}
