/*
 * Stores a fixed-size table of objects in a row-major array, plus names and classes for each
 * column. The sizes are set once in the constructor and never grow. Cells, names and classes are
 * filled in afterwards through the setters, one at a time.
 */
package com.daltevex.data;

/**
 * A table of objects. Every cell starts as null, which counts as missing, and every column class
 * is Object until setClass changes it.
 */
public class DynamicMutableDataModel extends AbstractDataModel {
    private final Object[][] cells;
    private final Object[] columnNames;
    private final Class[] columnClasses;

    public DynamicMutableDataModel(int rows, int columns) {
        cells = new Object[rows][columns];
        // Names get their own array so getColumnCount still reports the columns when there are
        // zero rows and cells has no row to measure.
        columnNames = new Object[columns];
        columnClasses = new Class[columns];
    }

    public void setObject(int row, int column, Object value) {
        cells[row][column] = value;
    }

    public Object getValueAt(int row, int column) {
        return cells[row][column];
    }

    public boolean isAvailable(int row, int column) {
        return cells[row][column] != null;
    }

    public void setColumnName(int column, Object name) {
        columnNames[column] = name;
    }

    public Object getColumnName(int column) {
        return columnNames[column];
    }

    public void setClass(int column, Class columnClass) {
        columnClasses[column] = columnClass;
    }

    public Class getColumnClass(int column) {
        // Null, the initial state of every slot, reads as Object.class.
        return columnClasses[column] != null ? columnClasses[column] : Object.class;
    }

    public int getRowCount() {
        return cells.length;
    }

    public int getColumnCount() {
        return columnNames.length;
    }
}
