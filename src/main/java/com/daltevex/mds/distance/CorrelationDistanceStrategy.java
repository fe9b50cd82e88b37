/*
 * Returns the plain dot product of two vectors over positions available in both, up to the shorter
 * length; array models are not supported and throw UnsupportedOperationException.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.matrix.vector.VectorModel;

public final class CorrelationDistanceStrategy implements DistanceStrategy {
    public double getDistance(ArrayModel row, ArrayModel column) {
        throw new UnsupportedOperationException();
    }

    public double getDistance(VectorModel row, VectorModel column) {
        final int n = Math.min(row.getObjectCount(), column.getObjectCount());
        double sum = 0;

        for (int i = 0; i< n; i++) {
            if (row.isAvailable(i) && column.isAvailable(i))
              sum += row.getDouble(i)*column.getDouble(i);
        }

        // The sum is not normalised: positions missing from either side add nothing, and no shared
        // position yields 0.
        return sum;
    }
}
