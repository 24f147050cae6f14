/*
 * Converts a property value by appending px and returns it as the only element of a new Vector;
 * for example, 12 becomes 12px.
 */
package com.soltano.transform.engine.helper.html;

import com.soltano.transform.engine.Conversion;

import java.util.Vector;

public class PxAppend
    implements Conversion
{
	public Vector convert(String propertyValue) throws Exception {
		Vector propValues = new Vector();
		String newValue = null;
		newValue = propertyValue.concat("px");
		propValues.add(newValue);
		return propValues;
	}
}
