/*
 * Maps horizontal or vertical, in any case, to the matching Motif orientation constant.
 */
package com.soltano.transform.engine.helper.motif;

import com.soltano.transform.engine.Conversion;

import java.util.Vector;

public class SeparatorOrientation implements Conversion {
	public Vector convert(String propertyValue) throws Exception {
		Vector ret = new Vector();
		if(propertyValue.equalsIgnoreCase("horizontal")){
			ret.add("XmHORIZONTAL");
		}
		else if(propertyValue.equalsIgnoreCase("vertical")){
			ret.add("XmVERTICAL");
		}
		// Any other value returns an empty vector.
		return ret;
	}
}
