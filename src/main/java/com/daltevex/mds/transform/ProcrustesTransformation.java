package com.daltevex.mds.transform;

import Jama.Matrix;
import Jama.SingularValueDecomposition;

public class ProcrustesTransformation {

    private boolean verbose = false;

    private Matrix rotationMatrix;
    private double scalingFactor;
    private Matrix translationVector;

    /**
     * Constructs a Procrustes transformation consisting of rotation, scaling and translation. Only matrices of dimension two are allowed.
     */
    public ProcrustesTransformation(Matrix a, Matrix b) {
        this(a, b, false);
    }

    public ProcrustesTransformation(Matrix a, Matrix b, boolean verbose) {
        // For input that is not two columns, or has unequal row counts, the constructor returns
        // early, leaving the rotation and translation null and the scale 0.
        if (a.getColumnDimension() != 2 || b.getColumnDimension() != 2 || a.getRowDimension() != b.getRowDimension()) {
            return;
        }

        this.verbose = verbose;

        int n = a.getRowDimension();

        // Centering matrix J = I - (1/n)uu' = I - (1/n)ones(n,n)
        Matrix r = new Matrix(n, n, 1.0 / n);
        // Example for n=2: J = [[0.5,-0.5],[-0.5,0.5]]. Multiplying by J subtracts column means,
        // so rotation and scale are fitted independently of translation.
        Matrix j = Matrix.identity(n, n).minus(r);

        if (verbose) {
            System.out.println();
            System.out.println("Centering matrix:");
            j.print(5, 2);
        }

        // C = A'*J*B;
        Matrix c = a.transpose().times(j).times(b);

        if (verbose) {
            System.out.println();
            System.out.println("C matrix:");
            c.print(5, 2);
        }

        SingularValueDecomposition svd = c.svd();

        Matrix u = svd.getU(); // P
        Matrix s = svd.getS(); // Th
        Matrix v = svd.getV(); // Q

        if (verbose) {
            System.out.println();
            System.out.println("P matrix:");
            u.print(5, 2);
        }

        if (verbose) {
            System.out.println();
            System.out.println("Th matrix:");
            s.print(5, 2);
        }

        if (verbose) {
            System.out.println();
            System.out.println("Q matrix:");
            v.print(5, 2);
        }

        // T = Q*P';
        rotationMatrix = v.times(u.transpose());

        if (verbose) {
            System.out.println();
            System.out.println("Rotation matrix:");
            rotationMatrix.print(5, 2);
        }

        // b = trace((A'*J*B)*T)/trace((B'*J*B));
        scalingFactor = a.transpose().times(j).times(b).times(rotationMatrix).trace() / b.transpose().times(j).times(b).trace();

        if (verbose) {
            System.out.println();
            System.out.println("Scaling factor: " + scalingFactor);
        }

        // c = uu'*(1/n)*(A-b*B*T);
        Matrix uu = new Matrix(n, 1, 1.0);
        // The translation is a 2x1 column: the mean row of A minus the mean row of B after scaling
        // and rotation.
        translationVector = (a.minus(b.times(rotationMatrix).times(scalingFactor))).transpose().times(uu).times(1.0 / n);

        if (verbose) {
            System.out.println();
            System.out.println("Translation vector:");
            translationVector.print(5, 2);
        }
    }

    public Matrix getRotationMatrix() {
        return rotationMatrix;
    }

    public double getScalingFactor() {
        return scalingFactor;
    }

    public Matrix getTranslationVector() {
        return translationVector;
    }

    /**
     * Transforms the matrix using the calculated rotation, scaling and translation only if it has two columns. Otherwise returns null.
     *
     * @param a the matrix to transform
     * @return the transformed matrix
     */
    public Matrix applyTransformation(Matrix a) {
        // The 2x2 rotation only multiplies matrices with two columns.
        if (a.getColumnDimension() != 2) {
            return null;
        }

        // T*b*a + c
        Matrix transformed = a.times(rotationMatrix).times(scalingFactor);

        // getArray exposes the backing array of the new product, so the translation is added in
        // place without touching a.
        double[][] values = transformed.getArray();
        for (int y = 0; y < transformed.getRowDimension(); y++) {
            for (int x = 0; x < transformed.getColumnDimension(); x++) {
                values[y][x] = values[y][x] + translationVector.get(x, 0);
            }
        }

        return transformed;
    }

}
