package com.soltano.udt.core.value;

/**
 * Converts Boolean objects to String and from String objects
 * representing a Boolean
 */
public class BooleanValueConverter
		extends ValueConverter {

	public Object convertToObject(Object value) {
		return new Boolean((String)value);
	}

	public String convertToString(Object value) {
		return value.toString();
	}
}
