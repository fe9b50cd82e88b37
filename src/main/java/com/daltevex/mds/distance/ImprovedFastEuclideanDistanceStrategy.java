/*
 * Computes the root-mean-square difference between numeric vectors over positions available in
 * both. Dividing the squared sum by the shared count keeps vectors with different overlap sizes
 * comparable. An empty overlap and identical vectors are each reported through the logging
 * facility before returning.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.matrix.vector.VectorModel;
import com.daltevex.util.logging.Logging;

public final class ImprovedFastEuclideanDistanceStrategy implements DistanceStrategy{
    public double getDistance(ArrayModel row, ArrayModel column) {
        throw new UnsupportedOperationException();
    }

    public double getDistance(VectorModel row, VectorModel column) {
        final int n = Math.min(row.getObjectCount(), column.getObjectCount());
        double squaredDistance = 0;
        int count = 0;

        for (int i = 0; i< n; i++) {
            if (row.isAvailable(i) && column.isAvailable(i)) {
                final double dist = Math.pow(Math.abs(row.getDouble(i)-column.getDouble(i)), 2);
                squaredDistance += dist;
                count++;
            }
        }
        if (count==0) {
          Logging.getInstance().process(new RuntimeException("Not comparable"));
          return Double.NaN;
        }
        if (squaredDistance==0) {
          Logging.getInstance().process(new RuntimeException("Sum equals 0"));
          // Identical vectors yield the smallest positive double instead of 0.
          return Double.MIN_VALUE;
        }
        // Example: differences of 3 and 4 over two positions give sqrt(25 / 2) ≈ 3.54.
        return Math.sqrt(squaredDistance / count);
    }
}
