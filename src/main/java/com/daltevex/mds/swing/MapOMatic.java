/*
 * Loads a text data set, normalizes it with its own statistics and lays its rows out with a spring
 * engine. An AWT window shows the layout live, and the spring model is saved to the output file at
 * the end. Dissimilarities flow through a chain of wrappers: the raw matrix, its statistics, a
 * normalized view, Euclidean distances between normalized rows, a calibration step and a cache.
 * Only the cache is handed to the engine. The constructor runs the whole job, blocking in join
 * until the engine ends, and main parses the arguments and picks the exit code.
 */
package com.daltevex.mds.swing;

import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import com.daltevex.data.matrix.CacheMatrixModel;
import com.daltevex.data.matrix.NormalizedMatrixModel;
import com.daltevex.data.matrix.SimpleMatrixModel;
import com.daltevex.data.matrix.stat.StatMatrixModel;
import com.daltevex.layer.DoubleBufferLayerView;
import com.daltevex.layer.FrameLayerView;
import com.daltevex.layoutmanager.RelativeProportionalConstraint;
import com.daltevex.layoutmanager.VerticalProportionalLayoutManager;
import com.daltevex.mds.MDSEngine;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSEngineListener;
import com.daltevex.mds.distance.CalibratedDistanceMatrixModel;
import com.daltevex.mds.distance.EuclideanDistanceStrategy;
import com.daltevex.mds.distance.MatrixDistanceMatrixModel;
import com.daltevex.mds.spring.FastSpringMDSEngine;
import com.daltevex.mds.spring.SimpleSpringModel;
import com.daltevex.util.logging.Logging;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *
 * Spring-based Multi-dimensional Scaling
 *
 */
public class MapOMatic {

    public MapOMatic(String fileInput, String fileOutput, final int maxIterations) {
            final DataModel dataModel = DataHelper.loadTxt(fileInput);

            // Create Spring model
            final SimpleSpringModel springModel = new SimpleSpringModel(dataModel);

            // Create dissimilarity matrix based on "raw features" and the Euclidean distance measure.
            final SimpleMatrixModel matrixModel = new SimpleMatrixModel(dataModel);
            // The statistics are taken over the unnormalized matrix, and NormalizedMatrixModel
            // then uses them to rescale that same matrix.
            final StatMatrixModel statMatrixModel = new StatMatrixModel(matrixModel);
            final NormalizedMatrixModel normalizedModel = new NormalizedMatrixModel(matrixModel, statMatrixModel);
            final MatrixDistanceMatrixModel baseMatrixModel = new MatrixDistanceMatrixModel(normalizedModel, normalizedModel, new EuclideanDistanceStrategy());
            // The constants 0.167 and 100.0 go to CalibratedDistanceMatrixModel as given; changing
            // them changes the dissimilarities the spring engine tries to match.
            final CalibratedDistanceMatrixModel dissimilaritiesModel = new CalibratedDistanceMatrixModel(baseMatrixModel, 0.167, 100.0);

            // improve performance by caching
            final CacheMatrixModel dissimilarities = new CacheMatrixModel(dissimilaritiesModel);

            // initialize and train Spring engine
            final MDSEngine engine = new FastSpringMDSEngine(
                    springModel,
                    dissimilarities, maxIterations);

            final Frame frame = new FrameLayerView();
            final Panel panel = new com.daltevex.layer.Panel();
            final Container container = new DoubleBufferLayerView();

            // The view shares springModel with the engine, so redraws show the engine's current
            // positions.
            final TranslucidMapView view = new TranslucidMapView(springModel);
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
            // Closing the window only calls stopEngine; join below still returns before the save
            // runs.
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

            // The listeners are registered before the engine starts; join keeps the constructor
            // here until the engine ends.
            engine.startEngine();
            try {
                engine.join();
            } catch (InterruptedException e) {
                Logging.getInstance().process(e);
            }
            DataHelper.saveTxt(springModel, fileOutput);

            frame.dispose();
        }


    /**
     * Runs the scaling on a file and saves the result.
     *
     * @param args   input file, output file and number of iterations
     */
    public static void main(String[] args) {
        try {
            new MapOMatic(args[0], args[1], Integer.parseInt(args[2]));
            // Reached only after the output is saved; the explicit exit ends the process even if
            // AWT threads are still alive.
            System.exit(0);
        } catch (Exception e) {
            // Bad arguments and failures while loading, running or saving all end here with the
            // same usage line.
            System.err.println("Usage: MapOMatic input output length");
            Logging.getInstance().process(e);
            // Ends the process even if the window is still open.
            System.exit(1);
        }
    }

}
