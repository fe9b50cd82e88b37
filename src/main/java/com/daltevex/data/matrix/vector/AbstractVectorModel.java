package com.daltevex.data.matrix.vector;

/**
 * Base of the vectors: an entry is available when it is not NaN, and a vector has no name unless
 * a subclass gives one.
 */
public abstract class AbstractVectorModel implements VectorModel {

    public int getObjectCount() {
        return getRowCount();
    }

    public Object getObject(int index) {
        return Double.valueOf(getDouble(index));
    }

    public boolean isAvailable(int index) {
        return !Double.isNaN(getDouble(index));
    }

    public Object getName() {
        return null;
    }
}
