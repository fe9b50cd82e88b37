/*
 * Loads a whole JDBC result into memory. The constructor reads the column labels from the
 * metadata, then copies every row into Object arrays. Lookups later go through a label-to-position
 * map.
 */
package com.daltevex.molap.importer;

import com.daltevex.molap.dataframe.DataFrame;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every row of a ResultSet, read at once. Row keys are 0 to n-1, column keys the column labels,
 * and values what getObject returns.
 */
public class ResultSetDataFrame implements DataFrame<Integer, String, Object> {
    private final List<String> columnKeys = new ArrayList<String>();
    private final Map<String, Integer> columnIndices = new HashMap<String, Integer>();
    private final List<Object[]> rows = new ArrayList<Object[]>();

    public ResultSetDataFrame(ResultSet resultSet) throws SQLException {
        ResultSetMetaData metaData = resultSet.getMetaData();
        for (int column = 0; column < metaData.getColumnCount(); column++) {
            // JDBC columns are numbered from 1 while the stored positions start at 0, hence column
            // + 1.
            columnKeys.add(metaData.getColumnLabel(column + 1));
            // If two columns share a label, the map keeps the later position, so that label finds
            // only the later column.
            columnIndices.put(metaData.getColumnLabel(column + 1), column);
        }
        // Every remaining row is copied here, so the result set must still be before its first row
        // when it is passed in.
        while (resultSet.next()) {
            Object[] row = new Object[columnKeys.size()];
            for (int column = 0; column < row.length; column++) {
                row[column] = resultSet.getObject(column + 1);
            }
            rows.add(row);
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnKeys.size();
    }

    public Integer getRowKey(int row) {
        return row;
    }

    public String getColumnKey(int column) {
        return columnKeys.get(column);
    }

    public Object getValueAt(Integer rowKey, String columnKey) {
        // The row key is the list position. An unknown column label gives a null Integer, and
        // unboxing it throws NullPointerException.
        return rows.get(rowKey)[columnIndices.get(columnKey)];
    }
}
