/*
 * Moves value toward target by fraction alpha: 2 toward 10 at 0.25 gives 4.
 */
package com.daltevex.mds.som;

/**
 * AbstractAdaptationStrategy.
 *
 */
public abstract class AbstractAdaptationStrategy implements AdaptationStrategy {

    public double adapt(double value, double target, double alpha){
        return value + alpha * (target - value);
    }
}
