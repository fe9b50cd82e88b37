/*
 * Declares the per-point state that a spring engine reads and writes: position, a fourth
 * coordinate w, velocity and force. Values can be set as three or four doubles or as vectors, and
 * force can be replaced per component or accumulated. This lets an engine clear forces, sum pair
 * contributions and then integrate.
 */
package com.daltevex.mds.spring;

import com.daltevex.data.matrix.vector.VectorModel;
import com.daltevex.mds.MDSModel;

/**
 * Spring model that can be used by a SpringMDSEngine to compute positions of points
 * using physical simulation.
 *
 */
public interface SpringModel extends MDSModel {

    VectorModel getPosition(int index);

    VectorModel getVelocity(int index);

    VectorModel getForce(int index);

    void setPosition(int index, VectorModel position);

    void setVelocity(int index, VectorModel velocity);

    void setForce(int index, VectorModel force);

    void setPosition(int index, double x, double y, double z);

    void setPosition(int index, double x, double y, double z, double w);

    void setVelocity(int index, double x, double y, double z);

    void setForce(int index, double x, double y, double z);

    void setForceY(int index, double y);

    void setForceZ(int index, double z);

    /**
     * Adds to the current force instead of replacing it, which is why the engines clear forces
     * before each summing pass.
     */
    void addForce(int index, double fx, double fy, double fz);

    double getZ(int index);

    double getW(int index);

    double getVelocityX(int index);

    double getVelocityY(int index);

    double getVelocityZ(int index);

    double getForceX(int index);

    double getForceY(int index);

    double getForceZ(int index);

}
