/*
 * Keeps a list of engine listeners, broadcasts iteration and completion events to them, and
 * computes stress by handing the subclass's model and distance table to QualityEngine. The notify
 * methods are protected, so only subclasses and this package can fire events.
 */
package com.daltevex.mds;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.quality.QualityEngine;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMDSEngine extends MDSEngine {

    /**
     * Listeners are called in the order they were added. Adding one twice means it is notified
     * twice, and each remove call drops only one entry.
     */
    private final List<MDSEngineListener> listeners = new ArrayList<MDSEngineListener>();

    public double computeStress() {
        return QualityEngine.computeStress(getModel(), getDistanceTable());
    }

    protected abstract MatrixModel getDistanceTable();

    public void addEngineListener(MDSEngineListener listener) {
        listeners.add(listener);
    }

    public void removeEngineListener(MDSEngineListener listener) {
        listeners.remove(listener);
    }

    protected void notifyEngineIterated(MDSEngineEvent event) {
        for (MDSEngineListener listener : listeners) {
            listener.engineIterated(event);
        }
    }

    protected void notifyEngineFinished(MDSEngineEvent event) {
        for (MDSEngineListener listener : listeners) {
            listener.engineFinished(event);
        }
    }
}
