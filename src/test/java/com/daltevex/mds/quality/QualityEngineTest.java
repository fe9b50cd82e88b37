/*
 * Checks QualityEngine.computeStress on three placed points whose map distances are 3, 4 and 5,
 * against targets 3, 4 and 6.
 */
package com.daltevex.mds.quality;

import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.mds.SimpleMDSModel;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class QualityEngineTest {
    /** Map distances 3, 4, 5 against 3, 4, 6: (5 - 6)² / (9 + 16 + 25). */
    @Test
    void stressIsTheSquaredErrorOverTheSquaredMapDistances() {
        SimpleMDSModel map = new SimpleMDSModel(3);
        SimpleMutableMatrixModel distances = new SimpleMutableMatrixModel(3, 3);
        double[][] xy = {{0, 0}, {3, 0}, {0, 4}};
        // Each entry holds two item indices and the target distance between them.
        double[][] pairs = {{0, 1, 3}, {0, 2, 4}, {1, 2, 6}};
        for (int r = 0; r < 3; r++) {
            map.setX(r, xy[r][0]);
            map.setY(r, xy[r][1]);
            distances.setDouble((int) pairs[r][0], (int) pairs[r][1], pairs[r][2]);
            // Both halves of the symmetric table are set, and the diagonal stays 0.
            distances.setDouble((int) pairs[r][1], (int) pairs[r][0], pairs[r][2]);
        }
        // 1 / 50 = 0.02.
        assertEquals(0.02, QualityEngine.computeStress(map, distances), 1e-12);
    }
}
