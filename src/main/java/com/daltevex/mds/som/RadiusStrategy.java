package com.daltevex.mds.som;

/**
 * RadiusStrategy.
 *
 */
public interface RadiusStrategy extends Strategy {

    /**
     * Returns the radius.
     * @param iteration Current iteration
     * @param length Length of the calculation
     * @param radius Maximum radius
     */
    public double getRadius(int iteration, int length, double radius);
}
