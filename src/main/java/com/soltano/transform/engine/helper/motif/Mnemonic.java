/*
 * Passes the mnemonic value through unchanged, as the only element of the result.
 */
package com.soltano.transform.engine.helper.motif;

import com.soltano.transform.engine.Conversion;

import java.util.Vector;

public class Mnemonic implements Conversion {
	public Vector convert(String propertyValue) throws Exception {
		Vector ret = new Vector();
		ret.add(propertyValue);
		return ret;
	}
}
