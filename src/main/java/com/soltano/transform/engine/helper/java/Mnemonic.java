package com.soltano.transform.engine.helper.java;

import com.soltano.transform.engine.Conversion;

import java.util.Vector;

/**
 * Convert a character to an integer keycode.
 * Can be improved to do something cooler like do convertName(VK_MNEMONIC)
 */
public class Mnemonic implements Conversion {

  public Vector convert(String propertyValue) throws Exception 
  {
    Vector v = new Vector();
	
    // Empty input throws here. Only the first character is converted, e.g. "a" gives "97".
    int val = (int)propertyValue.charAt(0);
	
    // A longer value is kept ahead of the code, so the vector holds the original string then the
    // code.
    if(propertyValue.length()>1)
      v.add(propertyValue);
	
    v.add( new Integer(val).toString() );
	
    return v;
    
  }
}
