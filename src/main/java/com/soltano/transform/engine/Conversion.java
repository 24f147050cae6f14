package com.soltano.transform.engine;

import java.util.Vector;

/**
 * An interface to perform conversion of arbitrary nature on the values
 * of properties.
 */
public interface Conversion {

	/**
	 * This method gets a stringValue and converts it to a vector of 
	 * values that need to be put into new properties. 
	 * The new properties' names are specified in the mapping
	 *
	 * @param stringValue the string to be converted
	 */
	 public Vector convert(String stringValue) throws Exception;

}
