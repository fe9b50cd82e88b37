/*
 * Writes a DataModel to the file with the given name.
 */
package com.daltevex.mds.som;

import com.daltevex.data.DataModel;

/**
 * ArrayHelper.
 *
 */
public interface ArrayHelper {

    public void save(DataModel dataModel, String filename);

}
