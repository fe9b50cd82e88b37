/*
 * Runs each spring engine on distance tables among points in separate groups, and checks that the
 * groups end up apart, that stress falls, and that the mean position of the points does not move.
 * Further cases cover inputs that could stall or spread NaN: one point, a missing pair, five
 * points, and points that all start in one place. Each engine comes from a factory that takes the
 * table and the run length, so a run of length 0 gives the starting layout to compare with.
 */
package com.daltevex.mds.spring;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.SimpleMutableMatrixModel;
import com.daltevex.mds.Groups;
import com.daltevex.mds.MDSModel;
import org.junit.jupiter.api.Test;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.*;

class SpringEnginesTest {
    private interface Engine {
        SpringMDSEngine make(MatrixModel distances, int length);
    }

    /**
     * Shared by several tests, so the fast neighbouring engine always runs with the same
     * neighbour, sample and physics settings.
     */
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

    private static double[] centre(MDSModel map) {
        double[] centre = new double[2];
        for (int r = 0; r < map.getRowCount(); r++) {
            // Dividing each term by the row count makes the sum come out as the mean.
            centre[0] += map.getX(r) / map.getRowCount();
            centre[1] += map.getY(r) / map.getRowCount();
        }
        return centre;
    }

    /**
     * Length 0 leaves the engine's starting layout. Each spring acts equally on both its ends, so
     * the centre of the map stays where it started.
     */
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
            // Stress must fall below a hundredth of its starting value, and the class name labels
            // a failing engine.
            assertTrue(end.computeStress() < start.computeStress() / 100, end.getClass().getSimpleName());
            // Both coordinates of the centre must agree within 1e-9.
            assertArrayEquals(centre(start.getModel()), centre(end.getModel()), 1e-9, end.getClass().getSimpleName());
        }
    }

    /** A single point, or a single one with a place, has nothing to sample: no endless draw. */
    @Test
    void samplingEnginesRunOnOnePoint() {
        SimpleMutableMatrixModel one = new SimpleMutableMatrixModel(1, 1), oneOfTwo = new SimpleMutableMatrixModel(2, 2);
        // Row 1 gets a NaN diagonal, which leaves point 0 the only one with a place.
        oneOfTwo.setDouble(1, 1, Double.NaN);
        SpringMDSEngine[] engines = {new FastSamplingSpringMDSEngine(new SimpleSpringModel(one), one, 5),
                tuned(oneOfTwo, 5), new CleanNeighbouringSamplingSpringMDSEngine(new VectorSpringModel(oneOfTwo), oneOfTwo, 5)};
        for (SpringMDSEngine engine : engines) {
            // Runs in a separate thread and aborts after five seconds, so a sampling loop that
            // never ends fails the test instead of hanging it.
            assertTimeoutPreemptively(Duration.ofSeconds(5), engine::run, engine.getClass().getSimpleName());
            assertTrue(engine.getModel().isAvailable(0));
        }
    }

    /** A pair without a distance exerts no force, so it spreads no NaN. */
    @Test
    void neighbouringEnginesSkipAPairWithoutDistance() {
        SimpleMutableMatrixModel d = Groups.distances(24);
        // Both halves of the symmetric entry are made NaN.
        d.setDouble(0, 1, Double.NaN);
        d.setDouble(1, 0, Double.NaN);
        for (SpringMDSEngine engine : new SpringMDSEngine[]{tuned(d, 300),
                new CleanNeighbouringSamplingSpringMDSEngine(new VectorSpringModel(d), d, 300)}) {
            engine.run();
            Groups.assertSeparate(engine.getModel());
        }
    }

    /** With 5 points one of the 5 neighbour slots stays empty (-1). */
    @Test
    void cleanNeighbouringEngineRunsOnFivePoints() {
        MatrixModel d = Groups.distances(5);
        SpringMDSEngine engine = new CleanNeighbouringSamplingSpringMDSEngine(new VectorSpringModel(d), d, 300);
        engine.run();
        // The five points must still split into their groups.
        Groups.assertSeparate(engine.getModel());
    }

    /** Points that start in one place push each other nowhere: no NaN from the zero direction. */
    @Test
    void coincidentPointsStayFinite() {
        MatrixModel d = Groups.distances(6);
        CleanNeighbouringSamplingSpringMDSEngine clean =
                new CleanNeighbouringSamplingSpringMDSEngine(new VectorSpringModel(d), d, 20);
        // Layout bounds 0 gives the coincident start, and twenty steps must leave every coordinate
        // at 0.
        clean.setLayoutBounds(0);
        FastNeighbouringSamplingSpringMDSEngine fast = tuned(d, 20);
        fast.setLayoutBounds(0);
        for (SpringMDSEngine engine : new SpringMDSEngine[]{clean, fast}) {
            engine.run();
            MDSModel map = engine.getModel();
            for (int r = 0; r < 6; r++) {
                // A NaN would fail here, as would any push away from the origin.
                assertEquals(0, map.getX(r), 1e-12);
                assertEquals(0, map.getY(r), 1e-12);
            }
        }
    }
}
