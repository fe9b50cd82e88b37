/*
 * Copies a square matrix once, at construction, into a packed strict lower triangle and answers
 * every read from that copy, so a costly source such as a strategy-backed distance model is
 * evaluated only once per pair. Both (r, c) and (c, r) map to the same slot through
 * triangularIndex, so the source is taken as symmetric and only its cells with row greater than
 * column are read. Diagonal cells are not stored: they report as available with value 0.
 */
package com.daltevex.mds.distance;

import com.daltevex.data.matrix.AbstractMatrixModel;
import com.daltevex.data.matrix.MatrixModel;

public final class CacheDistanceMatrixModel extends AbstractMatrixModel  {

    private final double[] distances;
    private final boolean[] availability;
    private final Object[] columnNames;

    private final int rowCount;
    private final int columnCount;

    public CacheDistanceMatrixModel(MatrixModel matrixModel) {
        columnCount = matrixModel.getColumnCount();
        rowCount = matrixModel.getRowCount();
        assert columnCount == rowCount;

        // There are n(n-1)/2 slots, one per unordered pair; for n = 4 that is 6.
        distances = new double[(columnCount*rowCount - columnCount)/2];
        availability = new boolean[(columnCount*rowCount - columnCount)/2];
        columnNames = new Object[columnCount];

        for (int i=0; i<matrixModel.getColumnCount(); i++) {
            columnNames[i] = matrixModel.getColumnName(i);
        }

        // Starting at row 1 with column below row visits each lower-triangle cell once; an
        // unavailable cell keeps the default distance 0 and is flagged false.
        for (int row=1; row<matrixModel.getRowCount(); row++) {
            for (int column=0; column<row; column++) {
                assert row != column;
                if (matrixModel.isAvailable(row, column)) {
                    distances[triangularIndex(row, column)] = matrixModel.getDouble(row, column);
                    availability[triangularIndex(row, column)] = true;
                } else {
                    availability[triangularIndex(row, column)] = false;
                }
            }
        }
    }

    /**
     * Packs the upper triangle row by row, with the smaller index first. For n = 4, (0,1)→0,
     * (0,3)→2, (1,2)→3 - 0 + 0 = 3 and (2,3)→6 - 1 + 0 = 5, the last of six slots. Equal indices
     * give -1, which callers avoid by handling the diagonal first.
     */
    private int triangularIndex(int i, int j) {
        if (i<j) {
            return i*(columnCount-1) - ((i-1)*i/2) + j-i-1;
        } else if (j<i) {
            return j*(columnCount-1) - ((j-1)*j/2) + i-j-1;
        } else {
            return -1;
        }
    }

    @Override
    public boolean isAvailable(int row, int column) {
        if (row == column)
            return true;
        else
            return availability[triangularIndex(row, column)];
    }

    @Override
    public Object getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public int getColumnIndex(Object name) {
        int index = -1;
        for (int i=0; i<getColumnCount(); i++) {
            if (getColumnName(i).equals(name)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public Class getColumnClass(int column) {
        return Double.class;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public double getDouble(int row, int column) {
        if (row == column)
            return 0;
        return distances[triangularIndex(row, column)];
    }

}
