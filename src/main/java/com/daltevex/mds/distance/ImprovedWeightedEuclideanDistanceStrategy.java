/*
 * Computes a weighted root-mean-square difference. Each position's two values are scaled by the
 * weight at the same index before they are subtracted, so each term equals w² times the squared
 * difference, and the sum is divided by the shared count.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.matrix.vector.VectorModel;

public final class ImprovedWeightedEuclideanDistanceStrategy implements DistanceStrategy{

  private final VectorModel weights;

  public ImprovedWeightedEuclideanDistanceStrategy(VectorModel weights) {
      this.weights = weights;
  }

  public double getDistance(ArrayModel row, ArrayModel column) {
      throw new UnsupportedOperationException();
  }

  public double getDistance(VectorModel row, VectorModel column) {
      final int n = Math.min(row.getObjectCount(), column.getObjectCount());
      double squaredDistance = 0;
      int count = 0;

      for (int i = 0; i< n; i++) {
          if (row.isAvailable(i) && column.isAvailable(i)) {
              // Example: row (1, 3), column (2, 5) and weights (2, 1) give (2 - 4)² = 4 and (3 -
              // 5)² = 4, so the result is sqrt(8 / 2) = 2.
              final double dist = Math.pow(Math.abs(row.getDouble(i)*weights.getDouble(i)-column.getDouble(i)*weights.getDouble(i)), 2);
              squaredDistance += dist;
              count++;
          }
      }
      if (count==0) {
        return Double.NaN;
      }
      if (squaredDistance==0) {
        // Identical vectors return this fixed small positive constant rather than 0.
        return 8.881784197001252E-16;
      }
      return Math.sqrt(squaredDistance / count);
  }
}
