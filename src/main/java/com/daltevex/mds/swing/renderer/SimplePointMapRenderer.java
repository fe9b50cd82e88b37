/*
 * Draws every point as a 5-pixel black dot centred on the position that the map view computes.
 */
package com.daltevex.mds.swing.renderer;

import com.daltevex.mds.MDSModel;
import com.daltevex.mds.swing.MapView;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Simple point renderer: all points are drawn in black.
 */
public class SimplePointMapRenderer implements PointMapRenderer {

    @Override
    public void drawPoint(Graphics2D g, MDSModel mdsModel, MapView mapView, int index) {
        int vx = mapView.getX(index)-1;
        int vy = mapView.getY(index)-1;

        g.setColor(Color.black);
        // vx is getX - 1, so the oval spans getX - 2 to getX + 2 and is centred on the mapped
        // pixel.
        g.fillOval(vx - 1, vy - 1, 5, 5);
    }
}
