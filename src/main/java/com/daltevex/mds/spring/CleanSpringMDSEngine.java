/*
 * Lays out every row as a point in a 4-component space, with springs between all pairs of nodes
 * whose table distance is available and with fixed constants throughout. run places each row at a
 * random point within radius 50 from seed 123. Each iteration then clears all forces, adds spring
 * and ground forces per node, and integrates every node before firing an iteration event. The
 * models must be set through the constructor or setParameters before run.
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

public final class CleanSpringMDSEngine extends SpringMDSEngine {
    private MatrixModel distanceTable;
    private SpringModel springModel;
    private int iterations;

    public CleanSpringMDSEngine(SpringModel springModel, MatrixModel distanceTable, int iterations) {
        setParameters(springModel, distanceTable, iterations);
    }

    public CleanSpringMDSEngine() {
    }

    @Override
    public MDSModel getModel() {
        return springModel;
    }

    @Override
    protected MatrixModel getDistanceTable() {
        return distanceTable;
    }

    @Override
    public void setParameters(SpringModel springModel, MatrixModel distanceTable, int iterations) {
        this.springModel = springModel;
        this.distanceTable = distanceTable;
        setLength(iterations);
    }

    public void setLength(int iterations) {
        this.iterations = iterations;
    }

    @Override
    public void run() {
        Random r = new Random(123L);
        for (int j = 0; j < springModel.getRowCount() && !isInterrupted(); j++) {
            // Same spherical placement as a layout bound of 100, but every row is placed, whether
            // or not its distances are available.
            double radius = r.nextDouble() * (100 * 0.5);
            double alpha = r.nextDouble() * 360;
            double beta = r.nextDouble() * 180 - 90;

            double phi = (alpha / 180 * Math.PI);
            double theta = (beta / 180 * Math.PI);

            // calculate spherical coordinate to 3d model coordinate
            double x = radius * Math.cos(theta) * Math.cos(phi);
            double y = radius * Math.cos(theta) * Math.sin(phi);
            double z = radius * Math.sin(theta);
            double w = 0;

            double a[] = new double[]{x, y, z, w};
            springModel.setPosition(j, new SimpleVectorModel(a));
            springModel.setVelocity(j, new SimpleVectorModel(4));
            springModel.setForce(j, new SimpleVectorModel(4));
        }

        // Every node's forces are computed before any node is integrated, so all nodes read the
        // same positions. All forces are cleared first, so none loses what earlier nodes added.
        for (int k = 0; (k < iterations) && (!isInterrupted()); k++) {
            for (int index1 = 0; index1 < springModel.getRowCount(); index1++) {
                springModel.setForce(index1, 0.0, 0.0, 0.0);
            }
            for (int index1 = 0; index1 < springModel.getRowCount(); index1++) {
                computeForces(index1);
            }
            for (int index1 = 0; index1 < springModel.getRowCount(); index1++) {
                integrate(index1);
            }
            notifyEngineIterated(new MDSEngineEvent(this, k));
        }
        notifyEngineFinished(new MDSEngineEvent(this, iterations));
    }

    private void computeForces(int index1) {
        for (int index2 = 0; index2 < springModel.getRowCount(); index2++) {
            // Both (index1, index2) and (index2, index1) are visited and each call updates both
            // ends, so each available pair adds its force twice per iteration.
            if ((index1 != index2) && (distanceTable.isAvailable(index1, index2))) {
                applySpringForce(index1, index2);
            }
        }
        applyGroundForce(index1);
    }

    private void applySpringForce(int index1, int index2) {
        VectorModel x = new SubVectorModel(springModel.getPosition(index2), springModel.getPosition(index1));
        double distance = VectorHelper.getEuclideanNorm(x);
        double targetDistance = distanceTable.getDouble(index1, index2);
        NormalizedVectorModel svp = new NormalizedVectorModel(x);
        // Scaled by the row count: with 20 rows, a distance of 10 and a target of 4, sforce is 0.6
        // * 6 / 20 = 0.18.
        double sforce = 0.6 * (distance - targetDistance) / (springModel.getRowCount());
        ScaledVectorModel su = new ScaledVectorModel(svp, sforce);
        springModel.setForce(index1, new AddVectorModel(springModel.getForce(index1), su));
        springModel.setForce(index2, new SubVectorModel(springModel.getForce(index2), su));
    }

    /**
     * Uses damping 0.5, mass 1 and time step 0.1: a = F - 0.5 v, then x += 0.1 v + a * 0.005, then
     * v += 0.1 a. With v = 0 and F = 1 the node moves 0.005 and v becomes 0.1.
     */
    private void integrate(int index1) {
        VectorModel force = springModel.getForce(index1);
        VectorModel velocity = springModel.getVelocity(index1);
        ScaledVectorModel acceleration = new ScaledVectorModel(new SubVectorModel(force,
                new ScaledVectorModel(velocity, 0.5)), 1.0);
        springModel.setPosition(index1, new AddVectorModel(springModel.getPosition(index1),
                new AddVectorModel(new ScaledVectorModel(velocity, 0.1),
                        new ScaledVectorModel(acceleration, 0.5 * deltaTimeSquared))));
        VectorModel pvelocity = new AddVectorModel(springModel.getVelocity(index1),
                new ScaledVectorModel(acceleration, 0.1));
        springModel.setVelocity(index1, pvelocity);
    }

    /**
     * Pulls z toward 0 with spring 0.3 and damping 1.0; z = 2 and vz = 1 give -0.6 - 1.0 = -1.6.
     */
    private void applyGroundForce(int index1) {
        double zForce = -(springModel.getZ(index1) * 0.3) -
                springModel.getVelocityZ(index1) * 1.0;
        springModel.setForceZ(index1, zForce);
    }

    /**
     * 0.1 squared, that is 0.01, matching the step used in integrate.
     */
    private static final double deltaTimeSquared = Math.pow(0.1, 2);
}
