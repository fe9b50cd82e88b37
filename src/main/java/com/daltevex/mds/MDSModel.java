/*
 * A matrix view of per-row two-dimensional positions, with a per-row availability check.
 */
package com.daltevex.mds;

import com.daltevex.data.matrix.MatrixModel;

public interface MDSModel extends MatrixModel {
    public double getX(int row);

    public double getY(int row);

    public boolean isAvailable(int row);
}
