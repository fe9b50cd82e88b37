/*
 * Holds a fixed-size matrix of doubles with column names, written cell by cell through setDouble
 * or setObject. Availability is inherited as not NaN, so storing NaN is how a cell is marked
 * missing.
 */
package com.daltevex.data.matrix;

/**
 * A matrix of doubles, all 0 at first.
 */
public class SimpleMutableMatrixModel extends AbstractMatrixModel {
    private final double[][] values;
    private final Object[] columnNames;

    public SimpleMutableMatrixModel(int rows, int columns) {
        values = new double[rows][columns];
        // Names start as null until setColumnName sets them.
        columnNames = new Object[columns];
    }

    public double getDouble(int row, int column) {
        return values[row][column];
    }

    public void setDouble(int row, int column, double value) {
        values[row][column] = value;
    }

    /**
     * A Number sets its value; null, or any other object, sets NaN.
     */
    public void setObject(int row, int column, Object value) {
        // Example: an Integer 3 stores 3.0, while a String or null stores NaN and so reads back as
        // missing.
        setDouble(row, column, value instanceof Number ? ((Number) value).doubleValue() : Double.NaN);
    }

    public Object getColumnName(int column) {
        return columnNames[column];
    }

    public void setColumnName(int column, Object name) {
        columnNames[column] = name;
    }

    public int getRowCount() {
        return values.length;
    }

    public int getColumnCount() {
        return columnNames.length;
    }
}
