package com.daltevex.molap.dataframe;

/**
 * A table whose rows and columns are addressed by key; getRowKey and getColumnKey give the key at
 * a position.
 */
public interface DataFrame<R, C, V> {
    public int getRowCount();

    public int getColumnCount();

    public R getRowKey(int row);

    public C getColumnKey(int column);

    public V getValueAt(R rowKey, C columnKey);
}
