package com.daltevex.data.matrix.vector;

import com.daltevex.data.array.ArrayModel;

/**
 * A vector of doubles. getRowCount is its length, like getObjectCount.
 */
public interface VectorModel extends ArrayModel {
    public double getDouble(int index);

    public int getRowCount();

    public Object getName();
}
