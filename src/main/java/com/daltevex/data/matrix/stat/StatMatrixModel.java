package com.daltevex.data.matrix.stat;

import com.daltevex.data.matrix.MatrixModel;

/**
 * Row 0 holds each column's mean and row 1 its standard deviation, over the available cells. A
 * column without any available cell gets NaN in both.
 */
public class StatMatrixModel extends AbstractStatMatrixModel {

    public StatMatrixModel(MatrixModel matrixModel) {
        super(matrixModel, 2);
        for (int column = 0; column < matrixModel.getColumnCount(); column++) {
            double sum = 0;
            double sumOfSquares = 0;
            int count = 0;
            for (int row = 0; row < matrixModel.getRowCount(); row++) {
                if (matrixModel.isAvailable(row, column)) {
                    double value = matrixModel.getDouble(row, column);
                    sum += value;
                    sumOfSquares += value * value;
                    count++;
                }
            }
            double mean = sum / count;
            statistics[0][column] = mean;
            statistics[1][column] = Math.sqrt(Math.max(0, sumOfSquares / count - mean * mean));
        }
    }

    public double getMean(int column) {
        return statistics[0][column];
    }

    public double getStandardDeviation(int column) {
        return statistics[1][column];
    }
}
