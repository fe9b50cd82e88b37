package com.daltevex.mds.swing;

import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Each map program on stubs/sample.txt: 30 rows in three groups of ten.
 */
class MapProgramsTest {
    @TempDir
    Path dir;

    private String out() {
        return dir.resolve("out.txt").toString();
    }

    /**
     * One row per input row with finite X and Y, each row nearer its own group's centre than any
     * other group's.
     */
    static void assertGroupsSeparate(DataModel map) {
        assertEquals(30, map.getRowCount());
        double[][] centres = new double[3][2];
        for (int row = 0; row < 30; row++) {
            double x = (Double) map.getValueAt(row, map.getColumnIndex("X"));
            double y = (Double) map.getValueAt(row, map.getColumnIndex("Y"));
            assertTrue(Double.isFinite(x) && Double.isFinite(y));
            centres[row / 10][0] += x / 10;
            centres[row / 10][1] += y / 10;
        }
        for (int row = 0; row < 30; row++) {
            double x = (Double) map.getValueAt(row, map.getColumnIndex("X"));
            double y = (Double) map.getValueAt(row, map.getColumnIndex("Y"));
            int nearest = 0;
            for (int group = 1; group < 3; group++) {
                if (Math.hypot(x - centres[group][0], y - centres[group][1]) < Math.hypot(x - centres[nearest][0], y - centres[nearest][1])) {
                    nearest = group;
                }
            }
            assertEquals(row / 10, nearest, "row " + row);
        }
    }

    @Test
    void mapOMaticWritesTheSpringModel() {
        new MapOMatic("stubs/sample.txt", out(), 200);
        DataModel map = DataHelper.loadTxt(out());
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
