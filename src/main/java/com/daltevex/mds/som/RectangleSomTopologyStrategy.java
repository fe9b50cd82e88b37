/*
 * Plain Euclidean distance between grid coordinates: (0,0) to (3,4) gives 5.
 */
package com.daltevex.mds.som;

/**
 * RectangleSomTopologyStrategy.
 *
 */
public class RectangleSomTopologyStrategy implements SomTopologyStrategy {

    public double getDistance(int x1, int y1, int x2, int y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;

        return Math.sqrt(dx * dx + dy * dy);
    }
}
