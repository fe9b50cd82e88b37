/*
 * Adapts a Swing TableModel to DataModel by forwarding every call, so it always shows the table's
 * current contents.
 */
package com.daltevex.data.writer;

import com.daltevex.data.AbstractDataModel;

import javax.swing.table.TableModel;

/**
 * DataModel over a Swing TableModel. A null cell is missing.
 */
public class TableModelDataModel extends AbstractDataModel {
    private final TableModel tableModel;

    public TableModelDataModel(TableModel tableModel) {
        this.tableModel = tableModel;
    }

    public int getRowCount() {
        return tableModel.getRowCount();
    }

    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(row, column);
    }

    public boolean isAvailable(int row, int column) {
        // The cell is read again for each check. Null means missing, and any other value counts as
        // present.
        return tableModel.getValueAt(row, column) != null;
    }

    public Object getColumnName(int column) {
        // The String name the TableModel returns is passed on as the Object the interface asks
        // for.
        return tableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }
}
