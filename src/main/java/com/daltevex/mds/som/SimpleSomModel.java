/*
 * Holds a SOM's node vectors in a mutable double matrix and maps each row index to grid
 * coordinates for distance lookups. One constructor copies every cell of an input matrix and keeps
 * its row count. The other builds xSize times ySize rows and fills them linearly between min and
 * max along the y axis. Reads and writes go to the mutable matrix, but column names still come
 * from the input model. getDistance turns row indices into coordinates and hands them to the
 * topology strategy.
 */
package com.daltevex.mds.som;

import com.daltevex.data.matrix.AbstractMatrixModel;
import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.data.matrix.stat.MinMaxMatrixModel;

/**
 * SimpleSomModel.
 *
 */
public class SimpleSomModel extends AbstractMatrixModel implements SomModel {

    private MatrixModel inputModel;

    private SimpleMutableMatrixModel mutableModel;
    private int xSize;
    private int ySize;
    private SomTopologyStrategy topologyStrategy;


    public SimpleSomModel(MatrixModel inputModel, int xSize, int ySize, SomTopologyStrategy topologyStrategy) {

        this.inputModel = inputModel;
        this.mutableModel = new SimpleMutableMatrixModel(inputModel.getRowCount(), inputModel.getColumnCount());

        this.xSize = xSize;
        this.ySize = ySize;
        this.topologyStrategy = topologyStrategy;

        for (int c = 0; c < inputModel.getColumnCount(); c++) {
            mutableModel.setColumnName(c, inputModel.getColumnName(c));
            for (int r = 0; r < inputModel.getRowCount(); r++) {
                mutableModel.setDouble(r, c, inputModel.getDouble(r, c));
            }
        }
    }


    public SimpleSomModel(MatrixModel inputModel, int xSize, int ySize, MinMaxMatrixModel minMaxModel, SomTopologyStrategy topologyStrategy) {

        this.inputModel = inputModel;
        this.mutableModel = new SimpleMutableMatrixModel(xSize * ySize, this.inputModel.getColumnCount());

        this.xSize = xSize;
        this.ySize = ySize;
        this.topologyStrategy = topologyStrategy;

        // initialize so that the topmost row contains the maximum value
        // and the lowest row contains the minimal values
        for (int r = 0; r < getRowCount(); r++) {
            for (int c = 0; c < getColumnCount(); c++) {
                // With min 0, max 8 and ySize 8, a node at y 0 gets 7 and one at y 7 gets 0. xSize
                // and ySize are assigned before this loop because getY and getYSize read them.
                setDouble(r, c, minMaxModel.getMin(c) + (getYSize() - getY(r) - 1) * ((minMaxModel.getMax(c) - minMaxModel.getMin(c)) / getYSize()));
            }
        }
    }


    public Object getValueAt(int row, int column) {
        return mutableModel.getValueAt(row, column);
    }

    public boolean isAvailable(int row, int column) {
        return mutableModel.isAvailable(row, column);
    }

    public double getDouble(int row, int column) {
        return mutableModel.getDouble(row, column);
    }

    public void setDouble(int row, int column, double value) {
        mutableModel.setDouble(row, column, value);
    }

    public int getRowCount() {
        return mutableModel.getRowCount();
    }

    public int getColumnCount() {
        return mutableModel.getColumnCount();
    }

    public int getXSize() {
        return xSize;
    }

    public int getYSize() {
        return ySize;
    }

    /**
     * Row indices run across x first: with xSize 8, index 10 is (2,1). An xSize of 0 makes the
     * division throw ArithmeticException.
     */
    public double getDistance(int i1, int i2) {

        int x1 = i1 % xSize;
        int x2 = i2 % xSize;

        int y1 = i1 / xSize;
        int y2 = i2 / xSize;

        return topologyStrategy.getDistance(x1, y1, x2, y2);
    }


    public int getX(int index) {
        return index % xSize;
    }

    public int getY(int index) {
        return index / xSize;
    }

    public int getIndex(int x, int y) {
        return y * this.xSize + x;
    }

    public Object getColumnName(int column) {
        return this.inputModel.getColumnName(column);
    }


    /**
     * Returns the last column whose name equals columnName, or -1 when none does.
     */
    public int getColumnIndex(Object columnName) {
        int column = -1;
        for (int c = 0; c < getColumnCount(); c++)
            if (getColumnName(c).equals(columnName))
                column = c;
        return column;
    }


    public Class getColumnClass(int column) {
        return Double.class;
    }

}
