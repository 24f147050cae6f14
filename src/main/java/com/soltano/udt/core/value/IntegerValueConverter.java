package com.soltano.udt.core.value;

/**
 * Converts Integer objects to String and from String objects
 * representing a Integer
 */
public class IntegerValueConverter
		extends ValueConverter {

	public Object convertToObject(Object value) {
		return new Integer((String)value);
	}

	public String convertToString(Object value) {
		return value.toString();
	}
}
