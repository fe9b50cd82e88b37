package com.daltevex.mds;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Checks a layout against the groups its rows were made in.
 */
public class Groups {

    /**
     * Every point is finite and lies nearer to its own group's centre than to any other group's.
     */
    public static void assertSeparate(double[][] points, Object[] groups) {
        Map<Object, double[]> centres = new LinkedHashMap<Object, double[]>();
        for (int row = 0; row < points.length; row++) {
            assertTrue(Double.isFinite(points[row][0]) && Double.isFinite(points[row][1]), "row " + row);
            double[] centre = centres.computeIfAbsent(groups[row], group -> new double[3]);
            centre[0] += points[row][0];
            centre[1] += points[row][1];
            centre[2]++;
        }
        for (int row = 0; row < points.length; row++) {
            Object nearest = null;
            double nearestDistance = Double.MAX_VALUE;
            for (Map.Entry<Object, double[]> centre : centres.entrySet()) {
                double[] c = centre.getValue();
                double distance = Math.hypot(points[row][0] - c[0] / c[2], points[row][1] - c[1] / c[2]);
                if (distance < nearestDistance) {
                    nearest = centre.getKey();
                    nearestDistance = distance;
                }
            }
            assertEquals(groups[row], nearest, "row " + row);
        }
    }

    /**
     * The groups of stubs/sample.txt: rows 0-9, 10-19 and 20-29.
     */
    public static Object[] sample() {
        Object[] groups = new Object[30];
        for (int row = 0; row < groups.length; row++) {
            groups[row] = row / 10;
        }
        return groups;
    }
}
