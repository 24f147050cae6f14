/*
 * Converts between "x,y" strings and the Draw2D Point. The first two integers from the inherited
 * parseTuple become x and y, and output joins them with a comma, so a point at 3,7 becomes "3,7".
 */
package com.soltano.udt.core.value.draw2D;

import com.soltano.udt.core.value.TupleValueConverter;

import org.eclipse.draw2d.geometry.Point;

/**
 * This is the default point value converter class for Draw2D.
 */

public class PointValueConverter extends TupleValueConverter {

	public Object convertToObject(Object value) {
		int[] array = this.parseTuple((String)value);
		Point point = new Point(array[0], array[1]);
		return point;
	}
	
	public String convertToString(Object value) {
		Point point = (Point)value;
		String val = ""+point.x+","+point.y;
		return val;
	}
}
