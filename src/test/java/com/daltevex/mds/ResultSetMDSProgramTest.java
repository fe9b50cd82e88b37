/*
 * Runs ResultSetMDSTest's main against a local PostgreSQL table and checks its two outputs: the
 * CSV file it writes and the stress it prints. Each map point in the file is then matched by row
 * order to that row's region, read from the same table, and the regions must form separate
 * clusters.
 */
package com.daltevex.mds;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * ResultSetMDSTest against the table that stubs/postgres-setup.sh loads.
 */
class ResultSetMDSProgramTest {

    @Test
    void writesTheAlignedMapOfTheTable() throws Exception {
        Path csv = Paths.get("Italian Olive Oils.csv");
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured so the printed stress can be parsed, and it is restored in
        // finally even if main throws.
        System.setOut(new PrintStream(printed));
        try {
            ResultSetMDSTest.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        List<String> lines = Files.readAllLines(csv);
        // The file is deleted as soon as it is read, before any assertion can fail.
        Files.delete(csv);
        // The greedy (?s).* makes the regex keep only the token after the last "Resulting stress
        // for <name>: " in the output.
        String stress = printed.toString().replaceAll("(?s).*Resulting stress for \\S+: (\\S+)\\s*", "$1");
        assertTrue(Double.parseDouble(stress) >= 0, printed.toString());

        List<String> regions = new ArrayList<String>();
        ResultSet resultSet = DriverManager.getConnection("jdbc:postgresql://localhost:5432/postgres")
                .createStatement().executeQuery("SELECT region FROM gluc.\"Italian Olive Oils\"");
        while (resultSet.next()) {
            regions.add(resultSet.getString(1));
        }
        assertEquals("X,Y,palmitic,palmitoleic,stearic,oleic,linoleic,linolenic,arachidic,eicosenoic", lines.get(0));
        // One header line plus one line for each table row.
        assertEquals(regions.size() + 1, lines.size());

        double[][] points = new double[regions.size()][];
        for (int row = 0; row < points.length; row++) {
            // Only the first two fields, X and Y, are parsed; row r of the file is paired with the
            // r-th region from the query.
            String[] fields = lines.get(row + 1).split(",");
            points[row] = new double[]{Double.parseDouble(fields[0]), Double.parseDouble(fields[1])};
        }
        Groups.assertSeparate(points, regions.toArray());
    }
}
