/*
 * Bubble neighbourhood update: every map node within radius of the bestmatch moves toward the
 * chosen input row by the same fraction alpha, and nodes outside it stay unchanged.
 */
package com.daltevex.mds.som;

import com.daltevex.data.matrix.MatrixModel;

/**
 * BubbleAdaptationStrategy.
 * 
 * 
 */
public class BubbleAdaptationStrategy extends AbstractAdaptationStrategy {

	public void adapt(MatrixModel inputModel, int inputIndex, SomModel mapModel,
			int bestmatchIndex, double radius, double alpha) {

		for (int mapRow = 0; mapRow < mapModel.getRowCount(); mapRow++) {

			final double distance = mapModel
					.getDistance(bestmatchIndex, mapRow);
			if (distance <= radius) {

				int mapColumn = 0;
				// Columns pair by position and stop at the shorter count; an unavailable input
				// cell leaves its map cell as it is.
				for (int inputColumn = 0; inputColumn < inputModel
						.getColumnCount()
						&& mapColumn < mapModel.getColumnCount(); inputColumn++, mapColumn++) {

					if (inputModel.isAvailable(inputIndex, inputColumn)) {

						final double value = inputModel.getDouble(inputIndex,
								inputColumn);

						mapModel.setDouble(mapRow, mapColumn, adapt(mapModel
								.getDouble(mapRow, mapColumn), value, alpha));
					}
				}
			}
		}
	}
}
