package com.daltevex.mds.transform;

import java.util.Comparator;

/**
 * Orders TrendObjects by ascending horizontal trend value; equal values and NaN comparisons both
 * give 0.
 */
public class HorizontalTrendComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        TrendObject t1 = (TrendObject) o1;
        TrendObject t2 = (TrendObject) o2;

        if (t1.getHorizontalTrendValue() > t2.getHorizontalTrendValue()) {
            return 1;
        }

        if (t1.getHorizontalTrendValue() < t2.getHorizontalTrendValue()) {
            return -1;
        }

        return 0;
    }
}
