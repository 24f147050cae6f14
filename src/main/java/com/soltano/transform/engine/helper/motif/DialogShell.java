/*
 * Shrinks the g:size of a G:TopContainer part by fixed amounts and leaves every other part
 * untouched.
 */
package com.soltano.transform.engine.helper.motif;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.transform.engine.Helper;

public class DialogShell
        implements Helper {

    /**
     * These pixel amounts come off the width and height, so "400,300" becomes "388,270".
     */
    private static final int rWidth = 12;
    private static final int rHeight = 30;

    public void help(Part part)
            throws Exception {
        reduceSize(part);
    }

    /**
     * Shrinks the g:size of a top container by the fixed
     * width and height amounts.
     */
    private void reduceSize(Part part) {
        if (!part.getClassName().equals("G:TopContainer")) {
            return;
        }

        Property size = part.getProperties().getProperty("g:size");

        // Only a string value of the form width,height is handled, and Integer.decode also accepts
        // hex such as 0x190.
        if ((size != null) && (size.getValue() instanceof String)) {
            String sizes[] = size.getValue().toString().split(",");
            int iWidth = (Integer.decode(sizes[0])).intValue();
            int iHeight = (Integer.decode(sizes[1])).intValue();
            iWidth -= rWidth;
            iHeight -= rHeight;
            // The result is written back into the same property object.
            size.setValue(new StringBuffer(Integer.toString(iWidth)).append(",").append(Integer.toString(iHeight)).toString());
        } else {
            return;
        }
    }
}
