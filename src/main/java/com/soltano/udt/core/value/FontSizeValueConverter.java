package com.soltano.udt.core.value;

import com.soltano.udt.core.util.FontSize;

/**
 * Converts FontSize objects to String and from String objects
 * representing a FontSize
 */
public class FontSizeValueConverter
		extends ValueConverter {

	public Object convertToObject(Object value) {
		return new FontSize(Integer.parseInt((String)value));
	}

	public String convertToString(Object value) {
		return (new Integer(((FontSize)value).getFontSize())).toString();
	}
}
