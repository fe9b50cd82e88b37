/*
 * Computes each cell's z-score on every read, from the source value and the column's mean and
 * deviation in statModel. Nothing is cached, so changes to the source show at once, while the
 * statistics stay as statModel holds them.
 */
package com.daltevex.data.matrix;

import com.daltevex.data.matrix.stat.StatMatrixModel;

/**
 * Each available cell as its distance from the column mean in standard deviations, and 0 in a
 * column whose deviation is 0.
 */
public class NormalizedMatrixModel extends AbstractMatrixModel {
    private final MatrixModel matrixModel;
    private final StatMatrixModel statModel;

    public NormalizedMatrixModel(MatrixModel matrixModel, StatMatrixModel statModel) {
        this.matrixModel = matrixModel;
        this.statModel = statModel;
    }

    public double getDouble(int row, int column) {
        if (!matrixModel.isAvailable(row, column)) {
            return Double.NaN;
        }
        double deviation = statModel.getStandardDeviation(column);
        // A constant column has deviation 0, and dividing by it would give NaN or infinity.
        // Example: mean 5, deviation 2 and value 9 give (9 - 5) / 2 = 2.
        if (deviation == 0) {
            return 0;
        }
        return (matrixModel.getDouble(row, column) - statModel.getMean(column)) / deviation;
    }

    public int getRowCount() {
        return matrixModel.getRowCount();
    }

    public int getColumnCount() {
        return matrixModel.getColumnCount();
    }

    public Object getColumnName(int column) {
        return matrixModel.getColumnName(column);
    }
}
