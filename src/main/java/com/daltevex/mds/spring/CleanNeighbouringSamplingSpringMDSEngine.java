/*
 * Lays out rows as points in a 4-component space so that their distances approach those in a
 * distance table, with springs to only a few chosen nodes per node. run places each present row at
 * a random point and picks each node's nearest neighbours from the table once. Each iteration then
 * clears forces, adds spring forces toward a random sample and the neighbours plus an optional
 * ground force on z, and integrates all nodes. setParameters must come before run, since it
 * creates the seeded generator; the tuning setters are read while run executes.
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

public final class CleanNeighbouringSamplingSpringMDSEngine extends SpringMDSEngine {
    private MatrixModel distanceTable;
    private SpringModel springModel;
    private int iterations;

    public CleanNeighbouringSamplingSpringMDSEngine(SpringModel springModel, MatrixModel distanceTable, int iterations) {
        setParameters(springModel, distanceTable, iterations);
    }

    public CleanNeighbouringSamplingSpringMDSEngine() {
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
        // Fixed seed 123, so the same input and settings give the same start positions and the
        // same samples.
        this.random = new Random(123L);
        setLength(iterations);
    }

    public void setLength(int iterations) {
        this.iterations = iterations;
    }

    @Override
    public void run() {
        // Counts placed rows so randomizeSamples can tell whether another available row exists to
        // draw.
        availableCount = 0;
        for (int j = 0; j < springModel.getRowCount() && !isInterrupted(); j++) {
            // A row counts as present when its diagonal cell in the table is available; the others
            // get NaN positions.
            if (distanceTable.isAvailable(j, j)) {
                // Radius lies in [0, layoutBounds / 2), so up to 50 with the default. alpha is an
                // azimuth of 0 to 360 degrees and beta an elevation of -90 to 90 degrees, both
                // turned into radians below.
                double radius = random.nextDouble() * (layoutBounds * 0.5);
                double alpha = random.nextDouble() * 360;
                double beta = random.nextDouble() * 180 - 90;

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
                availableCount++;
            } else {
                springModel.setPosition(j, Double.NaN, Double.NaN, Double.NaN);
            }
        }

        // Both arrays are sized from numSamples and numNeighbours at this point, so changing those
        // setters affects only the next run.
        samples = new int[springModel.getRowCount()][numSamples];
        neighbours = new int[springModel.getRowCount()][numNeighbours];

        for (int j = 0; j < springModel.getRowCount() && !isInterrupted(); j++) {
            for (int i = 0; i < numNeighbours; i++) {
                // -1 marks an empty slot, which computeForces skips; a node with fewer other
                // available nodes than slots keeps some empty.
                neighbours[j][i] = -1;
            }
        }

        // Each candidate goes into the first slot that is empty or holds a farther node. Later
        // entries shift one slot on and the farthest drops out, so the slots stay nearest first.
        for (int j = 0; j < distanceTable.getRowCount() && !isInterrupted(); j++) {
            if (springModel.isAvailable(j)) {
                for (int i = 0; i < distanceTable.getColumnCount(); i++) {
                    if (j != i && springModel.isAvailable(i)) {
                        double distance = distanceTable.getDouble(j, i);
                        for (int k = 0; k < numNeighbours; k++) {
                            // Example with three slots holding rows 5 and 8 at distances 1 and 4
                            // and one empty slot: a candidate at distance 2 fails at slot 0 and
                            // lands in slot 1, and arraycopy moves 8 to slot 2, giving 5,
                            // candidate, 8.
                            if (neighbours[j][k] == -1 || distance < distanceTable.getDouble(j, neighbours[j][k])) {
                                System.arraycopy(neighbours[j], k, neighbours[j], k + 1, numNeighbours - k - 1);
                                neighbours[j][k] = i;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // All forces are computed before any node moves, so every node reads the same positions.
        // They are cleared first, so none loses what earlier nodes added.
        // Samples are redrawn at k == 0 and then every randomizeSampleEvery iterations; with a
        // value of 3 that is 0, 3, 6 and so on. A value of 0 or less redraws only at k == 0.
        for (int k = 0; (k < iterations) && (!isInterrupted()); k++) {
            for (int i = 0; i < springModel.getRowCount(); i++) {
                if (springModel.isAvailable(i)) {
                    springModel.setForce(i, new SimpleVectorModel(4));
                }
            }
            for (int i = 0; i < springModel.getRowCount(); i++) {
                if (springModel.isAvailable(i)) {
                    // && binds before ||, so k == 0 alone triggers a redraw whatever
                    // randomizeSampleEvery holds.
                    if ((k == 0) || (randomizeSampleEvery > 0) && (((k % randomizeSampleEvery) == 0))) {
                        randomizeSamples(i);
                    }
                    computeForces(i);
                }
            }
            for (int i = 0; i < springModel.getRowCount(); i++) {
                if (springModel.isAvailable(i)) {
                    integrate(i);
                }
            }

            // Each event carries the iteration index; the finished event reports the requested
            // count even when an interrupt ended the loop early.
            notifyEngineIterated(new MDSEngineEvent(this, k));
        }
        notifyEngineFinished(new MDSEngineEvent(this, iterations));
    }

    private void randomizeSamples(int index) {
        for (int i = 0; i < numSamples; i++) {
            int p = index;

            // Draws until it hits an available row other than index; with none, p stays index,
            // which computeForces skips. The same row may appear more than once in a sample.
            while (availableCount > 1 && (p == index || !springModel.isAvailable(p))) {
                p = random.nextInt(springModel.getRowCount());
            }

            samples[index][i] = p;
        }
    }

    /**
     * applySpringForce updates both ends of a pair, so a node gets force from the pairs it chose
     * and from pairs other nodes chose; two nodes in each other's lists are pulled twice.
     */
    private void computeForces(int index) {
        // calculate force vector between this node and every other sampled node
        for (int i = 0; i < numSamples; i++) {
            int p = samples[index][i];
            if (p != -1 && index != p) {
                applySpringForce(index, p);
            }
        }

        // calculate force vector between this node and the clean neighbours
        for (int i = 0; i < numNeighbours; i++) {
            int p = neighbours[index][i];
            if (p != -1 && index != p) {
                applySpringForce(index, p);
            }
        }

        if (groundForceOn) {
            applyGroundForce(index);
        }
    }

    /**
     * The z force is -(z * groundSpringConstant) - vz * groundDampingConstant. With z = 2, vz = 1
     * and the defaults 0.3 and 1.0 that is -0.6 - 1.0 = -1.6.
     */
    private void applyGroundForce(int index) {
        double zForce = -(springModel.getZ(index) * groundSpringConstant) -
                springModel.getVelocityZ(index) * groundDampingConstant;
        springModel.setForceZ(index, zForce);
    }

    /**
     * p points from index to other, so a stretched spring (distance above target) gives a positive
     * sforce that moves index toward other, and the subtraction below moves other toward index.
     * sforce is divided by the number of pairs each node draws: with the defaults 15 pairs and
     * 0.6, a distance of 10 and a target of 4 give 0.6 * 6 / 15 = 0.24. A NaN target is reported
     * and the pair skipped.
     */
    private void applySpringForce(int index, int other) {
        VectorModel p;
        p = new SubVectorModel(springModel.getPosition(other), springModel.getPosition(index));

        double distance = VectorHelper.getEuclideanNorm(p);
        double targetDistance = distanceTable.getDouble(index, other);

        if (Double.isNaN(targetDistance)) {
            System.err.println("Unknown distance comparing " + index + " and " + other);
            return;
        }
        NormalizedVectorModel svp = new NormalizedVectorModel(p);
        double sforce = springConstant * (distance - targetDistance) / (numNeighbours + numSamples);
        ScaledVectorModel su = new ScaledVectorModel(svp, sforce);

        springModel.setForce(index, new AddVectorModel(springModel.getForce(index), su));
        springModel.setForce(other, new SubVectorModel(springModel.getForce(other), su));
    }

    /**
     * Acceleration is (F - dampingConstant * v) / objectMass. Position advances by v dt + a dt^2 /
     * 2 using the old velocity, and only then does velocity advance by a dt. With v = 0, F = 1 and
     * the defaults, a = 1, the node moves 0.005 and v becomes 0.1.
     */
    private void integrate(int i) {
        VectorModel force = springModel.getForce(i);
        VectorModel velocity = springModel.getVelocity(i);
        ScaledVectorModel acceleration = new ScaledVectorModel(new SubVectorModel(force,
                new ScaledVectorModel(velocity, dampingConstant)), 1.0 / objectMass);
        springModel.setPosition(i, new AddVectorModel(springModel.getPosition(i),
                new AddVectorModel(new ScaledVectorModel(velocity, deltaTime),
                        new ScaledVectorModel(acceleration, 0.5 * deltaTimeSquared))));
        VectorModel pvelocity = new AddVectorModel(springModel.getVelocity(i),
                new ScaledVectorModel(acceleration, deltaTime));
        springModel.setVelocity(i, pvelocity);
    }

    public void setGroundDampingConstant(double groundDampingConstant) {
        this.groundDampingConstant = groundDampingConstant;
    }

    public void setDampingConstant(double dampingConstant) {
        this.dampingConstant = dampingConstant;
    }

    /**
     * Keeps deltaTimeSquared in step with deltaTime, since integrate reads both.
     */
    public void setDeltaTime(double deltaTime) {
        this.deltaTime = deltaTime;
        this.deltaTimeSquared = Math.pow(this.deltaTime, 2);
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
        this.numNeighbours = numNeighbours;
    }

    public void setNumSamples(int numSamples) {
        this.numSamples = numSamples;
    }

    public void setObjectMass(double objectMass) {
        this.objectMass = objectMass;
    }

    public void setSpringConstant(double springConstant) {
        this.springConstant = springConstant;
    }


    private double layoutBounds = 100;

    private boolean groundForceOn = true;

    private double groundSpringConstant = 0.3;
    private double groundDampingConstant = 1.0;
    private double springConstant = 0.6;
    private double dampingConstant = 0.5;
    private double objectMass = 1.0;

    private double deltaTime = 0.1;
    private double deltaTimeSquared = Math.pow(deltaTime, 2);

    private int numSamples = 10;
    private int numNeighbours = 5;

    /**
     * The default of 1 redraws every node's samples in each iteration.
     */
    private int randomizeSampleEvery = 1;

    private int[][] samples;
    private int[][] neighbours;
    private int availableCount;

    private Random random;

    /**
     * Randomize the sample every n cycles
     *
     * @param randomizeSampleEvery randomize the sample every n cycles
     */
    public void setRandomizeSampleEvery(int randomizeSampleEvery) {
        this.randomizeSampleEvery = randomizeSampleEvery;
    }
}
