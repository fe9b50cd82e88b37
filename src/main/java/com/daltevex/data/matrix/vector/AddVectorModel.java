package com.daltevex.data.matrix.vector;

/**
 * Live element-wise sum a + b of two vectors of equal length.
 */
public class AddVectorModel extends AbstractVectorModel {
    private final VectorModel a;
    private final VectorModel b;

    public AddVectorModel(VectorModel a, VectorModel b) {
        this.a = a;
        this.b = b;
    }

    public double getDouble(int index) {
        return a.getDouble(index) + b.getDouble(index);
    }

    public int getRowCount() {
        return a.getRowCount();
    }
}
