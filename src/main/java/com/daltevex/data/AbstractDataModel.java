/*
 * Implements the column lookup and the per-row view of a DataModel using only the getters a
 * subclass supplies, so this class keeps no state of its own.
 */
package com.daltevex.data;

import com.daltevex.data.array.ArrayModel;

import java.util.Objects;

public abstract class AbstractDataModel implements DataModel {

    public int getColumnIndex(Object name) {
        for (int column = 0; column < getColumnCount(); column++) {
            // Objects.equals lets a null name match a column whose name is null; with duplicate
            // names the lowest index is returned.
            if (Objects.equals(getColumnName(column), name)) {
                return column;
            }
        }
        return -1;
    }

    /**
     * The view reads through getValueAt and isAvailable, so it follows later changes to the row.
     */
    public ArrayModel getRowModel(final int row) {
        return new ArrayModel() {
            public int getObjectCount() {
                return getColumnCount();
            }

            public Object getObject(int index) {
                return getValueAt(row, index);
            }

            public boolean isAvailable(int index) {
                return AbstractDataModel.this.isAvailable(row, index);
            }
        };
    }
}
