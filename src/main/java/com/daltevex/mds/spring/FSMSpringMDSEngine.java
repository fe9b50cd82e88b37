/*
 * Lays out rows as points in a 4-component space using springs between each pair with an available
 * table distance, damped by the pair's relative velocity. run starts every coordinate uniformly in
 * [-0.5, 0.5) from seed 123. Each iteration adds spring forces over all pairs, then per node sets
 * a gravity force on z and a time force on w, the fourth component, each pulling toward 0, and
 * integrates. Integration scales forces by forceScale, which run derives from the row count. All
 * tuning values are static constants.
 */
package com.daltevex.mds.spring;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.data.matrix.vector.AddVectorModel;
import com.daltevex.data.matrix.vector.NormalizedVectorModel;
import com.daltevex.data.matrix.vector.ScaledVectorModel;
import com.daltevex.data.matrix.vector.SimpleVectorModel;
import com.daltevex.data.matrix.vector.SubVectorModel;
import com.daltevex.data.matrix.vector.VectorHelper;
import com.daltevex.data.matrix.vector.VectorModel;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSModel;

import java.util.Random;

public final class FSMSpringMDSEngine extends SpringMDSEngine {

    private MatrixModel distanceTable;
    private SpringModel springModel;
    private int iterations;

    protected static final double layoutBounds = 1;
    protected static final double rangeLo = -layoutBounds / 2;
    protected static final double rangeHi = layoutBounds / 2;
    protected static final double dampingFactor = 0.5;
    protected static final double springForce = 0.6;
    protected static final double gravityForce = 0.3;
    protected static final double gravityDampingForce = 1.0;
    protected static final double timeForce = 0.7;
    protected static final double timeDampingForce = 0.2;
    protected static final double freeness = 0.5;
    protected static final double deltaTime = 0.1;
    private double dthresh;
    private double forceScale;

    public FSMSpringMDSEngine(SpringModel springModel, MatrixModel distanceTable, int iterations) {
        setParameters(springModel, distanceTable, iterations);
    }

    public FSMSpringMDSEngine() {
    }

    @Override
    public void setParameters(SpringModel springModel, MatrixModel distanceTable, int iterations) {
        this.springModel = springModel;
        this.distanceTable = distanceTable;
        setLength(iterations);
    }

    @Override
    public MDSModel getModel() {
        return springModel;
    }

    @Override
    protected MatrixModel getDistanceTable() {
        return distanceTable;
    }

    public void setLength(int iterations) {
        this.iterations = iterations;
    }

    @Override
    public void run() {
        VectorModel p;
        int k;

        Random r = new Random(123L);
        for (int j = 0; j < springModel.getRowCount() && !isInterrupted(); j++) {
            // nextDouble is in [0, 1), so each coordinate falls in [rangeLo, rangeHi), here [-0.5,
            // 0.5).
            double x = r.nextDouble() * layoutBounds + rangeLo;
            double y = r.nextDouble() * layoutBounds + rangeLo;
            double z = r.nextDouble() * layoutBounds + rangeLo;
            double w = r.nextDouble() * layoutBounds + rangeLo;

            double a[] = new double[]{x, y, z, w};
            springModel.setPosition(j, new SimpleVectorModel(a));
            springModel.setVelocity(j, new SimpleVectorModel(4));
            springModel.setForce(j, new SimpleVectorModel(4));
        }

        // With the largest double as threshold, a pair is skipped only when neither target nor
        // distance is below it, such as when both are NaN or both are infinite.
        dthresh = Double.MAX_VALUE;
        // Per-node force scale. With 11 rows it is 1/10 = 0.1; a single row keeps 1.
        forceScale = 1.0 / Math.max(springModel.getRowCount() - 1, 1);

        for (k = 0; (k < iterations) && (!isInterrupted()); k++) {
            for (int index1 = 0; index1 < springModel.getRowCount(); index1++) {
                // index2 stays below index1, so each unordered pair is handled once and only the
                // (index1, index2) cell's availability is checked; the index1 != index2 test
                // always holds here.
                for (int index2 = 0; index2 < index1; index2++) {
                    if ((index1 != index2) &&
                            (distanceTable.isAvailable(index1, index2))) {

                        p = new SubVectorModel(springModel.getPosition(index2),
                                springModel.getPosition(index1));

                        double distance = VectorHelper.getEuclideanNorm(p);
                        double targetDistance = distanceTable.getDouble(index1, index2);
                        if ((targetDistance < dthresh) || (distance < dthresh)) {
                            double sforce = springForce * (distance - targetDistance);

                            VectorModel svel = new SubVectorModel(springModel.getVelocity(index2),
                                    springModel.getVelocity(index1));

                            NormalizedVectorModel svp = new NormalizedVectorModel(p);
                            // fval adds damping along the spring: 0.5 times the relative velocity
                            // projected on the unit direction. A distance of 2, a target of 1 and
                            // nodes separating at 0.4 along p give 0.6 + 0.2 = 0.8, pulling index1
                            // toward index2 and, by the subtraction below, index2 toward index1.
                            double fval = dampingFactor * VectorHelper.getDotProduct(svel, svp);
                            ScaledVectorModel su = new ScaledVectorModel(svp, sforce + fval);

                            VectorModel vec;
                            vec = new AddVectorModel(springModel.getForce(index1), su);
                            springModel.setForce(index1, vec);

                            vec = new SubVectorModel(springModel.getForce(index2), su);
                            springModel.setForce(index2, vec);
                        }
                    }
                }
            }
            // Gravity and time forces are set after the springs of all pairs have been summed, so
            // integrating one node here cannot change another node's force in this iteration.
            for (int index1 = 0; index1 < springModel.getRowCount(); index1++) {
                applyGravityForce(index1);
                applyTimeForce(index1);
                integrate(index1);
            }

            notifyEngineIterated(new MDSEngineEvent(this, k));
        }
        notifyEngineFinished(new MDSEngineEvent(this, iterations));
    }

    /**
     * Copies the force and replaces component 3 with -(w * 0.7) - vw * 0.2, so w = 1 and vw = 0
     * give -0.7. The vectors must have at least four components.
     */
    private void applyTimeForce(int node) {
        double w = springModel.getW(node);
        VectorModel force = springModel.getForce(node);
        VectorModel vel = springModel.getVelocity(node);

        double[] components = VectorHelper.getDoubleArray(force);
        components[3] = -(w * timeForce) - vel.getDouble(3) * timeDampingForce;
        springModel.setForce(node, new SimpleVectorModel(components));
    }

    /**
     * z = 2 and vz = 1 give -0.3 * 2 - 1.0 * 1 = -1.6.
     */
    private void applyGravityForce(int node) {
        double z = springModel.getZ(node);

        double zvalue = -(gravityForce * z) - (gravityDampingForce * springModel.getVelocityZ(node));
        springModel.setForceZ(node, zvalue);
    }

    /**
     * Computes v' = (v + F * forceScale * dt) / 2, then x' = x + v' dt using the new velocity.
     * Halving acts as damping. With v = 0, F = 1 and 11 rows, v' = 0.005 and x moves 0.0005.
     */
    private void integrate(int i) {
        VectorModel force = springModel.getForce(i);
        VectorModel scaledforcelocal;
        scaledforcelocal = new ScaledVectorModel(force, forceScale);

        VectorModel vel = springModel.getVelocity(i);
        scaledforcelocal = new ScaledVectorModel(scaledforcelocal, deltaTime);
        scaledforcelocal = new AddVectorModel(vel, scaledforcelocal);
        scaledforcelocal = new ScaledVectorModel(scaledforcelocal, 0.5);

        springModel.setVelocity(i, scaledforcelocal);

        VectorModel velocity = springModel.getVelocity(i);
        velocity = new ScaledVectorModel(velocity, deltaTime);
        velocity = new AddVectorModel(springModel.getPosition(i), velocity);

        springModel.setPosition(i, velocity);
    }
}
