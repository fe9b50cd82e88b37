/*
 * Checks the three ways a SimpleMDSModel gets its points: X and Y columns found by name in a
 * matrix, two named columns of a frame, or a bare row count that places nothing.
 */
package com.daltevex.mds;

import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SimpleMDSModelTest {
    /** A row missing X or Y is unplaced in every form. */
    @Test
    void takesXAndYByNameFromAMatrixOrAFrame() {
        SimpleMutableMatrixModel matrix = new SimpleMutableMatrixModel(2, 3);
        matrix.setColumnName(0, "Y");
        matrix.setColumnName(1, "Z");
        matrix.setColumnName(2, "X");
        matrix.setDouble(0, 0, 2);
        matrix.setDouble(0, 2, 1);
        matrix.setDouble(1, 0, 5);
        // Row 1 keeps Y = 5 but its X is NaN, so it is reported unplaced and its Y reads back as
        // NaN too.
        matrix.setDouble(1, 2, Double.NaN);
        SimpleMDSModel map = new SimpleMDSModel(matrix);
        assertEquals(1, map.getX(0));
        assertEquals(2, map.getY(0));
        assertFalse(map.isAvailable(1));
        assertTrue(Double.isNaN(map.getY(1)));

        // The first name given supplies X and the second Y; row 1 lacks Y, yet its X of 4 still
        // reads back.
        map = new SimpleMDSModel(Groups.frame(new Object[][]{{7, 3.5, 1}, {null, 4, 1}}), "b", "a");
        assertEquals(3.5, map.getX(0));
        assertEquals(7, map.getY(0));
        assertFalse(map.isAvailable(1));
        assertEquals(4, map.getX(1));

        assertFalse(new SimpleMDSModel(1).isAvailable(0));
    }
}
