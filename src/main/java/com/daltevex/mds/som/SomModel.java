package com.daltevex.mds.som;

import com.daltevex.data.matrix.MatrixModel;

/**
 * SomModel.
 * 
 * SomModel holds one row of values per node of a map of x-size by y-size
 * nodes.
 * 
 */
public interface SomModel extends MatrixModel {

	/**
	 * Sets the value of a node in the given column.
	 * 
	 * @param i
	 *            Row index
	 * @param j
	 *            Column index
	 * @param value
	 *            Value
	 */
	public void setDouble(int i, int j, double value);

	/**
	 * Returns the size of the map along the x-axis.
	 * 
	 * @return Number of nodes along the x-axis
	 */
	public int getXSize();

	/**
	 * Returns the size of the map along the y-axis.
	 * 
	 * @return Number of nodes along the y-axis
	 */
	public int getYSize();

	/**
	 * Returns the distance between two points. Even though the distances are
	 * usually symmetric, we do not make this assumption here.
	 * 
	 * @param n1
	 *            First point index
	 * @param n2
	 *            Second point index
	 * @return Distance between the two points
	 */
	public double getDistance(int n1, int n2);

	/**
	 * Returns the x-value for the point.
	 * 
	 * @param index
	 *            Point index
	 */
	public int getX(int index);

	/**
	 * Returns the y-value for the point.
	 * 
	 * @param index
	 *            Point index
	 */
	public int getY(int index);

	/**
	 * Returns for given x and y the corresponding node index.
	 * 
	 * @param x
	 *            X-Value
	 * @param y
	 *            Y-Value
	 * @return Index
	 */
	public int getIndex(int x, int y);
}
