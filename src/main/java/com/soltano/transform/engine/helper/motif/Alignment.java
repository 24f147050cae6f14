/*
 * Maps a generic alignment keyword to a Motif alignment constant, returned as a one-element
 * vector.
 */
package com.soltano.transform.engine.helper.motif;

import com.soltano.transform.engine.Conversion;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Alignment implements Conversion {

    private static Map fieldMap = new HashMap();

    static {
        fieldMap.put("LEFT", "XmALIGNMENT_BEGINNING");
        fieldMap.put("CENTER", "XmALIGNMENT_CENTER");
        fieldMap.put("RIGHT", "XmALIGNMENT_END");
    }

    public Vector convert(String propertyValue) throws Exception {
        String mappedValue = (String) fieldMap.get(propertyValue);
        Vector ret = new Vector();
        if (mappedValue != null) {
            ret.add(mappedValue);
        } else {
            // The lookup is case-sensitive, so "left", null or any unknown value falls back to the
            // center constant.
            ret.add("XmALIGNMENT_CENTER"); //Add as default
        }
        return ret;
    }
}
