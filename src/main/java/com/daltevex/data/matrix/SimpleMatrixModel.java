package com.daltevex.data.matrix;

import com.daltevex.data.DataModel;

/**
 * Numeric view of a DataModel: a Number cell gives its value, any other cell is not available.
 */
public class SimpleMatrixModel extends AbstractMatrixModel {
    private final DataModel dataModel;

    public SimpleMatrixModel(DataModel dataModel) {
        this.dataModel = dataModel;
    }

    public double getDouble(int row, int column) {
        Object value = dataModel.getValueAt(row, column);
        if (dataModel.isAvailable(row, column) && value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return Double.NaN;
    }

    public int getRowCount() {
        return dataModel.getRowCount();
    }

    public int getColumnCount() {
        return dataModel.getColumnCount();
    }

    public Object getColumnName(int column) {
        return dataModel.getColumnName(column);
    }
}
