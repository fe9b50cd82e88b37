/*
 * Callback that receives a SomEngineEvent when a SOM engine changes.
 */
package com.daltevex.mds.som;

/**
 * SomEngineListener
 *
 */
public interface SomEngineListener {

    public void somEngineChanged(SomEngineEvent e);
}
