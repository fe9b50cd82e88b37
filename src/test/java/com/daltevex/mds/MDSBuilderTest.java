/*
 * Runs MDSBuilder on 30 points in three separated groups, using every algorithm. The fitted layout
 * must keep the groups apart, and except for tSNE it must cut the stress a hundredfold. It also
 * checks listener events, stopping from inside a listener, and listener removal.
 */
package com.daltevex.mds;

import com.daltevex.mds.MDSBuilder.Algorithm;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MDSBuilderTest {
    private static MDSEngine build(Algorithm algorithm, int length) throws Exception {
        return new MDSBuilder().of(Groups.frame(Groups.points(30))).using(algorithm).length(length).build();
    }

    /** Length 0 leaves the engine's starting layout. */
    @Test
    void eachAlgorithmSeparatesTheGroupsAndSammonAndSpringLowerTheStress() throws Exception {
        for (Algorithm algorithm : Algorithm.values()) {
            // 300 iterations, run on the engine's own thread and waited for with join.
            MDSEngine engine = build(algorithm, 300);
            engine.startEngine();
            engine.join();
            Groups.assertSeparate(engine.getModel());
            if (algorithm != Algorithm.tSNE) {
                // A length-0 engine run directly gives the stress of the starting layout, the
                // baseline for the stress comparison.
                MDSEngine start = build(algorithm, 0);
                start.run();
                assertTrue(engine.computeStress() < start.computeStress() / 100, algorithm.name());
            }
        }
    }

    @Test
    void listenersFollowTheRunAndStopEngineEndsItEarly() throws Exception {
        int[] seen = new int[2];
        MDSEngineListener listener = new MDSEngineListener() {
            public void engineIterated(MDSEngineEvent event) {
                if (++seen[0] == 5) {
                    // Stopping from inside the fifth iteration event must end the run and still
                    // send exactly one finished event.
                    event.getEngine().stopEngine();
                }
            }

            public void engineFinished(MDSEngineEvent event) {
                seen[1]++;
            }
        };
        MDSEngine engine = build(Algorithm.Sammon, 1_000_000);
        engine.addEngineListener(listener);
        engine.startEngine();
        // The ten-second bound keeps a stop that never takes effect from hanging the test.
        engine.join(10_000);
        assertFalse(engine.isAlive());
        assertArrayEquals(new int[]{5, 1}, seen);

        MDSEngine other = build(Algorithm.Spring, 3);
        other.addEngineListener(listener);
        // The listener is removed before the run, so the counts must stay at 5 and 1.
        other.removeEngineListener(listener);
        other.run();
        assertArrayEquals(new int[]{5, 1}, seen);
    }
}
