/*
 * Builds a distance matrix whose rows are the records of one data model and whose columns are the
 * records of another. Each cell is computed on demand by the given strategy from the two records'
 * row models. Emptiness is scanned once at construction, so availability checks are array lookups.
 * Distances are recomputed on every read; a square instance can be wrapped in
 * CacheDistanceMatrixModel to keep them.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.DataModel;

public class DataDistanceMatrixModel extends AbstractDistanceMatrixModel {

    private DataModel rows;
    private DataModel columns;

    private DistanceStrategy strategy;

    private int rowCount;
    private int columnCount;


    private boolean[] rowHasData;
    private boolean[] columnHasData;

    public DataDistanceMatrixModel(DataModel rows, DataModel columns, DistanceStrategy strategy) {
        this.rows = rows;
        this.columns = columns;
        this.strategy = strategy;

        rowCount = this.rows.getRowCount();
        // The column count is the second model's record count, not its field count.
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
     * True when each side has at least one available field; the strategy can still find no
     * position the two share.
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
        return strategy.getDistance(rows.getRowModel(row), columns.getRowModel(column));
    }

    /**
     * Names are the column indices, boxed.
     */
    public Object getColumnName(int column) {
        return column;
    }
}
