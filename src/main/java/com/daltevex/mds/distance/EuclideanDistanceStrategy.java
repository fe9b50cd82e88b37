/*
 * Computes Euclidean distance over mixed-type arrays or over numeric vectors. For arrays, each
 * per-position difference comes from valueDistance, which handles numbers, metaphone codes,
 * CatFeature weight maps and plain equality.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.matrix.vector.VectorModel;
import com.daltevex.data.metaphone.MetaphoneModel;

/**
 * Euclidean distance
 *
 * d(p,q) = d(q,p) = sqrt[(q1-p1)^2+(q2-p2)^2 + ... +(qn-pn)^2] = sqrt(sum((qi-pi)^2))
 *
 * Only positions available in both models are taken into account; if there is none, NaN is returned.
 */
public final class EuclideanDistanceStrategy implements DistanceStrategy {
    public double getDistance(ArrayModel row, ArrayModel column) {
        double squaredDistance = 0;

        int count = 0;
        // i and j always move together, so the loop stops at the shorter model. Example: (1,
        // missing, 4) against (4, 2, 0) uses positions 0 and 2, giving sqrt(9 + 16) = 5.
        for (int i = 0, j=0; i< row.getObjectCount() && j<column.getObjectCount(); i++, j++) {
            if (row.isAvailable(i) && column.isAvailable(j)) {
                final double dist = valueDistance(row.getObject(i), column.getObject(j));
                squaredDistance += dist * dist;
                count++;
            }
        }
        // count only detects an empty overlap; the sum is not divided by it.
        if (count==0) return Double.NaN;
        return Math.sqrt(squaredDistance);
    }

    public double getDistance(VectorModel row, VectorModel column) {
        double squaredDistance = 0;
        int count = 0;

        // Vectors are bounded here by getRowCount, where the other strategies use getObjectCount.
        for (int i = 0, j=0; i< row.getRowCount() && j<column.getRowCount(); i++, j++) {
            if (row.isAvailable(i) && column.isAvailable(j)) {
                final double dist = absoluteDifference(row.getDouble(i), column.getDouble(j));
                squaredDistance += dist * dist;
                count++;
            }
        }
        if (count==0) return Double.NaN;
        return Math.sqrt(squaredDistance);
    }

    /**
     * Numbers give |a - b|, and two metaphone models give their own distance. A CatFeature on
     * either side is asked about the other value. Any other pair gives 0 when equal and 1
     * otherwise, and a null on either side gives 0.5.
     */
    private double valueDistance(Object a, Object b) {
        if (a!=null && b!=null){
          if (a instanceof Number && b instanceof Number)
            return absoluteDifference(((Number)a).doubleValue(), ((Number)b).doubleValue());
          else if (a instanceof MetaphoneModel && b instanceof MetaphoneModel)
            return ((MetaphoneModel)a).distance((MetaphoneModel)b);
          else if (a instanceof CatFeature)
            return ((CatFeature) a).distance(b);
          else if (b instanceof CatFeature){
            return ((CatFeature) b).distance(a);
          }
          else {
          if (a.equals(b))
            return 0.0;
          else
            return 1.0;
          }
        } else return 0.5;
    }

    private double absoluteDifference(double a, double b) {
        return Math.abs(a - b);
    }

}
