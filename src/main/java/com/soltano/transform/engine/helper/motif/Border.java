/*
 * Converts a border style name, compared without regard to case, to a Motif shadow type.
 */
package com.soltano.transform.engine.helper.motif;

import com.soltano.transform.engine.Conversion;

import java.util.Vector;

public class Border implements Conversion {

    public Vector convert(String propertyValue) throws Exception {
        Vector ret = new Vector();

        if (propertyValue.equalsIgnoreCase("EtchedIn")) {
            ret.add(new String("XmSHADOW_ETCHED_IN"));
        } else if (propertyValue.equalsIgnoreCase("EtchedOut")) {
            ret.add(new String("XmSHADOW_ETCHED_OUT"));
        } else if (propertyValue.equalsIgnoreCase("Beveled")) {
            ret.add(new String("XmSHADOW_OUT"));
        } else if (propertyValue.equalsIgnoreCase("Recessed")) {
            ret.add(new String("XmSHADOW_IN"));
        } else if (propertyValue.equalsIgnoreCase("Line")) {
            ret.add(new String("XmSHADOW_ETCHED_OUT"));
        }

        // An unrecognised style leaves the vector empty rather than supplying a default.
        return ret;
    }
}
