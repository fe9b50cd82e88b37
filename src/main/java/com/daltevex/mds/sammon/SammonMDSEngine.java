/*
 * Places points in 2D by Sammon mapping. run first seeds every row with pseudo-random X and
 * row-based Y. Each iteration then takes a Newton-like step per point from the gradient and second
 * derivative of the distance mismatch. It centres the new positions on their mean and writes back
 * only finite values. Steps are computed from the previous positions into newX and newY before any
 * write, so the point order does not matter. setParameters must come before run, and it reseeds
 * the generator so the next run starts from the same layout.
 */
package com.daltevex.mds.sammon;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.AbstractMDSEngine;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSModel;
import com.daltevex.mds.MutableMDSModel;

import java.util.Random;

/**
 * Sammon-MDS engine.
 */
public final class SammonMDSEngine extends AbstractMDSEngine {

    private MutableMDSModel model;
    private MatrixModel distanceTable;
    private int iterations;
    private Random random;

    public SammonMDSEngine() {
    }

    public SammonMDSEngine(MutableMDSModel model, MatrixModel distanceTable, int length) {
        setParameters(model, distanceTable, length);
    }

    public MDSModel getModel() {
        return model;
    }

    protected MatrixModel getDistanceTable() {
        return distanceTable;
    }

    public void setParameters(MutableMDSModel model, MatrixModel distanceTable, int length) {
        this.model = model;
        this.distanceTable = distanceTable;
        // A fixed seed gives a repeatable start. run does not reseed, so a second run without
        // setParameters starts from different positions.
        random = new Random(123);

        setLength(length);
    }

    public void setLength(int length) {
        this.iterations = length;
    }

    public void run() {
        double[] newX = new double[model.getRowCount()];
        double[] newY = new double[model.getRowCount()];

        // initialize model
        for (int i = 0; i < model.getRowCount(); i++) {
            // nextInt can be negative, so with 4 rows x is one of -0.75 to 0.75 in steps of 0.25;
            // y is i/4, spreading the rows from 0 to 0.75.
            double x = (double) (random.nextInt() % model.getRowCount()) / model.getRowCount();
            double y = (double) i / model.getRowCount();
            model.setX(i, x);
            model.setY(i, y);
        }

        for (int k = 0; k < iterations && !isInterrupted(); k++) {

            // Gradient & Hessian
            for (int i = 0; i < model.getRowCount(); i++) {
                double xGradient = 0;
                double yGradient = 0;
                double xHessian = 0;
                double yHessian = 0;

                for (int j = 0; j < model.getRowCount(); j++) {
                    // The table is read at (j, i). Missing, zero or negative distances and the
                    // point itself add nothing to the sums.
                    double distanceHighDimension = distanceTable.getDouble(j, i);
                    if (Double.isNaN(distanceHighDimension) || distanceHighDimension <= 0 || i == j) continue;

                    double deltaX = model.getX(i) - model.getX(j);
                    double deltaY = model.getY(i) - model.getY(j);
                    // When two points coincide, this is 0 and the divisions below give NaN or
                    // infinity; the finite checks further down filter that out.
                    double distanceTwoDimension = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    double delta = (distanceHighDimension - distanceTwoDimension);
                    double d = (distanceHighDimension * distanceTwoDimension);

                    xGradient += ((deltaX * delta) / d);
                    yGradient += ((deltaY * delta) / d);
                    xHessian += ((delta - (deltaX * deltaX * (1 + (delta / distanceTwoDimension))) / distanceTwoDimension) / d);
                    yHessian += ((delta - (deltaY * deltaY * (1 + (delta / distanceTwoDimension))) / distanceTwoDimension) / d);
                }

                // A zero second-derivative sum would divide by zero, so the point keeps its
                // position for this iteration.
                if (xHessian == 0 || yHessian == 0) {
                    newX[i] = model.getX(i);
                    newY[i] = model.getY(i);
                } else {
                    // Dividing by the absolute second derivative keeps the step in the gradient's
                    // direction. Since delta is the given distance minus the 2D distance, a pair
                    // that is too close in 2D pushes i away from j.
                    newX[i] = model.getX(i) + stepSize * xGradient / Math.abs(xHessian);
                    newY[i] = model.getY(i) + stepSize * yGradient / Math.abs(yHessian);
                }
            }

            // calculate mean of all values
            double meanX = 0;
            double meanY = 0;
            for (int i = 0; i < model.getRowCount(); i++) {
                double x = newX[i];
                double y = newY[i];

                if (Double.isNaN(x) || Double.isNaN(y) || Double.isInfinite(x) || Double.isInfinite(y))
                    continue;

                meanX += x;
                meanY += y;
            }
            // Divides by the full row count even when non-finite entries were skipped, so skipped
            // points count as 0 in the mean.
            meanX /= model.getRowCount();
            meanY /= model.getRowCount();

            // set new values and center values
            for (int i = 0; i < model.getRowCount(); i++) {
                double x = newX[i] - meanX;
                double y = newY[i] - meanY;

                // A point whose result is non-finite keeps its previous, uncentred position.
                if (Double.isNaN(x) || Double.isNaN(y) || Double.isInfinite(x) || Double.isInfinite(y)) {
                    // leave old value
                } else {
                    model.setX(i, x);
                    model.setY(i, y);
                }
            }

            notifyEngineIterated(new MDSEngineEvent(this, k));
        }

        // Reports the requested iteration count even when an interrupt ended the loop early.
        notifyEngineFinished(new MDSEngineEvent(this, iterations));
    }

    /**
     * Static, so every engine instance shares this step factor of 0.2.
     */
    private static double stepSize = .2;
}
