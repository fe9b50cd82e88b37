/*
 * Multiplies each entry of the wrapped vector by a fixed factor on every read, keeping no copy. A
 * NaN entry stays NaN, so missing entries stay missing.
 */
package com.daltevex.data.matrix.vector;

/**
 * Live view of a vector multiplied by a factor.
 */
public class ScaledVectorModel extends AbstractVectorModel {
    private final VectorModel vector;
    private final double factor;

    public ScaledVectorModel(VectorModel vector, double factor) {
        this.vector = vector;
        this.factor = factor;
    }

    public double getDouble(int index) {
        return vector.getDouble(index) * factor;
    }

    public int getRowCount() {
        return vector.getRowCount();
    }
}
