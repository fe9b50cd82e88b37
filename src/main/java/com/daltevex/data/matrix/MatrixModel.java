package com.daltevex.data.matrix;

import com.daltevex.data.DataModel;
import com.daltevex.data.matrix.vector.VectorModel;

/**
 * A table of doubles. A cell that is not available reads as NaN.
 */
public interface MatrixModel extends DataModel {
    public double getDouble(int row, int column);

    public VectorModel getRowVectorModel(int row);

    public VectorModel getColumnVectorModel(int column);
}
