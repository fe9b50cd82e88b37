/*
 * Grid of objects addressed by long row and column, with counts and a settable name per column.
 */
package com.daltevex.mds.som;

/**
 * Array.
 *
 */
public interface Array {

    public Object getObject(long row, long column);

    public void setObject(long row, long column, Object value);

    public long getRowCount();

    public long getColumnCount();

    public Object getColumnName(long column);

    public void setColumnName(long column, Object name);
}
