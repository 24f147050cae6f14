/*
 * Converts between "x,y,width,height" strings and the Draw2D Rectangle, keeping the same field
 * order in both directions.
 */
package com.soltano.udt.core.value.draw2D;

import com.soltano.udt.core.value.ValueConverter;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * This is the default rectangle value converter class for Draw2D.
 */

public class RectangleValueConverter  extends ValueConverter  {

	public Object convertToObject(Object value) {
		String x, y, width, height;
		value = ((String)value).trim();
		// Example: "0, 5, 40, 20" trims to 0, 5, 40 and 20. A missing token throws
		// ArrayIndexOutOfBoundsException, and a non-integer token throws NumberFormatException.
		String[] token = ((String)value).split(",");
		x = token[0].trim();
		y = token[1].trim();
		width = token[2].trim();
		height = token[3].trim();

		int x_val = Integer.parseInt(x);
		int y_val = Integer.parseInt(y);
		int w_val = Integer.parseInt(width);
		int h_val = Integer.parseInt(height);

		return new Rectangle(x_val, y_val, w_val, h_val);
	}
	
	public String convertToString(Object value) {
		Rectangle rect = (Rectangle)value;
		String val = ""+rect.x+","+rect.y+","+rect.width+","+rect.height;
		return val;
	}
}
