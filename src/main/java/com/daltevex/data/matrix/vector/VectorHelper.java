package com.daltevex.data.matrix.vector;

/**
 * Sums and extremes over the available entries of vectors.
 */
public class VectorHelper {

    public static double getEuclideanNorm(VectorModel vector) {
        return Math.sqrt(getDotProduct(vector, vector));
    }

    /**
     * Sums the products at the positions available in both, up to the shorter length.
     */
    public static double getDotProduct(VectorModel a, VectorModel b) {
        double sum = 0;
        for (int i = 0; i < Math.min(a.getRowCount(), b.getRowCount()); i++) {
            if (a.isAvailable(i) && b.isAvailable(i)) {
                sum += a.getDouble(i) * b.getDouble(i);
            }
        }
        return sum;
    }

    /**
     * A copy of every entry, missing ones as NaN.
     */
    public static double[] getDoubleArray(VectorModel vector) {
        double[] values = new double[vector.getRowCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = vector.getDouble(i);
        }
        return values;
    }

    /**
     * NaN when no entry is available.
     */
    public static double getMimimum(VectorModel vector) {
        return extreme(vector, -1);
    }

    /**
     * NaN when no entry is available.
     */
    public static double getMaximum(VectorModel vector) {
        return extreme(vector, 1);
    }

    private static double extreme(VectorModel vector, int sign) {
        double extreme = Double.NaN;
        for (int i = 0; i < vector.getRowCount(); i++) {
            if (vector.isAvailable(i) && (Double.isNaN(extreme) || sign * (vector.getDouble(i) - extreme) > 0)) {
                extreme = vector.getDouble(i);
            }
        }
        return extreme;
    }
}
