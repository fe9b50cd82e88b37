/*
 * Holds a weight per category and acts as a soft categorical value. adapt pulls the given
 * category's weight toward 0 and every other stored weight toward 1. distance either compares two
 * such maps or looks up a single category's weight.
 */
package com.daltevex.mds.distance;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CatFeature extends HashMap {

  /**
   * alpha is the fraction of each step, and a category not yet stored starts from 1.0. Example
   * with alpha = 0.5: the category goes from 1.0 to 0.5, and another key at 0.2 goes to 0.6.
   */
  public Object adapt(Object category, double alpha) {
    if (category!=null){
      double prev;
      if (get(category)!=null)
        prev = (Double)get(category);
      else
        prev = 1.0;
      prev = prev + alpha*(0.0-prev);
      put(category, prev);
      for (Object o : entrySet()) {
        Map.Entry entry = (Map.Entry) o;
        double value = (Double)entry.getValue();
        value = value + alpha*(1.0-value);
        put(entry.getKey(), value);
      }
      // The loop also raised this category toward 1, so storing prev again keeps its lowered
      // value.
      put(category, prev);
    }
    return this;
  }

  public double distance(Object o){
    if (o instanceof CatFeature){
      Set set = entrySet();
      double dist = 0.0;
      int tot = 0;
      for (Object aSet : set) {
        Map.Entry mentry = (Map.Entry) aSet;
        if (((CatFeature) o).containsKey(mentry.getKey())) {
          dist += Math.abs(((Double)mentry.getValue()).doubleValue()-(((Double)((CatFeature) o).get(mentry.getKey())).doubleValue()));
          tot++;
        }
      }
      // Squared mean absolute difference over shared keys. If no keys are shared, the result is
      // 1, the largest.
      return tot > 0 ? Math.pow(dist/tot, 2) : 1.0;
    }
    // Against a value that is not a map, returns the stored weight for that key, or a random
    // number in [0,1) when the key is absent.
    Object prob = get(o);
    if (prob!=null)
      return (Double)prob;
    return Math.random();
  }

  public String toString(){
    Set set = entrySet();
    String res = "(";
    Iterator iterator = set.iterator();
    while (iterator.hasNext()) {
      Map.Entry mentry = (Map.Entry) iterator.next();
      res += mentry.getKey()+"="+((Double)mentry.getValue()).doubleValue();
      if (iterator.hasNext())
        res += ";";
    }
    res += ")";
    return res;
  }

}
