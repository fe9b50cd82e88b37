package com.daltevex.layer;

import java.awt.Graphics;

/**
 * A panel for layer views. It repaints without clearing first, so its layers do not flicker.
 */
public class Panel extends java.awt.Panel {

    public void update(Graphics g) {
        paint(g);
    }
}
