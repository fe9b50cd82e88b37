/*
 * Supplies the step size for an iteration, given run length and maximum alpha.
 */
package com.daltevex.mds.som;

/**
 * AlphaStrategy.
 *
 */
public interface AlphaStrategy extends Strategy {

    public double getAlpha(int iteration, int length, double alpha);
}
