/*
 * Keeps per-column statistics in an array with one row per statistic, which subclasses fill in
 * their constructors. The row count is the number of statistics, while the column count and names
 * are read live from the source.
 */
package com.daltevex.data.matrix.stat;

import com.daltevex.data.matrix.AbstractMatrixModel;
import com.daltevex.data.matrix.MatrixModel;

/**
 * Column statistics of a matrix, computed once: one row per statistic, the source's columns.
 */
abstract class AbstractStatMatrixModel extends AbstractMatrixModel {
    private final MatrixModel matrixModel;
    /**
     * Protected so subclass constructors can write it directly once super returns.
     */
    protected final double[][] statistics;

    protected AbstractStatMatrixModel(MatrixModel matrixModel, int statisticCount) {
        this.matrixModel = matrixModel;
        statistics = new double[statisticCount][matrixModel.getColumnCount()];
    }

    public double getDouble(int row, int column) {
        return statistics[row][column];
    }

    public int getRowCount() {
        return statistics.length;
    }

    public int getColumnCount() {
        return matrixModel.getColumnCount();
    }

    public Object getColumnName(int column) {
        return matrixModel.getColumnName(column);
    }
}
