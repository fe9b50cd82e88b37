/*
 * Static geometric operations on 2-D MDS maps. alignMaps fits a Procrustes transformation from one
 * map onto a reference, using the rows both maps have available. rotate and
 * rotateAroundCenterOfMass turn a map about a point, and flipVertical negates x. The orientMap
 * variants combine these: they rotate a map so that the direction from low to high values of one
 * score points up. They then mirror the map if a second score decreases from left to right. Every
 * operation returns a new SimpleMDSModel and leaves its inputs unchanged.
 */
package com.daltevex.mds.transform;

import Jama.Matrix;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.vector.VectorModel;
import com.daltevex.mds.MDSModel;
import com.daltevex.mds.SimpleMDSModel;

import java.util.Collections;
import java.util.Vector;

public class AffineTransformator {
    /**
     * Aligns the translation map onto the reference map.
     * @param referenceModel the fixed reference map
     * @param translationModel the map to be translated
     * @return the translated map
     */
    public static MDSModel alignMaps(MDSModel referenceModel, MDSModel translationModel) {
        return alignMaps(referenceModel, translationModel, -1);
    }

    /**
     * k is the number of common rows used to fit the transformation. Any value below 1 or above
     * the number of common rows means all of them.
     */
    public static MDSModel alignMaps(MDSModel referenceModel, MDSModel translationModel, int k) {
        // Counts the rows available in both maps.
        int rowCount = referenceModel.getRowCount();
        // Both maps are indexed by the same row numbers, and only the reference map's row count is
        // iterated.
        for (int row = 0; row < referenceModel.getRowCount(); row++) {
            if (!referenceModel.isAvailable(row) || !translationModel.isAvailable(row)) {
                rowCount--;
            }
        }

        if (k < 1 || k > rowCount) {
            k = rowCount;
        }

        int[] index = new int[k];

        // When using all common rows, they are collected in row order.
        if (k == rowCount) {
            int c = 0;
            for (int row = 0; row < referenceModel.getRowCount(); row++) {
                if (referenceModel.isAvailable(row) && translationModel.isAvailable(row)) {
                    index[c] = row;
                    c++;
                }
            }
        } else {
            // pick k random rows available in both maps
            boolean selected[] = new boolean[referenceModel.getRowCount()];
            int c = 0;
            // This loop always ends, because k is smaller than the number of rows available in
            // both maps here. Already-picked rows are rejected and drawn again.
            while (c < k) {
                int row = (int) (Math.random() * referenceModel.getRowCount());
                if (!selected[row] && referenceModel.isAvailable(row) && translationModel.isAvailable(row)) {
                    selected[row] = true;
                    c++;
                }
            }
            c = 0;
            // Collects the randomly chosen rows in ascending row order.
            for (int row = 0; row < referenceModel.getRowCount(); row++) {
                if (selected[row]) {
                    index[c] = row;
                    c++;
                }
            }
        }

        // X holds the reference coordinates and Y holds the translation coordinates of the same
        // sampled rows.
        Matrix X = new Matrix(k, 2);
        Matrix Y = new Matrix(k, 2);
        for (int i = 0; i < k; i++) {
            X.set(i, 0, referenceModel.getX(index[i]));
            X.set(i, 1, referenceModel.getY(index[i]));
            Y.set(i, 0, translationModel.getX(index[i]));
            Y.set(i, 1, translationModel.getY(index[i]));
        }

        ProcrustesTransformation t = new ProcrustesTransformation(X, Y);

        // The transformation is fitted on only k rows but applied to every common row.
        Matrix z = new Matrix(rowCount, 2);
        int c = 0;
        for (int row = 0; row < referenceModel.getRowCount(); row++) {
            if (referenceModel.isAvailable(row) && translationModel.isAvailable(row)) {
                z.set(c, 0, translationModel.getX(row));
                z.set(c, 1, translationModel.getY(row));
                c++;
            }
        }

        Matrix z1 = t.applyTransformation(z);

        SimpleMDSModel resultModel = new SimpleMDSModel(referenceModel.getRowCount());

        c = 0;
        // The result has the reference map's row count. Rows that are missing in either input get
        // NaN coordinates, and z1 rows are consumed in the same order in which z was filled.
        for (int row = 0; row < referenceModel.getRowCount(); row++) {
            if (referenceModel.isAvailable(row) && translationModel.isAvailable(row)) {
                resultModel.setX(row, z1.get(c, 0));
                resultModel.setY(row, z1.get(c, 1));
                c++;
            } else {
                resultModel.setX(row, Double.NaN);
                resultModel.setY(row, Double.NaN);
            }
        }

        return resultModel;
    }

    /**
     * Rotation around a given point.
     * @param mdsModel the map to rotate
     * @param x the x coordinate of the center of rotation
     * @param y the y coordinate of the center of rotation
     * @param wa the rotation angle in degrees
     * @return the rotated map
     */
    public static MDSModel rotate(MDSModel mdsModel, double x, double y, double wa) {
        SimpleMDSModel resultModel = new SimpleMDSModel(mdsModel.getRowCount());

        // Converts degrees to radians. For example, 90 gives pi / 2.
        double wa_rad = wa / 360.0 * 2.0 * Math.PI;

        double sin = Math.sin(wa_rad);
        double cos = Math.cos(wa_rad);

        for (int row = 0; row < mdsModel.getRowCount(); row++) {
            if (mdsModel.isAvailable(row)) {
                // Standard counter-clockwise rotation about (x, y). Example: at 90 degrees, the
                // point (x + 1, y) becomes (x, y + 1).
                double a = (mdsModel.getX(row) - x) * cos - (mdsModel.getY(row) - y) * sin + x;
                double b = (mdsModel.getX(row) - x) * sin + (mdsModel.getY(row) - y) * cos + y;

                resultModel.setX(row, a);
                resultModel.setY(row, b);
            } else {
                resultModel.setX(row, Double.NaN);
                resultModel.setY(row, Double.NaN);
            }
        }

        return resultModel;
    }

    /**
     * Rotation around center of mass.
     * @param mdsModel the map to rotate
     * @param wa the rotation angle in degrees
     * @return the rotated map
     */
    public static MDSModel rotateAroundCenterOfMass(MDSModel mdsModel, double wa) {
        double meanX = 0.0;
        double meanY = 0.0;
        int count = 0;
        for (int i = 0; i < mdsModel.getRowCount(); i++) {
            if (mdsModel.isAvailable(i)) {
                meanX += mdsModel.getX(i);
                meanY += mdsModel.getY(i);
                count++;
            }
        }

        // The centre is the mean of the available rows only. Unavailable rows still come out as
        // NaN from rotate.
        meanX /= count;
        meanY /= count;

        return rotate(mdsModel, meanX, meanY, wa);
    }
    
    /**
     * Negates every x coordinate, which mirrors the map across the line x = 0. NaN coordinates
     * stay NaN.
     */
    public static MDSModel flipVertical(MDSModel mdsModel) {
        SimpleMDSModel resultModel = new SimpleMDSModel(mdsModel.getRowCount());

        for (int row = 0; row < mdsModel.getRowCount(); row++) {
            resultModel.setX(row, -mdsModel.getX(row));
            resultModel.setY(row, mdsModel.getY(row));
        }

        return resultModel;
    }

    /**
     * For each row, x is the mean of the available positive columns and y is the mean of the
     * available negative columns. The map is rotated so that increasing x points up, then mirrored
     * if increasing y runs right to left. Returns null if either column list is empty or if too
     * few rows have values.
     */
    public static MDSModel orientMap(MatrixModel matrixModel, MDSModel originalMDS, String[] positiveColumns, String[] negativeColumns, double quantil) {
        if (positiveColumns.length == 0 || negativeColumns.length == 0) {
            return null;
        }

        // quantil is the fraction of rows in each extreme group. It is capped at 0.5, and a value
        // of zero or below falls back to 0.05.
        if (quantil > 0.5) {
            quantil = 0.5;
        }
        if (quantil <= 0.0) {
            quantil = 0.05;
        }

        int xCount = 0;
        int yCount = 0;
        Vector trend = new Vector();
        for (int row = 0; row < matrixModel.getRowCount(); row++) {
            double x = 0.0;
            int count = 0;
            for (int c = 0; c < positiveColumns.length; c++) {
                int column = matrixModel.getColumnIndex(positiveColumns[c]);
                if (matrixModel.isAvailable(row, column)) {
                    x += matrixModel.getDouble(row, column);
                    count++;
                }
            }
            if (count > 0) {
                x /= count;
            } else {
                // Rows with none of the positive columns get NaN and are counted in xCount. The
                // averaging loops below start after the first xCount sorted entries.
                x = Double.NaN;
                xCount++;
            }

            double y = 0.0;
            count = 0;
            for (int c = 0; c < negativeColumns.length; c++) {
                int column = matrixModel.getColumnIndex(negativeColumns[c]);
                if (matrixModel.isAvailable(row, column)) {
                    y += matrixModel.getDouble(row, column);
                    count++;
                }
            }
            if (count > 0) {
                y /= count;
            } else {
                y = Double.NaN;
                yCount++;
            }

            trend.addElement(new TrendObject(row, x, y));
        }

        Collections.sort(trend, new VerticalTrendComparator());

        // Group size is capped so the low and high groups cannot overlap. Example: 100 rows,
        // quantil 0.1 and xCount 10 give 10 (the cap is 45), so the groups are sorted entries 10
        // to 19 and 90 to 99.
        int indexCount = (int) (trend.size() * quantil);
        if (indexCount > (trend.size() - xCount) / 2) {
            indexCount = (trend.size() - xCount) / 2;
        }
        if (indexCount <= 0) {
            return null;
        }

        double[] ul1 = new double[2];
        for (int i = xCount; i < indexCount + xCount; i++) {
            ul1[0] += originalMDS.getX(((TrendObject) trend.elementAt(i)).getIndex());
            ul1[1] += originalMDS.getY(((TrendObject) trend.elementAt(i)).getIndex());
        }
        ul1[0] /= indexCount;
        ul1[1] /= indexCount;

        double[] ul2 = new double[2];
        for (int i = trend.size() - indexCount; i < trend.size(); i++) {
            ul2[0] += originalMDS.getX(((TrendObject) trend.elementAt(i)).getIndex());
            ul2[1] += originalMDS.getY(((TrendObject) trend.elementAt(i)).getIndex());
        }
        ul2[0] /= indexCount;
        ul2[1] /= indexCount;

        // Unit vector from the map centroid of the low-x group to that of the high-x group.
        double[] lot = new double[2];
        lot[0] = ul2[0] - ul1[0];
        lot[1] = ul2[1] - ul1[1];
        double length = Math.sqrt(lot[0] * lot[0] + lot[1] * lot[1]);
        lot[0] /= length;
        lot[1] /= length;

        // acos gives an angle in [0, pi]. A negative y component maps it to the lower half, so wa
        // covers [0, 2 pi).
        double wa = Math.acos(lot[0]);
        if (lot[1] < 0.0) {
            wa = 2.0 * Math.PI - wa;
        }

        // Rotates by 90 degrees minus the vector's angle, which turns the vector to point straight
        // up. Example: the vector (0, -1) has wa = 270 degrees and is rotated by -180 degrees,
        // giving (0, 1).
        MDSModel result = AffineTransformator.rotateAroundCenterOfMass(originalMDS, -((wa / (2.0 * Math.PI)) * 360.0 - 90.0));
        
        Collections.sort(trend, new HorizontalTrendComparator());

        // The same grouping is repeated on the y score, using yCount for the rows without a y
        // value and the rotated map for coordinates.
        indexCount = (int) (trend.size() * quantil);
        if (indexCount > (trend.size() - yCount) / 2) {
            indexCount = (trend.size() - yCount) / 2;
        }
        if (indexCount <= 0) {
            return null;
        }

        double[] ur1 = new double[2];
        for (int i = yCount; i < indexCount + yCount; i++) {
            ur1[0] += result.getX(((TrendObject) trend.elementAt(i)).getIndex());
            ur1[1] += result.getY(((TrendObject) trend.elementAt(i)).getIndex());
        }
        ur1[0] /= indexCount;
        ur1[1] /= indexCount;

        double[] ur2 = new double[2];
        for (int i = trend.size() - indexCount; i < trend.size(); i++) {
            ur2[0] += result.getX(((TrendObject) trend.elementAt(i)).getIndex());
            ur2[1] += result.getY(((TrendObject) trend.elementAt(i)).getIndex());
        }
        ur2[0] /= indexCount;
        ur2[1] /= indexCount;

        // If the low-y group lies to the right of the high-y group, x is mirrored. The mirror
        // leaves y unchanged, so the upward orientation set by the rotation is kept.
        if (ur1[0] > ur2[0]) {
            return AffineTransformator.flipVertical(result);
        } else {
            return result;
        }
    }

    /**
     * Same orientation procedure as the matrix variant, but x and y are read directly from two
     * vectors, and the row count comes from xModel.
     */
    public static MDSModel orientMap(MDSModel originalMDS, VectorModel xModel, VectorModel yModel, double quantil) {

        if (quantil > 0.5) {
            quantil = 0.5;
        }
        if (quantil <= 0.0) {
            quantil = 0.05;
        }

        int xCount = 0;
        int yCount = 0;
        Vector trend = new Vector();
        for (int row = 0; row < xModel.getRowCount(); row++) {
            if (!xModel.isAvailable(row)) {
                xCount++;
            }
            if (!yModel.isAvailable(row)) {
                yCount++;
            }

            // Values are stored even for unavailable rows. Those rows are counted in xCount and
            // yCount so the group loops can start past them.
            trend.addElement(new TrendObject(row, xModel.getDouble(row), yModel.getDouble(row)));
        }

        Collections.sort(trend, new VerticalTrendComparator());

        int indexCount = (int) (trend.size() * quantil);
        if (indexCount > (trend.size() - xCount) / 2) {
            indexCount = (trend.size() - xCount) / 2;
        }
        if (indexCount <= 0) {
            return null;
        }

        double[] ul1 = new double[2];
        for (int i = xCount; i < indexCount + xCount; i++) {
            int row = ((TrendObject) trend.elementAt(i)).getIndex();

            // Rows that are unavailable in the map add nothing to the sums, though the sums are
            // still divided by indexCount.
            if (originalMDS.isAvailable(row)) {
                ul1[0] += originalMDS.getX(row);
                ul1[1] += originalMDS.getY(row);
            }
        }
        ul1[0] /= indexCount;
        ul1[1] /= indexCount;

        double[] ul2 = new double[2];
        for (int i = trend.size() - indexCount; i < trend.size(); i++) {
            int row = ((TrendObject) trend.elementAt(i)).getIndex();

            if (originalMDS.isAvailable(row)) {
                ul2[0] += originalMDS.getX(row);
                ul2[1] += originalMDS.getY(row);
            }
        }
        ul2[0] /= indexCount;
        ul2[1] /= indexCount;

        double[] lot = new double[2];
        lot[0] = ul2[0] - ul1[0];
        lot[1] = ul2[1] - ul1[1];
        double length = Math.sqrt(lot[0] * lot[0] + lot[1] * lot[1]);
        lot[0] /= length;
        lot[1] /= length;

        double wa = Math.acos(lot[0]);
        if (lot[1] < 0.0) {
            wa = 2.0 * Math.PI - wa;
        }

        MDSModel result = AffineTransformator.rotateAroundCenterOfMass(originalMDS, -((wa / (2.0 * Math.PI)) * 360.0 - 90.0));

        Collections.sort(trend, new HorizontalTrendComparator());

        indexCount = (int) (trend.size() * quantil);
        if (indexCount > (trend.size() - yCount) / 2) {
            indexCount = (trend.size() - yCount) / 2;
        }
        if (indexCount <= 0) {
            return null;
        }

        double[] ur1 = new double[2];
        for (int i = yCount; i < indexCount + yCount; i++) {
            int row = ((TrendObject) trend.elementAt(i)).getIndex();

            if (originalMDS.isAvailable(row)) {
                ur1[0] += result.getX(row);
                ur1[1] += result.getY(row);
            }
        }
        ur1[0] /= indexCount;
        ur1[1] /= indexCount;

        double[] ur2 = new double[2];
        for (int i = trend.size() - indexCount; i < trend.size(); i++) {
            int row = ((TrendObject) trend.elementAt(i)).getIndex();

            if (originalMDS.isAvailable(row)) {
                ur2[0] += result.getX(row);
                ur2[1] += result.getY(row);
            }
        }
        ur2[0] /= indexCount;
        ur2[1] /= indexCount;

        // Mirrors x when the low-y group lies to the right, keeping the orientation set by the
        // rotation.
        if (ur1[0] > ur2[0]) {
            return AffineTransformator.flipVertical(result);
        } else {
            return result;
        }
    }
}
