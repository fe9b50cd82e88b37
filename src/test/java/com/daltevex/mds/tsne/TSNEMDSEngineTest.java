/*
 * Runs the t-SNE engine on a 30-row grouped matrix, then checks that the groups come out apart and
 * that the map's points sum to zero on both axes.
 */
package com.daltevex.mds.tsne;

import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.mds.Groups;
import com.daltevex.mds.MDSModel;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TSNEMDSEngineTest {
    /** Runs MatrixOps end to end; the map is recentred on the origin every iteration. */
    @Test
    void separatesTheGroupsAroundTheOrigin() {
        SimpleMutableMatrixModel data = Groups.matrix(30);
        TSNEMDSEngine engine = new TSNEMDSEngine(new SimpleTSNEModel(data), data);
        engine.run();
        MDSModel map = engine.getModel();
        Groups.assertSeparate(map);
        // A zero sum over the 30 rows means the centroid sits at the origin.
        double x = 0;
        double y = 0;
        for (int r = 0; r < 30; r++) {
            x += map.getX(r);
            y += map.getY(r);
        }
        assertEquals(0, x, 1e-9);
        assertEquals(0, y, 1e-9);
    }
}
