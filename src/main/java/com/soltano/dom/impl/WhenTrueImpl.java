/*
 * Element for the when-true branch, with the same child rules as WhenFalseImpl: op, equal and the
 * base action elements. Reparenting does nothing, and removing a child detaches it and then fires
 * a DELETE event on that child.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Equal;
import com.soltano.dom.Op;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;
import com.soltano.dom.WhenTrue;

public class WhenTrueImpl extends AbstractActionImpl implements WhenTrue, WrapperInterface
{
	public WhenTrueImpl(UIMLDocumentImpl uimldoc)
	{
		super(uimldoc, "when-true");
	}

	protected boolean isActionElement(UIMLElement node)
	{
		if (	(node instanceof Op)     ||
				(node instanceof Equal)  ||
				(super.isActionElement(node) )
		   ) {
			return true;
		} else {
			return false;
		}
	}

	protected boolean reparentHelper(UIMLElement newParent)	throws UIMLDOMException
	{		
		return true;
		// no relevant children
	}
	
	public void removeUIMLChild(UIMLElement child) {
		
		removeChild(child);
		UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, child, null, UIMLTreeChangeEvent.DELETE);
		child.fireUIMLTreeChangeEvent(evt);
	}
}
