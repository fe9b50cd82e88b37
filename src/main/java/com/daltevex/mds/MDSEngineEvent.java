/*
 * An immutable record of the engine that fired and the iteration number, handed to listeners.
 */
package com.daltevex.mds;

public class MDSEngineEvent {
    private final MDSEngine engine;
    private final int iteration;

    public MDSEngineEvent(MDSEngine engine, int iteration) {
        this.engine = engine;
        this.iteration = iteration;
    }

    public MDSEngine getEngine() {
        return engine;
    }

    /**
     * The iteration is stored as int and widened to long here.
     */
    public long getIteration() {
        return iteration;
    }

    @Override
    public String toString() {
        // This includes the engine's own toString.
        return "MDSEngineEvent{" +
                "engine=" + engine +
                ", iteration=" + iteration +
                '}';
    }
}
