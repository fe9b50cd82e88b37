/*
 * Stores two-dimensional positions in a rows-by-2 mutable matrix with columns named X and Y, and
 * every getter and setter goes straight to column 0 or 1. Positions can start empty at a given
 * size, be copied from any matrix that has columns named X and Y, or be read from two numeric
 * data-frame columns. NaN marks a missing position throughout.
 */
package com.daltevex.mds;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.molap.dataframe.DataFrame;

public class SimpleMDSModel extends AbstractMDSModel {
    private SimpleMutableMatrixModel matrix;

    public SimpleMDSModel(int rows) {
        this.matrix = new SimpleMutableMatrixModel(rows, 2);
        matrix.setColumnName(0, "X");
        matrix.setColumnName(1, "Y");

        // The NaN fill makes every row start unavailable until a position is written.
        for (int i = 0; i < matrix.getRowCount(); i++) {
            setX(i, Double.NaN);
            setY(i, Double.NaN);
        }
    }

    public SimpleMDSModel(MatrixModel matrixModel) {
        // Sizing comes from the source matrix, and the values are then copied by column name
        // through load.
        this(matrixModel.getRowCount());

        load(matrixModel);
    }

    public SimpleMDSModel(DataFrame dataFrame, String x, String y) {
        this.matrix = new SimpleMutableMatrixModel(dataFrame.getRowCount(), 2);
        matrix.setColumnName(0, "X");
        matrix.setColumnName(1, "Y");

        for (int i = 0; i < dataFrame.getRowCount(); i++) {
            // Row i is read through the frame's i-th row key, so model rows follow the frame's row
            // order. A non-numeric value throws ClassCastException.
            final Number xValue = (Number) dataFrame.getValueAt(dataFrame.getRowKey(i), x);
            setX(i, xValue != null ? xValue.doubleValue() : Double.NaN);
            final Number yValue = (Number) dataFrame.getValueAt(dataFrame.getRowKey(i), y);
            setY(i, yValue != null ? yValue.doubleValue() : Double.NaN);
        }
    }

    /**
     * The X and Y columns are found by name. A row is copied only when both coordinates are
     * available; otherwise both are set to NaN. For example, if X is 1.5 but Y is missing, the row
     * becomes NaN, NaN.
     */
    public void load(MatrixModel reducedModel) {
        int xColumn = reducedModel.getColumnIndex("X");
        int yColumn = reducedModel.getColumnIndex("Y");

        for (int i = 0; i < reducedModel.getRowCount(); i++) {
            if (reducedModel.isAvailable(i, xColumn) && reducedModel.isAvailable(i, yColumn)) {
                setX(i, reducedModel.getDouble(i, xColumn));
                setY(i, reducedModel.getDouble(i, yColumn));
            } else {
                setX(i, Double.NaN);
                setY(i, Double.NaN);
            }
        }
    }

    public double getX(int index) {
        return getDouble(index, 0);
    }

    public double getY(int index) {
        return getDouble(index, 1);
    }

    public void setX(int index, double value) {
        matrix.setDouble(index, 0, value);
    }

    public void setY(int index, double value) {
        matrix.setDouble(index, 1, value);
    }

    /**
     * This override must stay. The inherited getDouble calls getX, and getX here calls getDouble,
     * so without the override the two methods would recurse without end.
     */
    @Override
    public double getDouble(int row, int column) {
        return matrix.getDouble(row, column);
    }

    @Override
    public int getRowCount() {
        return matrix.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return matrix.getColumnCount();
    }

    @Override
    public Object getColumnName(int column) {
        return matrix.getColumnName(column);
    }

    @Override
    public int getColumnIndex(Object columnName) {
        return matrix.getColumnIndex(columnName);
    }
}
