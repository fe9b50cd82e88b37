/*
 * Trains a SOM by repeated random draws. Each iteration picks a dataset row and takes as bestmatch
 * the map node with the smallest distance in that row of the distance matrix. It then decays
 * radius and alpha through their strategies and lets the adaptation strategy move map nodes toward
 * the row. The dataset, map, distance matrix, strategies and the length, alpha and radius settings
 * are fields set by the constructor or setters, and run reads them, so they must be in place
 * first. Listeners get an event per iteration and one at the end.
 */
package com.daltevex.mds.som;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.AbstractMDSEngine;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSModel;

import java.util.Random;

/**
 * SomMDSEngine. Spezielle Implementierung der Engine, welche auf einem
 * zweidimensionalen Gitternetz arbeitet und sich zufällige Datensätze auswählt.
 * 
 */
public class SomMDSEngine extends AbstractMDSEngine {

	private MatrixModel dataset;
	private SomModel map;
	private MatrixModel distances;

	private AdaptationStrategy adaptationStrategy;
	private AlphaStrategy alphaStrategy;
	private RadiusStrategy radiusStrategy;
	private BestmatchStrategy bestmatchStrategy;

	private int length;
	private double alpha;
	private double radius;

	private Random random;

	public SomMDSEngine() {

		this(null, null, null);
	}

	public SomMDSEngine(MatrixModel dataset, SomModel map,
			MatrixModel distances) {

		this.dataset = dataset;
		this.map = map;
		this.distances = distances;

		setAdaptationStrategy(new BubbleAdaptationStrategy());
		setAlphaStrategy(new LinearAlphaStrategy());
		setRadiusStrategy(new LinearRadiusStrategy());
		setBestmatchStrategy(new BestmatchStrategy());

		setAlpha(0.2);

		if (this.dataset != null) {
			setLength(this.dataset.getRowCount());
		}
		if (this.map != null) {
			// The sum is integer-divided, so sizes 8 and 5 give a starting radius of 6.
			setRadius((map.getXSize() + map.getYSize()) / 2);
		}

		random = new Random();
	}

	public MDSModel getModel() {
		return null;
	}

	protected MatrixModel getDistanceTable() {
		return distances;
	}

	public void setDataset(MatrixModel dataset) {
		this.dataset = dataset;
	}

	public void setMap(SomModel map) {
		this.map = map;
	}

	public void setDist(MatrixModel dist) {
		this.distances = dist;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setAlpha(double alpha) {
		this.alpha = alpha;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public void setAdaptationStrategy(AdaptationStrategy adaptationStrategy) {
		this.adaptationStrategy = adaptationStrategy;
	}

	public void setAlphaStrategy(AlphaStrategy alphaStrategy) {
		this.alphaStrategy = alphaStrategy;
	}

	public void setRadiusStrategy(RadiusStrategy radiusStrategy) {
		this.radiusStrategy = radiusStrategy;
	}

	public void setBestmatchStrategy(BestmatchStrategy bestmatchStrategy) {
		this.bestmatchStrategy = bestmatchStrategy;
	}

	public void run() {

		if (this.dataset != null) {

			int rows = this.dataset.getRowCount();

			int iteration = 0;
			// The remainder lies between -(rows-1) and rows-1, so its absolute value is a valid
			// row index; an empty dataset makes the modulo throw ArithmeticException.
			int randomIndex = Math.abs(random.nextInt() % rows);

			while (iteration < length && !isInterrupted()) {

				int bestmatchIndex = bestmatchStrategy.getBestmatch(distances,
						randomIndex);

				// With the default linear strategies, length 100, radius 8 and alpha 0.2,
				// iteration 50 uses radius 4.5 and alpha 0.1.
				double radius = radiusStrategy.getRadius(iteration, length,
						this.radius);
				double alpha = alphaStrategy.getAlpha(iteration, length,
						this.alpha);

				adaptationStrategy.adapt(this.dataset, randomIndex, map,
						bestmatchIndex, radius, alpha);

				notifyEngineIterated(new MDSEngineEvent(this, iteration));

				iteration++;
				randomIndex = Math.abs(random.nextInt() % rows);
			}

			notifyEngineFinished(new MDSEngineEvent(this, length));
		}
	}

	/**
	 * The copy shares every reference with this engine, including the Random.
	 */
	public Object clone() throws CloneNotSupportedException {

		SomMDSEngine engine = new SomMDSEngine();
		engine.dataset = dataset;
		engine.map = map;
		engine.distances = distances;

		engine.adaptationStrategy = adaptationStrategy;
		engine.alphaStrategy = alphaStrategy;
		engine.radiusStrategy = radiusStrategy;
		engine.bestmatchStrategy = bestmatchStrategy;

		engine.length = length;
		engine.alpha = alpha;
		engine.radius = radius;

		engine.random = random;

		return engine;
	}
}
