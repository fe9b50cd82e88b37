/*
 * For each row of a SommapModel, finds the column with the smallest available value in the same
 * row of the distance matrix. It stores that column and its distance through setBestmatch. A row
 * with no available value gets column -1 and NaN. Listeners get an event per row and one carrying
 * the row count at the end; nothing happens when no map is set.
 */
package com.daltevex.mds.som;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.AbstractMDSEngine;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSModel;

/**
 * SommapMDSEngine.
 *
 * Diese Engine bestimmt für jede Zeile des SommapModel den besten Treffer
 * in der gegebenen Distanzmatrix.
 *
 */
public class SommapMDSEngine extends AbstractMDSEngine {


    private MatrixModel distances;
    private SommapModel map;

    private BestmatchStrategy bestmatchStrategy;


    public SommapMDSEngine() {

        this(null, null);
    }

    public SommapMDSEngine(SommapModel map, MatrixModel distances) {

        this.distances = distances;
        this.map = map;

        setBestmatchStrategy(new BestmatchStrategy());
    }


    public MDSModel getModel() {
        return null;
    }

    protected MatrixModel getDistanceTable() {
        return distances;
    }

    public void setDist(MatrixModel dist) {
        this.distances = dist;
    }

    public void setMap(SommapModel map) {
        this.map = map;
    }


    public void setBestmatchStrategy(BestmatchStrategy bestmatchStrategy) {
        this.bestmatchStrategy = bestmatchStrategy;
    }


    public void run() {

        if (this.map != null) {

            int numberOfRows = map.getRowCount();
            // An interrupt stops the scan between rows and leaves later rows unset, but the
            // finished event is still sent.
            for (int row = 0; row < numberOfRows && !isInterrupted(); row++) {
                int bestmatchIndex = bestmatchStrategy.getBestmatch(distances, row);
                double value;
                if (bestmatchIndex != -1) {
                    value = distances.getDouble(row, bestmatchIndex);
                }
                else
                    value = Double.NaN;
                map.setBestmatch(row, bestmatchIndex, value);
                notifyEngineIterated(new MDSEngineEvent(this, row));
            }

            notifyEngineFinished(new MDSEngineEvent(this, map.getRowCount()));
        }
    }
}
