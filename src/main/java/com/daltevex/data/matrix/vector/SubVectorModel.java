package com.daltevex.data.matrix.vector;

/**
 * Live element-wise difference a - b of two vectors of equal length.
 */
public class SubVectorModel extends AbstractVectorModel {
    private final VectorModel a;
    private final VectorModel b;

    public SubVectorModel(VectorModel a, VectorModel b) {
        this.a = a;
        this.b = b;
    }

    public double getDouble(int index) {
        return a.getDouble(index) - b.getDouble(index);
    }

    public int getRowCount() {
        return a.getRowCount();
    }
}
