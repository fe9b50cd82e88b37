/*
 * Lays out the rows of a data matrix in two dimensions with t-SNE and writes the positions into a
 * MutableMDSModel as it goes. run copies the matrix into an array and calls optimize. optimize
 * gets Gaussian neighbour probabilities matched to a perplexity, searching each row through
 * computeConditionalProbabilities, then moves the points by gradient descent with momentum and
 * per-coordinate gains.
 */
package com.daltevex.mds.tsne;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.AbstractMDSEngine;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSModel;
import com.daltevex.mds.MutableMDSModel;

/**
 * Java implementation of tSNE for multidimensional scaling.
 */
public class TSNEMDSEngine extends AbstractMDSEngine {

    /**
     * Static and created lazily on the first run, so every engine shares one instance.
     */
    private static MatrixOps matrixOps;

    private final MutableMDSModel model;

    private final MatrixModel dataMatrix;

    public TSNEMDSEngine(MutableMDSModel model, final MatrixModel dataMatrix) {
        this.model = model;
        this.dataMatrix = dataMatrix;
    }

    @Override
    public MDSModel getModel() {
        return model;
    }

    @Override
    protected MatrixModel getDistanceTable() {
        // The engine works on the data rows themselves, so it has no distance table.
        throw new UnsupportedOperationException();
    }

    @Override
    public void run() {
        if (matrixOps == null) {
            matrixOps = new MatrixOps();
        }

        double[][] values = new double[dataMatrix.getRowCount()][dataMatrix.getColumnCount()];
        for (int i = 0; i < dataMatrix.getRowCount(); i++) {
            for (int j = 0; j < dataMatrix.getColumnCount(); j++) {
                values[i][j] = dataMatrix.getDouble(i, j);
            }
        }

        double perplexity = 20.0;
        optimize(values, 2, perplexity, 2000);
    }

    private void optimize(double[][] data, int dim, double perplexity, int maxIterations) {
        int numObs = data.length;

        // y is the current layout, iy carries the previous step for momentum, and gains starts at
        // 1 for each coordinate.
        double[][] y = matrixOps.randomMatrix(numObs, dim);
        double[][] dy = matrixOps.filledMatrix(numObs, dim, 0);
        double[][] iy = matrixOps.filledMatrix(numObs, dim, 0);

        double[][] gains = matrixOps.filledMatrix(numObs, dim, 1);

        ProbabilityResult result = computeJointProbabilities(data, 1e-5, perplexity);
        double[][] dP = result.probabilities;
        // Adding the transpose makes P symmetric, and dividing by its total makes it sum to 1, so
        // each pair's weight reflects both rows' neighbourhoods.
        dP = matrixOps.plus(dP, matrixOps.transpose(dP));
        dP = matrixOps.scalarDivide(dP, matrixOps.sum(dP));
        // early exaggeration
        dP = matrixOps.scalarMultiply(dP, 4);
        // The floor lifts every entry, including the zero diagonal, to at least 1e-12.
        dP = matrixOps.scalarMax(dP, 1e-12);

        double eta = 0.01;
        int iter = 0; // iteration counter
        double momentum = 0.5;
        double finalMomentum = 0.8;

        // main optimization loop
        while (iter < maxIterations && !isInterrupted()) {
            // calculate gradient, force part
            double[][] yd = matrixOps.transpose(matrixOps.sumAlong(matrixOps.square(y), 1));
            // Student-t kernel: qu[i][j] = 1 / (1 + squared distance between points i and j),
            // built from |yi|^2 - 2 yi·yj + |yj|^2; two points one unit apart give 0.5.
            double[][] qu = matrixOps.reciprocal(matrixOps.scalarPlus(matrixOps.addRowVector(matrixOps.transpose(matrixOps.addRowVector(matrixOps.scalarMultiply(matrixOps.times(y, matrixOps.transpose(y)), -2), yd)), yd), 1.0));

            matrixOps.assignValues(qu, matrixOps.indices(numObs), matrixOps.indices(numObs), 0.0);

            double qSum = matrixOps.sum(qu);
            double[][] q = matrixOps.scalarDivide(qu, qSum);
            q = matrixOps.scalarMax(q, 1e-12);

            double[][] PQ = matrixOps.minus(dP, q);
            PQ = matrixOps.elementMultiply(PQ, qu);
            double[][] PQ_rowSum = matrixOps.sumAlong(PQ, 1);
            // With W = (P - Q) weighted by qu, row i of this product equals 4 times the sum over j
            // of W[i][j] (yi - yj).
            double[][] grads = matrixOps.scalarMultiply(matrixOps.times(matrixOps.minus(matrixOps.diag(PQ_rowSum), PQ), y), 4);

            // Momentum is 0.5 for iterations 0 through 19 and 0.8 afterwards.
            double currentMomentum = iter < 20 ? momentum : finalMomentum;

            // gains grow by 0.2 where gradient and update signs differ and shrink by 0.8 where they agree
            gains = matrixOps.plus(
                    matrixOps.elementMultiply(matrixOps.scalarPlus(gains, 0.2), matrixOps.toDouble(matrixOps.negate(matrixOps.equal(matrixOps.greaterThan(grads, 0.0), matrixOps.greaterThan(iy, 0.0))))),
                    matrixOps.elementMultiply(matrixOps.scalarMultiply(gains, 0.8), matrixOps.toDouble(matrixOps.equal(matrixOps.greaterThan(grads, 0.0), matrixOps.greaterThan(iy, 0.0)))));
            // For example, a gain of 1 becomes 1.2 when the signs differ and 0.8 when they agree;
            // the floor stops repeated shrinking from freezing a coordinate.
            matrixOps.replaceBelow(gains, 0.01, 0.01);

            iy = matrixOps.minus(matrixOps.scalarMultiply(iy, currentMomentum), matrixOps.scalarMultiply(matrixOps.elementMultiply(gains, grads), 500.0));

            double[][] tempY = matrixOps.plus(y, iy);
            y = matrixOps.minus(tempY, matrixOps.tile(MatrixOps.mean(tempY, 0), numObs, 1));

            for (int i = 0; i < y.length; i++) {
                double[] coordinate = y[i];
                model.setX(i, coordinate[0]);
                model.setY(i, coordinate[1]);
                // The event fires once for each row written, each time with the current iteration
                // number.
                notifyEngineIterated(new MDSEngineEvent(this, iter));
            }

            // stop exaggeration
            if (iter == 100) {
                // This runs after iteration 100's update, so iterations 0 through 100 use the
                // fourfold P.
                dP = matrixOps.scalarDivide(dP, 4.0);
            }

            iter++;
        }

        // return solution
        for (int i = 0; i < y.length; i++) {
            double[] coordinate = y[i];
            model.setX(i, coordinate[0]);
            model.setY(i, coordinate[1]);
        }
        // Both events carry maxIterations even when an interruption ended the loop early.
        notifyEngineIterated(new MDSEngineEvent(this, maxIterations));
        notifyEngineFinished(new MDSEngineEvent(this, maxIterations));
    }

    private ProbabilityResult computeJointProbabilities(double[][] data, double tolerance, double perplexity) {
        int numObs = data.length;

        // Squared Euclidean distances come from |xi|^2 - 2 xi·xj + |xj|^2 without forming the
        // differences.
        double[][] sumX = matrixOps.sumAlong(matrixOps.square(data), 1);

        double[][] dotProduct = matrixOps.times(data, matrixOps.transpose(data));
        dotProduct = matrixOps.scalarMultiply(dotProduct, -2);

        double[][] distances = matrixOps.addColumnVector(matrixOps.transpose(dotProduct), sumX);
        distances = matrixOps.addRowVector(distances, matrixOps.transpose(sumX));

        double[][] P = matrixOps.filledMatrix(numObs, numObs, 0.0);
        // Takes the first row of a filled matrix, which gives one starting beta of 1 per row.
        double[] beta = matrixOps.filledMatrix(numObs, numObs, 1.0)[0];
        // Target entropy in nats; matching it gives the row an effective neighbour count equal to
        // the perplexity.
        double logU = Math.log(perplexity);

        // Binary search for beta and compute joint probabilities
        for (int i = 0; i < numObs; i++) {
            double beta_min = Double.NEGATIVE_INFINITY;
            double beta_max = Double.POSITIVE_INFINITY;

            int[] rangeBeforeI = matrixOps.indexRange(0, i);
            int[] rangeAfterI = matrixOps.indexRange(i + 1, numObs);
            // Indices of every other row, so a row is never its own neighbour and P's diagonal
            // stays 0.
            int[] range = matrixOps.concatenate(rangeBeforeI, rangeAfterI);

            double[][] remainingDistances = matrixOps.rowValues(distances, i, range);
            ProbabilityResult conditionalProbs = computeConditionalProbabilities(remainingDistances, beta[i]);
            double H = conditionalProbs.entropy;
            double[][] thisP = conditionalProbs.probabilities;
            double Hdiff = H - logU;
            int tries = 0;

            // Binary search loop
            while (Math.abs(Hdiff) > tolerance && tries < 50) {
                if (Hdiff > 0) {
                    beta_min = beta[i];
                    beta[i] = Double.isInfinite(beta_max) ? beta[i] * 2 : (beta[i] + beta_max) / 2;
                } else {
                    beta_max = beta[i];
                    beta[i] = Double.isInfinite(beta_min) ? beta[i] / 2 : (beta[i] + beta_min) / 2;
                }

                conditionalProbs = computeConditionalProbabilities(remainingDistances, beta[i]);
                H = conditionalProbs.entropy;
                Hdiff = H - logU;
                thisP = conditionalProbs.probabilities;
                tries++;
            }

            matrixOps.assignRow(P, i, range, thisP[0]);
        }

        ProbabilityResult result = new ProbabilityResult();
        result.probabilities = P;
        result.betas = beta;

        return result;
    }

    private ProbabilityResult computeConditionalProbabilities(double[][] remainingDistances, double beta) {
        double[][] factoredDistances = matrixOps.scalarMultiply(matrixOps.scalarMultiply(remainingDistances, beta), -1.0);
        double[][] expDistances = matrixOps.exp(factoredDistances);
        double sumExpDistances = matrixOps.sum(expDistances);
        // Shannon entropy of the normalized kernel, log(S) + beta * sum(d * e^(-beta d)) / S; at
        // beta 0 every weight is 1, so with four other rows H = ln 4.
        double entropy = Math.log(sumExpDistances) + beta * matrixOps.sum(matrixOps.elementMultiply(remainingDistances, expDistances)) / sumExpDistances;
        double[][] probabilities = matrixOps.scalarDivide(expDistances, sumExpDistances);
        ProbabilityResult result = new ProbabilityResult();
        result.entropy = entropy;
        result.probabilities = probabilities;
        return result;
    }

    /**
     * Only computeConditionalProbabilities fills entropy, and only computeJointProbabilities fills
     * betas.
     */
    static class ProbabilityResult {
        double[][] probabilities;
        double[] betas;
        double entropy;
    }

}
