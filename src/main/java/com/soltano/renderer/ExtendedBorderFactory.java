package com.soltano.renderer;

import com.soltano.udt.core.value.swing.BorderValueConverter;

import javax.swing.border.Border;

/**
 * Makes the Swing border a border property names, from text of the form
 * "ClassName,arg1,...", e.g. "LineBorder,black,2" or "TitledBorder,Options".
 */
public class ExtendedBorderFactory {

	private static BorderValueConverter _converter = new BorderValueConverter();

	/**
	 * Returns the border described by args, or null (after a message) if the
	 * text names no supported border.
	 */
	public static Border createBorder(String args) {
		return (Border)_converter.convertToObject(args);
	}
}
