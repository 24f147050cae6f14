/*
 * Reduces a margin list to two values, width then height, returned as strings.
 */
package com.soltano.transform.engine.helper.motif;

import com.soltano.transform.engine.Conversion;

import java.util.Vector;

public class Margin4To2 implements Conversion {

    public Vector convert(String propertyValue) throws Exception {
        String[] values = propertyValue.split(",");
        Vector ret = new Vector();

        // Two values pass through untouched, without trimming or parsing.
        if (values.length == 2) {
            ret.add(values[0]);
            ret.add(values[1]);
        }

        if (values.length == 4) {
            try {
                int top = (Integer.decode(values[0])).intValue();
                int left = (Integer.decode(values[1])).intValue();
                int bottom = (Integer.decode(values[2])).intValue();
                int right = (Integer.decode(values[3])).intValue();

                // Opposite sides are averaged with integer division, so top,left,bottom,right of
                // 4,10,6,3 gives width 6 and height 5.
                int width = (left + right) / 2;
                int height = (top + bottom) / 2;
                ret.add(new Integer(width).toString());
                ret.add(new Integer(height).toString());
            } catch (NumberFormatException nfe) {
                ret.add("0");
                ret.add("0");
            }
        }

        // Counts other than two or four return an empty vector.
        return ret;

    }
}
