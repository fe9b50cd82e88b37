/*
 * Checks DataHelper's tab-separated loading and saving against a temporary file. Numbers load as
 * Double, text loads as a MetaphoneModel that prints as the original word, and empty fields load
 * as null, unavailable cells. A missing file must raise an unchecked exception.
 */
package com.daltevex.data;

import com.daltevex.data.metaphone.MetaphoneModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class DataHelperTest {
    @TempDir
    Path dir;

    @Test
    void roundTripKeepsNumbersTextAndMissingCells() throws Exception {
        Path in = dir.resolve("in.txt");
        // Row 0 leaves y empty and row 1 leaves name empty, which gives the two missing cells
        // checked below.
        Files.write(in, List.of("name\tx\ty", "Smith\t1.5\t", "\t2\t-3"));
        DataModel model = DataHelper.loadTxt(in.toString());

        assertEquals(2, model.getRowCount());
        assertEquals("y", model.getColumnName(2));
        assertEquals(1.5, (Double) model.getValueAt(0, 1));
        assertEquals(-3.0, (Double) model.getValueAt(1, 2));
        assertTrue(model.getValueAt(0, 0) instanceof MetaphoneModel);
        assertEquals("Smith", model.getValueAt(0, 0).toString());
        assertNull(model.getValueAt(0, 2));
        assertFalse(model.isAvailable(0, 2));
        assertFalse(model.isAvailable(1, 0));

        Path out = dir.resolve("out.txt");
        DataHelper.saveTxt(model, out.toString());
        // Numbers are written back as doubles, so 2 becomes 2.0, and missing cells become empty
        // fields.
        assertEquals(List.of("name\tx\ty", "Smith\t1.5\t", "\t2.0\t-3.0"), Files.readAllLines(out));
    }

    @Test
    void unreadableFileThrowsUnchecked() {
        assertThrows(RuntimeException.class, () -> DataHelper.loadTxt(dir.resolve("missing.txt").toString()));
    }
}
