/*
 * Computes weighted Euclidean distance between numeric vectors. Each shared position contributes
 * (w·r − w·c)², using the weight at that index, and the square root of the total is returned
 * without dividing by the count. It returns NaN when no position is available in both, and the
 * array form is unsupported.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.matrix.vector.VectorModel;

public final class WeightedEuclideanDistanceStrategy implements DistanceStrategy{

  private final VectorModel weights;

  public WeightedEuclideanDistanceStrategy(VectorModel weights) {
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
              // Example: r = (1, 3), c = (2, 5) and w = (2, 1) give 4 + 4 = 8, so the result is
              // sqrt(8) ≈ 2.83.
              final double dist = Math.pow(Math.abs(row.getDouble(i)*weights.getDouble(i)-column.getDouble(i)*weights.getDouble(i)), 2);
              squaredDistance += dist;
              count++;
          }
      }
      if (count==0) return Double.NaN;
      return Math.sqrt(squaredDistance);
  }
}
