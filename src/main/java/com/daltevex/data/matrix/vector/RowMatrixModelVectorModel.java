/*
 * Maps vector index i to matrix column firstColumn + i on one fixed row, reading the matrix on
 * every call.
 */
package com.daltevex.data.matrix.vector;

import com.daltevex.data.matrix.MatrixModel;

/**
 * Live view of the columns firstColumn to lastColumn, both included, of one matrix row.
 */
public class RowMatrixModelVectorModel extends AbstractVectorModel {
    private final MatrixModel matrixModel;
    private final int row;
    private final int firstColumn;
    private final int lastColumn;

    public RowMatrixModelVectorModel(MatrixModel matrixModel, int row, int firstColumn, int lastColumn) {
        this.matrixModel = matrixModel;
        this.row = row;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
    }

    public double getDouble(int index) {
        return matrixModel.getDouble(row, firstColumn + index);
    }

    public int getRowCount() {
        // Both ends are included, so columns 2 to 4 give a length of 4 - 2 + 1 = 3.
        return lastColumn - firstColumn + 1;
    }
}
