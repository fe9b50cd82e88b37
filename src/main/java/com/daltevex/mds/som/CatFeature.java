/*
 * Maps category keys to Double weights and pulls them toward 0 or 1. adapt moves one key's weight
 * toward 0 and every other weight toward 1. distance either compares two such maps or reads a
 * single key's weight. Both methods read the same entries, so weights learned by adapt decide
 * later distances.
 */
package com.daltevex.mds.som;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * CatFeature.
 * 
 */


 public class CatFeature extends HashMap   {

  /**
   * Null leaves the map unchanged. Otherwise, with alpha 0.5, an unseen key starts at 1 and
   * becomes 0.5, and another key at 0.2 becomes 0.6; the map itself is returned.
   */
  public Object adapt(Object object, double alpha) {

    if (object != null) {
    double min = 0.0d;
    double max = 1.0d;
      
      double value;
      if (get(object) != null) {
	value = ((Double) get(object)).doubleValue();
      }
      else {
	value = max;
      }

      double newValue = value + alpha * (min - value);

      put(object, newValue);

      Iterator iterator = entrySet().iterator();
      while (iterator.hasNext()) {
	Map.Entry entry = (Map.Entry) iterator.next();

	double value2 = ((Double) entry.getValue()).doubleValue();
	value2 += alpha * (max - value2);
	put(entry.getKey(), value2);
      }
      // The loop also pulled this key toward 1, so its new weight is written back afterwards.
      put(object, newValue);
    }

    return this;
  }

      /**
       * Against another CatFeature, the result is the mean absolute difference over shared keys,
       * squared: differences 0.2 and 0.4 give 0.09, and no shared key gives 1, the largest.
       * Otherwise it is the stored weight of object, or a random value in [0,1) for an unknown key.
       */
      public double distance(Object object) {
	double distance;
	if (object instanceof CatFeature) {
	  Set keys = entrySet();
	  
	  distance = 0d;
	  int k=0;
	  for (Iterator iter = keys.iterator(); iter.hasNext();) {
	    Map.Entry entry = (Map.Entry)iter.next();
	    if (((CatFeature)object).containsKey(entry.getKey())){
	      distance = distance + Math.abs(((Double)entry.getValue()).doubleValue() - ((Double)((CatFeature)object).get(entry.getKey())).doubleValue());
	      k++;
	    }
	  }
	  distance = k > 0 ? distance / k : 1.0;
	  distance = Math.pow(distance, 2.d);
	}
	else {
	  Object value = get(object);
	  
	  if (value != null) {
	    distance = ((Double) value).doubleValue();
	  }
	  else {
	    distance = Math.random();
	  }
	}
	return distance;
      }


      public String toString() {
	Set entries = entrySet();
	
	String catname = "(";
	for (Iterator iter = entries.iterator(); iter.hasNext();) {
	  Map.Entry entry = (Map.Entry) iter.next();
	  
	  catname = catname + entry.getKey() + "=" + ((Double)entry.getValue()).doubleValue();
	  if (iter.hasNext()) catname = catname + ";";
	}
        return catname + ")";
    }
}
