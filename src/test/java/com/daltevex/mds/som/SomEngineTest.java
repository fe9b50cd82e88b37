/*
 * Unit tests for the self-organising map parts: the two adaptation rules, the alpha and radius
 * schedules, rectangular and hexagonal grid distances, best-match search, a short SomMDSEngine
 * run, and the SommapMDSEngine that places rows on grid nodes. Helpers build small matrices row by
 * row and maps on a rectangular grid, and the expected values are worked from those inputs.
 */
package com.daltevex.mds.som;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.mds.distance.EuclideanDistanceStrategy;
import com.daltevex.mds.distance.MatrixDistanceMatrixModel;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SomEngineTest {
    private static final double NA = Double.NaN;

    /** A matrix of the given column count, filled row by row. */
    static SimpleMutableMatrixModel matrix(int columns, double... values) {
        // Integer division sets the row count, so trailing values that fall short of a full row
        // are dropped.
        SimpleMutableMatrixModel m = new SimpleMutableMatrixModel(values.length / columns, columns);
        for (int i = 0; i < values.length; i++) {
            // Value i lands in row i / columns and column i % columns, so matrix(2, 10, NA) is the
            // single row (10, NaN).
            m.setDouble(i / columns, i % columns, values[i]);
        }
        return m;
    }

    /** A map with one node per row of nodes, on a rectangular grid. */
    static SimpleSomModel map(MatrixModel nodes, int xSize, int ySize) {
        return new SimpleSomModel(nodes, xSize, ySize, new RectangleSomTopologyStrategy());
    }

    static void assertNodes(SomModel map, double... expected) {
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], map.getDouble(i, 0), 1e-9, "node " + i);
        }
    }

    /** Bestmatch node 0, radius 1, alpha 0.5: node 2 lies beyond the radius; NaN input cells are skipped. */
    @Test
    void adaptationRules() {
        MatrixModel input = matrix(2, 10, NA);
        SimpleSomModel bubble = map(matrix(2, 0, 7, 2, 7, 4, 7), 3, 1);
        new BubbleAdaptationStrategy().adapt(input, 0, bubble, 0, 1, 0.5);
        // Bubble moves the nodes within the radius by alpha: 0 + 0.5 * 10 = 5 and 2 + 0.5 * 8 = 6,
        // while node 2, at grid distance 2, keeps 4.
        assertNodes(bubble, 5, 6, 4);
        SimpleSomModel gauss = map(matrix(2, 0, 7, 2, 7, 4, 7), 3, 1);
        new GaussianAdaptationStrategy().adapt(input, 0, gauss, 0, 1, 0.5);
        // Node 1 moves by 0.5 * e^(-1/2) * 8, which fits a weight of exp(-d²/2r²); node 2 still
        // keeps 4, so the Gaussian rule also stops at the radius.
        assertNodes(gauss, 5, 4.426122638850534, 4);
        for (int i = 0; i < 3; i++) {
            // Column 1 stays 7 because the input cell there is NaN.
            assertEquals(7, bubble.getDouble(i, 1));
            assertEquals(7, gauss.getDouble(i, 1));
        }
    }

    @Test
    void schedules() {
        assertEquals(0.2, new LinearAlphaStrategy().getAlpha(0, 100, 0.2), 1e-12);
        // 0.2 * (1 - 99/100) = 0.002.
        assertEquals(0.002, new LinearAlphaStrategy().getAlpha(99, 100, 0.2), 1e-12);
        assertEquals(0.2, new InversetAlphaStrategy().getAlpha(0, 1000, 0.2), 1e-12);
        // Halving at step 10 of 1000 fits alpha * C / (C + t) with C = length / 100 = 10.
        assertEquals(0.1, new InversetAlphaStrategy().getAlpha(10, 1000, 0.2), 1e-12);
        assertEquals(8, new LinearRadiusStrategy().getRadius(0, 100, 8), 1e-12);
        // Halfway from 8 down to 1: 1 + 7 * 0.5 = 4.5.
        assertEquals(4.5, new LinearRadiusStrategy().getRadius(50, 100, 8), 1e-12);
    }

    @Test
    void topologies() {
        assertEquals(5, new RectangleSomTopologyStrategy().getDistance(0, 0, 3, 4), 1e-12);
        SomTopologyStrategy hex = new HexagonalSomTopologyStrategy();
        // The hexagonal values fit alternate rows shifted half a step, with rows √3/2 apart, so
        // two of these pairs are neighbours at 1 and two lie at √3.
        assertEquals(1, hex.getDistance(0, 0, 0, 1), 1e-12);
        assertEquals(1, hex.getDistance(0, 1, 1, 0), 1e-12);
        assertEquals(Math.sqrt(3), hex.getDistance(0, 0, 1, 1), 1e-12);
        assertEquals(Math.sqrt(3), hex.getDistance(0, 0, 0, 2), 1e-12);
        // nodes 1 = (1,0) and 3 = (0,1) of a 3 by 2 map
        assertEquals(1, new SimpleSomModel(matrix(1, new double[6]), 3, 2, hex).getDistance(1, 3), 1e-12);
    }

    @Test
    void bestmatchSkipsUnavailableAndKeepsFirstTie() {
        MatrixModel distances = matrix(4, 3, NA, 1, 1, NA, NA, NA, NA);
        // Row 0 has 1 in both columns 2 and 3, and the first is kept; row 1 is all NaN, which
        // gives -1.
        assertEquals(2, new BestmatchStrategy().getBestmatch(distances, 0));
        assertEquals(-1, new BestmatchStrategy().getBestmatch(distances, 1));
    }

    /** Row 10 against nodes 0, 4, 9; two iterations, radius 2 then 1.5, alpha 0.5 then 0.5 * 0.02 / 1.02. */
    @Test
    void somEngineWithGaussianAndInverset() {
        MatrixModel data = matrix(1, 10);
        SimpleSomModel map = map(matrix(1, 0, 4, 9), 3, 1);
        SomMDSEngine engine = new SomMDSEngine(data, map,
                new MatrixDistanceMatrixModel(data, map, new EuclideanDistanceStrategy()));
        engine.setAdaptationStrategy(new GaussianAdaptationStrategy());
        engine.setAlphaStrategy(new InversetAlphaStrategy());
        engine.setLength(2);
        engine.setAlpha(0.5);
        engine.setRadius(2);
        engine.run();
        // First pass (alpha 0.5, radius 2, best match node 2): 9 goes to 9.5, 4 goes to 4 + 0.5 *
        // e^(-1/8) * 6, and 0 goes to 0.5 * e^(-1/2) * 10 = 3.0327. The second pass moves only
        // nodes 1 and 2, since node 0, at distance 2, lies beyond radius 1.5.
        assertNodes(map, 3.032653298563167, 6.673809135047195, 9.504901960784315);
    }

    static List<Object> row(SommapModel model, int row) {
        // Columns 0, 1 and 2 hold x, y and qerror.
        return Arrays.asList(model.getValueAt(row, 0), model.getValueAt(row, 1), model.getValueAt(row, 2));
    }

    /** Rows 0 and 1 match node 3 = (0,1) of a 3 by 2 map; row 2 has no available distance. */
    @Test
    void sommapEngine() {
        SommapModel sommap = new SommapModel(matrix(1, 0, 0, 0), map(matrix(1, new double[6]), 3, 2));
        new SommapMDSEngine(sommap, matrix(6,
                5, 4, 3, 0.5, 2, 1,
                5, 4, 3, 0.25, 2, 1,
                NA, NA, NA, NA, NA, NA)).run();
        // Node 3 of a 3-wide map sits at x = 3 % 3 = 0 and y = 3 / 3 = 1, and qerror is the
        // smallest distance in the row.
        assertEquals(List.of(0, 1, 0.5), row(sommap, 0));
        assertEquals(List.of(0, 1, 0.25), row(sommap, 1));
        assertEquals(Arrays.asList(null, null, null), row(sommap, 2));
        // Rows 0 and 1 both match the node at (0,1).
        assertEquals(2, sommap.getHits(0, 1));
        assertEquals(0, sommap.getHits(1, 0));
        assertEquals(1, sommap.getBestmatch(0, 1, 1));
    }
}
