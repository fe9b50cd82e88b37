/*
 * Exposes a distance model as a numeric matrix: getDouble returns getDistance for the same cell.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.matrix.AbstractMatrixModel;

public abstract class AbstractDistanceMatrixModel extends AbstractMatrixModel implements DistanceMatrixModel {
    public double getDouble(int row, int column) {
        return getDistance(row, column);
    }
}
