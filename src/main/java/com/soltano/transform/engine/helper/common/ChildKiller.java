package com.soltano.transform.engine.helper.common;

import com.soltano.dom.Part;
import com.soltano.transform.engine.Helper;

/**
 * This helper removes all child parts and all rules from the part it is
 * applied to.
 *
 */
public class ChildKiller implements Helper {

	/**
	 * @see com.soltano.transform.engine.Helper#help(com.soltano.dom.Part)
	 */
	public void help(Part part) throws Exception {
		
		// Delete all children
		while( !part.getPartList().isEmpty() )
		    part.removePart( (Part) part.getPartList().elementAt( 0 ), false );
		
		// Delete all rules
		part.getRules().clear();
	}

}
