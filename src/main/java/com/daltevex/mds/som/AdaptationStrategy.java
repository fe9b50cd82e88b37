package com.daltevex.mds.som;

import com.daltevex.data.matrix.MatrixModel;

/**
 * AdaptationStrategy.
 *
 */
public interface AdaptationStrategy extends Strategy {

    /**
     * Performs an adaptation to the given MatrixModel
     * @param inputModel Input MatrixModel
     * @param inputIndex Index to the current row in the input MatrixModel
     * @param mapModel Som MatrixModel
     * @param bestmatchIndex Index to the best match row in the Som MatrixModel
     * @param radius Radius
     * @param alpha Current step size
     */
    public void adapt(MatrixModel inputModel, int inputIndex, SomModel mapModel, int bestmatchIndex, double radius, double alpha);

    /**
     * Single-value step; the Bubble and Gaussian strategies call it once for every available cell
     * of each node they update.
     */
    public double adapt(double value, double target, double alpha);
}
