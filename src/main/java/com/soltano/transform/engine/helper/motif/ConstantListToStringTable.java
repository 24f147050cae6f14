/*
 * Flattens a list constant into a single string-table value by joining its child constants' values
 * with "~~".
 */
package com.soltano.transform.engine.helper.motif;

import com.soltano.dom.Constant;
import com.soltano.transform.engine.Conversion;

import java.util.ListIterator;
import java.util.Vector;

public class ConstantListToStringTable implements Conversion {

    public Vector convert(String propertyValue) throws Exception {
        return (null);
    }

    public Vector convert(Constant constant) throws Exception {
        String model = constant.getModel();
        StringBuffer sb = new StringBuffer();
        Vector ret = new Vector();

        if (model.equalsIgnoreCase("list")) {
            Vector values = constant.getConstants();
            for (ListIterator li = values.listIterator(); li.hasNext();) {
                Constant value = (Constant) li.next();
                String valueText = value.getValue();
                // The separator goes after every value except the last, so values a, b, c give
                // "a~~b~~c".
                if (li.hasNext()) {
                    valueText = new StringBuffer(String.valueOf(valueText)).append("~~").toString();
                }
                sb.append(valueText);
            }
        }
        // A model other than list still returns one element, the empty string.
        ret.add(sb.toString());
        return ret;
    }
}
