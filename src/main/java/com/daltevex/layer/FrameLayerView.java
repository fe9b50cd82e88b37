package com.daltevex.layer;

import java.awt.Frame;

/**
 * The window that holds layer views.
 */
public class FrameLayerView extends Frame {
}
