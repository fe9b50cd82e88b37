/*
 * Keeps each row's spring state in one twelve-column mutable matrix: columns 0 to 3 hold position
 * X, Y, Z, W, columns 4 to 7 hold velocity and columns 8 to 11 hold force, all in the same
 * component order. The matrix-style methods delegate straight to that matrix. The per-component
 * getters and setters call getDouble and setDouble with fixed column numbers, so the layout named
 * in the constructor is the contract every accessor shares. The vector getters pass the same
 * matrix, the row and column bounds to RowMatrixModelVectorModel, and the vector setters copy four
 * components back in.
 */
package com.daltevex.mds.spring;

import com.daltevex.data.DataModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.data.matrix.vector.RowMatrixModelVectorModel;
import com.daltevex.data.matrix.vector.VectorModel;
import com.daltevex.mds.AbstractMDSModel;

/**
 * Spring model implemented as a matrix model
 */
public final class VectorSpringModel extends AbstractMDSModel implements SpringModel {
    /**
     * Backing store for every value this model reports; it is created once in the constructor.
     */
    private SimpleMutableMatrixModel matrixModel;

    public VectorSpringModel(final DataModel model) {
        // Only the row count is read from the given data model, so each of its rows gets one state
        // row here, and the twelve columns are fixed.
        matrixModel = new SimpleMutableMatrixModel(model.getRowCount(), 12);
        matrixModel.setColumnName(0, "X");
        matrixModel.setColumnName(1, "Y");
        matrixModel.setColumnName(2, "Z");
        matrixModel.setColumnName(3, "W");
        matrixModel.setColumnName(4, "VelocityX");
        matrixModel.setColumnName(5, "VelocityY");
        matrixModel.setColumnName(6, "VelocityZ");
        matrixModel.setColumnName(7, "VelocityW");
        matrixModel.setColumnName(8, "ForceX");
        matrixModel.setColumnName(9, "ForceY");
        matrixModel.setColumnName(10, "ForceZ");
        matrixModel.setColumnName(11, "ForceW");
    }

    public Object getValueAt(int row, int column) {
        return matrixModel.getValueAt(row, column);
    }

    public boolean isAvailable(int row, int column) {
        return matrixModel.isAvailable(row, column);
    }

    public void setObject(int row, int column, Object value) {
        matrixModel.setObject(row, column, value);
    }

    public double getDouble(int row, int column) {
        return matrixModel.getDouble(row, column);
    }

    public void setDouble(int row, int column, double value) {
        matrixModel.setDouble(row, column, value);
    }

    public int getRowCount() {
        return matrixModel.getRowCount();
    }

    public int getColumnCount() {
        return matrixModel.getColumnCount();
    }

    /**
     * The three-argument form leaves column 3 (W) at whatever it held before.
     */
    public void setPosition(final int i, final double x, final double y, final double z) {
        setDouble(i, 0, x);
        setDouble(i, 1, y);
        setDouble(i, 2, z);
    }

    public void setPosition(final int i, final double x, final double y, final double z, final double w) {
        setDouble(i, 0, x);
        setDouble(i, 1, y);
        setDouble(i, 2, z);
        setDouble(i, 3, w);
    }

    /**
     * Writes only columns 4 to 6; column 7 keeps its previous value.
     */
    public void setVelocity(final int i, final double dx, final double dy, final double dz) {
        setDouble(i, 4, dx);
        setDouble(i, 5, dy);
        setDouble(i, 6, dz);
    }

    /**
     * Writes only columns 8 to 10; column 11 keeps its previous value.
     */
    public void setForce(final int i, final double f_x, final double f_y, final double f_z) {
        setDouble(i, 8, f_x);
        setDouble(i, 9, f_y);
        setDouble(i, 10, f_z);
    }

    public void setForceY(int i, double f_y) {
        setDouble(i, 9, f_y);
    }

    public void setForceZ(int i, double f_z) {
        setDouble(i, 10, f_z);
    }

    /**
     * Accumulates rather than replaces: each component is read back through its getter and the sum
     * is written to the same column. A force X of 1.5 plus an f_x of 2.0 leaves 3.5 in column 8,
     * and column 11 is not touched.
     */
    public void addForce(int i, double f_x, double f_y, double f_z) {
        setDouble(i, 8, getForceX(i) + f_x);
        setDouble(i, 9, getForceY(i) + f_y);
        setDouble(i, 10, getForceZ(i) + f_z);
    }

    /**
     * The bounds 0 and 3 select the position block of row i; velocity and force below use 4 and 7,
     * and 8 and 11, in the same way.
     */
    public VectorModel getPosition(int i) {
        return new RowMatrixModelVectorModel(matrixModel, i, 0, 3);
    }

    public VectorModel getVelocity(int i) {
        return new RowMatrixModelVectorModel(matrixModel, i, 4, 7);
    }

    public VectorModel getForce(int i) {
        return new RowMatrixModelVectorModel(matrixModel, i, 8, 11);
    }

    /**
     * Reads components 0 to 3 of the vector into columns 0 to 3; the velocity and force versions
     * below do the same with column offsets 4 and 8.
     */
    public void setPosition(int i, VectorModel position) {
        for (int j = 0; j < 4; j++) {
            setDouble(i, j, position.getDouble(j));
        }
    }

    public void setVelocity(int i, VectorModel velocity) {
        for (int j = 0; j < 4; j++) {
            setDouble(i, j+4, velocity.getDouble(j));
        }
    }

    public void setForce(int i, VectorModel force) {
        for (int j = 0; j < 4; j++) {
            setDouble(i, j+8, force.getDouble(j));
        }
    }

    public double getX(final int i) {
        return getDouble(i, 0);
    }

    public double getY(final int i) {
        return getDouble(i, 1);
    }

    public double getZ(final int i) {
        return getDouble(i, 2);
    }

    public double getW(final int i) {
        return getDouble(i, 3);
    }

    public double getVelocityX(final int i) {
        return getDouble(i, 4);
    }

    public double getVelocityY(final int i) {
        return getDouble(i, 5);
    }

    public double getVelocityZ(final int i) {
        return getDouble(i, 6);
    }

    public double getForceX(final int i) {
        return getDouble(i, 8);
    }

    public double getForceY(final int i) {
        return getDouble(i, 9);
    }

    public double getForceZ(final int i) {
        return getDouble(i, 10);
    }

    public Object getColumnName(int i) {
        return matrixModel.getColumnName(i);
    }

    /**
     * Scans every column and compares names with equals. There is no break, so the last matching
     * index wins, and -1 is returned when nothing matches; for example "ForceY" gives 9.
     */
    public int getColumnIndex(final Object columnName) {
        int index = -1;
        for (int i = 0; i < getColumnCount(); i++) {
            if (getColumnName(i).equals(columnName)) {
                index = i;
            }
        }
        return index;
    }

    public Class getColumnClass(int columnIndex) {
        return matrixModel.getColumnClass(columnIndex);
    }

    /**
     * Renaming a column changes what getColumnIndex finds, but not which column the typed
     * accessors use, since those use fixed numbers.
     */
    public void setColumnName(final int i, final Object columnName) {
        matrixModel.setColumnName(i, columnName);
    }
}
