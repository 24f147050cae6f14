package com.soltano.udt.core.value;

/**
 * Converts Float objects to String and from String objects
 * representing a Float
 */
public class FloatValueConverter
		extends ValueConverter {

	public Object convertToObject(Object value) {
		return new Float((String)value);
	}

	public String convertToString(Object value) {
		return value.toString();
	}
}
