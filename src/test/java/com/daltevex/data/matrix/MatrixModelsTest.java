/*
 * Checks the matrix views over one small four-by-two table. SimpleMatrixModel turns numbers,
 * including an Integer, into doubles and marks text or null as NaN and unavailable.
 * NormalizedMatrixModel takes its means and deviations from StatMatrixModel over the available
 * cells only. CacheMatrixModel must copy the values once, when it is built.
 */
package com.daltevex.data.matrix;

import com.daltevex.data.DynamicMutableDataModel;
import com.daltevex.data.metaphone.MetaphoneModel;
import com.daltevex.data.matrix.stat.StatMatrixModel;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MatrixModelsTest {
    /**
     * Column a: 1.0, 3 (Integer), text, 5.0; column b: 7 everywhere but a null in row 2.
     */
    static DynamicMutableDataModel data() {
        DynamicMutableDataModel data = new DynamicMutableDataModel(4, 2);
        data.setColumnName(0, "a");
        data.setColumnName(1, "b");
        Object[][] cells = {{1.0, 7.0}, {3, 7.0}, {new MetaphoneModel("Smith"), null}, {5.0, 7.0}};
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 2; column++) {
                data.setObject(row, column, cells[row][column]);
            }
        }
        return data;
    }

    @Test
    void simpleMatrixModelTakesOnlyNumbers() {
        SimpleMatrixModel matrix = new SimpleMatrixModel(data());
        assertEquals(3.0, matrix.getDouble(1, 0));
        assertTrue(matrix.isAvailable(1, 0));
        // Row 2 of column a holds text, which the matrix reports as NaN and unavailable.
        assertTrue(Double.isNaN(matrix.getDouble(2, 0)));
        assertFalse(matrix.isAvailable(2, 0));
        assertTrue(Double.isNaN(matrix.getDouble(2, 1)));
        assertFalse(matrix.isAvailable(2, 1));
    }

    @Test
    void normalizedUsesMeanAndDeviationOfAvailableCells() {
        SimpleMatrixModel matrix = new SimpleMatrixModel(data());
        NormalizedMatrixModel normalized = new NormalizedMatrixModel(matrix, new StatMatrixModel(matrix));
        // a over 1, 3, 5: mean 3, deviation sqrt(8/3)
        double z = 2 / Math.sqrt(8.0 / 3);
        assertEquals(-z, normalized.getDouble(0, 0), 1e-9);
        assertEquals(0.0, normalized.getDouble(1, 0), 1e-9);
        assertEquals(z, normalized.getDouble(3, 0), 1e-9);
        assertFalse(normalized.isAvailable(2, 0));
        // b has deviation 0
        assertEquals(0.0, normalized.getDouble(0, 1));
        assertFalse(normalized.isAvailable(2, 1));
    }

    @Test
    void cacheIsACopyTakenOnce() {
        DynamicMutableDataModel data = data();
        CacheMatrixModel cache = new CacheMatrixModel(new SimpleMatrixModel(data));
        // Changing the source after the cache is built must not show through: the cache still
        // gives 1.0 and still treats row 2 of b as missing.
        data.setObject(0, 0, 9.0);
        data.setObject(2, 1, 7.0);
        assertEquals(1.0, cache.getDouble(0, 0));
        assertFalse(cache.isAvailable(2, 1));
        assertEquals(5.0, cache.getDouble(3, 0));
        assertEquals("b", cache.getColumnName(1));
    }
}
