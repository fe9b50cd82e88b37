/*
 * Gaussian neighbourhood update: map nodes within radius of the bestmatch move toward the input
 * row, with a step size that shrinks with grid distance. Input and map columns pair by position,
 * and unavailable input cells are skipped.
 */
package com.daltevex.mds.som;

import com.daltevex.data.matrix.MatrixModel;

/**
 * GaussianAdaptationStrategy
 *
 */
public class GaussianAdaptationStrategy extends AbstractAdaptationStrategy {


    public void adapt(MatrixModel inputModel, int inputIndex, SomModel mapModel, int bestmatchIndex, double radius, double alpha){

        for (int mapRow = 0; mapRow < mapModel.getRowCount(); mapRow++) {

            final double distance = mapModel.getDistance(bestmatchIndex, mapRow);
            // With radius 2, a node at distance 2 gets alpha times exp(-0.5), about 0.61 alpha,
            // while the bestmatch itself gets full alpha.
            if (distance <= radius) {

                // step size weighted by a gaussian of the distance to the bestmatch
                final double appliedAlpha = alpha * Math.exp(-distance * distance / (2.0 * radius * radius));

                int mapColumn = 0;
                for (int inputColumn = 0; inputColumn < inputModel.getColumnCount() && mapColumn < mapModel.getColumnCount(); inputColumn++, mapColumn++) {

                    if (inputModel.isAvailable(inputIndex, inputColumn)) {

                        final double value = inputModel.getDouble(inputIndex, inputColumn);

                        mapModel.setDouble(mapRow, mapColumn,
                                adapt(mapModel.getDouble(mapRow, mapColumn), value, appliedAlpha));
                    }
                }
            }
        }
    }
}
