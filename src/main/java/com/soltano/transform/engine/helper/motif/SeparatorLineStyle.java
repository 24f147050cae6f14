/*
 * Maps a line style name, in any case, to one Motif separator type: solid, dashed, dotted, triple
 * or thick_and_thin.
 */
package com.soltano.transform.engine.helper.motif;

import com.soltano.transform.engine.Conversion;

import java.util.Vector;

public class SeparatorLineStyle implements Conversion {
	public Vector convert(String propertyValue) throws Exception {
		Vector ret = new Vector();
		if(propertyValue.equalsIgnoreCase("solid")){
			ret.add("XmSINGLE_LINE");
		}
		else if(propertyValue.equalsIgnoreCase("dashed")){
			ret.add("XmSINGLE_DASHED_LINE");
		}
		else if(propertyValue.equalsIgnoreCase("dotted")){
			ret.add("XmSHADOW_ETCHED_IN_DASH");
		}
		else if(propertyValue.equalsIgnoreCase("triple")){
			ret.add("XmDOUBLE_DASHED_LINE");
		}
		else if(propertyValue.equalsIgnoreCase("thick_and_thin")){
			ret.add("XmSHADOW_ETCHED_OUT");
		}		
		// Any other name leaves the vector empty; no default is added.
		return ret;
	}
}
