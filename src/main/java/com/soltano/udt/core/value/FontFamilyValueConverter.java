package com.soltano.udt.core.value;

import com.soltano.udt.core.util.FontFamily;

/**
 * Converts FontFamily objects to String and from String objects
 * representing a FontFamily
 */
public class FontFamilyValueConverter
		extends ValueConverter {

	public Object convertToObject(Object value) {
		return new FontFamily((String)value);
	}

	public String convertToString(Object value) {
		return ((FontFamily)value).getFontFamily();
	}
}
