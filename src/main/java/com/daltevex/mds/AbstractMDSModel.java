/*
 * Presents the X and Y coordinates of an MDS model as a two-column matrix, with column 0 coming
 * from getX and column 1 from getY.
 */
package com.daltevex.mds;

import com.daltevex.data.matrix.AbstractMatrixModel;

public abstract class AbstractMDSModel extends AbstractMatrixModel implements MDSModel {

    public int getColumnCount() {
        return 2;
    }

    public double getDouble(int row, int column) {
        switch (column) {
            case 0:
                return getX(row);
            case 1:
                return getY(row);
        }

        // Any other column index yields NaN instead of throwing.
        return Double.NaN;
    }

    public Object getColumnName(int index) {
        switch (index) {
            case 0:
                return "X";
            case 1:
                return "Y";
        }

        return null;
    }

    /**
     * NaN in either coordinate marks the row's position as missing.
     */
    public boolean isAvailable(int row) {
        return !Double.isNaN(getX(row)) && !Double.isNaN(getY(row));
    }
}
