package com.soltano.transform.engine.helper.common;

import com.soltano.transform.engine.Conversion;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This Conversion class splits a string value on commas as well as on
 * whitespace, tabs and newlines.
 * <p>
 * This class returns a Vector of Strings, each of which should be a part of the 
 * original String value with the comma removed.</p>
 * @see Conversion
 */
public class CommaSplitter implements Conversion {
	public Vector convert(String propertyValue) throws Exception {
		// Runs of spaces, commas, tabs and line breaks count as one separator, so "a, b" yields
		// two tokens and no empty strings; an empty or all-separator input returns an empty
		// Vector.
		StringTokenizer st = new StringTokenizer( propertyValue,	" ,\t\n\r\f" );
		Vector propValues = new Vector();
		
		// Collect every token between the delimiters
		while( st.hasMoreTokens() ){
			String token = st.nextToken();
			propValues.add( token );
		}
	
		return propValues;
	}
}
