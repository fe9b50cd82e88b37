/*
 * Computes plain Euclidean distance between numeric vectors over positions available in both, up
 * to the shorter length. It returns NaN when no position is shared, and the array-model form is
 * unsupported.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.matrix.vector.VectorModel;

public final class FastEuclideanDistanceStrategy implements DistanceStrategy{
    public double getDistance(ArrayModel row, ArrayModel column) {
        throw new UnsupportedOperationException();
    }

    public double getDistance(VectorModel row, VectorModel column) {
        final int n = Math.min(row.getObjectCount(), column.getObjectCount());
        double squaredDistance = 0;
        int count = 0;

        for (int i = 0; i< n; i++) {
            if (row.isAvailable(i) && column.isAvailable(i)) {
                // The square is taken with Math.pow of the absolute difference; the total is not
                // divided by count, so more shared positions tend to give larger distances.
                final double dist = Math.pow(Math.abs(row.getDouble(i)-column.getDouble(i)), 2);
                squaredDistance += dist;
                count++;
            }
        }
        if (count==0) return Double.NaN;
        return Math.sqrt(squaredDistance);
    }
}
