/*
 * Assembles an MDS engine from a data frame and a chosen algorithm. The builder methods only
 * record settings, and build then wires the pipeline: data frame to table model, table model to a
 * normalized matrix, then either a Euclidean distance table (Spring, Sammon) or the normalized
 * data itself (tSNE), each optionally cached. The engine is returned unstarted.
 */
package com.daltevex.mds;

import com.daltevex.data.matrix.AbstractMatrixModel;
import com.daltevex.data.matrix.CacheMatrixModel;
import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.NormalizedMatrixModel;
import com.daltevex.data.matrix.SimpleMatrixModel;
import com.daltevex.data.matrix.stat.StatMatrixModel;
import com.daltevex.data.writer.TableModelDataModel;
import com.daltevex.mds.distance.CacheDistanceMatrixModel;
import com.daltevex.mds.distance.CalibratedDistanceMatrixModel;
import com.daltevex.mds.distance.EuclideanDistanceStrategy;
import com.daltevex.mds.distance.MatrixDistanceMatrixModel;
import com.daltevex.mds.sammon.SammonMDSEngine;
import com.daltevex.mds.sammon.SimpleSammonModel;
import com.daltevex.mds.spring.FastNeighbouringSamplingSpringMDSEngine;
import com.daltevex.mds.spring.SimpleSpringModel;
import com.daltevex.mds.tsne.SimpleTSNEModel;
import com.daltevex.mds.tsne.TSNEMDSEngine;
import com.daltevex.molap.dataframe.DataFrame;
import com.daltevex.molap.dataframe.swing.DataFrameTableModel;

import java.sql.SQLException;

public class MDSBuilder {
    private DataFrame dataFrame;
    private Algorithm algorithm;
    /**
     * The default of 3000 iterations is passed to the Spring and Sammon engines. The tSNE engine
     * never receives it.
     */
    private int iterations = 3000;

    public enum Algorithm {Sammon, Spring, tSNE}

    /**
     * Defines the data to use
     *
     * @param dataFrame input data frame
     * @return this instance
     */
    public MDSBuilder of(DataFrame dataFrame) throws SQLException {
        // This only stores the reference. The frame is first wrapped and read inside build.
        this.dataFrame = dataFrame;
        return this;
    }

    /**
     * Defines the algorithm to use
     *
     * @param algorithm algorithm
     * @return this instance
     */
    public MDSBuilder using(Algorithm algorithm) {
        this.algorithm = algorithm;
        return this;
    }

    /**
     * Defines the length of the run
     * Note this only applies to some algorithms
     *
     * @param iterations number of iterations
     * @return this instance
     */
    public MDSBuilder length(int iterations) {
        this.iterations = iterations;
        return this;
    }

    /**
     * Both of and using must be called first. A null algorithm throws NullPointerException at the
     * switch.
     */
    public MDSEngine build() {
        TableModelDataModel dataModel = new TableModelDataModel(new DataFrameTableModel(dataFrame));
        AbstractMDSEngine engine = null;
        switch (algorithm) {
            case Spring:
                SimpleSpringModel springModel = new SimpleSpringModel(dataModel);
                SimpleMatrixModel simpleMatrixModel = new SimpleMatrixModel(dataModel);
                // Each algorithm normalizes the raw matrix using statistics that StatMatrixModel
                // computes over that same matrix.
                NormalizedMatrixModel normalizedMatrixModel = new NormalizedMatrixModel(simpleMatrixModel, new StatMatrixModel(simpleMatrixModel));
                // The same normalized model is passed as both sides, giving row-to-row distances
                // between every pair of rows.
                AbstractMatrixModel distanceTable = new MatrixDistanceMatrixModel(normalizedMatrixModel, normalizedMatrixModel, new EuclideanDistanceStrategy());
                double minHighD = 0.167;
                double maxHighD = 100;
                // Only Spring rescales distances into the range these two bounds define. Sammon
                // uses the plain normalized distances.
                distanceTable = new CalibratedDistanceMatrixModel(distanceTable,
                        minHighD,
                        maxHighD);
                // If the cache cannot be allocated, the OutOfMemoryError is caught and the
                // uncached distance model is kept, so the build still succeeds.
                try {
                    distanceTable = new CacheDistanceMatrixModel(distanceTable);
                } catch (OutOfMemoryError e) {
                    // cannot create, continue
                    e.printStackTrace();
                }
                engine = new FastNeighbouringSamplingSpringMDSEngine(springModel, distanceTable, iterations);

                break;

            case Sammon:
                SimpleSammonModel sammonModel = new SimpleSammonModel(dataModel);
                // The variables were declared in the Spring case and stay in scope across the
                // whole switch, but they are unassigned here, so each case must assign them again.
                simpleMatrixModel = new SimpleMatrixModel(dataModel);
                normalizedMatrixModel = new NormalizedMatrixModel(simpleMatrixModel, new StatMatrixModel(simpleMatrixModel));
                distanceTable = new MatrixDistanceMatrixModel(normalizedMatrixModel, normalizedMatrixModel, new EuclideanDistanceStrategy());

                try {
                    distanceTable = new CacheDistanceMatrixModel(distanceTable);
                } catch (OutOfMemoryError e) {
                    // cannot create, continue
                    e.printStackTrace();
                }

                engine = new SammonMDSEngine(sammonModel, distanceTable, iterations);
                break;

            case tSNE:
                SimpleTSNEModel tsneModel = new SimpleTSNEModel(dataModel);
                simpleMatrixModel = new SimpleMatrixModel(dataModel);
                // tSNE receives the normalized data matrix rather than a distance table, and it is
                // built without an iteration count.
                MatrixModel dataFrameModel = new NormalizedMatrixModel(simpleMatrixModel, new StatMatrixModel(simpleMatrixModel));
                try {
                 // The same fallback applies here: if caching runs out of memory, the uncached
                 // normalized model is used.
                 dataFrameModel = new CacheMatrixModel(dataFrameModel);
                } catch (OutOfMemoryError e) {
                    // cannot create, continue
                    e.printStackTrace();
                }

                engine = new TSNEMDSEngine(tsneModel, dataFrameModel);



                break;
        }

        // Every enum value assigns engine, so a completed switch never leaves it null. The assert
        // is only checked when assertions are enabled.
        assert engine != null;
        return engine;
    }
}
