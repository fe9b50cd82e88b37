package com.daltevex.layer;

import java.awt.Component;

/**
 * A lightweight layer: a component that paints itself over what lies beneath it.
 */
public abstract class ComponentLayerView extends Component {
}
