/*
 * Converts between "top,left,bottom,right" strings and the Draw2D Insets, using the same field
 * order for parsing and for output.
 */
package com.soltano.udt.core.value.draw2D;

import com.soltano.udt.core.value.ValueConverter;

import org.eclipse.draw2d.geometry.Insets;

/**
 * This is the default insets value converter class for Draw2D.
 */

public class InsetsValueConverter extends ValueConverter {
	
	public Object convertToObject(Object value) {
				
		String top, left, bottom, right;
		value = ((String)value).trim();
		// Spaces around values are removed by the trims. Fewer than four tokens throws
		// ArrayIndexOutOfBoundsException, and extra tokens are ignored.
		String[] token = ((String)value).split(",");
		top = token[0].trim();
		left = token[1].trim();
		bottom = token[2].trim();
		right = token[3].trim();

		// A non-integer token throws NumberFormatException to the caller.
		int t_val = Integer.parseInt(top);
		int l_val = Integer.parseInt(left);
		int b_val = Integer.parseInt(bottom);
		int r_val = Integer.parseInt(right);

		return new Insets(t_val,l_val,b_val,r_val);
	}

	public String convertToString(Object value) {
		Insets insets = (Insets)value;
		String val = ""+insets.top+","+insets.left+","+
						insets.bottom+","+insets.right;
		return val;
	}
}
