/*
 * Converts between "width,height" strings and the Draw2D Dimension. The inherited parseTuple
 * supplies the integers, and only its first two entries are used. Output joins width and height
 * with a comma, for example "640,480".
 */
package com.soltano.udt.core.value.draw2D;

import com.soltano.udt.core.value.TupleValueConverter;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * This is the default dimension value converter class for Draw2D.
 */

public class DimensionValueConverter extends TupleValueConverter {

    public Object convertToObject(Object value) {
        int[] array = this.parseTuple((String)value);
        Dimension dim = new Dimension(array[0], array[1]);
        return dim;
    }

    public String convertToString(Object value) {
        Dimension dim = (Dimension)value;
        String val = ""+dim.width+","+dim.height;
        return val;
    }

}
