/*
 * Converts between "x,y,width,height" strings and java.awt.Rectangle. The field order is the same
 * in both directions, so the output of convertToString parses back to the same values.
 */
package com.soltano.udt.core.value.awt;

import com.soltano.udt.core.value.ValueConverter;

import java.awt.Rectangle;

/**
 * This is the default rectangle value converter class for AWT.
 */

public class RectangleValueConverter extends ValueConverter  {

	public Object convertToObject(Object value) {
        String x, y, width, height;
        value = ((String)value).trim();
        // Example: " 10, 20,100,50" trims to the tokens 10, 20, 100 and 50, giving
        // Rectangle(10,20,100,50). Fewer than four tokens throws ArrayIndexOutOfBoundsException,
        // and a non-numeric token throws NumberFormatException.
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
