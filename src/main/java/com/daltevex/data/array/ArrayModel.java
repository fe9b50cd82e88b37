package com.daltevex.data.array;

/**
 * A row of objects, some of which may be missing.
 */
public interface ArrayModel {
    public int getObjectCount();

    public Object getObject(int index);

    public boolean isAvailable(int index);
}
