package com.daltevex.layer;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A container that paints its children into an offscreen image first and then shows the whole
 * image at once.
 */
public class DoubleBufferLayerView extends Container {
    private Image buffer;

    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (buffer == null || buffer.getWidth(null) != getWidth() || buffer.getHeight(null) != getHeight()) {
            buffer = createImage(getWidth(), getHeight());
        }
        Graphics bufferGraphics = buffer.getGraphics();
        bufferGraphics.setClip(g.getClip());
        super.paint(bufferGraphics);
        bufferGraphics.dispose();
        g.drawImage(buffer, 0, 0, null);
    }
}
