/*
 * A matrix model whose cells can also be read as pairwise distances.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.matrix.MatrixModel;

public interface DistanceMatrixModel extends MatrixModel {
    double getDistance(int row, int column);
}
