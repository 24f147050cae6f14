/*
 * Builds one "family-style-size" font string in which only the named property carries the value
 * and the other two fields are "*". Each subclass fixes the property name.
 */
package com.soltano.transform.engine;

import java.util.Vector;

/**
 * Class to handle JavaFonts generic case
 */
public class JavaFonts {

    public Vector convert(String propertyValue, String propertyName) throws Exception {
	
    	Vector propValues = new Vector();
		String familyString = "*";
    	String styleString = "*";
    	String sizeString = "*";

		// For example, value "12" with name "font-size" gives "*-*-12", and an unknown name gives
		// "*-*-*".
		if (propertyName.compareTo("font-family") == 0)
			familyString = propertyValue;
		else if (propertyName.compareTo("font-style") == 0)
			styleString = propertyValue;
		else if (propertyName.compareTo("font-size") == 0)
			sizeString = propertyValue;

    
		String fontString = new StringBuffer(String.valueOf(familyString)).append("-").append(styleString).append("-").append(sizeString).toString();
		propValues.add(fontString);
		return (propValues);
	}
}
