/*
 * Converts between "x,y" strings and java.awt.Point. The inherited parseTuple yields the integers,
 * and the first two become x and y. convertToString writes them back joined by a comma, so
 * Point(3,7) becomes "3,7".
 */
package com.soltano.udt.core.value.awt;

import com.soltano.udt.core.value.TupleValueConverter;

import java.awt.Point;

/**
 * This is the default point value converter class for AWT.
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
