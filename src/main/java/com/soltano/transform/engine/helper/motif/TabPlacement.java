/*
 * Maps a tab side name (TOP, LEFT, BOTTOM or RIGHT, in any case) to the matching side constant,
 * falling back to top.
 */
package com.soltano.transform.engine.helper.motif;

import com.soltano.transform.engine.Conversion;

import java.util.Vector;

public class TabPlacement implements Conversion {

	public Vector convert(String propertyValue) throws Exception {
		Vector value = new Vector();
		
		// A null value throws here; an unrecognized one, such as "center", still yields the top
		// constant.
		if(propertyValue.equalsIgnoreCase("TOP")){
			value.add("XRTGEAR_SIDE_TOP");
		}
		else if(propertyValue.equalsIgnoreCase("LEFT")){
			value.add("XRTGEAR_SIDE_LEFT");
		}
		else if(propertyValue.equalsIgnoreCase("BOTTOM")){
			value.add("XRTGEAR_SIDE_BOTTOM");
		}
		else if(propertyValue.equalsIgnoreCase("RIGHT")){
			value.add("XRTGEAR_SIDE_RIGHT");
		}
		else{
			//default is top
			value.add("XRTGEAR_SIDE_TOP");
		}
		return value;
	}
}
