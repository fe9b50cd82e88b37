/*
 * Extends the position model with per-row setters for the X and Y coordinates.
 */
package com.daltevex.mds;

public interface MutableMDSModel extends MDSModel {
    public void setX(int row, double value);

    public void setY(int row, double value);

}
