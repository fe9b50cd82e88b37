/*
 * Runs each map program on the sample file, reloads the text file it writes, and checks that the
 * 30 rows, read through the columns named X and Y, fall into separate groups.
 */
package com.daltevex.mds.swing;

import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import com.daltevex.mds.Groups;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Each map program on stubs/sample.txt: 30 rows in three groups of ten.
 */
class MapProgramsTest {
    @TempDir
    Path dir;

    /**
     * Each test gets its own temporary directory, so the shared file name never collides.
     */
    private String out() {
        return dir.resolve("out.txt").toString();
    }

    static void assertGroupsSeparate(DataModel map) {
        assertEquals(30, map.getRowCount());
        double[][] points = new double[30][];
        for (int row = 0; row < 30; row++) {
            // The columns are found by name, so their position in the output does not matter.
            points[row] = new double[]{(Double) map.getValueAt(row, map.getColumnIndex("X")), (Double) map.getValueAt(row, map.getColumnIndex("Y"))};
        }
        Groups.assertSeparate(points, Groups.sample());
    }

    @Test
    void mapOMaticWritesTheSpringModel() {
        new MapOMatic("stubs/sample.txt", out(), 200);
        DataModel map = DataHelper.loadTxt(out());
        // The spring model output carries ten columns in all, more than X and Y.
        assertEquals(10, map.getColumnCount());
        assertGroupsSeparate(map);
    }

    @Test
    void numericOMatic() {
        new NumericOMatic("stubs/sample.txt", out(), 200);
        assertGroupsSeparate(DataHelper.loadTxt(out()));
    }

    @Test
    void levensteinOMatic() {
        new LevensteinOMatic("stubs/sample.txt", out(), 200);
        assertGroupsSeparate(DataHelper.loadTxt(out()));
    }

    @Test
    void sammonatic() {
        new Sammonatic("stubs/sample.txt", out(), 200);
        assertGroupsSeparate(DataHelper.loadTxt(out()));
    }

    @Test
    void numericSammonatic() {
        new NumericSammonatic("stubs/sample.txt", out(), 200);
        assertGroupsSeparate(DataHelper.loadTxt(out()));
    }
}
