/*
 * Immutable holder of a row position and two doubles: the constructor sets all three final fields
 * once and each getter returns one of them unchanged, so a sort can read the values again and
 * again and always see the same numbers.
 */
package com.daltevex.mds.transform;

/**
 * A map row with the two trend values that orientMap sorts it by.
 */
public class TrendObject {
    private final int index;
    private final double verticalTrendValue;
    private final double horizontalTrendValue;

    public TrendObject(int index, double verticalTrendValue, double horizontalTrendValue) {
        this.index = index;
        this.verticalTrendValue = verticalTrendValue;
        this.horizontalTrendValue = horizontalTrendValue;
    }

    public int getIndex() {
        return index;
    }

    public double getVerticalTrendValue() {
        return verticalTrendValue;
    }

    public double getHorizontalTrendValue() {
        return horizontalTrendValue;
    }
}
