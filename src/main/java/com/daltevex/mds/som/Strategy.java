/*
 * Marker type with no members beyond being Serializable.
 */
package com.daltevex.mds.som;

import java.io.Serializable;

public interface Strategy extends Serializable {
}
