/*
 * Stores the spring state of each point in a ten-column mutable matrix, one row per point: columns
 * 0 to 3 hold x, y, z and w, columns 4 to 6 velocity and columns 7 to 9 force. Named accessors map
 * to those fixed column indices, and the generic matrix reads and writes go straight to the same
 * matrix, so engines and table views see the same values. The DataModel constructor sizes the
 * matrix to that model's row count and scatters the positions from a seeded generator. load copies
 * x and y from another matrix by column name.
 */
package com.daltevex.mds.spring;

import com.daltevex.data.DataModel;
import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.data.matrix.vector.VectorModel;
import com.daltevex.mds.AbstractMDSModel;

import java.util.Random;

/**
 * Simple Spring Model which allows access to the positions in a matrix model.
 *
 */
public final class SimpleSpringModel extends AbstractMDSModel implements SpringModel {

    /**
     * Field initialisers run inside the delegated constructor, so random and layoutBounds are set
     * before this loop runs; the fixed seed gives the same start layout for the same row count.
     */
    public SimpleSpringModel(DataModel model) {
        this(model.getRowCount());

        // Random set initial positions
        for (int i = 0; i < getRowCount(); i++) {
            // Put object randomly in the layout space
            double radius = random.nextDouble() * layoutBounds * 0.5;
            double azimuth = random.nextDouble() * 360;
            double elevation = random.nextDouble() * 180 - 90;

            final double phi = azimuth / 180 * Math.PI;
            final double theta = elevation / 180 * Math.PI;
            final double x = radius * Math.cos(theta) * Math.cos(phi);
            final double y = radius * Math.cos(theta) * Math.sin(phi);
            final double z = radius * Math.sin(theta);

            setPosition(i, x, y, z);
        }
    }

    public SimpleSpringModel(int rowCount) {
        // The ten columns match the fixed indices the accessors below use, and renaming a column
        // does not move its data.
        matrix = new SimpleMutableMatrixModel(rowCount, 10);
        matrix.setColumnName(0, "X");
        matrix.setColumnName(1, "Y");
        matrix.setColumnName(2, "Z");
        matrix.setColumnName(3, "W");
        matrix.setColumnName(4, "VelocityX");
        matrix.setColumnName(5, "VelocityY");
        matrix.setColumnName(6, "VelocityZ");
        matrix.setColumnName(7, "ForceX");
        matrix.setColumnName(8, "ForceY");
        matrix.setColumnName(9, "ForceZ");
    }

    /**
     * Columns are matched by name, so the source may order them differently. The loop covers this
     * model's rows, so the source needs at least as many. A row missing either value gets NaN in
     * both, and z, w, velocity and force are left as they were.
     */
    public void load(MatrixModel model) {
        final int xColumnIndex = model.getColumnIndex("X");
        final int yColumnIndex = model.getColumnIndex("Y");

        for (int i = 0; i < getRowCount(); i++) {
            if (model.isAvailable(i, xColumnIndex) && model.isAvailable(i, yColumnIndex)) {
                matrix.setDouble(i, 0, model.getDouble(i, xColumnIndex));
                matrix.setDouble(i, 1, model.getDouble(i, yColumnIndex));
            } else {
                matrix.setDouble(i, 0, Double.NaN);
                matrix.setDouble(i, 1, Double.NaN);
            }
        }
    }

    @Override
    public VectorModel getPosition(int index) {
        return null;
    }

    @Override
    public VectorModel getVelocity(int index) {
        return null;
    }

    @Override
    public VectorModel getForce(int index) {
        return null;
    }

    @Override
    public void setPosition(int index, VectorModel position) {
    }

    @Override
    public void setVelocity(int index, VectorModel velocity) {
    }

    @Override
    public void setForce(int index, VectorModel force) {
    }

    @Override
    public Object getValueAt(int row, int column) {
        return matrix.getValueAt(row, column);
    }

    @Override
    public boolean isAvailable(int row, int column) {
        return matrix.isAvailable(row, column);
    }

    public void setObject(int row, int column, Object value) {
        matrix.setObject(row, column, value);
    }

    @Override
    public double getDouble(int row, int column) {
        return matrix.getDouble(row, column);
    }

    public void setDouble(int row, int column, double value) {
        matrix.setDouble(row, column, value);
    }

    @Override
    public int getRowCount() {
        return matrix.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return matrix.getColumnCount();
    }

    @Override
    public void setPosition(int index, double x, double y, double z) {
        // The w column keeps its value.
        setDouble(index, 0, x);
        setDouble(index, 1, y);
        setDouble(index, 2, z);
    }

    @Override
    public void setPosition(int index, double x, double y, double z, double w) {
        setDouble(index, 0, x);
        setDouble(index, 1, y);
        setDouble(index, 2, z);
        setDouble(index, 3, w);
    }

    @Override
    public void setVelocity(int index, double x, double y, double z) {
        setDouble(index, 4, x);
        setDouble(index, 5, y);
        setDouble(index, 6, z);
    }

    @Override
    public void setForce(int index, double x, double y, double z) {
        setDouble(index, 7, x);
        setDouble(index, 8, y);
        setDouble(index, 9, z);
    }

    @Override
    public void setForceY(int index, double y) {
        setDouble(index, 8, y);
    }

    @Override
    public void setForceZ(int index, double z) {
        setDouble(index, 9, z);
    }

    @Override
    public void addForce(int index, double fx, double fy, double fz) {
        // Each component is read and the sum written back; the engines depend on this to
        // accumulate pair forces after clearing them.
        setDouble(index, 7, getForceX(index)+fx);
        setDouble(index, 8, getForceY(index)+fy);
        setDouble(index, 9, getForceZ(index)+fz);
    }

    @Override
    public double getX(int index) {
        return getDouble(index, 0);
    }

    @Override
    public double getY(int index) {
        return getDouble(index, 1);
    }

    @Override
    public double getZ(int index) {
        return getDouble(index, 2);
    }

    @Override
    public double getW(int index) {
        return getDouble(index, 3);
    }

    @Override
    public double getVelocityX(int index) {
        return getDouble(index, 4);
    }

    @Override
    public double getVelocityY(int index) {
        return getDouble(index, 5);
    }

    @Override
    public double getVelocityZ(int index) {
        return getDouble(index, 6);
    }

    @Override
    public double getForceX(int index) {
        return getDouble(index, 7);
    }

    @Override
    public double getForceY(int index) {
        return getDouble(index, 8);
    }

    @Override
    public double getForceZ(int index) {
        return getDouble(index, 9);
    }

    @Override
    public Object getColumnName(int column) {
        return matrix.getColumnName(column);
    }

    @Override
    public int getColumnIndex(Object name) {
        // Scans all columns and keeps the last match, returning -1 when none matches; a column
        // renamed to null makes this throw NullPointerException.
        int result = -1;
        for (int i = 0; i < getColumnCount(); i++) {
            if (getColumnName(i).equals(name)) {
                result = i;
            }
        }
        return result;
    }

    public Class getColumnClass(int column) {
        return matrix.getColumnClass(column);
    }

    /**
     * Changes only the header: the accessors keep their fixed indices, while load and
     * getColumnIndex look up the new name.
     */
    public void setColumnName(int column, Object name) {
        matrix.setColumnName(column, name);
    }

    /**
     * Seeded, so models built from data with the same row count start from identical positions.
     */
    private final Random random = new Random(123);
    private double layoutBounds = 100.0;
    private SimpleMutableMatrixModel matrix;
}
