/*
 * Wraps one fixed Color as a single entry that a colormap hands out.
 */
package com.daltevex.color;

import java.awt.Color;

/**
 * One entry of a colormap.
 */
public class ColorModel {
    private final Color color;

    public ColorModel(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
