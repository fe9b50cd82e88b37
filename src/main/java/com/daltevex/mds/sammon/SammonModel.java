package com.daltevex.mds.sammon;

import com.daltevex.mds.MutableMDSModel;

/**
 * Model based on Sammon.
 */
public interface SammonModel extends MutableMDSModel {

}
