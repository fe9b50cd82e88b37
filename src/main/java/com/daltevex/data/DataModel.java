package com.daltevex.data;

import com.daltevex.data.array.ArrayModel;

/**
 * A table of objects with named columns. A cell that is not available holds no value.
 */
public interface DataModel {
    public int getRowCount();

    public int getColumnCount();

    public Object getValueAt(int row, int column);

    public boolean isAvailable(int row, int column);

    public Object getColumnName(int column);

    /**
     * Returns the first column whose name equals name, or -1 when there is none.
     */
    public int getColumnIndex(Object name);

    public Class getColumnClass(int column);

    /**
     * A live view of one row.
     */
    public ArrayModel getRowModel(int row);
}
