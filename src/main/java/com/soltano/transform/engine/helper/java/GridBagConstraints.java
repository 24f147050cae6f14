package com.soltano.transform.engine.helper.java;

import com.soltano.transform.engine.Conversion;

import java.util.Vector;

/**
 * This class is the Java mapping from the uiml grid type properties for GridBag layout
 *   used to convey alignment info of <G:Cell/> type.
 *   Converts the lowercase uiml value to the uppercase java constant name, e.g. "north" -> "NORTH".
 */

public class GridBagConstraints implements Conversion {
  
  /**
   * Matching ignores case; an unrecognized value is passed through unchanged rather than rejected.
   */
  public Vector convert(String propertyValue) throws Exception {
    Vector v = new Vector();
    
    
    //uiml properties are lowercase and Java properties are CAPS
    if(propertyValue.equalsIgnoreCase("relative"))
      v.add("RELATIVE");
    else if(propertyValue.equalsIgnoreCase("remainder"))
      v.add("REMAINDER");
    else if(propertyValue.equalsIgnoreCase("north"))
      v.add("NORTH");
    else if(propertyValue.equalsIgnoreCase("south"))
      v.add("SOUTH");
    else if(propertyValue.equalsIgnoreCase("east"))
      v.add("EAST");
    else if(propertyValue.equalsIgnoreCase("west"))
      v.add("WEST");
    else if(propertyValue.equalsIgnoreCase("northwest"))
      v.add("NORTHWEST");
    else if(propertyValue.equalsIgnoreCase("northeast"))
      v.add("NORTHEAST");
    else if(propertyValue.equalsIgnoreCase("southwest"))
      v.add("SOUTHWEST");
    else if(propertyValue.equalsIgnoreCase("southeast"))
      v.add("SOUTHEAST");
    else if(propertyValue.equalsIgnoreCase("center"))
      v.add("CENTER");
    else if(propertyValue.equalsIgnoreCase("pagestart"))
      v.add("PAGE_START");
    else if(propertyValue.equalsIgnoreCase("pageend"))
      v.add("PAGE_END");
    else if(propertyValue.equalsIgnoreCase("linestart"))
      v.add("LINE_START");
    else if(propertyValue.equalsIgnoreCase("lineend"))
      v.add("LINE_END");
    else if(propertyValue.equalsIgnoreCase("firstlinestart"))
      v.add("FIRST_LINE_START");
    else if(propertyValue.equalsIgnoreCase("firstlineend"))
      v.add("FIRST_LINE_END");
    else if(propertyValue.equalsIgnoreCase("lastlinestart"))
      v.add("LAST_LINE_START");
    else if(propertyValue.equalsIgnoreCase("lastlineend"))
      v.add("LAST_LINE_END");
    else if(propertyValue.equalsIgnoreCase("both"))
      v.add("BOTH");
    else if(propertyValue.equalsIgnoreCase("vertical"))
      v.add("VERTICAL");
    else if(propertyValue.equalsIgnoreCase("horizontal"))
      v.add("HORIZONTAL");
    else if(propertyValue.equalsIgnoreCase("none"))
      v.add("NONE");
    else
      v.add(propertyValue);
    
    return v;
  }
}
