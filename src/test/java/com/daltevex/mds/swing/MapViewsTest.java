/*
 * Paints map views into a 100 by 100 image and reads pixels back at each point's screen position.
 * Four points in two groups are drawn by a plain black renderer, by a colormap renderer keyed on
 * one value per point, and by the translucent view, whose layers may need several paints to
 * appear. The centre pixel lies between the groups, so it shows the background.
 */
package com.daltevex.mds.swing;

import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.mds.SimpleMDSModel;
import com.daltevex.mds.swing.renderer.ColormapPointMapRenderer;
import com.daltevex.mds.swing.renderer.SimplePointMapRenderer;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.image.BufferedImage;

import static org.junit.jupiter.api.Assertions.*;

class MapViewsTest {
    /**
     * The background colour expected at pixel (50, 50).
     */
    static final Color BACKGROUND = new Color(146, 196, 246);

    /**
     * Two groups: (0,0) and (1,2) at the low corner, (9,8) and (10,10) at the high one.
     */
    static SimpleMDSModel model() {
        double[][] points = {{0, 0}, {1, 2}, {9, 8}, {10, 10}};
        SimpleMDSModel model = new SimpleMDSModel(points.length);
        for (int i = 0; i < points.length; i++) {
            model.setX(i, points[i][0]);
            model.setY(i, points[i][1]);
        }
        return model;
    }

    static BufferedImage paint(MapView view) {
        // The size is set before painting so that point positions map onto the 100 by 100 image.
        view.setSize(100, 100);
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        view.paint(image.getGraphics());
        return image;
    }

    static Color at(BufferedImage image, MapView view, int i) {
        // After painting, getX and getY give the pixel of point i.
        return new Color(image.getRGB(view.getX(i), view.getY(i)));
    }

    @Test
    void simpleMapViewDrawsBlackPointsWithYMirrored() {
        SimpleMapView view = new SimpleMapView(model());
        view.setPointMapRenderer(new SimplePointMapRenderer());
        BufferedImage image = paint(view);
        for (int i = 0; i < 4; i++) {
            assertEquals(Color.BLACK, at(image, view, i), "point " + i);
        }
        assertEquals(BACKGROUND, new Color(image.getRGB(50, 50)));
        // Bounds -0.5..10.5 over 100 pixels, y mirrored: (0,0) at (4,95), (10,10) at (95,4).
        assertEquals(4, view.getX(0));
        assertEquals(95, view.getY(0));
        assertEquals(95, view.getX(3));
        assertEquals(4, view.getY(3));
    }

    @Test
    void colormapRendererColoursByColumnZero() {
        SimpleMutableMatrixModel values = new SimpleMutableMatrixModel(4, 1);
        double[] column = {0, Double.NaN, 9, 10};
        for (int i = 0; i < 4; i++) {
            values.setDouble(i, 0, column[i]);
        }
        SimpleMapView view = new SimpleMapView(model());
        view.setPointMapRenderer(new ColormapPointMapRenderer(values));
        BufferedImage image = paint(view);
        // Value 0, the smallest, draws blue, NaN draws black, and 10, the largest, draws yellow;
        // point 2 is not checked.
        assertEquals(Color.BLUE, at(image, view, 0));
        assertEquals(Color.BLACK, at(image, view, 1));
        assertEquals(Color.YELLOW, at(image, view, 3));
        assertEquals(BACKGROUND, new Color(image.getRGB(50, 50)));
    }

    /**
     * Points are black at alpha 63 over the blue background: 146, 196, 246 times 192/255.
     */
    @Test
    void translucidMapViewBlendsPointsOverBlue() throws Exception {
        TranslucidMapView view = new TranslucidMapView(model());
        view.setSize(100, 100);
        view.addNotify();
        BufferedImage image = paint(view);
        // The layer images come from a MemoryImageSource and may need a further paint to show.
        for (int tries = 0; tries < 50 && (image.getRGB(50, 50) == 0xff000000 || at(image, view, 3).equals(BACKGROUND)); tries++) {
            Thread.sleep(20);
            view.paint(image.getGraphics());
        }
        for (int i = 0; i < 4; i++) {
            Color point = at(image, view, i);
            // 146 * 192/255 ≈ 110, 196 * 192/255 ≈ 148 and 246 * 192/255 ≈ 185, each within 2.
            assertEquals(110, point.getRed(), 2, "point " + i);
            assertEquals(148, point.getGreen(), 2);
            assertEquals(185, point.getBlue(), 2);
        }
        assertEquals(BACKGROUND, new Color(image.getRGB(50, 50)));
        // The translucent view rejects a change of renderer.
        assertThrows(UnsupportedOperationException.class, () -> view.setPointMapRenderer(new SimplePointMapRenderer()));
    }
}
