/*
 * Checks a data frame built from a two-row query on a local PostgreSQL server, then the CSV
 * exported from a wrapped copy of it. Values must keep their SQL types and nulls, and in the
 * export a computed column comes before the original ones.
 */
package com.daltevex.molap;

import com.daltevex.molap.dataframe.WrappedDataFrame;
import com.daltevex.molap.exporter.DataFrameExporter;
import com.daltevex.molap.importer.ResultSetDataFrame;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * ResultSetDataFrame, WrappedDataFrame and DataFrameExporter as ResultSetMDSTest joins them.
 */
class DataFrameTest {

    private static ResultSetDataFrame frame() throws Exception {
        // The casts fix the column types, so id comes back as Integer and amount as BigDecimal.
        PreparedStatement statement = DriverManager.getConnection("jdbc:postgresql://localhost:5432/postgres").prepareStatement(
                "SELECT * FROM (VALUES (?::integer, ?::text, ?::numeric), (?::integer, ?::text, ?::numeric)) AS t(id, label, amount)");
        statement.setInt(1, 7);
        // The value holds a quote and a comma, so its CSV field must be quoted with the inner
        // quotes doubled.
        statement.setString(2, "say \"a, b\"");
        statement.setNull(3, Types.NUMERIC);
        statement.setInt(4, 8);
        statement.setNull(5, Types.VARCHAR);
        statement.setBigDecimal(6, new BigDecimal("2.5"));
        return new ResultSetDataFrame(statement.executeQuery());
    }

    @Test
    void resultSetFrameKeepsTheColumnTypesAndNulls() throws Exception {
        ResultSetDataFrame frame = frame();
        assertEquals(2, frame.getRowCount());
        assertEquals("label", frame.getColumnKey(1));
        // Row keys are Integer positions, not values of the id column, whose first value is 7.
        assertEquals(Integer.valueOf(0), frame.getRowKey(0));
        assertEquals(7, frame.getValueAt(0, "id"));
        assertEquals(new BigDecimal("2.5"), frame.getValueAt(1, "amount"));
        assertNull(frame.getValueAt(0, "amount"));
        assertNull(frame.getValueAt(1, "label"));
    }

    @Test
    void wrappedFrameExportsDerivedColumnsFirstThenQuotedOriginals() throws Exception {
        WrappedDataFrame wrapped = new WrappedDataFrame(frame());
        wrapped.addDerivedColumn(new WrappedDataFrame.AbstractColumn() {
            public Class getType() {
                return Integer.class;
            }

            public String getColumnName() {
                return "address";
            }

            public Object getKey() {
                return "address";
            }

            public Object getValue(WrappedDataFrame wrappedDataFrame, Object rowKey) {
                // Row addresses 0 and 1 give 0 and 10, the first field of each data line.
                return 10 * wrappedDataFrame.getRowAddress(rowKey);
            }
        });
        wrapped.addOriginalColumns();
        // Null fields export empty: a trailing comma on the first line, two commas together on the
        // second.
        assertEquals("address,id,label,amount\n0,7,\"say \"\"a, b\"\"\",\n10,8,,2.5\n", DataFrameExporter.exportCSV(wrapped));
    }
}
