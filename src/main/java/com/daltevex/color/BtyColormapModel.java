/*
 * Builds a 256-entry color ramp once, at construction, by straight-line blending between three
 * stop colors, and hands the entries out by index. Index 0 is the first stop and index 255 the
 * last.
 */
package com.daltevex.color;

import java.awt.Color;

/**
 * A ramp of 256 colors from blue through teal to yellow.
 */
public class BtyColormapModel implements ColormapModel {
    private static final Color[] STOPS = {new Color(0, 0, 255), new Color(0, 128, 128), new Color(255, 255, 0)};

    private final ColorModel[] colors = new ColorModel[256];

    public BtyColormapModel() {
        for (int i = 0; i < colors.length; i++) {
            double position = (double) i / (colors.length - 1) * (STOPS.length - 1);
            // Clamping keeps the last index on the final segment: at i = 255, position is 2.0,
            // stop becomes 1 and t is 1, so the color is STOPS[2] and no read goes past the array.
            // At i = 64, position is about 0.502, which gives (0, 64, 191).
            int stop = Math.min((int) position, STOPS.length - 2);
            double t = position - stop;
            Color from = STOPS[stop];
            Color to = STOPS[stop + 1];
            colors[i] = new ColorModel(new Color(
                    (int) Math.round(from.getRed() + t * (to.getRed() - from.getRed())),
                    (int) Math.round(from.getGreen() + t * (to.getGreen() - from.getGreen())),
                    (int) Math.round(from.getBlue() + t * (to.getBlue() - from.getBlue()))));
        }
    }

    public int getColorCount() {
        return colors.length;
    }

    public ColorModel getColorModel(int index) {
        return colors[index];
    }
}
