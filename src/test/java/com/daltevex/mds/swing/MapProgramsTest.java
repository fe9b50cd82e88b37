package com.daltevex.mds.swing;

import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import com.daltevex.mds.Groups;
import com.daltevex.mds.som.BatchSomatic;
import com.daltevex.mds.som.Somatic;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

    static void assertGroupsSeparate(DataModel map) {
        assertEquals(30, map.getRowCount());
        double[][] points = new double[30][];
        for (int row = 0; row < 30; row++) {
            points[row] = new double[]{(Double) map.getValueAt(row, map.getColumnIndex("X")), (Double) map.getValueAt(row, map.getColumnIndex("Y"))};
        }
        Groups.assertSeparate(points, Groups.sample());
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

    /** Each program's main, the SOM ones too, ends with status 1 when its output is a folder. */
    @Test
    void programsEndWhenTheOutputCannotBeWritten() throws Exception {
        Path usd = Files.createDirectories(dir.resolve("UK/20010630/USD"));
        Files.copy(Path.of("stubs/sample.txt"), usd.resolve("UK-20010630-USD-som_input.txt"));
        Files.createDirectory(usd.resolve("UK-20010630-USD-som.txt"));
        String in = Path.of("stubs/sample.txt").toAbsolutePath().toString(), out = dir.toString();
        String[][] runs = {{MapOMatic.class.getName(), in, out, "5"}, {NumericOMatic.class.getName(), in, out, "5"},
                {LevensteinOMatic.class.getName(), in, out, "5"}, {Sammonatic.class.getName(), in, out, "5"},
                {NumericSammonatic.class.getName(), in, out, "5"},
                {Somatic.class.getName(), in, out, out, "5", "0.3", "8", "5", "0.05", "6"},
                {BatchSomatic.class.getName(), "5", "0.3", "8", "5", "0.05", "6"}};
        for (String[] run : runs) {
            List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                    "-cp", System.getProperty("java.class.path")));
            command.addAll(List.of(run));
            Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            boolean ended = process.waitFor(60, TimeUnit.SECONDS);
            process.destroyForcibly();
            assertTrue(ended, run[0]);
            assertEquals(1, process.exitValue(), run[0]);
        }
    }
}
