/*
 * Runs a standalone Sammon MDS on rows from a local PostgreSQL table and writes the result to CSV.
 * The query result becomes a data frame, MDSBuilder builds a 300-iteration engine, and the engine
 * runs to completion on the main thread. The resulting layout is aligned against a reference map
 * taken from two raw columns. The aligned X and Y are exported as derived columns next to the
 * original ones, and the elapsed time and final stress are printed.
 */
package com.daltevex.mds;

import com.daltevex.mds.transform.AffineTransformator;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.WrappedDataFrame;
import com.daltevex.molap.exporter.DataFrameExporter;
import com.daltevex.molap.importer.ResultSetDataFrame;

import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class ResultSetMDSTest {
    public static void main(String[] args) {

        try {
            String url = "jdbc:postgresql://localhost:5432/postgres";
            // An empty Properties object is passed, so no user or password is supplied with the
            // connection.
            Connection connection = DriverManager.getConnection(url, new Properties());
            final Statement statement = connection.createStatement();

            String tableName = "Italian Olive Oils";
            // The eight selected columns, in this order, form the input data that the distances
            // are computed from.
            ResultSet resultSet = statement.executeQuery(
                    "SELECT \"palmitic\", \"palmitoleic\", \"stearic\", \"oleic\", \"linoleic\", \"linolenic\", \"arachidic\", \"eicosenoic\" FROM gluc.\"" + tableName + "\"");

            DataFrame dataFrame = new ResultSetDataFrame(resultSet);

            long time = System.currentTimeMillis();

            MDSEngine engine = new MDSBuilder().of(dataFrame).using(MDSBuilder.Algorithm.Sammon).length(300).build();
            // Calling run directly, instead of startEngine, executes the whole MDS on this thread,
            // so the model below is read only after all iterations have finished.
            engine.run();

            MDSModel model = engine.getModel();
            // The reference layout uses the raw values of two input columns as X and Y. A null
            // value becomes NaN, which marks that row as unavailable.
            SimpleMDSModel referenceMap = new SimpleMDSModel(dataFrame, "arachidic", "eicosenoic");
            // The MDS layout is aligned to that reference so its axes can be compared with the two
            // chosen columns.
            final MDSModel aligned = AffineTransformator.alignMaps(referenceMap, model);

            // Try-with-resources closes the file. The catch also covers the FileNotFoundException
            // that the PrintStream constructor can throw.
            try (PrintStream out = new PrintStream(tableName + ".csv")) {
                final WrappedDataFrame wrapped = new WrappedDataFrame(dataFrame);
                wrapped.addDerivedColumn(new WrappedDataFrame.AbstractColumn<Integer, String, Object>() {
                    public String label() {
                        return "X";
                    }

                    @Override
                    public Class getType() {
                        return Double.class;
                    }

                    @Override
                    public String getColumnName() {
                        return "X";
                    }

                    // Converts the row key to its row position, then reads the aligned X at that
                    // position.
                    public Object computeValue(WrappedDataFrame<Integer, String, Object> wrappedDataFrame, Integer rowKey) {
                        return aligned.getX(wrappedDataFrame.getRowAddress(rowKey));
                    }

                    public Object getValue(WrappedDataFrame wrappedDataFrame, Object rowAddress) {
                        return computeValue(wrappedDataFrame, (Integer) rowAddress);
                    }

                    @Override
                    public Object getKey() {
                        return label();
                    }
                });
                wrapped.addDerivedColumn(new WrappedDataFrame.AbstractColumn<Integer, String, Object>() {
                    public String label() {
                        return "Y";
                    }

                    @Override
                    public Class getType() {
                        return Double.class;
                    }

                    @Override
                    public String getColumnName() {
                        return "Y";
                    }

                    // This mirrors the X column, reading the aligned Y at the row's position.
                    public Object computeValue(WrappedDataFrame<Integer, String, Object> wrappedDataFrame, Integer rowKey) {
                        return aligned.getY(wrappedDataFrame.getRowAddress(rowKey));
                    }

                    public Object getValue(WrappedDataFrame wrappedDataFrame, Object rowAddress) {
                        return computeValue(wrappedDataFrame, (Integer) rowAddress);
                    }

                    @Override
                    public Object getKey() {
                        return label();
                    }
                });
                // The original columns are added after the two derived columns.
                wrapped.addOriginalColumns();
                out.print(DataFrameExporter.exportCSV(wrapped));
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            System.out.println("Completed in " + (System.currentTimeMillis() - time) + " ms");
            // Stress is computed by the engine from its own model and distance table.
            System.out.println("Resulting stress for " + engine.getClass().getName() + ": " + engine.computeStress());
            // Also closes the statement and its result set.
            connection.close();
        } catch (SQLException e) {
            // Any SQL failure is printed, and main then ends.
            e.printStackTrace();
        }
    }
}
