/*
 * Represents a by-default action block whose accepted children are decided by isActionElement,
 * which accepts Op and Equal on top of whatever the superclass already accepts.
 */
package com.soltano.dom.impl;

import com.soltano.dom.ByDefault;
import com.soltano.dom.Equal;
import com.soltano.dom.Op;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

public class ByDefaultImpl extends AbstractActionImpl
    implements ByDefault, WrapperInterface 
{
    public ByDefaultImpl (UIMLDocumentImpl uimldoc) {
	super (uimldoc, "by-default");
    }

    protected boolean isActionElement(UIMLElement node) {
	if (node instanceof Op || node instanceof Equal
		|| super.isActionElement(node))  {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Reparenting needs no work here and always reports success.
     */
    protected boolean reparentHelper(UIMLElement newParent) { return true; }

    /**
     * Any kind of child is detached from the DOM and then receives a DELETE event naming this
     * block as its parent.
     */
    public void removeUIMLChild(UIMLElement child) {
        removeChild(child);
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, 
                child, null, UIMLTreeChangeEvent.DELETE);
        child.fireUIMLTreeChangeEvent(evt);
    }
}
