/*
 * Callbacks for an engine's iteration progress and for its completion.
 */
package com.daltevex.mds;

public interface MDSEngineListener {
    public void engineIterated(MDSEngineEvent event);

    public void engineFinished(MDSEngineEvent event);
}
