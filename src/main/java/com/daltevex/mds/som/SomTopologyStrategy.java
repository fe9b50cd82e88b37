/*
 * Gives the distance between two map nodes from their grid coordinates.
 */
package com.daltevex.mds.som;

/**
 * SomTopologyStrategy.
 *
 */
public interface SomTopologyStrategy extends Strategy {

    public double getDistance(int x1, int y1, int x2, int y2);
}
