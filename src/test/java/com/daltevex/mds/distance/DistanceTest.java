/*
 * Exercises the distance layer: each DistanceStrategy on vectors with gaps, the table models that
 * compare rows of a data model or a matrix, the cache that packs a symmetric table, and
 * calibration over a table with missing pairs. Throughout, a NaN cell is a missing value, and
 * pairs with nothing to compare come out unavailable.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.DynamicMutableDataModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.data.matrix.vector.SimpleVectorModel;
import com.daltevex.data.matrix.vector.VectorModel;
import com.daltevex.data.metaphone.MetaphoneModel;
import org.junit.jupiter.api.Test;

import static java.lang.Double.NaN;
import static org.junit.jupiter.api.Assertions.*;

class DistanceTest {
    /** a and b share positions 0 and 1 (differences 3 and 4); a and c share none. */
    @Test
    void strategiesCompareOnlyPositionsBothVectorsHold() {
        VectorModel a = new SimpleVectorModel(new double[]{1, 2, NaN, 4});
        VectorModel b = new SimpleVectorModel(new double[]{4, 6, 5, NaN});
        VectorModel c = new SimpleVectorModel(new double[]{NaN, NaN, 1, NaN});
        VectorModel weights = new SimpleVectorModel(new double[]{2, 1, 1, 1});
        DistanceStrategy[] strategies = {new EuclideanDistanceStrategy(), new FastEuclideanDistanceStrategy(),
                new ImprovedFastEuclideanDistanceStrategy(), new WeightedEuclideanDistanceStrategy(weights),
                new ImprovedWeightedEuclideanDistanceStrategy(weights), new ManhattanDistanceStrategy(),
                new CorrelationDistanceStrategy()};
        // Worked from the differences 3 and 4: 9 + 16 = 25 gives 5; that sum halved over the two
        // shared positions gives 12.5; weight 2 on the first difference gives 6² + 4² = 52, which
        // halves to 26; and the Manhattan sum is 3 + 4 = 7.
        double[] ab = {5, 5, Math.sqrt(12.5), Math.sqrt(52), Math.sqrt(26), 7, 16};
        // With no shared position the Euclidean strategies yield NaN, while Manhattan and
        // correlation yield 0.
        double[] ac = {NaN, NaN, NaN, NaN, NaN, 0, 0};
        // A vector against itself does not give 0 for every strategy; each expected value is what
        // that strategy returns.
        double[] aa = {0, 0, Double.MIN_VALUE, 0, 8.881784197001252E-16, 0, 21};
        for (int s = 0; s < strategies.length; s++) {
            assertEquals(ab[s], strategies[s].getDistance(a, b), 1e-12);
            // No tolerance here, since assertEquals on doubles compares bit patterns, so NaN
            // matches NaN.
            assertEquals(ac[s], strategies[s].getDistance(a, c));
            assertEquals(aa[s], strategies[s].getDistance(a, a));
        }
    }

    /** Numbers by difference, other text 0 or 1, sounds by Metaphone ("SM0" to "SMT": 1/3). */
    @Test
    void tablesCompareThePresentCellsOfTwoRowsAndMarkEmptyRowsMissing() {
        DynamicMutableDataModel data = new DynamicMutableDataModel(3, 4);
        Object[][] cells = {{1.0, "a", new MetaphoneModel("Smith"), null}, {4.0, "b", new MetaphoneModel("Smit"), 7.0}};
        for (int r = 0; r < 2; r++) {
            for (int c = 0; c < 4; c++) {
                data.setObject(r, c, cells[r][c]);
            }
        }
        DataDistanceMatrixModel table = new DataDistanceMatrixModel(data, data, new EuclideanDistanceStrategy());
        // Row 1 against row 0: 4 - 1 = 3 gives 9, "b" against "a" gives 1, the sound codes give
        // (1/3)² = 1/9, and column 3 is skipped because row 0 holds null there.
        assertEquals(Math.sqrt(9 + 1 + 1.0 / 9), table.getDouble(1, 0), 1e-12);
        assertTrue(table.isAvailable(0, 1));
        // Row 2 was never filled, so it has nothing to compare.
        assertFalse(table.isAvailable(0, 2));

        SimpleMutableMatrixModel matrix = new SimpleMutableMatrixModel(3, 2);
        matrix.setDouble(1, 0, 3);
        matrix.setDouble(1, 1, 4);
        matrix.setDouble(2, 0, NaN);
        matrix.setDouble(2, 1, NaN);
        MatrixDistanceMatrixModel distances = new MatrixDistanceMatrixModel(matrix, matrix);
        // Row 0 is never set and, as the distance 5 to (3, 4) shows, reads as (0, 0).
        assertEquals(5, distances.getDouble(0, 1), 1e-12);
        assertTrue(distances.isAvailable(0, 1));
        // Row 2 is all NaN, so no pair with it has a distance.
        assertFalse(distances.isAvailable(2, 0));
    }

    /** Each off-diagonal cell, read either way round, comes back from its own packed slot. */
    @Test
    void cacheReadsBackEveryCellOfASymmetricTable() {
        SimpleMutableMatrixModel source = new SimpleMutableMatrixModel(5, 5);
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                // The values (i+1)(j+1) - 1 are symmetric; the pair (1,3) is then made NaN to
                // check that a missing cell stays missing through the cache.
                source.setDouble(i, j, i == j ? 0 : (i + 1) * (j + 1) - 1);
            }
        }
        source.setDouble(1, 3, NaN);
        source.setDouble(3, 1, NaN);
        CacheDistanceMatrixModel cache = new CacheDistanceMatrixModel(source);
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                // Availability is compared for every cell, diagonal included, before any value is
                // read.
                assertEquals(source.isAvailable(i, j), cache.isAvailable(i, j));
                if (source.isAvailable(i, j)) {
                    assertEquals(source.getDouble(i, j), cache.getDouble(i, j));
                }
            }
        }
    }

    /** Pairs 2, 2 and missing: the mean over the 3x3 table is 8/7, so dimension 2 scales by 7/4. */
    @Test
    void calibrationScalesTheMeanOfThePresentDistances() {
        SimpleMutableMatrixModel source = new SimpleMutableMatrixModel(3, 3);
        for (int[] cell : new int[][]{{0, 1}, {1, 0}, {0, 2}, {2, 0}}) {
            source.setDouble(cell[0], cell[1], 2);
        }
        source.setDouble(1, 2, NaN);
        source.setDouble(2, 1, NaN);
        // Seven of the nine cells are present: three diagonal zeros and four 2s.
        CalibratedDistanceMatrixModel calibrated = new CalibratedDistanceMatrixModel(source, 2, 1);
        // 2 * 7/4 = 3.5, while the NaN pair stays missing after scaling.
        assertEquals(3.5, calibrated.getDouble(0, 1), 1e-12);
        assertFalse(calibrated.isAvailable(2, 1));
    }
}
