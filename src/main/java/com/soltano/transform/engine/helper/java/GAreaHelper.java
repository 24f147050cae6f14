package com.soltano.transform.engine.helper.java;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.transform.engine.Helper;
import com.soltano.transform.engine.helper.common.RGBtoHex;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * This helper adjusts the layout of an area and converts its border
 * properties into a single java border string.
 */
public class GAreaHelper implements Helper {
  
  public void help(Part p) throws Exception
  {
    //put layout if needed
    doLayout(p);
    doBorder(p);
  }
  
  // change a gridlayout to gridbaglayout if no layout rows or columns are set
  private void doLayout(Part p)
  {
    //first find the layout
    Property layoutProp = null;
    // The gridlayout branch always returns, changing the value only when neither layoutcols nor
    // layoutrows is set.
    if( (layoutProp = p.getProperties().getProperty("g:layout")) != null
        && layoutProp.getValue().toString().equalsIgnoreCase("gridlayout"))
    {
      //if gridlayout... then be sure layoutcols, layoutrows not defined though
      if(p.getProperties().getProperty("g:layoutcols") == null && 
          p.getProperties().getProperty("g:layoutrows") == null )
      //change value to g
      layoutProp.setValue("gridbaglayout");
      return; 
    }
    
    
    return;
  }
  
  //generate java border string (if we can...)
  private void doBorder(Part p)
  {
    Property borderProp = null;
    
    //if no border... we dont care
    if( (borderProp = p.getProperties().getProperty("g:border")) == null)
      return;
    //TopContainer borders are left unchanged
    if(p.getClassName().equals("G:TopContainer"))
      return;
    
    Property borderColor = p.getProperties().getProperty("g:bordercolor");
    Property borderWidth = p.getProperties().getProperty("g:borderwidth");
    Property borderTitle = p.getProperties().getProperty("g:title");
    
    Map map = new HashMap();
    map.put("border",borderProp);
    map.put("color",borderColor);
    map.put("width",borderWidth);
    map.put("title",borderTitle);
    
    //combine border, color, width and title into one border value
    String newBorder = createJavaBorderString(map);
    // createJavaBorderString never returns an empty string, because unknown types fall back to a
    // titled placeholder, so this guard always passes.
    if(!newBorder.equals(""))
      borderProp.setValue(newBorder);
    
    // These are deleted even when the border is not line or titled, so their values are lost for
    // other types.
    p.deleteProperty("g:bordercolor");
    p.deleteProperty("g:borderwidth");
    p.deleteProperty("g:title");
    
  }
  
  private String createJavaBorderString(Map m)
  {
    String computedString = new String();
    
    Property borderProp = (Property) m.get("border");
    if(borderProp.getValue().toString().equalsIgnoreCase("etchedin"))
      computedString = "EtchedBorder,LOWERED";
    else if(borderProp.getValue().toString().equalsIgnoreCase("etchedout"))
      computedString = "EtchedBorder,RAISED";
    else if(borderProp.getValue().toString().equalsIgnoreCase("line"))
      computedString = computeLineBorder(m);
    else if(borderProp.getValue().toString().equalsIgnoreCase("beveled"))
      computedString = "BevelBorder,RAISED";
    else if(borderProp.getValue().toString().equalsIgnoreCase("recessed"))
      computedString = "BevelBorder,LOWERED";
    else if(borderProp.getValue().toString().equalsIgnoreCase("titled"))
    {
      Object title = (Object)m.get("title");
      if(title == null || ((Property)title).getValue().toString().equals(""))
        computedString = "TitledBorder,";
      else
        computedString = "TitledBorder," + ((Property)title).getValue().toString();
    }
	
    // Any border name not matched above ends up here, e.g. "dashed" gives "TitledBorder,Unknown
    // Border Type".
    if(computedString.equals(""))
	  computedString="TitledBorder,Unknown Border Type";
    
    //return 
    return computedString;
    
  }
  
  
  /**
   * Produces "LineBorder,<hex>,<width>", defaulting to black and width 1, e.g. no color or width
   * gives "LineBorder,000000,1".
   */
  private String computeLineBorder(Map m)
  {
    String lineBorderString = "LineBorder";
    
    Property color = (Property) m.get("color");
    Property width = (Property) m.get("width");
    
    if(color != null)
    {
      // Only the first element of the converted vector is used as the hex color.
      Vector v = new RGBtoHex().convert(color.getValue().toString(),false,false);
      String hex = v.elementAt(0).toString();
      
      lineBorderString = lineBorderString + "," + hex;
    }
    else
      lineBorderString = lineBorderString + "," + "000000";
    
    //lets make a default width property that is 1
    if(width != null)
      lineBorderString = lineBorderString + "," + new String(width.getValue().toString());
    else
      lineBorderString = lineBorderString + "," + "1";
    
    return lineBorderString;
  }
  
  
  
}
