/*
 * Wraps an element under any tag name and prints it with no attributes or children. init always
 * returns false, so the element stays uninitialized. Every toString variant prints an empty
 * self-closing tag: indent "  " with tag "foo" gives "  <foo/>".
 */
package com.soltano.dom.impl;

import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

public class DefaultImpl extends UIMLElementImpl implements WrapperInterface {

    public DefaultImpl(UIMLDocumentImpl uimldoc, String tagName) {
        super(uimldoc, tagName);
    }


    // initialization

    public boolean init() {
        // do nothing to stay in an uninitialized state
        return false;
    }


    // implementation of UIMLElement interface

    protected boolean reparentHelper(UIMLElement newParent) {
        return true;
    }

    /**
     * The DELETE event is fired on the removed child rather than on this element, so the child's
     * own listeners are the ones told.
     */
    public void removeUIMLChild(UIMLElement child) {
        removeChild(child);
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, child, null, UIMLTreeChangeEvent.DELETE);
        child.fireUIMLTreeChangeEvent(evt);
    }

    // toString

    public String toString(String indent) {
        return indent + "<" + tagName + "/>";
    }

    public String toStringFull(String indent) {
        return indent + "<" + tagName + "/>";
    }

    public String toStringFullWithOrigin(String indent) {
        return indent + "<" + tagName + "/>";
    }

    public String toStringClean(String indent) {
        return indent + "<" + tagName + "/>";
    }

}
