/*
 * Computes the distance between two records, given either as array models or as numeric vector
 * models.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.matrix.vector.VectorModel;

public interface DistanceStrategy {
    double getDistance(ArrayModel row, ArrayModel column);

    double getDistance(VectorModel row, VectorModel column);
}
