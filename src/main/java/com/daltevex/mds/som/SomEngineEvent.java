/*
 * Holds an engine and the iteration it reached; getIteration widens the stored int to long.
 */
package com.daltevex.mds.som;

/**
 * SomEngineEvent.
 *
 */
public class SomEngineEvent {

    private final SomMDSEngine engine;
    private final int iteration;

    public SomEngineEvent(SomMDSEngine engine, int iteration) {
        this.engine = engine;
        this.iteration = iteration;
    }

    public SomMDSEngine getSomEngine() {
        return engine;
    }

    public long getIteration() {
        return iteration;
    }
}
