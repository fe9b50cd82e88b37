/*
 * Checks that CalibratedDistanceMatrixModel scales every cell by one factor, so that the mean over
 * the whole square, diagonal zeros included, meets its target.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CalibratedDistanceMatrixModelTest {
    /**
     * Distances 1, 2, 3 among three items: the 3x3 mean is 12/9, so k*dimension = 0.5*2 = 1 gives
     * the scale 0.75.
     */
    @Test
    void meanOverTheFullSquareBecomesKTimesDimension() {
        double[][] d = {{0, 1, 2}, {1, 0, 3}, {2, 3, 0}};
        SimpleMutableMatrixModel matrix = new SimpleMutableMatrixModel(3, 3);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                matrix.setDouble(row, column, d[row][column]);
            }
        }
        CalibratedDistanceMatrixModel calibrated = new CalibratedDistanceMatrixModel(matrix, 2, 0.5);

        assertEquals(0.75, calibrated.getDouble(0, 1), 1e-12);
        // Cell (2,1) holds 3, and 3 * 0.75 = 2.25.
        assertEquals(2.25, calibrated.getDouble(2, 1), 1e-12);
        double sum = 0;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                sum += calibrated.getDouble(row, column);
            }
        }
        // The nine scaled cells sum to 12 * 0.75 = 9, so their mean is exactly 1.
        assertEquals(1.0, sum / 9, 1e-12);
    }
}
