/*
 * Holds Sammon output as a two-column table named "X" and "Y", with one row per row of the source
 * data. All table access is passed on to an inner mutable matrix. The constructor gives each row a
 * start position with the same formula and seed as SammonMDSEngine.run, which sets every row again
 * when it begins. setX and setY write columns 0 and 1, which the engine reads and updates each
 * iteration.
 */
package com.daltevex.mds.sammon;

import com.daltevex.data.DataModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.mds.AbstractMDSModel;

import java.util.Random;

public class SimpleSammonModel extends AbstractMDSModel implements SammonModel {

    /**
     * Seeded with a fixed value, so two models built from data with the same row count start with
     * identical layouts.
     */
    private final Random random = new Random(123);
    private final SimpleMutableMatrixModel table;

    public SimpleSammonModel(DataModel dataTable) {
        // Must come before the loop below, because getRowCount, setX and setY all go through this
        // table.
        table = new SimpleMutableMatrixModel(dataTable.getRowCount(), 2);
        table.setColumnName(0, "X");
        table.setColumnName(1, "Y");

        for (int i = 0; i < getRowCount(); i++) {
            // With 5 rows, x is a multiple of 0.2 between -0.8 and 0.8, and y runs 0, 0.2, … 0.8
            // by row.
            double x = (double) (random.nextInt() % getRowCount()) / getRowCount();
            double y = (double) i / getRowCount();
            setX(i, x);
            setY(i, y);
        }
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

    public void setX(int individual, double x) {
        setDouble(individual, 0, x);
    }

    public void setY(int individual, double y) {
        setDouble(individual, 1, y);
    }

    /**
     * Reads column 0, which setX writes.
     */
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
        // Every column is checked without breaking, so a repeated name yields the higher index; -1
        // stays if none matches.
        int columnIndex = -1;
        for (int i = 0; i < getColumnCount(); ++i) {
            // A column named null would make equals throw here.
            if (getColumnName(i).equals(columnName)) {
                columnIndex = i;
            }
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
