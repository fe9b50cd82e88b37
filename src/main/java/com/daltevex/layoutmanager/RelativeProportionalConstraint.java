package com.daltevex.layoutmanager;

/**
 * Gives a component a share of the height that VerticalProportionalLayoutManager hands out; every
 * component with this constraint gets an equal share.
 */
public class RelativeProportionalConstraint {
    private final double share = 1.0;

    public double getShare() {
        return share;
    }
}
