/*
 * Turns the rows of a data matrix into 2D points by principal components and stores them in a
 * PCAModel. run copies the covariance matrix into a Jama matrix and takes its eigen-decomposition.
 * It then reverses the eigenpairs so the largest comes first and projects each data row onto the
 * first two eigenvectors. setParameters, or the three-argument constructor, must supply the model
 * and both matrices before run. run fires one iterated event and one finished event, each with
 * value 1.
 */
package com.daltevex.mds.pca;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.AbstractMDSEngine;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSModel;

public class PCAMDSEngine extends AbstractMDSEngine {

    private PCAModel model;
    private MatrixModel dataMatrix;
    private MatrixModel covarianceMatrix;

    public PCAMDSEngine() {
    }

    public PCAMDSEngine(PCAModel model, MatrixModel dataMatrix, MatrixModel covarianceMatrix) {
        setParameters(model, dataMatrix, covarianceMatrix);
    }

    public MDSModel getModel() {
        return model;
    }

    /**
     * Always throws, because this engine works from a covariance matrix, not from distances.
     */
    protected MatrixModel getDistanceTable() {
        throw new UnsupportedOperationException();
    }

    public void setParameters(PCAModel model, MatrixModel dataMatrix, MatrixModel covarianceMatrix) {
        this.model = model;
        this.dataMatrix = dataMatrix;
        this.covarianceMatrix = covarianceMatrix;
    }

    public void run() {
        Matrix A = new Matrix(covarianceMatrix.getRowCount(), covarianceMatrix.getColumnCount());
        for (int i = 0; i < covarianceMatrix.getRowCount(); i++)
            for (int j = 0; j < covarianceMatrix.getColumnCount(); j++)
                A.set(i,j, covarianceMatrix.getDouble(i,j));


        EigenvalueDecomposition eigen = new EigenvalueDecomposition(A);
        double[] realEigenvalues = eigen.getRealEigenvalues();
        // V holds the eigenvectors as columns, so its transpose holds one per row, in ascending
        // eigenvalue order like realEigenvalues.
        double[][] eigenvectors = eigen.getV().transpose().getArray();

        // reverse order
        int L = realEigenvalues.length;
        // Swaps entry i with entry L-i-1 and takes absolute values, giving descending order; for
        // L=4 it swaps 0↔3 and 1↔2. Eigenvector rows are swapped alongside so each stays paired
        // with its eigenvalue.
        for (int i = 0; i < L/2; i++) {
            double eigenvalue = realEigenvalues[i];
            realEigenvalues[i] = Math.abs(realEigenvalues[L - i - 1]);
            realEigenvalues[L - i - 1] = Math.abs(eigenvalue);

            double[] eigenvector = eigenvectors[i];
            eigenvectors[i] = eigenvectors[L - i - 1];
            eigenvectors[L - i - 1] = eigenvector;
        }

        // If the engine is interrupted, the remaining rows keep their earlier model values, but
        // both events are still fired.
        for (int i = 0; i < dataMatrix.getRowCount() && !isInterrupted(); i++) {

            double x=0, y=0;
            // project vector onto the eigenvectors; the first two give the 2D coordinates
            double[] coords = new double[dataMatrix.getColumnCount()];
            // One coordinate is computed per data column, so the covariance matrix must be at
            // least that size, and there must be two or more columns for coords[0] and coords[1].
            for (int e=0;e<dataMatrix.getColumnCount();e++) {
                coords[e] = 0;
                double s = 0;
                for (int j = 0; j<dataMatrix.getColumnCount(); j++) {
                    coords[e] += eigenvectors[e][j] * dataMatrix.getDouble(i,j);
                    s+=eigenvectors[e][j] * eigenvectors[e][j];
                }
                // Divides by the eigenvector's squared length, so the result is the projection on
                // that axis whatever the vector's scale; it is then scaled by the square root of
                // its eigenvalue.
                coords[e] /= s;
                coords[e] *= Math.sqrt(realEigenvalues[e]);
            }

            model.setX(i, coords[0]);
            model.setY(i, coords[1]);
        }
        notifyEngineIterated(new MDSEngineEvent(this, 1));

        notifyEngineFinished(new MDSEngineEvent(this, 1));
    }
}
