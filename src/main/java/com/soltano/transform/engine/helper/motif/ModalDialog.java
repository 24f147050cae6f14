/*
 * Maps a boolean-like string to a Motif dialog style: "true" in any case gives primary application
 * modal, anything else gives modeless.
 */
package com.soltano.transform.engine.helper.motif;

import com.soltano.transform.engine.Conversion;

import java.util.Vector;

public class ModalDialog implements Conversion{
        public Vector convert(String propertyValue) throws Exception{
                Vector ret = new Vector();
                // A null value throws NullPointerException here.
                if(propertyValue.equalsIgnoreCase("true")){
                        ret.add(new String("XmDIALOG_PRIMARY_APPLICATION_MODAL"));
                }
                else{
                        ret.add(new String("XmDIALOG_MODELESS"));
                }
                return ret;
        }
}
