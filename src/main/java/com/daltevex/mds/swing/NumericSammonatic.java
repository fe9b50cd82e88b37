/*
 * Runs a Sammon layout on normalized data without drawing it, showing only a progress bar that
 * follows the iteration count, and saves the Sammon model to the output file. The loaded data is
 * wrapped as a matrix, normalized with its statistics and cached. That cache serves both as the
 * model's input and as the source of Euclidean distances, which are cached again for the engine.
 * Unlike the window-based launchers, the engine runs on the calling thread through run(), so the
 * constructor returns only after run does.
 */
package com.daltevex.mds.swing;

import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import com.daltevex.data.matrix.CacheMatrixModel;
import com.daltevex.data.matrix.NormalizedMatrixModel;
import com.daltevex.data.matrix.SimpleMatrixModel;
import com.daltevex.data.matrix.stat.MinMaxMatrixModel;
import com.daltevex.data.matrix.stat.StatMatrixModel;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSEngineListener;
import com.daltevex.mds.distance.EuclideanDistanceStrategy;
import com.daltevex.mds.distance.MatrixDistanceMatrixModel;
import com.daltevex.mds.sammon.SammonMDSEngine;
import com.daltevex.mds.sammon.SimpleSammonModel;
import com.daltevex.util.logging.Logging;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

public class NumericSammonatic {

    public NumericSammonatic(String fileInput, String fileOutput, final int maxIterations) {
            DataModel dataModel = DataHelper.loadTxt(fileInput);
            SimpleMatrixModel matrixModel = new SimpleMatrixModel(dataModel);
            StatMatrixModel statModel = new StatMatrixModel(matrixModel);
            NormalizedMatrixModel normalizedModel = new NormalizedMatrixModel(matrixModel, statModel);
            CacheMatrixModel cacheMatrixModel = new CacheMatrixModel(normalizedModel);
            MinMaxMatrixModel minMaxMatrixModel = new MinMaxMatrixModel(cacheMatrixModel);
            // The Sammon model is built over the normalized cached matrix, not over the loaded
            // data model.
            final SimpleSammonModel sammonModel = new SimpleSammonModel(cacheMatrixModel);
            // Distances are taken from the same cached normalized matrix for both arguments,
            // giving the row-to-row table of one data set.
            MatrixDistanceMatrixModel matrixDistanceMatrixModel = new MatrixDistanceMatrixModel(cacheMatrixModel, cacheMatrixModel, new EuclideanDistanceStrategy());
            CacheMatrixModel dissimilarities = new CacheMatrixModel(matrixDistanceMatrixModel);
            final SammonMDSEngine engine = new SammonMDSEngine(sammonModel, dissimilarities, maxIterations);
            final JFrame frame = new JFrame();

            frame.setTitle("Sammonatic");
            frame.setSize(300, 100);
            Container container = frame.getContentPane();
            final JProgressBar progressBar = new JProgressBar();
            progressBar.setMinimum(0);
            container.add(progressBar, BorderLayout.CENTER);

            frame.show();

            engine.addEngineListener(new MDSEngineListener() {
                public void engineIterated(MDSEngineEvent mdsEngineEvent) {
                    // The iteration number is cast to int for the bar, whose maximum is set to
                    // maxIterations below, so an iteration equal to maxIterations fills it.
                    progressBar.setValue((int) mdsEngineEvent.getIteration());
                }

                public void engineFinished(MDSEngineEvent mdsEngineEvent) {
                }
            });
            
            frame.setTitle("Sammonatic");
            // The maximum has to be set before run, because run only returns after the engine is
            // done.
            progressBar.setMaximum(maxIterations);
            // Called directly, run executes on this thread, so the save that follows sees the
            // state the engine left.
            engine.run();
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
            // A missing argument or a non-numeric count throws, and the catch prints the usage
            // line. System.exit(0) is only reached after the output is saved.
            new NumericSammonatic(args[0], args[1], Integer.parseInt(args[2]));
            System.exit(0);
        } catch (Exception e) {
            // Failures while loading, running or saving also land here and print the same usage
            // line.
            System.err.println("Usage: NumericSammonatic input output length");
            Logging.getInstance().process(e);
            // Ends the process even if the window is still open.
            System.exit(1);
        }
    }

}
