/*
 * Maps a table alignment keyword LEFT, CENTER or RIGHT to the matching middle-row XRT table
 * alignment constant.
 */
package com.soltano.transform.engine.helper.motif;

import com.soltano.transform.engine.Conversion;

import java.util.Vector;

public class XrtTableAlign implements Conversion {
	
	public XrtTableAlign() {
	}

	/**
	 * Matching is case-sensitive; any other value yields an empty Vector, not an exception.
	 */
	public Vector convert(String value) throws Exception {
		Vector val = new Vector();

		if (value.equals("LEFT")) {
			val.add("XRTTBL_ALIGNMENT_MIDDLEBEGIN");
		} else if (value.equals("CENTER")) {
			val.add("XRTTBL_ALIGNMENT_MIDDLECENTER");
		} else if (value.equals("RIGHT")) {
			val.add("XRTTBL_ALIGNMENT_MIDDLEEND");
		}

		return val;
	}
}
