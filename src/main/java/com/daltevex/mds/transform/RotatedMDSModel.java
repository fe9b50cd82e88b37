/*
 * Presents another MDSModel's points rotated by a fixed angle about a center, which is either
 * given or taken as the mean of the points. Each getX or getY call computes its value from the
 * wrapped model, so later changes to that model show through.
 */
package com.daltevex.mds.transform;

import com.daltevex.mds.AbstractMDSModel;
import com.daltevex.mds.MDSModel;

public class RotatedMDSModel extends AbstractMDSModel {
    private final MDSModel model;
    private final double centerX;
    private final double centerY;

    private final double angleDegrees;
    private final double angleRadians;
    private final double sinAngle;
    private final double cosAngle;

    public RotatedMDSModel(MDSModel model, double angleDegrees) {
        this.model = model;
        this.angleDegrees = angleDegrees;

        // Converts degrees to radians: 90 becomes pi/2, which gives sin 1 and cos almost 0.
        angleRadians = angleDegrees / 360 * 2 * Math.PI;
        sinAngle = Math.sin(angleRadians);
        cosAngle = Math.cos(angleRadians);

        double sumX = 0;
        double sumY = 0;
        for (int i = 0; i < model.getRowCount(); i++) {
            sumX += model.getX(i);
            sumY += model.getY(i);
        }

        // An empty model gives 0/0 here, so both centers become NaN.
        centerX = sumX / model.getRowCount();
        centerY = sumY / model.getRowCount();
    }

    public RotatedMDSModel(MDSModel model, double centerX, double centerY, double angleDegrees) {
        this.model = model;
        this.centerX = centerX;
        this.centerY = centerY;
        this.angleDegrees = angleDegrees;

        angleRadians = angleDegrees / 360 * 2 * Math.PI;
        sinAngle = Math.sin(angleRadians);
        cosAngle = Math.cos(angleRadians);
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    /**
     * Rotates the offset from the center and adds the center back: at 90 degrees an offset of (1,
     * 0) maps to (0, 1).
     */
    public double getX(int row) {
        return (model.getX(row) - centerX) * cosAngle - (model.getY(row) - centerY) * sinAngle + centerX;
    }

    public double getY(int row) {
        return (model.getX(row) - centerX) * sinAngle + (model.getY(row) - centerY) * cosAngle + centerY;
    }
}
