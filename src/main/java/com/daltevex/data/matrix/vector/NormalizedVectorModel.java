package com.daltevex.data.matrix.vector;

/**
 * The vector divided by its Euclidean norm, taken when this is built. A vector of norm 0 gives
 * zeros, so two points in the same place push each other nowhere.
 */
public class NormalizedVectorModel extends AbstractVectorModel {
    private final VectorModel vector;
    private final double norm;

    public NormalizedVectorModel(VectorModel vector) {
        this.vector = vector;
        this.norm = VectorHelper.getEuclideanNorm(vector);
    }

    public double getDouble(int index) {
        return norm == 0 ? 0 : vector.getDouble(index) / norm;
    }

    public int getRowCount() {
        return vector.getRowCount();
    }
}
