package com.daltevex.molap.exporter;

import com.daltevex.molap.dataframe.DataFrame;

/**
 * Writes a DataFrame as comma-separated text.
 */
public class DataFrameExporter {

    /**
     * A header line of column keys, then one line per row. A null is an empty field, and a field
     * holding a comma, a quote or a line break is quoted, its quotes doubled.
     */
    public static String exportCSV(DataFrame dataFrame) {
        StringBuilder csv = new StringBuilder();
        for (int column = 0; column < dataFrame.getColumnCount(); column++) {
            appendField(csv, column, dataFrame.getColumnKey(column));
        }
        csv.append('\n');
        for (int row = 0; row < dataFrame.getRowCount(); row++) {
            Object rowKey = dataFrame.getRowKey(row);
            for (int column = 0; column < dataFrame.getColumnCount(); column++) {
                appendField(csv, column, dataFrame.getValueAt(rowKey, dataFrame.getColumnKey(column)));
            }
            csv.append('\n');
        }
        return csv.toString();
    }

    private static void appendField(StringBuilder csv, int column, Object value) {
        if (column > 0) {
            csv.append(',');
        }
        String text = value == null ? "" : value.toString();
        if (text.matches("(?s).*[,\"\r\n].*")) {
            text = '"' + text.replace("\"", "\"\"") + '"';
        }
        csv.append(text);
    }
}
