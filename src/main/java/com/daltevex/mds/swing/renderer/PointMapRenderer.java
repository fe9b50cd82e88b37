/*
 * Contract for drawing one map point, with its pixel position obtained from the given MapView.
 */
package com.daltevex.mds.swing.renderer;

import com.daltevex.mds.MDSModel;
import com.daltevex.mds.swing.MapView;

import java.awt.Graphics2D;

/**
 * PointMapRenderer interface.
 */
public interface PointMapRenderer {
    public void drawPoint(Graphics2D g, MDSModel mdsModel, MapView mapView, int index);
}
