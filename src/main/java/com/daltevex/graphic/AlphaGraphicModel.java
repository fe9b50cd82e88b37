/*
 * Keeps a byte array of palette indexes behind an animated MemoryImageSource, and an Image that
 * the component makes from it. clearImage and fillRect write indexes straight into that array.
 * Nothing reaches the Image until newPixels makes the source send the array again.
 */
package com.daltevex.graphic;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.util.Arrays;

/**
 * An 8-bit image whose 256 palette entries carry alpha, so layers drawn over each other show
 * through. The image is an animated MemoryImageSource made by the component.
 */
public class AlphaGraphicModel implements GraphicModel {
    private final int width;
    private final int height;
    private final byte[] pixels;
    private final MemoryImageSource source;
    private final Image image;

    public AlphaGraphicModel(Component component, int[] r, int[] g, int[] b, int[] a, int width, int height) {
        this.width = width;
        this.height = height;
        byte[] reds = new byte[256];
        byte[] greens = new byte[256];
        byte[] blues = new byte[256];
        byte[] alphas = new byte[256];
        for (int i = 0; i < 256; i++) {
            // The byte cast keeps the low 8 bits. For example, 200 becomes byte -56, which
            // IndexColorModel reads back as 200.
            reds[i] = (byte) r[i];
            greens[i] = (byte) g[i];
            blues[i] = (byte) b[i];
            alphas[i] = (byte) a[i];
        }
        // One byte per pixel, row by row: pixel (x, y) is at y * width + x.
        pixels = new byte[width * height];
        source = new MemoryImageSource(width, height, new IndexColorModel(8, 256, reds, greens, blues, alphas), pixels, 0, width);
        // Animated mode is needed for newPixels to push later changes to the image.
        source.setAnimated(true);
        image = component.createImage(source);
    }

    public void clearImage(int colorIndex) {
        Arrays.fill(pixels, (byte) colorIndex);
    }

    public void fillRect(int x1, int y1, int x2, int y2, int colorIndex) {
        // Corners may come in either order and lie outside the image, because both loops clamp to
        // the image. Example: (-5, 2) to (3, -1) on a 10 by 10 image fills x 0 to 3 and y 0 to 2.
        for (int y = Math.max(0, Math.min(y1, y2)); y <= Math.min(height - 1, Math.max(y1, y2)); y++) {
            for (int x = Math.max(0, Math.min(x1, x2)); x <= Math.min(width - 1, Math.max(x1, x2)); x++) {
                pixels[y * width + x] = (byte) colorIndex;
            }
        }
    }

    public void newPixels() {
        source.newPixels();
    }

    public Image getImage() {
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void dispose() {
        image.flush();
    }
}
