package com.daltevex.mds.som;

import com.daltevex.data.matrix.MatrixModel;

/**
 * BestmatchStrategy.
 * 
 * 
 */
public class BestmatchStrategy implements Strategy {

	/**
	 * Computes the bestmatch. Returns the index to the column with the
	 * smallest available value.
	 * 
	 * @param probabilityModel
	 *            Probability matrix
	 * @param index
	 *            Current row
	 * @return Column index of the bestmatch, or -1 if no value is available
	 */
	public int getBestmatch(MatrixModel probabilityModel, int index) {
		final int columnCount = probabilityModel.getColumnCount();
		int bestmatch = -1;
		// Only values strictly below the start value win. NaN and infinity are never chosen, and
		// ties keep the first column.
		double smallest = Double.MAX_VALUE;
		for (int j = 0; j < columnCount; j++) {
			if (probabilityModel.isAvailable(index, j)) {
				final double value = probabilityModel.getDouble(index, j);
				if (value < smallest) {
					bestmatch = j;
					smallest = value;
				}
			}
		}
		return bestmatch;
	}
}
