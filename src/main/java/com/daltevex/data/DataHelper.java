package com.daltevex.data;

import com.daltevex.data.metaphone.MetaphoneModel;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes tables as tab-separated text: the first line holds the column names, and each
 * further line holds one row.
 */
public class DataHelper {

    /**
     * An empty cell is missing, a cell that parses as a number becomes a Double, and any other
     * text becomes a MetaphoneModel. Empty lines are skipped.
     *
     * @throws UncheckedIOException when the file cannot be read
     */
    public static DataModel loadTxt(String filename) {
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(filename), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        lines.removeIf(String::isEmpty);
        if (lines.isEmpty()) {
            throw new UncheckedIOException(new IOException("No column names in " + filename));
        }

        String[] names = lines.get(0).split("\t", -1);
        List<String> rows = lines.subList(1, lines.size());
        DynamicMutableDataModel model = new DynamicMutableDataModel(rows.size(), names.length);
        for (int column = 0; column < names.length; column++) {
            model.setColumnName(column, names[column]);
        }
        for (int row = 0; row < rows.size(); row++) {
            String[] cells = rows.get(row).split("\t", -1);
            for (int column = 0; column < Math.min(cells.length, names.length); column++) {
                model.setObject(row, column, parse(cells[column]));
            }
        }
        return model;
    }

    private static Object parse(String cell) {
        if (cell.isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(cell);
        } catch (NumberFormatException e) {
            return new MetaphoneModel(cell);
        }
    }

    /**
     * A missing value is written as an empty cell, any other as its toString().
     *
     * @throws UncheckedIOException when the file cannot be written
     */
    public static void saveTxt(DataModel model, String filename) {
        try (PrintWriter out = new PrintWriter(filename, StandardCharsets.UTF_8)) {
            List<String> cells = new ArrayList<String>();
            for (int column = 0; column < model.getColumnCount(); column++) {
                cells.add(String.valueOf(model.getColumnName(column)));
            }
            out.println(String.join("\t", cells));
            for (int row = 0; row < model.getRowCount(); row++) {
                cells.clear();
                for (int column = 0; column < model.getColumnCount(); column++) {
                    cells.add(model.isAvailable(row, column) ? String.valueOf(model.getValueAt(row, column)) : "");
                }
                out.println(String.join("\t", cells));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
