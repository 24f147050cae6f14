/*
 * Keeps a <param> body either as trimmed text in value or as one element in child. parse
 * concatenates every text and CDATA node, takes at most one element child, and sets value only
 * when no element was found. The setValue overloads switch between the two forms, detach the old
 * element from the DOM when it is still attached here, and fire an ADD event carrying the old and
 * new body. The toString methods print child as a one-element list and value as the text content.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Call;
import com.soltano.dom.Event;
import com.soltano.dom.Op;
import com.soltano.dom.Param;
import com.soltano.dom.Property;
import com.soltano.dom.Reference;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Wraps a <param> of a <call>: an optional "name" and a body that is either text (the value)
 * or one child element (a property, reference, call, op or event), in which case the value is
 * null.
 */
public class ParamImpl extends UIMLElementImpl implements Param, WrapperInterface {

    protected String      name;
    protected String      value;
    protected UIMLElement child;

    public ParamImpl(UIMLDocumentImpl uimldoc) { super(uimldoc, "param"); }

    public void clear() {
        super.clear();
        name  = null;
        value = null;
        child = null;
    }

    protected boolean parse(Node node) {
        // Text and CDATA around a child element are collected too but dropped once a child is
        // found.
        StringBuffer text = new StringBuffer();
        for (; node != null; node = node.getNextSibling()) {
            if (node instanceof UIMLElement) {
                // A second element fails the parse; the first, already initialized, stays in
                // child.
                if (child != null) {
                    System.err.println("");
                    System.err.println("Error:  <param> can contain only one element in its body.");
                    System.err.println("        Rerun with -validate for more info.");
                    System.err.println("");
                    return false;
                }
                child = (UIMLElement) node;
                if (!child.init()) return false;
            } else if (node.getNodeType() == Node.TEXT_NODE
                       || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(node.getNodeValue());
            }
        }
        // Example: a body of "  42" followed by a CDATA "\n" gives "42"; an empty body gives ""
        // rather than null.
        if (child == null) value = text.toString().trim();
        return true;
    }

    public boolean init() {
        if (initialized) return true;
        name = getAttribute("name");
        if (!parse(getFirstChild())) return false;
        return super.init();
    }

    public String getName() { return name; }

    public void setName(String name) {
        // Built before the change so the event holds the old name.
        UIMLAttributeChangeEvent evt =
            new UIMLAttributeChangeEvent(this, "name", this.name, name);
        this.name = name;
        setAttribute("name", name);
        fireUIMLAttributeChangeEvent(evt);
    }

    public String getValue() { return value; }
    public UIMLElement getChild() { return child; }

    /**
     * Each typed getter returns null when the child is absent or of another kind.
     */
    public Property getProperty() {
        return (child instanceof Property) ? (Property) child : null;
    }
    public Reference getReference() {
        return (child instanceof Reference) ? (Reference) child : null;
    }
    public Call getCall() {
        return (child instanceof Call) ? (Call) child : null;
    }
    public Op getOp() {
        return (child instanceof Op) ? (Op) child : null;
    }
    public Event getEvent() {
        return (child instanceof Event) ? (Event) child : null;
    }

    /**
     * A text value replaces any child element.
     */
    public void setValue(String v) {
        // The event's old value is the previous element if there was one, else the previous text.
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this,
                (child != null) ? (Object) child : value, v, UIMLTreeChangeEvent.ADD);
        // The old element is removed only if it is still this node's DOM child.
        if (child != null && child.getParentNode() == this) removeChild(child);
        child = null;
        value = v;
        fireUIMLTreeChangeEvent(evt);
    }

    public void setValue(UIMLElement c) {
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this,
                (child != null) ? (Object) child : value, c, UIMLTreeChangeEvent.ADD);
        if (child != null && child.getParentNode() == this) removeChild(child);
        value = null;
        child = c;
        // c must not be null; it is appended only when it belongs to this document, otherwise it
        // is held in child without entering the DOM tree.
        if (c.getOwnerDocument() == getOwnerDocument()) appendChild(c);
        fireUIMLTreeChangeEvent(evt);
    }

    /**
     * The casts pick the UIMLElement overload, so these overloads do not call themselves.
     */
    public void setValue(Property p)  { setValue((UIMLElement) p); }
    public void setValue(Reference r) { setValue((UIMLElement) r); }
    public void setValue(Call c)      { setValue((UIMLElement) c); }
    public void setValue(Op o)        { setValue((UIMLElement) o); }
    public void setValue(Event e)     { setValue((UIMLElement) e); }

    protected boolean reparentHelper(UIMLElement newParent) throws UIMLDOMException {
        if (child != null) child.fullReparent(this);
        return true;
    }

    public void removeUIMLChild(UIMLElement c) {
        // Clearing child does not restore a text value, so getValue stays null afterward.
        if (c == child) child = null;
        removeChild(c);
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(c, this, c, null, UIMLTreeChangeEvent.DELETE);
        c.fireUIMLTreeChangeEvent(evt);
    }

    // toString

    private Vector[] childLists() {
        // The toString helpers take lists, so the single child is wrapped in a Vector that is
        // empty when there is none.
        Vector v = new Vector();
        if (child != null) v.addElement(child);
        return new Vector[] { v };
    }

    public String toString(String indent) {
        String[]  attributes = new String[] { "name" };
        String[]  values     = new String[] { name };
        // value is the text body and is null when a child element is set.
        return toString(attributes, values, childLists(), value, indent, false);
    }

    public String toStringFull(String indent) {
        String[]  attributes = new String[] { "name" };
        String[]  values     = new String[] { name };
        return toStringFull(attributes, values, childLists(), value, indent, false);
    }

    public String toStringFullWithOrigin(String indent) {
        String[]  attributes = new String[] { "name" };
        String[]  values     = new String[] { name };
        // Same call as toStringFull, so the two give the same text.
        return toStringFull(attributes, values, childLists(), value, indent, false);
    }

    public String toStringClean(String indent) {
        String[]  attributes = new String[] { "name" };
        String[]  values     = new String[] { name };
        return toStringClean(attributes, values, childLists(), value, indent, false);
    }

}
