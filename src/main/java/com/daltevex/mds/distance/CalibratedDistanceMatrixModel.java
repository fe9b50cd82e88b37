/*
 * Wraps a square distance matrix and multiplies every value it returns by one scale factor. The
 * factor is fixed at construction so that the mean distance becomes k times dimension.
 * Availability, counts and names pass through unchanged, and values are still read live from the
 * wrapped model.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.matrix.AbstractMatrixModel;
import com.daltevex.data.matrix.MatrixModel;

public final class CalibratedDistanceMatrixModel extends AbstractMatrixModel {
    private MatrixModel model;
    private double scale;

    public CalibratedDistanceMatrixModel(MatrixModel matrixModel, double dimension, double k) {
        model = matrixModel;

        assert model.getRowCount() == model.getColumnCount();

        // Only the lower triangle is summed, and unavailable or NaN values are skipped.
        double sum = 0;
        long count = 0;
        for (int row=1; row<model.getRowCount(); row++) {
            for (int column=0; column<row; column++) {
                assert row != column;
                if (model.isAvailable(row, column)) {
                    double value = model.getDouble(row, column);
                    if (!Double.isNaN(value)) {
                        sum += value;
                        count++;
                    }
                }
            }
        }

        // The denominator treats the matrix as full: both triangles (2·count) plus n zero diagonal
        // cells. Example: for n = 3 with values 1, 2 and 3, the mean is 12 / 9 ≈ 1.333, so k = 1
        // and dimension = 2 give a scale of 1.5.
        scale = (k * dimension) / ((sum + sum) / (count + count + model.getColumnCount()));
    }

    public boolean isAvailable(int row, int column) {
        return model.isAvailable(row, column);
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public double getDouble(int row, int column) {
        return model.getDouble(row, column) * scale;
    }

    public Object getColumnName(int column) {
        return model.getColumnName(column);
    }
}
