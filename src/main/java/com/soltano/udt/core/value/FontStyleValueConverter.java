package com.soltano.udt.core.value;

import com.soltano.udt.core.util.FontStyle;

/**
 * Converts FontStyle objects to String and from String objects
 * representing a FontStyle
 */
public class FontStyleValueConverter
		extends ValueConverter {

	public Object convertToObject(Object value) {
		return new FontStyle((String)value);
	}

	public String convertToString(Object value) {
		return ((FontStyle)value).toString();
	}
}
