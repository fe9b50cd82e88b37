/*
 * Like Array, a long-indexed grid of objects with named columns, plus direct double getters and
 * setters for numeric cells.
 */
package com.daltevex.mds.som;

/**
 * Matrix.
 * 
 * 
 */
public interface Matrix {

	public Object getObject(long row, long column);

	public void setObject(long row, long column, Object value);

	public long getRowCount();

	public long getColumnCount();

	public double getDouble(long row, long column);

	public void setDouble(long row, long column, double value);

	public Object getColumnName(long column);

	public void setColumnName(long column, Object name);
}
