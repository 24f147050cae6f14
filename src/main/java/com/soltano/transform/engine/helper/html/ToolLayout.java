/*
 * Runs the toolbar split first, then applies Layout to the content area it returns, or to the part
 * itself when no menu or tool bar was found.
 */
package com.soltano.transform.engine.helper.html;

import com.soltano.dom.Part;
import com.soltano.transform.engine.Helper;

public class ToolLayout implements Helper {

  public void help(Part part) throws Exception {
        Part contentArea;

        // First create the div's for the toolbars
        contentArea = ToolBar.doToolBar(part);

        if (contentArea == null) {
                (new Layout()).help(part);
        } else {

                (new Layout()).help(contentArea);
        }

        }
}
