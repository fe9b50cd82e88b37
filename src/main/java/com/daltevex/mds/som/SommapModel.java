/*
 * Stores, for each source row, the grid x and y of its best-matching SOM neuron and the
 * quantization error in a three-column table, and for each neuron the list of rows mapped to it.
 * setBestmatch fills both. getHits and getBestmatch find a grid cell through the SOM model's
 * getIndex to reach that cell's per-neuron list. Cell reads, writes and column metadata pass
 * straight to the inner table, whose row count is taken from the source model at construction.
 */
package com.daltevex.mds.som;

import com.daltevex.data.AbstractDataModel;
import com.daltevex.data.DataModel;
import com.daltevex.data.DynamicMutableDataModel;

import java.util.Vector;

public class SommapModel extends AbstractDataModel {

    public SommapModel(DataModel sourceModel, SomModel somModel) {
        this.sourceModel = sourceModel;
        this.somModel = somModel;
        table = new DynamicMutableDataModel(sourceModel.getRowCount(), 3);
        // One slot per SOM neuron; a slot stays null until its first hit, and getHits reports a
        // null slot as 0.
        bestMatches = new Vector[somModel.getRowCount()];
        table.setColumnName(0, "x");
        table.setColumnName(1, "y");
        table.setColumnName(2, "qerror");
        table.setClass(0, Integer.class);
        table.setClass(1, Integer.class);
        table.setClass(2, Double.class);
    }

    /**
     * Copies every cell of the given model into the table at the same row and column, overwriting
     * whatever setBestmatch wrote there.
     */
    public void load(DataModel sourceModel) {
        for (int j = 0; j < sourceModel.getColumnCount(); j++) {
            for (int i = 0; i < sourceModel.getRowCount(); i++) {
                table.setObject(i, j, sourceModel.getValueAt(i, j));
            }
        }

    }

    @Override
    public Object getValueAt(int row, int col) {
        return table.getValueAt(row, col);
    }

    @Override
    public boolean isAvailable(int row, int col) {
        return table.isAvailable(row, col);
    }

    public void setObject(int row, int col, Object value) {
        table.setObject(row, col, value);
    }

    @Override
    public int getRowCount() {
        return table.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return table.getColumnCount();
    }

    /**
     * A neuron of -1 means no match: the three cells are cleared and no hit list changes. Any
     * other neuron gets the row appended to its list, so recording the same row twice counts it
     * twice in getHits.
     */
    public void setBestmatch(int row, int neuron, double qerror) {
        if (neuron != -1) {
            table.setObject(row, 0, somModel.getX(neuron));
            table.setObject(row, 1, somModel.getY(neuron));
            table.setObject(row, 2, qerror);
            if (bestMatches[neuron] == null) {
                bestMatches[neuron] = new Vector();
            }
            bestMatches[neuron].addElement(row);
        } else {
            table.setObject(row, 0, null);
            table.setObject(row, 1, null);
            table.setObject(row, 2, null);
        }
    }

    /**
     * relation indexes the cell's hit list in the order setBestmatch recorded rows, so it must lie
     * in 0 to getHits(x, y) - 1; a cell with no hits still has a null list here.
     */
    public int getBestmatch(int x, int y, int relation) {
        return ((Integer) bestMatches[somModel.getIndex(x, y)].
                                  elementAt(relation)).intValue();
    }

    public int getHits(int x, int y) {
        int index = somModel.getIndex(x, y);
        if (bestMatches[index] == null) {
            return 0;
        }
        return bestMatches[index].size();
    }

    public Object getColumnName(int col) {
        return table.getColumnName(col);
    }

    /**
     * Find a column index by intepreting the given object as name.
     *
     * @param columnName The column name.
     * @return The column index or -1 if the column name was not found.
     */
    public int getColumnIndex(Object columnName) {
        int result = -1;
        // The scan does not stop at a match, so with duplicate names the last matching index wins.
        for ( int i = 0; i < getColumnCount(); i++ ) {
            if ( getColumnName(i).equals(columnName) ) {
                result = i;
            }
        }
        return result;
    }

    public Class getColumnClass(int col) {
        return table.getColumnClass(col);
    }

    public void setColumnName(int col, Object text) {
        table.setColumnName(col, text);
    }

    private DynamicMutableDataModel table;
    private DataModel sourceModel;
    private SomModel somModel;
    private Vector[] bestMatches;

}
