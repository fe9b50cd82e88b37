/*
 * Computes the sum of absolute differences between numeric vectors over positions available in
 * both, up to the shorter length; array models throw UnsupportedOperationException.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.matrix.vector.VectorModel;

public final class ManhattanDistanceStrategy implements DistanceStrategy {
    public double getDistance(ArrayModel row, ArrayModel column) {
        throw new UnsupportedOperationException();
    }

    public double getDistance(VectorModel row, VectorModel column) {
        final int n = Math.min(row.getObjectCount(), column.getObjectCount());
        double distance = 0;

        for (int i = 0; i< n; i++) {
            if (row.isAvailable(i) && column.isAvailable(i)) {

                final double dist = Math.abs(row.getDouble(i) - column.getDouble(i));
                distance += dist;
            }
        }
        // With no shared position this returns 0, where the Euclidean strategies return NaN.
        return distance;
    }
}
