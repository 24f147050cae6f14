/*
 * Rewrites a part's g:content constant whose model is list, in any letter case, to the
 * select.option model; a part without g:content, or with a non-constant value, is left unchanged.
 */
package com.soltano.transform.engine.helper.html;

import com.soltano.dom.Constant;
import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.transform.engine.Helper;

public class List implements Helper {
    public void help(Part part) throws Exception {
        Property prop = part.getProperties().getProperty("g:content");
        if(prop!=null) {
            Object o = prop.getValue();
            if (o instanceof Constant) {
                Constant c = (Constant) o;
                if (c.getModel().equalsIgnoreCase("list"))
                    c.setModel("select.option");
            }
        }
    }
}
