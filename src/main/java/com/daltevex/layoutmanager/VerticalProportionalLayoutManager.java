/*
 * Lays out the container's children in a column, each at the full inner width and with a height in
 * proportion to its share. addLayoutComponent records each child's constraint in a map, which
 * layoutContainer reads through getShare, and removeLayoutComponent drops the entry. Edges are
 * kept as running fractional positions and cut to int only when used, so rounding error does not
 * build up from child to child.
 */
package com.daltevex.layoutmanager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Stacks the children from top to bottom at the container's full width. Each child is as tall as
 * its constraint's share of the total; a child added without one gets the default share.
 */
public class VerticalProportionalLayoutManager implements LayoutManager2 {
    private final Map<Component, RelativeProportionalConstraint> constraints = new HashMap<Component, RelativeProportionalConstraint>();

    public void addLayoutComponent(Component component, Object constraint) {
        // A constraint of any other type, or null, is replaced by a default one.
        constraints.put(component, constraint instanceof RelativeProportionalConstraint
                ? (RelativeProportionalConstraint) constraint : new RelativeProportionalConstraint());
    }

    public void addLayoutComponent(String name, Component component) {
        addLayoutComponent(component, null);
    }

    public void removeLayoutComponent(Component component) {
        constraints.remove(component);
    }

    public void layoutContainer(Container container) {
        Insets insets = container.getInsets();
        int width = container.getWidth() - insets.left - insets.right;
        int height = container.getHeight() - insets.top - insets.bottom;

        double total = 0;
        for (Component component : container.getComponents()) {
            // With no children the total is 0, but then the second loop never runs, so nothing is
            // divided by it.
            total += getShare(component);
        }
        double top = 0;
        for (Component component : container.getComponents()) {
            // Example: an inner height of 100 and three equal shares give edges at 33.3, 66.7 and
            // 100. After truncation the heights are 33, 33 and 34.
            double bottom = top + height * getShare(component) / total;
            component.setBounds(insets.left, insets.top + (int) top, width, (int) bottom - (int) top);
            top = bottom;
        }
    }

    private double getShare(Component component) {
        RelativeProportionalConstraint constraint = constraints.get(component);
        // A child that is missing from the map gets the default share instead of failing.
        return constraint != null ? constraint.getShare() : new RelativeProportionalConstraint().getShare();
    }

    /**
     * The widest child's preferred width, and the sum of the children's preferred heights.
     */
    public Dimension preferredLayoutSize(Container container) {
        Insets insets = container.getInsets();
        Dimension size = new Dimension(0, 0);
        for (Component component : container.getComponents()) {
            size.width = Math.max(size.width, component.getPreferredSize().width);
            size.height += component.getPreferredSize().height;
        }
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;
        return size;
    }

    public Dimension minimumLayoutSize(Container container) {
        Insets insets = container.getInsets();
        // Only the insets are counted, since the proportional heights let children shrink to
        // nothing.
        return new Dimension(insets.left + insets.right, insets.top + insets.bottom);
    }

    public Dimension maximumLayoutSize(Container container) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container container) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container container) {
        return 0.5f;
    }

    /**
     * The layout keeps no cached sizes, so there is nothing to drop.
     */
    public void invalidateLayout(Container container) {
    }
}
