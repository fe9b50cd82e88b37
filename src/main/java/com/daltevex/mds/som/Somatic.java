/*
 * Runs a full SOM pipeline inside its constructor. It loads a text data file, normalizes it with
 * column statistics, trains an 8 by 8 map in two passes and saves the map. It then records
 * bestmatches in a SommapModel built from the data and the map, and saves that too. The map starts
 * spread between each column's min and max, and both passes share one engine and one map, so the
 * second pass refines what the first produced. A small window with a progress bar tracks each pass
 * and is disposed at the end; main parses the nine arguments and exits.
 */
package com.daltevex.mds.som;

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
import com.daltevex.util.logging.Logging;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

/**
 * Somatic.
 * 
 */
public class Somatic {

	public Somatic(String dataModelFilename, String somFilename,
			String sommapFilename, int length1, float alpha1, float radius1,
			int length2, float alpha2, float radius2) {

		// LOADS ORIGINAL DATA
		final DataModel originalDataModel = DataHelper.loadTxt(dataModelFilename);

		final SimpleMatrixModel originalMatrixModel = new SimpleMatrixModel(
				originalDataModel);
		final StatMatrixModel statisticsModel = new StatMatrixModel(
				originalMatrixModel);
		final NormalizedMatrixModel normalizedModel = new NormalizedMatrixModel(
				originalMatrixModel, statisticsModel);
		// Later steps all read from this wrapped normalized model: the min-max bounds, the map's
		// starting values and the distance matrix.
		final CacheMatrixModel dataModel = new CacheMatrixModel(normalizedModel);
		
		final MinMaxMatrixModel minMaxModel = new MinMaxMatrixModel(dataModel);

		SimpleSomModel somModel = new SimpleSomModel(dataModel, 8, 8, minMaxModel, new RectangleSomTopologyStrategy());
	
		final MatrixDistanceMatrixModel distModel =
				new MatrixDistanceMatrixModel(dataModel,
				somModel, new EuclideanDistanceStrategy());

		final SomMDSEngine somEngine =
				new SomMDSEngine(dataModel, somModel, distModel);
		// Replaces the default bubble update, so nodes nearer the bestmatch move further.
		somEngine.setAdaptationStrategy(new GaussianAdaptationStrategy());

		JFrame frame = new JFrame();
		frame.setTitle("Somatic");
		frame.setSize(300, 100);

		Container contentPane = frame.getContentPane();
		final JProgressBar bar = new JProgressBar();
		bar.setMinimum(0);
		contentPane.add(bar, BorderLayout.CENTER);

		frame.show();

		somEngine.addEngineListener(new MDSEngineListener() {
			public void engineIterated(MDSEngineEvent e) {

				bar.setValue((int) e.getIteration());
			}

			public void engineFinished(MDSEngineEvent e) {
			}
		});

		// RUN SOM ALGORITHM
		frame.setTitle("Somatic 1st pass");

		// The bar's maximum is reset with each pass's length because run restarts its iteration
		// count at 0.
		somEngine.setLength(length1);
		bar.setMaximum(length1);
		somEngine.setAlpha(alpha1);
		somEngine.setRadius(radius1);
		somEngine.run();

		frame.setTitle("Somatic 2nd pass");

		somEngine.setLength(length2);
		bar.setMaximum(length2);
		somEngine.setAlpha(alpha2);
		somEngine.setRadius(radius2);
		somEngine.run();

		DataHelper.saveTxt(somModel, somFilename);

		// Built only after both passes, so it pairs the data with the trained map.
		final SommapModel sommapModel = new SommapModel(dataModel, somModel);

		final SommapMDSEngine sommapEngine = new SommapMDSEngine(sommapModel,
				distModel);
		sommapEngine.run();

		DataHelper.saveTxt(sommapModel, sommapFilename);

		frame.dispose();
	}

	public static void main(String[] args) {

		try {
			new Somatic(args[0], args[1], args[2],
					Integer.parseInt(args[3]),
					Float.parseFloat(args[4]),
					Float.parseFloat(args[5]),
					Integer.parseInt(args[6]),
					Float.parseFloat(args[7]),
					Float.parseFloat(args[8]));

			System.exit(0);
		} catch (Exception e) {
			System.err.println("Usage: Somatic input som sommap length1st alpha1st radius1st length2nd alpha2nd radius2nd");
			Logging.getInstance().process(e);
			// Ends the process even if the window is still open.
			System.exit(1);
		}
	}
}
