/*
 * Runs Somatic and BatchSomatic end to end on a sample file, then reloads the node and map text
 * files they write. The shared check requires 64 nodes with the input's column names, an x, y,
 * qerror map of all 30 rows, and a placement in which each row lies nearer its own group than any
 * other. BatchSomatic is given no paths, so its input is placed in a directory tree under the
 * working directory and removed afterwards.
 */
package com.daltevex.mds.som;

import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Both SOM programs on stubs/sample.txt: 30 rows in three groups of ten.
 */
class SomaticTest {
    @TempDir
    Path dir;

    static List<Object> names(DataModel model) {
        List<Object> names = new ArrayList<>();
        for (int c = 0; c < model.getColumnCount(); c++) {
            names.add(model.getColumnName(c));
        }
        return names;
    }

    /**
     * 64 nodes with the input's columns; each row on a node that fits it (small qerror), nearer to
     * a row of its own group than to any other group's; rows of different groups never on the same
     * or neighbouring nodes, diagonals included.
     */
    static void assertOutputs(String som, String sommap) {
        DataModel nodes = DataHelper.loadTxt(som), map = DataHelper.loadTxt(sommap);
        assertEquals(64, nodes.getRowCount());
        assertEquals(names(DataHelper.loadTxt("stubs/sample.txt")), names(nodes));
        assertEquals(List.of("x", "y", "qerror"), names(map));
        assertEquals(30, map.getRowCount());
        for (int i = 0; i < 30; i++) {
            assertTrue((Double) map.getValueAt(i, 2) < 0.5, "qerror of row " + i);
            double own = Double.MAX_VALUE, other = Double.MAX_VALUE;
            for (int j = 0; j < 30; j++) {
                double d = Math.hypot((Double) map.getValueAt(i, 0) - (Double) map.getValueAt(j, 0),
                        (Double) map.getValueAt(i, 1) - (Double) map.getValueAt(j, 1));
                // Rows come in blocks of ten, so i / 10 is the group.
                if (i / 10 != j / 10) {
                    other = Math.min(other, d);
                } else if (i != j) {
                    own = Math.min(own, d);
                }
            }
            // A diagonal neighbour lies √2 ≈ 1.41 away, so other > 1.5 keeps rows of other groups
            // off the same, adjacent and diagonal nodes.
            assertTrue(own < other && other > 1.5, "row " + i);
        }
    }

    @Test
    void somatic() {
        String som = dir.resolve("som.txt").toString(), sommap = dir.resolve("sommap.txt").toString();
        new Somatic("stubs/sample.txt", som, sommap, 300, 0.3f, 8, 300, 0.05f, 6);
        assertOutputs(som, sommap);
    }

    @Test
    void batchSomatic() throws Exception {
        Path uk = Path.of("UK"), usd = uk.resolve("20010630/USD");
        try {
            Files.createDirectories(usd);
            // The input and output file names follow the directory parts, and the outputs are
            // expected beside the input.
            Files.copy(Path.of("stubs/sample.txt"), usd.resolve("UK-20010630-USD-som_input.txt"));
            new BatchSomatic(300, 0.3f, 8, 300, 0.05f, 6);
            assertOutputs(usd + "/UK-20010630-USD-som.txt", usd + "/UK-20010630-USD-sommap.txt");
        } finally {
            // Reverse order deletes files before the directories that hold them, and the finally
            // block runs even when the assertions fail.
            Files.walk(uk).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }
}
