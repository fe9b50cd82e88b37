/*
 * Copies a source matrix's values and column names into arrays in the constructor. Later reads
 * never touch the source and do not follow its changes.
 */
package com.daltevex.data.matrix;

/**
 * Copy of a matrix, taken once. A cell the source does not have is NaN here.
 */
public class CacheMatrixModel extends AbstractMatrixModel {
    private final double[][] values;
    private final Object[] columnNames;

    public CacheMatrixModel(MatrixModel matrixModel) {
        values = new double[matrixModel.getRowCount()][matrixModel.getColumnCount()];
        columnNames = new Object[matrixModel.getColumnCount()];
        for (int column = 0; column < columnNames.length; column++) {
            columnNames[column] = matrixModel.getColumnName(column);
            for (int row = 0; row < values.length; row++) {
                // Going through isAvailable stores NaN for every cell the source marks missing,
                // whatever getDouble would give there, and the inherited isAvailable reads NaN
                // back as missing.
                values[row][column] = matrixModel.isAvailable(row, column) ? matrixModel.getDouble(row, column) : Double.NaN;
            }
        }
    }

    public double getDouble(int row, int column) {
        return values[row][column];
    }

    public Object getColumnName(int column) {
        return columnNames[column];
    }

    public int getRowCount() {
        return values.length;
    }

    public int getColumnCount() {
        // The count comes from the names array, so a matrix with zero rows keeps its columns.
        return columnNames.length;
    }
}
