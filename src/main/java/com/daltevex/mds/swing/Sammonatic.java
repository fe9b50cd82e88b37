package com.daltevex.mds.swing;

import com.daltevex.data.DataHelper;
import com.daltevex.data.DataModel;
import com.daltevex.data.matrix.CacheMatrixModel;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSEngineListener;
import com.daltevex.mds.distance.DataDistanceMatrixModel;
import com.daltevex.mds.distance.EuclideanDistanceStrategy;
import com.daltevex.mds.sammon.SammonMDSEngine;
import com.daltevex.mds.sammon.SimpleSammonModel;
import com.daltevex.util.logging.Logging;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

public class Sammonatic {

    public Sammonatic(String fileInput, String fileOutput, final int maxIterations) {
            DataModel dataModel = DataHelper.loadTxt(fileInput);
            SimpleSammonModel sammonModel = new SimpleSammonModel(dataModel);
            // Distances are computed straight from the data model with no normalization, so
            // columns with a larger spread weigh more.
            DataDistanceMatrixModel baseMatrixModel = new DataDistanceMatrixModel(dataModel, dataModel, new EuclideanDistanceStrategy());
            // Caches the pairwise distances so the engine does not recompute them on each
            // iteration.
            CacheMatrixModel dissimilarities = new CacheMatrixModel(baseMatrixModel);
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
                    progressBar.setValue((int) mdsEngineEvent.getIteration());
                }

                public void engineFinished(MDSEngineEvent mdsEngineEvent) {
                }
            });
            
            frame.setTitle("Sammonatic");
            // The bar range 0 to maxIterations matches the iteration numbers reported to the
            // listener.
            progressBar.setMaximum(maxIterations);
            // Runs on this thread and returns after the last iteration, so the save below sees the
            // final positions.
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
            new Sammonatic(args[0], args[1], Integer.parseInt(args[2]));
            System.exit(0);
        } catch (Exception e) {
            System.err.println("Usage: Sammonatic input output length");
            Logging.getInstance().process(e);
            // Ends the process even if the window is still open.
            System.exit(1);
        }
    }

}
