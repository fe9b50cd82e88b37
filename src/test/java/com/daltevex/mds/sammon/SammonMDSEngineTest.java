package com.daltevex.mds.sammon;

import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.mds.Groups;
import com.daltevex.mds.quality.QualityEngine;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SammonMDSEngineTest {
    /** A zero and a missing distance are skipped, not divided by; stress is over the full table. */
    @Test
    void separatesTheGroupsDespiteZeroAndMissingDistances() {
        SimpleMutableMatrixModel d = Groups.distances(24);
        d.setDouble(0, 1, 0);
        d.setDouble(1, 0, 0);
        d.setDouble(8, 16, Double.NaN);
        d.setDouble(16, 8, Double.NaN);
        SammonMDSEngine engine = new SammonMDSEngine(new SimpleSammonModel(d), d, 300);
        engine.run();
        Groups.assertSeparate(engine.getModel());
        assertTrue(QualityEngine.computeStress(engine.getModel(), Groups.distances(24)) < 0.01);
    }
}
