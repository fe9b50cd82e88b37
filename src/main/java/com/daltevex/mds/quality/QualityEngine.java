/*
 * Measures how well 2D positions keep given distances. It sums the squared gaps between each
 * pair's 2D distance and its given distance, then divides by the sum of squared 2D distances. For
 * example, a single pair 3 apart in 2D but 5 apart in the table gives 4/9.
 */
package com.daltevex.mds.quality;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.MDSModel;

/**
 * Dimension reduction quality.
 */
public class QualityEngine {

    /**
     * Returns the stress of given model.
     *
     * @param model          model
     * @param distanceMatrix distance matrix
     * @return stress
     */
    public static double computeStress(MDSModel model, MatrixModel distanceMatrix) {
        double stress = 0;
        double sumSquareDistance = 0;
        for (int i = 0; i < model.getRowCount(); i++) {
            // Only pairs with i<j are visited, so just the upper triangle of the distance matrix
            // is read. With fewer than two rows both sums stay 0 and the result is NaN.
            for (int j = i + 1; j < model.getRowCount(); j++) {
                double distance = distanceMatrix.getDouble(i, j);
                double deltaX = model.getX(i) - model.getX(j);
                double deltaY = model.getY(i) - model.getY(j);
                double distance2D = Math.sqrt(deltaX * deltaX + deltaY * deltaY);

                double euclideanError = (distance2D - distance);
                stress += euclideanError * euclideanError;

                sumSquareDistance += distance2D * distance2D;
            }
        }

        return stress / sumSquareDistance;
    }

}
