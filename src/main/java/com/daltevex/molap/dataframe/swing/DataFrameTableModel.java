/*
 * Adapts a DataFrame to Swing's table model: counts pass straight through and each cell and header
 * is looked up on demand, so nothing is copied.
 */
package com.daltevex.molap.dataframe.swing;

import com.daltevex.molap.dataframe.DataFrame;

import javax.swing.table.AbstractTableModel;

/**
 * A Swing table over a DataFrame, its rows and columns in the frame's order.
 */
public class DataFrameTableModel extends AbstractTableModel {
    private final DataFrame dataFrame;

    public DataFrameTableModel(DataFrame dataFrame) {
        this.dataFrame = dataFrame;
    }

    public int getRowCount() {
        return dataFrame.getRowCount();
    }

    public int getColumnCount() {
        return dataFrame.getColumnCount();
    }

    public Object getValueAt(int row, int column) {
        // The position is turned into keys first, because the frame looks up values by key, not by
        // position.
        return dataFrame.getValueAt(dataFrame.getRowKey(row), dataFrame.getColumnKey(column));
    }

    public String getColumnName(int column) {
        return String.valueOf(dataFrame.getColumnKey(column));
    }
}
