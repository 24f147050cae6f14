/*
 * Renders a Motif widget that is always created as a shell, and adds the insets of its first
 * child, if any, to its own.
 */
package com.soltano.toolkitserver.renderers.motif;

import java.awt.Insets;
import java.util.Iterator;
import java.util.Set;

public class RenderableMotifShell extends RenderableMotifWidget {

    public RenderableMotifShell(String pluginKey, String editorKey, String partID, String partClass, String base) {
        super(pluginKey, editorKey, partID, partClass, base);
    }

    /* (non-Javadoc)
     * @see com.soltano.toolkitserver.renderers.motif.RenderableMotifWidget#createWidget(java.lang.String, int, int, boolean)
     * Always create the widget as a shell.
     */
    protected int createWidget(String parentID, int argList, int argCnt, boolean isShell) {
        return super.createWidget(parentID, argList, argCnt, true);
    }

    protected Insets getInsets() {
    	Set children = getChildren();
    	Insets insets = super.getInsets();
    	// With no children the shell's own insets are returned unchanged; otherwise only the first
    	// child the set's iterator yields counts, so with several children the pick depends on set
    	// order. Example: own top 20 plus child top 5 gives top 25.
    	if (!children.isEmpty()) {
    		Iterator it = children.iterator();
    		RenderableMotifWidget child = (RenderableMotifWidget)it.next();
    		Insets childInsets = child.getInsets();
    		insets = new Insets(insets.top + childInsets.top, insets.left + childInsets.left, insets.bottom + childInsets.bottom, insets.right + childInsets.right);
    	}
    	return insets;
    }

    protected native String getWidgetTitle();
    protected native boolean needFrame();

}
