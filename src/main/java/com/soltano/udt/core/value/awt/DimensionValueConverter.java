/*
 * Converts between "width,height" strings and java.awt.Dimension. The inherited parseTuple reads
 * the integers, and its first two entries become width and height. Output joins them with a comma,
 * so a 640 by 480 dimension is written as "640,480".
 */
package com.soltano.udt.core.value.awt;

import com.soltano.udt.core.value.TupleValueConverter;

import java.awt.Dimension;

/**
 * This is the default dimension value converter class for AWT.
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
