/*
 * Distance on a hexagonal grid whose odd rows shift half a cell: (0,0) to (0,1) gives dx -0.5, dy
 * 1, and distance 1.
 */
package com.daltevex.mds.som;

/**
 * HexagonalSomTopologyStrategy.
 *
 */
public class HexagonalSomTopologyStrategy implements SomTopologyStrategy {

    public double getDistance(int x1, int y1, int x2, int y2) {

        double dx = x1 - x2;

        if ((y1-y2) % 2 != 0){
            if (y1 % 2 == 0) dx -= 0.5;
            else dx += 0.5;
        }
        double dy = y1 - y2;
        return Math.sqrt(dx * dx + 0.75 * dy * dy);
    }
}
