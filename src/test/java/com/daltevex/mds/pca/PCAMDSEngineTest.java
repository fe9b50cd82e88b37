/*
 * Builds a covariance matrix from three known orthonormal axes and their variances, runs
 * PCAMDSEngine on six data rows, and checks X and Y against the projections on the two largest
 * axes times the square root of their variance, allowing either sign per axis.
 */
package com.daltevex.mds.pca;

import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.mds.Groups;
import com.daltevex.mds.MDSModel;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PCAMDSEngineTest {
    /** Axes (2,1,2)/3, (1,2,-2)/3, (-2,2,1)/3 with variances 9, 4, 1; each sign is free. */
    @Test
    void xAndYAreTheProjectionsOnTheFirstTwoAxesScaledByTheirDeviation() {
        // Each row has length 3 and the rows are mutually orthogonal, so dividing by 3 gives unit
        // axes.
        double[][] axes = {{2, 1, 2}, {1, 2, -2}, {-2, 2, 1}};
        double[] variances = {9, 4, 1};
        SimpleMutableMatrixModel covariance = new SimpleMutableMatrixModel(3, 3);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < 3; k++) {
                    // Sums variance times the outer product of each unit axis; the / 9 stands for
                    // the two divisions by 3.
                    covariance.setDouble(i, j, covariance.getDouble(i, j) + variances[k] * axes[k][i] * axes[k][j] / 9);
                }
            }
        }
        SimpleMutableMatrixModel data = Groups.matrix(6);
        PCAMDSEngine engine = new PCAMDSEngine(new SimplePCAModel(data), data, covariance);
        engine.run();
        MDSModel map = engine.getModel();
        for (int a = 0; a < 2; a++) {
            double sign = 0;
            for (int r = 0; r < 6; r++) {
                double projection = 0;
                for (int c = 0; c < 3; c++) {
                    projection += axes[a][c] / 3 * data.getDouble(r, c) * Math.sqrt(variances[a]);
                }
                double coordinate = a == 0 ? map.getX(r) : map.getY(r);
                // The first row fixes the sign for the axis, and every later row must match with
                // that same sign.
                sign = sign == 0 ? Math.signum(coordinate / projection) : sign;
                assertEquals(sign * projection, coordinate, 1e-9);
            }
        }
    }
}
