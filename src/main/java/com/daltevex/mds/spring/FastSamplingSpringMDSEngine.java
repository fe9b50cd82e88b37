/*
 * Lays out points in 3D by spring simulation against a distance matrix, estimating each point's
 * forces from a fresh set of random partners drawn on every iteration. setParameters binds the
 * SpringModel, the target distances and the iteration count, reseeds the generator, and must come
 * before run(). run() scatters every row. Then, on each iteration, it clears forces, lets each
 * point draw partners and add spring and ground forces, integrates all points and fires an
 * iteration event. The physical constants are fixed static values.
 */
package com.daltevex.mds.spring;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSModel;

import java.util.Random;

/**
 * Spring engine that approximates the forces acting on each point using a new set of random samples
 * in every iteration.
 */
public final class FastSamplingSpringMDSEngine extends SpringMDSEngine {

    private MatrixModel distances;
    private SpringModel model;
    private int length;

    public FastSamplingSpringMDSEngine() {
    }

    public FastSamplingSpringMDSEngine(SpringModel model, MatrixModel distances, int length) {
        setParameters(model, distances, length);
    }

    @Override
    public MDSModel getModel() {
        return model;
    }

    @Override
    protected MatrixModel getDistanceTable() {
        return distances;
    }

    @Override
    public void setParameters(SpringModel model, MatrixModel distances, int length) {
        this.model = model;
        this.distances = distances;
        // The fixed seed makes a run that directly follows setParameters repeatable.
        random = new Random(123);
        setLength(length);
    }

    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public void run() {
        // Every row is placed with no check on availability; the radius is uniform in [0, 50).
        for (int i = 0; i < model.getRowCount() && !isInterrupted(); i++) {
            // Put object randomly in the layout space
            double radius = 0.5 * random.nextDouble() * 100;
            double azimuth = random.nextDouble() * 360;
            double elevation = random.nextDouble() * 180 - 90;

            final double phi = azimuth / 180 * Math.PI;
            final double theta = elevation / 180 * Math.PI;
            final double x = radius * Math.cos(theta) * Math.cos(phi);
            final double y = radius * Math.cos(theta) * Math.sin(phi);
            final double z = radius * Math.sin(theta);

            model.setPosition(i, x, y, z);

            // Set velocity to 0,0,0
            model.setVelocity(i, 0, 0, 0);

            // Set force to 0,0,0
            model.setForce(i, 0, 0, 0);
        }

        // Only allocated here; applyForces fills a row just before reading it.
        samples = new int[model.getRowCount()][NUM_SAMPLES];

        // Repeat n times
        for (int i = 0; i < length && !isInterrupted(); i++) {
            // All forces are cleared first, so none loses the reactions added before its own turn.
            for (int j = 0; j < model.getRowCount(); j++) {
                model.setForce(j, 0.0, 0.0, 0.0);
            }

            for (int j = 0; j < model.getRowCount(); j++) {
                // Simulate Newtonian interactions
                applyForces(j);
            }

            // Calculate velocity and position
            for (int j = 0; j < model.getRowCount(); j++) {
                integrate(j);
            }

            notifyEngineIterated(new MDSEngineEvent(this, i));
        }

        notifyEngineFinished(new MDSEngineEvent(this, length));
    }

    /**
     * Draws NUM_SAMPLES row indices uniformly, redrawing only when the draw equals j and other
     * rows exist. Unavailable rows and repeats can still be drawn, and applyForces filters pairs
     * by whether their distance is available.
     */
    private void sampleRandomly(int j) {
        for (int k = 0; k < NUM_SAMPLES; k++) {
            int l = 0;
            // A single point samples only itself, which applyForces skips.
            do {
                l = random.nextInt(model.getRowCount());
            } while(l == j && model.getRowCount() > 1);
            samples[j][k] = l;
        }
    }

    private void applyForces(int j) {
        // Drawing inside applyForces gives j a new partner set on every iteration.
        sampleRandomly(j);
        // Calculate pairwise forces
        for (int k = 0; k < NUM_SAMPLES; k++) {
            final int l = samples[j][k];
            // A pair missing from the distance matrix is skipped, so fewer than NUM_SAMPLES
            // springs may act while the divisor stays NUM_SAMPLES.
            if (l == -1 || j == l || !distances.isAvailable(j, l) ) {
                continue;
            }
            applySpringForce(j, l);
        }

        // Add repel force of ground
        applyGroundForce(j);
    }

    /**
     * Replaces the z force summed so far for j with the ground spring and damping terms; points
     * handled later in the pass may still add reactions to it.
     */
    private void applyGroundForce(int j) {
        // Add repel force of ground
        final double f = -(model.getZ(j) * GROUND_SPRING_CONSTANT) - model.getVelocityZ(j) * GROUND_DAMPING_CONSTANT;
        model.setForceZ(j, f);
    }

    private void applySpringForce(int j, int k) {
        final double dx = model.getX(k) - model.getX(j);
        final double dy = model.getY(k) - model.getY(j);
        final double dz = model.getZ(k) - model.getZ(j);

        final double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        final double D = distances.getDouble(j, k);

        final double dxN, dyN, dzN;
        // Coincident points have no direction, so the pair exerts no force and no division by zero
        // occurs.
        if (d > 0) {
            dxN = dx / d;
            dyN = dy / d;
            dzN = dz / d;
        } else {
            dxN = 0;
            dyN = 0;
            dzN = 0;
        }

        // For example, d = 8 and D = 10 give 0.6 * (-2) / 10 = -0.12, which pushes j away from k.
        final double force = SPRING_CONSTANT * (d - D) / (NUM_SAMPLES);

        final double fx = dxN * force;
        final double fy = dyN * force;
        final double fz = dzN * force;

        // Equal and opposite: k receives the reaction.
        model.addForce(j, fx, fy, fz);
        model.addForce(k, -fx, -fy, -fz);
    }

    /**
     * Damped constant-acceleration step: position uses the old velocity plus a*dt²/2, then
     * velocity gains a*dt.
     */
    private void integrate(int j) {
        double vx = model.getVelocityX(j);
        double vy = model.getVelocityY(j);
        double vz = model.getVelocityZ(j);
        double ax = (model.getForceX(j) - DAMPING_CONSTANT * vx) / OBJECT_MASS;
        double ay = (model.getForceY(j) - DAMPING_CONSTANT * vy) / OBJECT_MASS;
        double az = (model.getForceZ(j) - DAMPING_CONSTANT * vz) / OBJECT_MASS;
        model.setPosition(j, model.getX(j) + (vx * DELTA_TIME + 0.5 * ax * deltaTimeSquared),
                model.getY(j) + (vy * DELTA_TIME + 0.5 * ay * deltaTimeSquared), 
                model.getZ(j) + (vz * DELTA_TIME + 0.5 * az * deltaTimeSquared));
        model.setVelocity(j, vx + ax * DELTA_TIME, vy + ay * DELTA_TIME, vz + az * DELTA_TIME);
    }


    private static final double DELTA_TIME = 0.1; // 0.1[s]
    /**
     * Static initialisers run in textual order, so DELTA_TIME is already 0.1 here and this holds
     * 0.01.
     */
    private static final double deltaTimeSquared = Math.pow(DELTA_TIME, 2.0);
    private static final int NUM_SAMPLES = 10;

    private static final double DAMPING_CONSTANT = 0.5;
    private static final double GROUND_DAMPING_CONSTANT = 1.0;
    private static final double GROUND_SPRING_CONSTANT = 0.3;
    private static final double SPRING_CONSTANT = 0.6;
    private static final double OBJECT_MASS = 1.0;

    private int[][] samples;
    private boolean groundForceOn = true;

    private Random random;
}
