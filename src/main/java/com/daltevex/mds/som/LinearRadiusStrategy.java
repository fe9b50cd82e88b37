package com.daltevex.mds.som;

/**
 * LinearRadiusStrategy.
 *
 */
public class LinearRadiusStrategy implements RadiusStrategy {

    /**
     * radius(length, iteration, radius) = 1 + (radius - 1) * (length - iteration) / length
     * @param iteration Current iteration
     * @param length Length of the calculation
     * @param radius Maximum radius
     */
    public double getRadius(int iteration, int length, double radius) {
        // Shrinks from radius toward 1: radius 8, length 100, iteration 50 gives 4.5.
        return 1 + (radius - 1) * (length - iteration) / length;
    }
}
