package com.daltevex.mds.transform;

import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.data.matrix.vector.SimpleVectorModel;
import com.daltevex.mds.MDSModel;
import com.daltevex.mds.SimpleMDSModel;
import org.junit.jupiter.api.Test;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.*;

class TransformTest {
    private static SimpleMDSModel map(double... xy) {
        SimpleMDSModel map = new SimpleMDSModel(xy.length / 2);
        for (int r = 0; r < xy.length / 2; r++) {
            map.setX(r, xy[2 * r]);
            map.setY(r, xy[2 * r + 1]);
        }
        return map;
    }

    private static void assertPoint(double x, double y, MDSModel map, int row) {
        assertEquals(x, map.getX(row), 1e-9);
        assertEquals(y, map.getY(row), 1e-9);
    }

    /**
     * Also through k random rows, and with rows missing in the moved map (these used to hang): a k
     * above the rows in both maps falls back to those rows.
     */
    @Test
    void alignMapsUndoesARotationScaleAndShift() {
        SimpleMDSModel reference = map(0, 0, 4, 1, 1, 3, -2, 2, 3, -1, 5, 5);
        MDSModel turned = AffineTransformator.rotate(reference, 0, 0, 30);
        SimpleMDSModel moved = new SimpleMDSModel(6);
        for (int r = 0; r < 6; r++) {
            moved.setX(r, 2 * turned.getX(r) + 5);
            moved.setY(r, 2 * turned.getY(r) - 3);
        }
        for (MDSModel aligned : new MDSModel[]{AffineTransformator.alignMaps(reference, moved),
                AffineTransformator.alignMaps(reference, moved, 3)}) {
            for (int r = 0; r < 6; r++) {
                assertPoint(reference.getX(r), reference.getY(r), aligned, r);
            }
        }
        moved.setX(0, Double.NaN);
        MDSModel aligned = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> AffineTransformator.alignMaps(reference, moved));
        for (int r = 0; r < 6; r++) {
            assertEquals(r != 0, aligned.isAvailable(r));
            if (r != 0) {
                assertPoint(reference.getX(r), reference.getY(r), aligned, r);
            }
        }
        moved.setX(1, Double.NaN);
        aligned = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> AffineTransformator.alignMaps(reference, moved, 5));
        assertPoint(reference.getX(2), reference.getY(2), aligned, 2);
    }

    /** Rows without a place stay without one and are left out of the centre of mass. */
    @Test
    void rotationsTurnAboutTheGivenCentreAndFlipMirrorsX() {
        SimpleMDSModel map = map(1, 0, 3, 0, Double.NaN, Double.NaN);
        MDSModel rotated = AffineTransformator.rotate(map, 0, 0, 90);
        assertPoint(0, 1, rotated, 0);
        assertPoint(0, 3, rotated, 1);
        assertFalse(rotated.isAvailable(2));
        for (MDSModel aboutCentre : new MDSModel[]{AffineTransformator.rotateAroundCenterOfMass(map, 90),
                new RotatedMDSModel(map, 2, 0, 90), new RotatedMDSModel(map(1, 0, 3, 0), 90)}) {
            assertPoint(2, -1, aboutCentre, 0);
            assertPoint(2, 1, aboutCentre, 1);
        }
        assertPoint(-3, 0, AffineTransformator.flipVertical(map), 1);
    }

    /**
     * A 4x4 grid whose positive column p grows to the left and negative column q downward: both
     * forms turn p's trend up and mirror so that q grows to the right. A row without p sorts first
     * and is left out of the groups.
     */
    @Test
    void orientMapTurnsThePositiveTrendUpAndTheNegativeTrendRight() {
        SimpleMDSModel map = new SimpleMDSModel(16);
        SimpleMutableMatrixModel columns = new SimpleMutableMatrixModel(16, 2);
        columns.setColumnName(0, "p");
        columns.setColumnName(1, "q");
        double[] p = new double[16];
        double[] q = new double[16];
        for (int r = 0; r < 16; r++) {
            map.setX(r, r % 4);
            map.setY(r, r / 4);
            p[r] = -(r % 4);
            q[r] = -(r / 4);
            columns.setDouble(r, 0, p[r]);
            columns.setDouble(r, 1, q[r]);
        }
        // Then again with row 5 missing p, which puts it in neither group.
        for (int pass = 0; pass < 2; pass++) {
            double[] known = p.clone();
            if (pass == 1) {
                p[5] = Double.NaN;
                columns.setDouble(5, 0, Double.NaN);
            }
            for (MDSModel oriented : new MDSModel[]{
                    AffineTransformator.orientMap(columns, map, new String[]{"p"}, new String[]{"q"}, 0.25),
                    AffineTransformator.orientMap(map, new SimpleVectorModel(p), new SimpleVectorModel(q), 0.25)}) {
                for (int r = 0; r < 16; r++) {
                    assertEquals(q[r] - q[0], oriented.getX(r) - oriented.getX(0), 1e-9);
                    assertEquals(known[r] - known[0], oriented.getY(r) - oriented.getY(0), 1e-9);
                }
            }
        }
    }
}
