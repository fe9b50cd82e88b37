package com.daltevex.data.matrix;

import com.daltevex.data.AbstractDataModel;
import com.daltevex.data.matrix.vector.AbstractVectorModel;
import com.daltevex.data.matrix.vector.RowMatrixModelVectorModel;
import com.daltevex.data.matrix.vector.VectorModel;

/**
 * Base of the matrices: subclasses give the counts, getDouble and getColumnName. A cell is
 * available when its value is not NaN.
 */
public abstract class AbstractMatrixModel extends AbstractDataModel implements MatrixModel {

    public Object getValueAt(int row, int column) {
        return Double.valueOf(getDouble(row, column));
    }

    public boolean isAvailable(int row, int column) {
        return !Double.isNaN(getDouble(row, column));
    }

    public Class getColumnClass(int column) {
        return Double.class;
    }

    public VectorModel getRowVectorModel(int row) {
        return new RowMatrixModelVectorModel(this, row, 0, getColumnCount() - 1);
    }

    /**
     * A live view of the column, named after it.
     */
    public VectorModel getColumnVectorModel(final int column) {
        return new AbstractVectorModel() {
            public double getDouble(int row) {
                return AbstractMatrixModel.this.getDouble(row, column);
            }

            public int getRowCount() {
                return AbstractMatrixModel.this.getRowCount();
            }

            public Object getName() {
                return getColumnName(column);
            }
        };
    }
}
