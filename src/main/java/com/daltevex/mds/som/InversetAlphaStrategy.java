package com.daltevex.mds.som;

/**
 * InversetAlphaStrategy.
 *
 */
public class InversetAlphaStrategy implements AlphaStrategy {

    private static double scale = 100d;

    /**
     * alpha(length, iteration, alpha) = length * alpha / ( length + iteration * scale)
     * @param iteration Current iteration
     * @param length Length of the calculation
     * @param alpha Maximum alpha
     */
    public double getAlpha(int iteration, int length, double alpha){
        // Example: length 1000 and alpha 0.2 give fraction 10, so iteration 0 yields 0.2 and
        // iteration 10 yields 0.1.
        double fraction = length / scale;
        return alpha * fraction / (fraction + iteration);
    }
}
