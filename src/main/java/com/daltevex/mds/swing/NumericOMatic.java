/*
 * Loads a text data set and fits a Sammon layout to plain Euclidean distances between the
 * unnormalized rows. The layout is drawn in an AWT window as iterations arrive, and the Sammon
 * model is saved to the output file at the end. Data passes from the loaded model into a
 * SimpleMatrixModel, then into a distance matrix built from it, then into a cache, and only the
 * cache reaches the engine. The constructor runs the whole job, blocking in join until the engine
 * ends, and main parses three arguments and selects the exit code.
 */
package com.daltevex.mds.swing;

import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import com.daltevex.data.matrix.CacheMatrixModel;
import com.daltevex.data.matrix.SimpleMatrixModel;
import com.daltevex.layer.DoubleBufferLayerView;
import com.daltevex.layer.FrameLayerView;
import com.daltevex.layoutmanager.RelativeProportionalConstraint;
import com.daltevex.layoutmanager.VerticalProportionalLayoutManager;
import com.daltevex.mds.MDSEngine;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSEngineListener;
import com.daltevex.mds.distance.EuclideanDistanceStrategy;
import com.daltevex.mds.distance.MatrixDistanceMatrixModel;
import com.daltevex.mds.sammon.SammonMDSEngine;
import com.daltevex.mds.sammon.SimpleSammonModel;
import com.daltevex.util.logging.Logging;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *
 * A Multi-dimensional Scaling component based on the Sammon algorithm
 *
 */
public class NumericOMatic {

    public NumericOMatic(String fileInput, String fileOutput, final int maxIterations) {

            final DataModel dataModel = DataHelper.loadTxt(fileInput);

            // Create Sammon model
            final SimpleSammonModel sammonModel = new SimpleSammonModel(dataModel);

            // Create dissimilarity matrix based on "raw features" and the Euclidean distance measure.
            final SimpleMatrixModel matrixModel = new SimpleMatrixModel(dataModel);
            // Both arguments are the same matrix, so this is the row-to-row distance table of one
            // data set. No normalization is applied, so columns with larger ranges weigh more in
            // each distance.
            final MatrixDistanceMatrixModel baseMatrixModel = new MatrixDistanceMatrixModel(matrixModel, matrixModel, new EuclideanDistanceStrategy());
            // improve performance by caching
            final CacheMatrixModel dissimilarities = new CacheMatrixModel(baseMatrixModel);

            // initialize and train Sammon engine
            final MDSEngine engine = new SammonMDSEngine(
                    sammonModel,
                    dissimilarities, maxIterations);

            final Frame frame = new FrameLayerView();
            final Panel panel = new com.daltevex.layer.Panel();
            final Container container = new DoubleBufferLayerView();

            // The view shares sammonModel with the engine, so redraws show the engine's current
            // positions.
            final TranslucidMapView view = new TranslucidMapView(sammonModel);
            frame.setLayout(new BorderLayout());
            container.setLayout(new VerticalProportionalLayoutManager());
            panel.setLayout(new BorderLayout());
            container.add(view, new RelativeProportionalConstraint());
            panel.add(container, BorderLayout.CENTER);
            frame.add(panel, BorderLayout.CENTER);

            frame.setTitle("MapOMatic");
            frame.setSize(300, 300);
            frame.validate();
            frame.setVisible(true);
            // Closing the window only calls stopEngine; the code still waits in join and then
            // saves.
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    engine.stopEngine();
                }
            });

            engine.addEngineListener(new MDSEngineListener() {
                public void engineIterated(final MDSEngineEvent mdsEngineEvent) {
                    System.err.println("Iteration " + mdsEngineEvent.getIteration());
                    view.setMapChanged();
                }

                public void engineFinished(MDSEngineEvent mdsEngineEvent) {
                }
            } );

            // The listeners are attached before startEngine so no iteration is missed; join holds
            // the constructor until the engine ends.
            engine.startEngine();
            try {
                engine.join();
            } catch (InterruptedException e) {
                Logging.getInstance().process(e);
            }

            DataHelper.saveTxt(sammonModel, fileOutput);

            frame.dispose();
        }


    /**
     * Runs the scaling on a file and saves the result.
     *
     * @param args   input file, output file and number of iterations
     */
    public static void main(String[] args) {
        try {
            new NumericOMatic(args[0], args[1], Integer.parseInt(args[2]));
            // Reached only after the output is saved; the explicit exit ends the process even if
            // AWT threads are still alive.
            System.exit(0);
        } catch (Exception e) {
            // Any exception prints this usage line, including a missing argument, a non-numeric
            // count or a failure while loading or saving.
            System.err.println("Usage: NumericOMatic input output length");
            Logging.getInstance().process(e);
            // Ends the process even if the window is still open.
            System.exit(1);
        }
    }

}
