package com.daltevex.mds.som;

/**
 * LinearAlphaStrategy.
 *
 */
public class LinearAlphaStrategy implements AlphaStrategy {

    /**
     * alpha(length, iteration, alpha) = alpha * (length - iteration) / length
     * @param iteration Current iteration
     * @param length Length of the calculation
     * @param alpha Maximum alpha
     */
    public double getAlpha(int iteration, int length, double alpha){
        // Example: alpha 0.2 and length 100 give 0.2 at iteration 0, 0.1 at 50 and 0.002 at 99.
        return alpha * (length - iteration) / length;
    }
}
