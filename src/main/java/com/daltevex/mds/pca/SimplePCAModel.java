/*
 * Holds PCA output as a two-column table named "X" and "Y", with one row per row of the source
 * data. Every table access is passed on to an inner mutable matrix. setX and setY write columns 0
 * and 1, and the engine uses them to store each projected point.
 */
package com.daltevex.mds.pca;

import com.daltevex.data.DataModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.mds.AbstractMDSModel;

public class SimplePCAModel extends AbstractMDSModel implements PCAModel {

    /**
     * Inner storage for the model; all reads and writes go through it.
     */
    private final SimpleMutableMatrixModel table;

    public SimplePCAModel(DataModel dataTable) {
        // Only the source's row count is used, and no data is copied from it.
        table = new SimpleMutableMatrixModel(dataTable.getRowCount(), 2);
        table.setColumnName(0, "X");
        table.setColumnName(1, "Y");
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return table.getValueAt(rowIndex, columnIndex);
    }

    public boolean isAvailable(int rowIndex, int columnIndex) {
        return table.isAvailable(rowIndex, columnIndex);
    }

    public void setObject(int rowIndex, int columnIndex, Object value) {
        table.setObject(rowIndex, columnIndex, value);
    }

    public double getDouble(int rowIndex, int columnIndex) {
        return table.getDouble(rowIndex, columnIndex);
    }

    public void setDouble(int rowIndex, int columnIndex, double value) {
        table.setDouble(rowIndex, columnIndex, value);
    }

    public int getRowCount() {
        return table.getRowCount();
    }

    public int getColumnCount() {
        return table.getColumnCount();
    }

    /**
     * Column 0 holds X and column 1 holds Y, matching the names given in the constructor.
     */
    public void setX(int individual, double x) {
        setDouble(individual, 0, x);
    }

    public void setY(int individual, double y) {
        setDouble(individual, 1, y);
    }

    public double getX(int individual) {
        return getDouble(individual, 0);
    }

    public double getY(int individual) {
        return getDouble(individual, 1);
    }

    /**
     * Returns the name for a column.
     *
     * @param columnIndex column index
     * @return column name
     */
    public Object getColumnName(int columnIndex) {
        return table.getColumnName(columnIndex);
    }

    /**
     * Returns the index of the column with the specified name.
     *
     * @param columnName column name
     * @return column index; -1 if no column is found
     */
    public int getColumnIndex(Object columnName) {
        // The loop does not stop at a match, so if two columns share a name the higher index is
        // returned; -1 stays when there is no match.
        int columnIndex = -1;
        for (int i = 0; i < getColumnCount(); ++i) {
            // Calls equals on the stored name, so a column whose name is null would throw here.
            if (getColumnName(i).equals(columnName)) columnIndex = i;
        }
        return columnIndex;
    }

    public Class getColumnClass(int columnIndex) {
        return table.getColumnClass(columnIndex);
    }

    public void setColumnName(int columnIndex, Object name) {
        table.setColumnName(columnIndex, name);
    }
}
