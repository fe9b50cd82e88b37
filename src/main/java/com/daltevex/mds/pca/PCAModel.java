/*
 * Adds per-individual X and Y setters to the MDS model for PCA output.
 */
package com.daltevex.mds.pca;

import com.daltevex.mds.MDSModel;

/**
 * Model based on PCA.
 */
public interface PCAModel extends MDSModel {

    public void setX(int individual, double x);

    public void setY(int individual, double y);

}
