/*
 * Builds a distance matrix between the rows of two matrix models. Cell (r, c) is the strategy's
 * distance between row r of the first and row c of the second, each taken as a row vector and
 * computed on every read. Row emptiness is scanned once in the constructor, so availability is a
 * lookup. Passing the same matrix twice gives a square self-distance matrix.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.matrix.MatrixModel;

public class MatrixDistanceMatrixModel extends AbstractDistanceMatrixModel {

    private MatrixModel rows;
    private MatrixModel columns;

    private DistanceStrategy strategy;

    private int rowCount;
    private int columnCount;


    private boolean[] rowHasData;
    private boolean[] columnHasData;

    /**
     * Defaults to FastEuclideanDistanceStrategy, which is unnormalised and gives NaN when no
     * position is shared.
     */
    public MatrixDistanceMatrixModel(MatrixModel rows, MatrixModel columns) {
        this(rows, columns, new FastEuclideanDistanceStrategy());
    }

    public MatrixDistanceMatrixModel(MatrixModel rows, MatrixModel columns, DistanceStrategy strategy) {
        this.rows = rows;
        this.columns = columns;
        this.strategy = strategy;

        rowCount = this.rows.getRowCount();
        // The column count is the second matrix's row count; that matrix's own column count is
        // used only in the emptiness scan.
        columnCount = columns.getRowCount();

        rowHasData = new boolean[rowCount];
        columnHasData = new boolean[columnCount];
        for (int i=0; i<rowCount; i++) {
            int cnt = 0;
            for (int j=0; j<rows.getColumnCount(); j++) {
                if (rows.isAvailable(i, j))
                    cnt++;
            }
            rowHasData[i] = cnt > 0;
        }

        for (int i=0; i<columnCount; i++) {
            int cnt = 0;
            for (int j=0; j<columns.getColumnCount(); j++) {
                if (columns.isAvailable(i, j))
                    cnt++;
            }
            columnHasData[i] = cnt > 0;
        }
    }

    /**
     * Both rows need at least one available cell; the strategy may still find no position the two
     * share.
     */
    public boolean isAvailable(int row, int column) {
        return rowHasData[row] && columnHasData[column];
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public double getDistance(int row, int column) {
        return strategy.getDistance(rows.getRowVectorModel(row), columns.getRowVectorModel(column));
    }

    /**
     * Column names are the boxed indices.
     */
    public Object getColumnName(int column) {
        return column;
    }
}
