package com.daltevex.data.matrix.stat;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.vector.VectorHelper;

/**
 * Row 0 holds each column's minimum and row 1 its maximum, over the available cells. A column
 * without any available cell gets NaN in both.
 */
public class MinMaxMatrixModel extends AbstractStatMatrixModel {

    public MinMaxMatrixModel(MatrixModel matrixModel) {
        super(matrixModel, 2);
        for (int column = 0; column < matrixModel.getColumnCount(); column++) {
            statistics[0][column] = VectorHelper.getMimimum(matrixModel.getColumnVectorModel(column));
            statistics[1][column] = VectorHelper.getMaximum(matrixModel.getColumnVectorModel(column));
        }
    }

    public double getMin(int column) {
        return statistics[0][column];
    }

    public double getMax(int column) {
        return statistics[1][column];
    }
}
