package com.daltevex.data.matrix.vector;

public class SimpleVectorModel extends AbstractVectorModel {
    private final double[] values;

    /**
     * Keeps the array itself, not a copy.
     */
    public SimpleVectorModel(double[] values) {
        this.values = values;
    }

    /**
     * A vector of size zeros.
     */
    public SimpleVectorModel(int size) {
        this(new double[size]);
    }

    public double getDouble(int index) {
        return values[index];
    }

    public int getRowCount() {
        return values.length;
    }
}
