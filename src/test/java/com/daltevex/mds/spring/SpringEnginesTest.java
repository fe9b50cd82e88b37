package com.daltevex.mds.spring;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.Groups;
import com.daltevex.mds.MDSModel;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SpringEnginesTest {
    private interface Engine {
        SpringMDSEngine make(MatrixModel distances, int length);
    }

    private static FastNeighbouringSamplingSpringMDSEngine tuned(MatrixModel d, int length) {
        FastNeighbouringSamplingSpringMDSEngine engine =
                new FastNeighbouringSamplingSpringMDSEngine(new SimpleSpringModel(d), d, length);
        engine.setNumNeighbours(3);
        engine.setNumSamples(6);
        engine.setRandomizeSampleEvery(4);
        engine.setSpringConstant(1);
        engine.setDampingConstant(0.8);
        engine.setDeltaTime(0.15);
        return engine;
    }

    /** Length 0 leaves the engine's starting layout. */
    @Test
    void eachEngineSeparatesTheGroupsAndLowersTheStress() {
        MatrixModel d = Groups.distances(24);
        Engine[] engines = {
                (m, n) -> new FastSpringMDSEngine(new SimpleSpringModel(m), m, n),
                (m, n) -> new FastSamplingSpringMDSEngine(new SimpleSpringModel(m), m, n),
                SpringEnginesTest::tuned,
                (m, n) -> new CleanSpringMDSEngine(new VectorSpringModel(m), m, n),
                (m, n) -> new CleanNeighbouringSamplingSpringMDSEngine(new VectorSpringModel(m), m, n),
                (m, n) -> new FSMSpringMDSEngine(new VectorSpringModel(m), m, n)};
        for (Engine engine : engines) {
            SpringMDSEngine start = engine.make(d, 0);
            SpringMDSEngine end = engine.make(d, 300);
            start.run();
            end.run();
            Groups.assertSeparate(end.getModel());
            assertTrue(end.computeStress() < start.computeStress() / 100, end.getClass().getSimpleName());
        }
    }

    /** With 5 points one of the 5 neighbour slots stays empty (-1). */
    @Test
    void cleanNeighbouringEngineRunsOnFivePoints() {
        MatrixModel d = Groups.distances(5);
        SpringMDSEngine engine = new CleanNeighbouringSamplingSpringMDSEngine(new VectorSpringModel(d), d, 300);
        engine.run();
        Groups.assertSeparate(engine.getModel());
    }

    /** Points that start in one place push each other nowhere: no NaN from the zero direction. */
    @Test
    void coincidentPointsStayFinite() {
        MatrixModel d = Groups.distances(6);
        CleanNeighbouringSamplingSpringMDSEngine clean =
                new CleanNeighbouringSamplingSpringMDSEngine(new VectorSpringModel(d), d, 20);
        clean.setLayoutBounds(0);
        FastNeighbouringSamplingSpringMDSEngine fast = tuned(d, 20);
        fast.setLayoutBounds(0);
        for (SpringMDSEngine engine : new SpringMDSEngine[]{clean, fast}) {
            engine.run();
            MDSModel map = engine.getModel();
            for (int r = 0; r < 6; r++) {
                assertEquals(0, map.getX(r), 1e-12);
                assertEquals(0, map.getY(r), 1e-12);
            }
        }
    }
}
