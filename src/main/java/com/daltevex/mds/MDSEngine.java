/*
 * Makes each engine a Thread. startEngine runs it in the background through start, while
 * stopEngine only sets the interrupt flag, so stopping depends on how run reacts to interruption.
 */
package com.daltevex.mds;

public abstract class MDSEngine extends Thread {
    public abstract MDSModel getModel();

    public abstract double computeStress();
    
    public void startEngine() {
        start();
    }

    public void stopEngine() {
        interrupt();
    }

    public abstract void addEngineListener(MDSEngineListener listener);

    public abstract void removeEngineListener(MDSEngineListener listener);

}
