/*
 * Lays out points in 3D by simulating springs whose rest lengths are the entries of a distance
 * matrix. Each point's forces are estimated from a fixed list of its nearest neighbours plus a set
 * of random partners that is redrawn from time to time. setParameters must run before run(): it
 * binds the SpringModel holding position, velocity and force per row, the MatrixModel of target
 * distances and the iteration count, and it reseeds the generator. run() scatters the available
 * points and builds the neighbour lists once. Then, on each iteration, it clears forces, adds
 * spring and ground forces, integrates every point and fires an iteration event.
 */
package com.daltevex.mds.spring;

import com.daltevex.data.matrix.MatrixModel;
import com.daltevex.mds.MDSEngineEvent;
import com.daltevex.mds.MDSModel;

import java.util.Random;

/**
 * Spring engine that approximates the forces acting on each point using a set of random samples
 * and a set of nearest neighbours.
 */
public final class FastNeighbouringSamplingSpringMDSEngine extends SpringMDSEngine {

    private MatrixModel distances;
    private SpringModel model;
    /**
     * Number of iterations run() performs; interruption can end it sooner.
     */
    private int length;

    /**
     * Leaves model, distances and random unset, so setParameters must be called before run() uses
     * them.
     */
    public FastNeighbouringSamplingSpringMDSEngine() {
    }

    public FastNeighbouringSamplingSpringMDSEngine(SpringModel model, MatrixModel distances, int length) {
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
        // The fixed seed means each run that directly follows setParameters places and samples
        // points the same way; a second run() without it continues the sequence and gives a
        // different layout.
        random = new Random(123);
        setLength(length);
    }

    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public void run() {
        // Counts the points whose diagonal entry is defined; sampleRandomly uses it to tell
        // whether any other point exists to draw.
        availableCount = 0;
        for (int i = 0; i < model.getRowCount() && !isInterrupted(); i++) {
            // A row whose diagonal distance is missing gets a NaN position, and its velocity and
            // force are not reset.
            if (distances.isAvailable(i, i)) {
                // Put object randomly in the layout space
                double radius = 0.5 * random.nextDouble() * layoutBounds;
                double azimuth = random.nextDouble() * 360;
                double elevation = random.nextDouble() * 180 - 90;

                // Degrees become radians, and the spherical angles become Cartesian coordinates;
                // for example, radius 10, azimuth 90 and elevation 0 give about (0, 10, 0).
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
                availableCount++;
            } else {
                // Set undefined
                model.setPosition(i, Double.NaN, Double.NaN, Double.NaN);
            }
        }

        // Both tables are sized from the current tuning fields, so setNumSamples and
        // setNumNeighbours take effect at the next run(); -1 marks a neighbour slot not yet
        // filled.
        samples = new int[model.getRowCount()][numSamples];
        neighbours = new int[model.getRowCount()][ numNeighbours];
        for (int i = 0; i < model.getRowCount() && !isInterrupted(); i++) {
            for (int j = 0; j < numNeighbours; j++) {
                neighbours[i][j] = -1;
            }
        }

        // Each available point scans its whole row of the distance matrix once, an n-squared step
        // done only before the iterations start.
        for (int i = 0; i < distances.getRowCount() && !isInterrupted(); i++) {
            if (!model.isAvailable(i)) {
                continue;
            }

            for (int j = 0; j < distances.getColumnCount(); j++) {
                if (i == j || !model.isAvailable(j)) {
                    continue;
                }
                double distance = distances.getDouble(i, j);

                // j takes the first slot that is empty or holds a farther point. Later entries
                // shift one slot on and the farthest drops out, so the slots stay nearest first.
                for (int k = 0; k < numNeighbours; k++) {
                    // Example with three slots holding points at distances 2 and 5 and one slot
                    // empty: a point at 3 fails at slot 0, wins slot 1, and the 5 shifts to slot
                    // 2. A strict less-than never displaces an equal distance, so among ties the
                    // lower column index stays first.
                    if (neighbours[i][k] == -1 || distance < distances.getDouble(i, neighbours[i][k])) {
                        // System.arraycopy copies overlapping ranges as if through a temporary
                        // copy, so this right shift by one is exact; whatever sat in the last slot
                        // is overwritten.
                        System.arraycopy(neighbours[i], k, neighbours[i], k + 1, numNeighbours - k - 1);
                        neighbours[i][k] = j;
                        break;
                    }
                }

            }
        }

        // Repeat n times
        for (int i = 0; i < length && !isInterrupted(); i++) {
            // All forces are cleared first, so none loses the reactions added before its own turn.
            for (int j = 0; j < model.getRowCount(); j++) {
                if (model.isAvailable(j)) {
                    model.setForce(j, 0.0, 0.0, 0.0);
                }
            }

            for (int j = 0; j < model.getRowCount(); j++) {
                if (!model.isAvailable(j)) {
                    continue;
                }

                // Simulate Newtonian interactions
                if (i == 0 || randomizeSampleEvery > 0 && i % randomizeSampleEvery == 0) {
                    // Randomize the samples points
                    sampleRandomly(j);
                }


                // Pair forces are added to both points, so j may already hold reactions from
                // points handled earlier in this pass.
                applyForces(j);
            }

            // Calculate velocity and position
            for (int j = 0; j < model.getRowCount(); j++) {
                if (!model.isAvailable(j)) {
                    continue;
                }

                // Integration waits until every force is summed, so all points move using forces
                // computed from the same positions.
                integrate(j);
            }

            notifyEngineIterated(new MDSEngineEvent(this, i));
        }

        notifyEngineFinished(new MDSEngineEvent(this, length));
    }

    /**
     * Rejection sampling fills each sample slot of j by redrawing a row index until it is not j
     * and the model marks it available. The same partner can be drawn more than once, and its
     * spring is then applied once per draw.
     */
    private void sampleRandomly(int j) {
        for (int k = 0; k < numSamples; k++) {
            int l = j;
            // With no other available point, l stays j, which applyForces skips.
            while (availableCount > 1 && (l == j || !model.isAvailable(l))) {
                l = random.nextInt(model.getRowCount());
            }
            samples[j][k] = l;
        }
    }

    private void applyForces(int j) {
        // Calculate pairwise forces
        for (int k = 0; k < numSamples; k++) {
            // A sampled partner can also be a neighbour, in which case that pair's spring acts
            // twice.
            final int l = samples[j][k];
            if (l == -1 || j == l) {
                continue;
            }
            applySpringForce(j, l);
        }
        for (int k = 0; k < numNeighbours; k++) {
            final int l = neighbours[j][k];
            if (l == -1 || j == l) {
                continue;
            }
            applySpringForce(j, l);
        }

        // Add repel force of ground
        if (groundForceOn) {
            applyGroundForce(j);
        }
    }

    /**
     * Sets rather than adds the z force: a spring of groundSpringConstant pulling z toward 0, plus
     * damping on the z velocity. It replaces the z force summed so far for j, while reactions from
     * points handled later in the pass still add on top. With the defaults, z = 2 and vz = 0.5
     * give f = -0.6 - 0.5 = -1.1.
     */
    private void applyGroundForce(int j) {
        // Add repel force of ground
        final double f = -(model.getZ(j) * groundSpringConstant) - model.getVelocityZ(j) * groundDampingConstant;
        model.setForceZ(j, f);
    }

    /**
     * Hooke's law along the line from j to k: when the layout distance d exceeds the target D, j
     * is pulled toward k and k gets the equal opposite pull; when d is shorter, the two are pushed
     * apart.
     */
    private void applySpringForce(int j, int k) {
        final double dx = model.getX(k) - model.getX(j);
        final double dy = model.getY(k) - model.getY(j);
        final double dz = model.getZ(k) - model.getZ(j);

        final double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        final double D = distances.getDouble(j, k);
        // A pair with a NaN distance is logged and exerts no force.
        if (Double.isNaN(D)) {
            System.err.println("Unknown distance comparing " + j + " and " + k);
            return;
        }

        final double dxN, dyN, dzN;
        // Coincident points have no direction, so the pair exerts no force until one moves, and no
        // division by zero occurs.
        if (d > 0) {
            dxN = dx / d;
            dyN = dy / d;
            dzN = dz / d;
        } else {
            dxN = 0;
            dyN = 0;
            dzN = 0;
        }

        // Divided by the partner count per point: with the defaults, d = 12 and D = 10 give 0.6 *
        // 2 / 15 = 0.08.
        final double force = springConstant * (d - D) / (numNeighbours + numSamples);

        final double fx = dxN * force;
        final double fy = dyN * force;
        final double fz = dzN * force;

        model.addForce(j, fx, fy, fz);
        model.addForce(k, -fx, -fy, -fz);
    }

    /**
     * Advances j one time step with constant-acceleration kinematics: damping opposes velocity,
     * position gains v*dt + a*dt²/2 from the old velocity, and only then does velocity gain a*dt.
     */
    private void integrate(int j) {
        double vx = model.getVelocityX(j);
        double vy = model.getVelocityY(j);
        double vz = model.getVelocityZ(j);
        double ax = (model.getForceX(j) - dampingConstant * vx) / objectMass;
        double ay = (model.getForceY(j) - dampingConstant * vy) / objectMass;
        double az = (model.getForceZ(j) - dampingConstant * vz) / objectMass;
        // With force 1, velocity 0 and the defaults, a = 1, so the point moves 0.5 * 1 * 0.01 =
        // 0.005 and its velocity becomes 0.1.
        model.setPosition(j, model.getX(j) + (vx * deltaTime + 0.5 * ax * deltaTimeSquared),
                model.getY(j) + (vy * deltaTime + 0.5 * ay * deltaTimeSquared),
                model.getZ(j) + (vz * deltaTime + 0.5 * az * deltaTimeSquared));
        model.setVelocity(j, vx + ax * deltaTime, vy + ay * deltaTime, vz + az * deltaTime);
    }

    private double layoutBounds = 100.0;
    private boolean groundForceOn = true;
    private double groundSpringConstant = 0.3;
    private double groundDampingConstant = 1.0;
    private double springConstant = 0.6;
    private double dampingConstant = 0.5;
    private double objectMass = 1.0;
    private double deltaTime = 0.1; // 0.1[s]
    /**
     * Cached square of deltaTime; setDeltaTime refreshes it, so assigning deltaTime any other way
     * would leave the two out of step.
     */
    private double deltaTimeSquared = Math.pow(deltaTime, 2.0);
    private int numSamples = 10;
    private int numNeighbours = 5;
    private int randomizeSampleEvery = 1;

    private int[][] samples;
    private int[][] neighbours;
    private int availableCount;

    private Random random;

    public void setGroundDampingConstant(double groundDampingConstant) {
        this.groundDampingConstant = groundDampingConstant;
    }

    public void setDampingConstant(double dampingConstant) {
        this.dampingConstant = dampingConstant;
    }

    public void setDeltaTime(double deltaTime) {
        this.deltaTime = deltaTime;
        this.deltaTimeSquared = Math.pow(deltaTime, 2.0);
    }

    public void setGroundForceOn(boolean groundForceOn) {
        this.groundForceOn = groundForceOn;
    }

    public void setGroundSpringConstant(double groundSpringConstant) {
        this.groundSpringConstant = groundSpringConstant;
    }

    public void setLayoutBounds(double layoutBounds) {
        this.layoutBounds = layoutBounds;
    }

    public void setNumNeighbours(int numNeighbours) {
        // run() sizes the neighbour table from this value and applyForces loops over it, so change
        // it only between runs.
        this.numNeighbours = numNeighbours;
    }

    public void setNumSamples(int numSamples) {
        // run() sizes the sample table from this value and the force loops read it, so change it
        // only between runs.
        this.numSamples = numSamples;
    }

    public void setObjectMass(double objectMass) {
        this.objectMass = objectMass;
    }

    public void setSpringConstant(double springConstant) {
        this.springConstant = springConstant;
    }

    public void setRandomizeSampleEvery(int randomizeSampleEvery) {
        this.randomizeSampleEvery = randomizeSampleEvery;
    }
}
