/*
 * Draws an MDS map by rasterising points into two indexed-colour image layers and then drawing
 * those layers onto the component. The layers are built from a 256-entry palette when the
 * component is added or resized. paint recomputes the map bounds, clears both layers and redraws
 * every available point only when the data or the layers have changed. Otherwise it redraws the
 * cached images. The bounds and centering step matches the one used by the simple view, but pixel
 * coordinates are taken from the layer size and are not mirrored.
 */
package com.daltevex.mds.swing;

import com.daltevex.graphic.AlphaGraphicModel;
import com.daltevex.graphic.GraphicModel;
import com.daltevex.mds.MDSModel;
import com.daltevex.mds.swing.renderer.PointMapRenderer;

import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Map view using a translucid color model.
 */
public class TranslucidMapView extends MapView {
    private MDSModel mdsModel;
    /**
     * Stays null until updateLayers first runs, and paint draws nothing while it is null.
     */
    private GraphicModel pointLayer;
    private GraphicModel backgroundLayer;

    /**
     * Dirty flags: setMapChanged sets dataChanged, createLayers sets layersChanged, and paint
     * clears both after it rebuilds the images.
     */
    private boolean dataChanged = false;
    private boolean layersChanged = false;

    private double minX = -1;
    private double minY = -1;
    private double maxX = 1;
    private double maxY = 1;
    private boolean centered = false;

    public TranslucidMapView(MDSModel mdsModel) {
        this(mdsModel, false);
    }

    public TranslucidMapView(MDSModel mdsModel, boolean centered) {
        this.mdsModel = mdsModel;
        this.centered = centered;

        // Rebuilds both layers at the new size whenever the component is resized, so the images
        // always match the component's dimensions.
        addComponentListener(new ComponentAdapter() {
            /**
             * Invoked when the component's size changes.
             */
            @Override
            public void componentResized(ComponentEvent e) {
                updateLayers();
            }
        });
    }

    @Override
    public void addNotify() {
        // Layers are created here, once the component is attached, and not in the constructor.
        // Until then paint returns early.
        super.addNotify();

        updateLayers();
    }

    @Override
    public void setMapChanged() {
        dataChanged = true;
        repaint();
    }

    public void setMDSModel(MDSModel mdsModel) {
        this.mdsModel = mdsModel;
        setMapChanged();
    }

    @Override
    public void paint(Graphics g) {
        if (pointLayer == null) {
            return;
        }

        // The bounds and images are rebuilt only after a data or layer change, so repaints caused
        // by exposure just blit the cached layers.
        if (dataChanged || layersChanged) {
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

            // Uses one half-width r around the mean of the available points for both axes, giving
            // a square extent. Example: mean (0, 0), x in [-2, 1], y in [-1, 3] gives both ranges
            // [-3, 3].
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

            minX -= marginX;
            maxX += marginX;
            minY -= marginY;
            maxY += marginY;

            // The background layer is filled with palette index 202, which is opaque, and the
            // point layer with index 201, which has alpha 0. Areas with no point therefore show
            // the background.
            backgroundLayer.clearImage(202);
            pointLayer.clearImage(201);

            for (int i = 0; i < mdsModel.getRowCount(); i++) {
                if (mdsModel.isAvailable(i)) {
                    drawPoint(i);
                }
            }

            // Called once after all points are drawn, not once per point.
            pointLayer.newPixels();

            // Clearing both flags lets the next paint skip the recomputation and reuse the images.
            dataChanged = false;
            layersChanged = false;
        }

        // The background is drawn first, so the point layer lies over it.
        g.drawImage(backgroundLayer.getImage(), 0, 0, this);
        g.drawImage(pointLayer.getImage(), 0, 0, this);
    }

    private void drawPoint(int index) {
        // Marks a small square around the mapped pixel with palette index 206, which is black with
        // alpha 63.
        pointLayer.fillRect(getX(index) - 1, getY(index) - 1, getX(index) + 1, getY(index) + 1, 206);
    }

    @Override
    public int getX(int i) {
        // Scales by the layer width, which equals the component width because createLayers
        // receives getSize(). y is not mirrored, so larger y values appear lower on screen.
        return (int) ((mdsModel.getX(i) - getMinX()) * pointLayer.getWidth() / (getMaxX() - getMinX()));
    }

    @Override
    public int getY(int i) {
        return (int) ((mdsModel.getY(i) - getMinY()) * pointLayer.getHeight() / (getMaxY() - getMinY()));
    }

    @Override
    public void setPointMapRenderer(PointMapRenderer pointRenderer)  {
        // This view draws points only with its own palette entry, so installing a renderer is
        // rejected.
        throw new UnsupportedOperationException();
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

    private void updateLayers() {
        // A component with no area yet gets 1x1 layers, so pointLayer is non-null after addNotify
        // even before layout.
        if (getSize().width > 0 && getSize().height > 0) {
            createLayers(getSize().width, getSize().height);
        } else {
            createLayers(1, 1);
        }
    }

    private void createLayers(int width, int height) {
        // Palette arrays, indexed by the pixel values written into the layers. Entries that are
        // not set keep the int default of 0.
        int r[] = new int[256];
        int g[] = new int[256];
        int b[] = new int[256];
        int a[] = new int[256];

        // Indices 1 to 200 form a gray ramp from 0 to 255 with alpha 127. Example: index 100 gives
        // (99 / 199 * 255) = 126.8, truncated to 126.
        for (int i = 1; i <= 200; i++) {
            r[i] = (int) ((i - 1) / 199.0 * 255.0);
            g[i] = (int) ((i - 1) / 199.0 * 255.0);
            b[i] = (int) ((i - 1) / 199.0 * 255.0);
            a[i] = 127;
        }
        // Index 201 has alpha 0 and is used to clear the point layer to transparent.
        r[201] = 150;
        g[201] = 200;
        b[201] = 255;
        a[201] = 0;

        // Index 202 is the opaque background colour, the same RGB as the fill colour used by
        // SimpleMapView.
        r[202] = 146;
        g[202] = 196;
        b[202] = 246;
        a[202] = 255;

        r[203] = 50;
        g[203] = 100;
        b[203] = 150;

        r[204] = 255;
        g[204] = 0;
        b[204] = 0;

        r[205] = 146;
        g[205] = 196;
        b[205] = 246;
        a[205] = 0;

        // Index 206 is the point colour: black at alpha 63.
        r[206] = 0;
        g[206] = 0;
        b[206] = 0;
        a[206] = 63;

        // Releases the old layers before new ones replace them.
        if (pointLayer != null) {
            pointLayer.dispose();
            backgroundLayer.dispose();
        }
        // Both layers are built from the same palette arrays and the same size.
        pointLayer = new AlphaGraphicModel(this, r, g, b, a, width, height);
        backgroundLayer = new AlphaGraphicModel(this, r, g, b, a, width, height);

        // Forces the next paint to redraw into the new, empty layers.
        layersChanged = true;
    }
}
