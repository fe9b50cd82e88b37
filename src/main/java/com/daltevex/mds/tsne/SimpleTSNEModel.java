/*
 * Holds X/Y coordinates in two columns, one row per row of a DataModel, and hands storage and
 * naming to a SimpleMutableMatrixModel. The constructor starts every point from a standard normal
 * draw. The X/Y accessors map onto columns 0 and 1 of the same matrix that the generic getDouble
 * and setDouble reach.
 */
package com.daltevex.mds.tsne;

import com.daltevex.data.DataModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.mds.AbstractMDSModel;
import com.daltevex.mds.sammon.SammonModel;

import java.util.Random;

/**
 * Implementation of SammonModel for TSNE usage
 */
public class SimpleTSNEModel extends AbstractMDSModel implements SammonModel {

    /**
     * The seed is fixed, so every new model gets the same starting positions for a given row
     * count.
     */
    private final Random random = new Random(123);

    private final SimpleMutableMatrixModel matrixModel;

    public SimpleTSNEModel(DataModel dataModel) {
        // This must be assigned before the loop below, which reads the row count and writes
        // through this matrix.
        matrixModel = new SimpleMutableMatrixModel(dataModel.getRowCount(), 2);
        matrixModel.setColumnName(0, "X");
        matrixModel.setColumnName(1, "Y");

        for (int i = 0; i < getRowCount(); i++) {
            setX(i, sampleGaussian(0, 1));
            setY(i, sampleGaussian(0, 1));
        }
    }

    /**
     * Scales and shifts a standard normal draw, so with (0, 1) the draw is returned unchanged.
     */
    private double sampleGaussian(double mean, double sd) {
        return mean + random.nextGaussian() * sd;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return matrixModel.getValueAt(row, column);
    }

    @Override
    public boolean isAvailable(int row, int column) {
        return matrixModel.isAvailable(row, column);
    }

    public void setObject(int row, int column, Object object) {
        matrixModel.setObject(row, column, object);
    }

    @Override
    public double getDouble(int row, int column) {
        return matrixModel.getDouble(row, column);
    }

    public void setDouble(int row, int column, double value) {
        matrixModel.setDouble(row, column, value);
    }

    @Override
    public int getRowCount() {
        return matrixModel.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return matrixModel.getColumnCount();
    }

    @Override
    public void setX(int row, double x) {
        setDouble(row, 0, x);
    }

    @Override
    public void setY(int row, double y) {
        setDouble(row, 1, y);
    }

    @Override
    public double getX(int row) {
        return getDouble(row, 0);
    }

    @Override
    public double getY(int row) {
        return getDouble(row, 1);
    }

    @Override
    public Object getColumnName(int column) {
        return matrixModel.getColumnName(column);
    }

    @Override
    public int getColumnIndex(Object columnName) {
        // The scan keeps going after a match, so with duplicate names the last matching index
        // wins; -1 means no column has that name.
        int columnIndex = -1;
        for (int j = 0; j < getColumnCount(); j++) {
            if (getColumnName(j).equals(columnName)) {
                columnIndex = j;
            }
        }
        return columnIndex;
    }

    public Class getColumnClass(int columnIndex) {
        return matrixModel.getColumnClass(columnIndex);
    }

    public void setColumnName(int column, Object columnName) {
        matrixModel.setColumnName(column, columnName);
    }
}
