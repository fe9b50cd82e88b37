package com.daltevex.graphic;

import java.awt.Image;

/**
 * An image drawn by palette index.
 */
public interface GraphicModel {
    public void clearImage(int colorIndex);

    /**
     * Fills the rectangle between the corners (x1, y1) and (x2, y2), both included, clipped to the
     * image.
     */
    public void fillRect(int x1, int y1, int x2, int y2, int colorIndex);

    /**
     * Sends the pixels changed since the image was last drawn.
     */
    public void newPixels();

    public Image getImage();

    public int getWidth();

    public int getHeight();

    public void dispose();
}
