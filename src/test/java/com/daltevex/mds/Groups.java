package com.daltevex.mds;

import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.molap.dataframe.DataFrame;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Test data in known groups, and the check that a layout keeps them apart.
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
     * Every row of the map separate, row r of n in group 3r/n as made by points(n).
     */
    public static void assertSeparate(MDSModel map) {
        double[][] points = new double[map.getRowCount()][];
        Object[] groups = new Object[points.length];
        for (int row = 0; row < points.length; row++) {
            points[row] = new double[]{map.getX(row), map.getY(row)};
            groups[row] = row * 3 / points.length;
        }
        assertSeparate(points, groups);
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

    /**
     * n rows in three groups (row r in group 3r/n) around far-apart centres in 3D.
     */
    public static Double[][] points(int n) {
        Random random = new Random(5);
        Double[][] p = new Double[n][3];
        for (int r = 0; r < n; r++) {
            for (int c = 0; c < 3; c++) {
                p[r][c] = (c == r * 3 / n ? 10 : 0) + random.nextGaussian();
            }
        }
        return p;
    }

    public static SimpleMutableMatrixModel matrix(int n) {
        Double[][] p = points(n);
        SimpleMutableMatrixModel m = new SimpleMutableMatrixModel(n, 3);
        for (int r = 0; r < n; r++) {
            for (int c = 0; c < 3; c++) {
                m.setDouble(r, c, p[r][c]);
            }
        }
        return m;
    }

    /**
     * The Euclidean distances between the rows of points(n).
     */
    public static SimpleMutableMatrixModel distances(int n) {
        Double[][] p = points(n);
        SimpleMutableMatrixModel d = new SimpleMutableMatrixModel(n, n);
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                d.setDouble(i, j, Math.sqrt(Math.pow(p[i][0] - p[j][0], 2)
                        + Math.pow(p[i][1] - p[j][1], 2) + Math.pow(p[i][2] - p[j][2], 2)));
            }
        }
        return d;
    }

    /**
     * A frame with columns "a", "b", ... over the given cells.
     */
    public static DataFrame<Integer, String, Object> frame(Object[][] cells) {
        return new DataFrame<Integer, String, Object>() {
            public int getRowCount() {
                return cells.length;
            }

            public int getColumnCount() {
                return cells[0].length;
            }

            public Integer getRowKey(int row) {
                return row;
            }

            public String getColumnKey(int column) {
                return "" + (char) ('a' + column);
            }

            public Object getValueAt(Integer row, String column) {
                return cells[row][column.charAt(0) - 'a'];
            }
        };
    }
}
