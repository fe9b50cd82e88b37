package com.daltevex.mds.spring;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.AbstractMDSEngine;

/**
 * Spring engine that computes the node positons using Physics simulation.
 *
 */
public abstract class SpringMDSEngine extends AbstractMDSEngine {

    /**
     * Sets the parameters of this engine.
     * @param model     the model receiving the positions
     * @param distances the distances between the points
     * @param length    number of iterations
     */
    public abstract void setParameters(SpringModel model, MatrixModel distances, int length);
}
