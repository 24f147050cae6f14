/*
 * Maps a uiml layout name to the matching fully qualified java.awt layout class name, returned as
 * the only element of a one-item Vector.
 */
package com.soltano.transform.engine.helper.java;

import com.soltano.transform.engine.Conversion;

import java.util.Vector;

public class Layout implements Conversion {

  public Vector convert(String propertyValue) throws Exception 
  {
    Vector v = new Vector();
	
    // Matching is case-sensitive, so "GridLayout" falls through to the string "null".
    if(propertyValue.equals("gridlayout"))
      v.add(new String("java.awt.GridLayout"));
    else if(propertyValue.equals("gridbaglayout"))
      v.add(new String("java.awt.GridBagLayout"));
    else if(propertyValue.equals("flowlayout"))
      v.add(new String("java.awt.FlowLayout"));
    else if(propertyValue.equals("borderlayout"))
      v.add(new String("java.awt.BorderLayout"));
	else
	  v.add(new String("null"));
	
    return v;
  }
}
