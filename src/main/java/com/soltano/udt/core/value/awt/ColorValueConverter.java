/*
 * Converts strings to java.awt.Color and back, extending the shared color converter. Parsing first
 * hands the string and the Color class to CommonUtils.convertFieldValue and keeps any non-null
 * result. If that fails, a string with no comma goes to CommonUtils.HexToRGB, and otherwise it is
 * read as comma-separated red, green and blue integers. Output always goes through
 * CommonUtils.RGBToHex, so the input notation is not kept.
 */
package com.soltano.udt.core.value.awt;

import com.soltano.udt.core.util.CommonUtils;

import java.awt.Color;

public class ColorValueConverter extends com.soltano.udt.core.value.ColorValueConverter {
    
    /**
     * Holds the java.awt.Color class once the first conversion loads it, so later calls skip
     * Class.forName.
     */
    static Class colorClassCache;
    
    /** 
     * <B>FNC: </B> Convert a (possibly notated) string representation of a color for java.awt.Color
     */
    public Object convertToObject(Object value) {
        try {
    	   String fieldName = (String)value;
           Color fieldValue;
           Class cachedClass = colorClassCache;
           if (cachedClass == null) {
        	   try { cachedClass = Class.forName("java.awt.Color");}
        	   catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());}
        	   colorClassCache = cachedClass;
           }
           // A non-null lookup result is returned at once. A null result, or any exception
           // (including a ClassCastException for a non-String value), falls through to the numeric
           // parsing below.
           if ((fieldValue=(Color)(CommonUtils.convertFieldValue(fieldName,cachedClass)))!=null) {
        	  return fieldValue; 
           }
        } catch (Exception e) {}

        String val = (String)value;
        String[] v = val.split(",");
        
        // A string with no comma is one token, and that token is handed to CommonUtils.HexToRGB.
        if (v.length < 2) {
        	return CommonUtils.HexToRGB(val);
        } else {
            // Example: "255,0,128" gives r=255, g=0, b=128. Entries after the third are ignored,
            // and a non-numeric entry throws NumberFormatException to the caller.
            int r = (new Integer(v[0])).intValue();
            int g = (new Integer(v[1])).intValue();
            int b = (new Integer(v[2])).intValue();
            return new Color(r,g,b);
        }
    }

    /** 
     * <B>FNC: </B> no notation is preserved converting to a string representation of a java.awt.Color
     */
    public String convertToString(Object value) {        
        return CommonUtils.RGBToHex((Color)value);
    }
}
