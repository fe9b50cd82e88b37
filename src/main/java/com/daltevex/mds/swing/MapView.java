package com.daltevex.mds.swing;

import com.daltevex.layer.ComponentLayerView;
import com.daltevex.mds.swing.renderer.PointMapRenderer;

public abstract class MapView extends ComponentLayerView {

    /**
     * The launchers call this after every engine iteration so the view redraws the moved points.
     */
    public abstract void setMapChanged();

    public abstract int getX(int element);

    public abstract int getY(int element);

    /**
     * Sets the renderer used to draw the points
     * @param renderer  the renderer
     */
    public abstract void setPointMapRenderer(PointMapRenderer renderer);

}
