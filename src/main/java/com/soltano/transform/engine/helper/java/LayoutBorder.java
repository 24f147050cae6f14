/*
 * Maps a uiml compass value to a BorderLayout region name, ignoring case, returned in a
 * one-element Vector.
 */
package com.soltano.transform.engine.helper.java;

import com.soltano.transform.engine.Conversion;

import java.util.Vector;

public class LayoutBorder implements Conversion {
			
  public Vector convert(String propertyValue) throws Exception {
    
    Vector v = new Vector();
    // Any other value, such as "center" or an unknown word, yields "Center".
    if(propertyValue.equalsIgnoreCase("north"))
      v.add("North");
    else if(propertyValue.equalsIgnoreCase("south"))
      v.add("South");
    else if(propertyValue.equalsIgnoreCase("east"))
      v.add("East");
    else if(propertyValue.equalsIgnoreCase("west"))
      v.add("West");
	else
	  v.add("Center");
	
    return v;
  }
  
}
