package com.daltevex.color;

/**
 * An ordered ramp of colors; index 0 stands for the lowest value and getColorCount() - 1 for the
 * highest.
 */
public interface ColormapModel {
    public int getColorCount();

    public ColorModel getColorModel(int index);
}
