package com.daltevex.molap.dataframe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of another frame, with columns chosen by the caller: derived columns computed per row,
 * and the original columns, in the order they are added.
 */
public class WrappedDataFrame<R, C, V> implements DataFrame<R, C, V> {
    private final DataFrame<R, C, V> dataFrame;
    private final List<Object> columnKeys = new ArrayList<Object>();
    private final Map<Object, AbstractColumn> derivedColumns = new HashMap<Object, AbstractColumn>();
    private final Map<R, Integer> rowAddresses = new HashMap<R, Integer>();

    public WrappedDataFrame(DataFrame<R, C, V> dataFrame) {
        this.dataFrame = dataFrame;
        for (int row = 0; row < dataFrame.getRowCount(); row++) {
            rowAddresses.put(dataFrame.getRowKey(row), row);
        }
    }

    /**
     * Appends a column whose key is column.getKey() and whose values come from column.getValue.
     */
    public void addDerivedColumn(AbstractColumn column) {
        columnKeys.add(column.getKey());
        derivedColumns.put(column.getKey(), column);
    }

    /**
     * Appends every column of the wrapped frame.
     */
    public void addOriginalColumns() {
        for (int column = 0; column < dataFrame.getColumnCount(); column++) {
            columnKeys.add(dataFrame.getColumnKey(column));
        }
    }

    /**
     * The position of the row in the wrapped frame.
     */
    public int getRowAddress(R rowKey) {
        return rowAddresses.get(rowKey);
    }

    public int getRowCount() {
        return dataFrame.getRowCount();
    }

    public int getColumnCount() {
        return columnKeys.size();
    }

    public R getRowKey(int row) {
        return dataFrame.getRowKey(row);
    }

    public C getColumnKey(int column) {
        return (C) columnKeys.get(column);
    }

    public V getValueAt(R rowKey, C columnKey) {
        AbstractColumn column = derivedColumns.get(columnKey);
        if (column != null) {
            return (V) column.getValue(this, rowKey);
        }
        return dataFrame.getValueAt(rowKey, columnKey);
    }

    /**
     * A column computed from each row.
     */
    public abstract static class AbstractColumn<R, C, V> {
        public abstract Class getType();

        public abstract String getColumnName();

        public abstract Object getKey();

        public abstract Object getValue(WrappedDataFrame wrappedDataFrame, Object rowKey);
    }
}
