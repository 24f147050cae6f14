package com.soltano.transform.engine.helper.common;

import com.soltano.transform.engine.Conversion;

import java.util.Vector;

	/**
	 * This Conversion class will invert a Boolean value.
	 * <p>
	 * This class returns a Vector of Strings which will have a single value, the
	 * inverse of the original value (i.e., if Boolean = true, return false).</p>
	 *
	 * @see Conversion
	 */
	public class InvertBoolean implements Conversion{

		public Vector convert(String propertyValue) throws Exception{

			Vector propValues = new Vector();
			
			// Case is folded first so "True", "TRUE" and "true" all match; any other text,
			// including an empty string, ends in the exception below.
			String upperCaseValue= propertyValue.toUpperCase();
			//test if the two values are equal
			if(upperCaseValue.compareTo("TRUE")==0 ) {
				propValues.add("false");
			}
			else if (upperCaseValue.compareTo("FALSE") == 0){
				propValues.add("true");
			}
			else {
				// Callers get an exception rather than a default, so an unrecognised value never
				// silently becomes a boolean.
				throw new Exception("Value was neither true nor false.");
			}
			return propValues;
		}
	}
