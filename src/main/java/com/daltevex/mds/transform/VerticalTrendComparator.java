package com.daltevex.mds.transform;

import java.util.Comparator;

/**
 * Orders TrendObjects by ascending vertical trend value, those without one (NaN) first, as
 * orientMap expects; equal values give 0.
 */
public class VerticalTrendComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        TrendObject t1 = (TrendObject) o1;
        TrendObject t2 = (TrendObject) o2;

        if (Double.isNaN(t1.getVerticalTrendValue()) != Double.isNaN(t2.getVerticalTrendValue())) {
            return Double.isNaN(t1.getVerticalTrendValue()) ? -1 : 1;
        }

        if (t1.getVerticalTrendValue() > t2.getVerticalTrendValue()) {
            return 1;
        }

        if (t1.getVerticalTrendValue() < t2.getVerticalTrendValue()) {
            return -1;
        }

        return 0;
    }
}
