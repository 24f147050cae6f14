/*
 * Models an equal element: exactly one event, followed by one operand that is a constant,
 * property, reference or op. init parses the children in two stages, first parseEvent until the
 * event is found, then parseOtherChild for the rest. Misplaced or extra elements are rejected with
 * a message on standard error. The setters and removers change the fields and the DOM children
 * together and fire tree-change events, and removeUIMLChild routes removal of either tracked child
 * through them. The toString variants emit the event and the operand as two one-entry child
 * groups.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Constant;
import com.soltano.dom.Equal;
import com.soltano.dom.Event;
import com.soltano.dom.Op;
import com.soltano.dom.Property;
import com.soltano.dom.Reference;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Vector;

import org.w3c.dom.Node;

public class EqualImpl extends UIMLElementImpl implements Equal, WrapperInterface {

    // data

    protected Event         event;
    /**
     * The operand after the event: a constant, property, reference or op.
     */
    protected UIMLElement   otherChild;


    // constructors

    public EqualImpl(UIMLDocumentImpl uimldoc) {   super(uimldoc, "equal");   }


    // clear

    public void clear() {
        super.clear();
	event 		= null;
	otherChild 	= null;
    }


    // parsing

    protected boolean parse(Node node) {
	// An equal with no children at all fails without printing a message.
	if (node == null) { return false; }
	return parseEvent(node);
    }

    /**
     * Recurses one sibling at a time. Non-UIML nodes such as whitespace text are skipped, and an
     * operand seen before the event fails. The first event found is initialized, and the search
     * then moves on to its next sibling. Children [text, event, text, constant] succeed, while
     * [constant, event] fails at the constant.
     */
    private boolean parseEvent(Node node) {
	// Running out of siblings before any event is found means the event is missing.
	if (node == null)  {
	    System.err.println("");
	    System.err.println("Error:  <equal> must contain an <event> followed by either a <constant>, <reference>, <property>, or an <op>.");
	    System.err.println("        Rerun with -validate for more info.");
	    System.err.println("");
	    return false;
	}
        if (node instanceof UIMLElement) {
	    if (node instanceof Event) {
		event = (Event)node;
		if (!event.init()) { return false; }
	    	return parseOtherChild(node.getNextSibling());
	    } else if (node instanceof Constant ||
		       node instanceof Property ||
		       node instanceof Reference ||
		       node instanceof Op) {
		System.err.println("");
		System.err.println("Error:  <equal> cannot contain the following in its body until after <event>:  <" + node.getNodeName() + ">");
		System.err.println("        Rerun with -validate for more info.");
		System.err.println("");
		return false;
	    } else {
		System.err.println("");
		System.err.println("Error:  <equal> cannot contain the following in its body:  <" + node.getNodeName() + ">");
		System.err.println("        Rerun with -validate for more info.");
		System.err.println("");
		return false;
	    }
        }
        return parseEvent(node.getNextSibling());
    }

    private boolean parseOtherChild(Node node) {
 	if (node == null)  {
            // Reaching the end counts as success only if an operand was found, so an event with
            // nothing after it fails here.
            if (otherChild != null) { return true; }
	    System.err.println("");
	    System.err.println("Error:  <equal> must contain a single <event> followed by either a <constant>, <reference>, <property>, or an <op>.");
	    System.err.println("        Rerun with -validate for more info.");
	    System.err.println("");
            return false;
        }
        if (node instanceof UIMLElement) {
            // The first operand is kept. A second operand, as in [event, constant, op], fails at
            // the op, and any other UIML element, including a second event, fails too.
            if ((node instanceof Constant ||
                node instanceof Property ||
                node instanceof Reference ||
                node instanceof Op) && otherChild == null) {
		otherChild = (UIMLElement)node;
                if (!otherChild.init()) { return false; }
            } else if (node instanceof Constant ||
                       node instanceof Property ||
                       node instanceof Reference ||
                       node instanceof Op) {
                System.err.println("");
                System.err.println("Error:  <equal> must contain a single <event> followed by either a <constant>, <reference>, <property>, or an <op>.");
                System.err.println("        Rerun with -validate for more info.");
                System.err.println("");
                return false;
            } else {
                System.err.println("");
                System.err.println("Error:  <equal> cannot contain the following in its body:  <" + node.getNodeName() + ">");
                System.err.println("        Rerun with -validate for more info.");
                System.err.println("");
                return false;
            }
        }
        return parseOtherChild(node.getNextSibling());
    }


    // initialization

    public boolean init() {
	// Returns early once initialized, so the children are not parsed a second time.
	if (initialized) { return true; }
	if (!parse(getFirstChild())) { return false; }
        return super.init();
    }


    // data access

    public Event        getEvent()      { return event;         }
    public UIMLElement  getOtherChild() { return otherChild;    }


    // implementation of UIMLElement interface

    protected boolean reparentHelper(UIMLElement newParent) throws UIMLDOMException {
	// Either child may be null after a parse that stopped early or after a remove call, so each is
	// reparented only when present.
	if (event != null) {
            event.fullReparent(this);
	}
	if (otherChild != null) {
            otherChild.fullReparent(this);
	}
	return true;
    }

    // toString

    public String toString(String indent) {
	Vector  v1 = new Vector();
	Vector  v2 = new Vector();

	// Each group holds exactly one entry, the current field value.
	v1.addElement(event);
	v2.addElement(otherChild);

	String[]  attributes = new String[] {};
	String[]  values     = new String[] {};
        return toString(attributes, values, new Vector[] { v1, v2 }, null, indent, false);
    }

    public String toStringFull(String indent) {
	Vector  v1 = new Vector();
	Vector  v2 = new Vector();

	v1.addElement(event);
	v2.addElement(otherChild);

	String[]  attributes = new String[] {};
	String[]  values     = new String[] {};
        return toStringFull(attributes, values, new Vector[] { v1, v2 }, null, indent, false);
    }

    public String toStringFullWithOrigin(String indent) {
	Vector  v1 = new Vector();
	Vector  v2 = new Vector();

	v1.addElement(event);
	v2.addElement(otherChild);

	String[]  attributes = new String[] {};
	String[]  values     = new String[] {};
        return toStringFull(attributes, values, new Vector[] { v1, v2 }, null, indent, false);
    }

    public String toStringClean(String indent) {
	Vector  v1 = new Vector();
	Vector  v2 = new Vector();

	v1.addElement(event);
	v2.addElement(otherChild);

	String[]  attributes = new String[] {};
	String[]  values     = new String[] {};
        return toStringClean(attributes, values, new Vector[] { v1, v2 }, null, indent, false);
    }


    // direct changes

    public void setEvent(Event eventToSet) {
        if (eventToSet == null) { removeEvent(); return; }
	// The ADD event is built before the field changes, so it carries both the old and the new
	// event. A null argument is handled as a removal instead.
	UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, event, eventToSet, UIMLTreeChangeEvent.ADD);
	event = eventToSet;
	appendChild(eventToSet);
	fireUIMLTreeChangeEvent(evt);
    }

    public void setOtherChild(UIMLElement otherChildToSet) {
        if (otherChildToSet == null) { removeOtherChild(); return; }
	UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, otherChild, otherChildToSet, UIMLTreeChangeEvent.ADD);
	otherChild = otherChildToSet;
	appendChild(otherChildToSet);
	fireUIMLTreeChangeEvent(evt);
    }

    public void removeEvent() {
	if (event == null) { return; }
	// The order matters. The REMOVE event reaches this element's listeners after the DOM detach,
	// and then a DELETE event reaches the removed event's own listeners. The field is cleared last
	// because both events and the DELETE fire need the reference.
	UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, event, null, UIMLTreeChangeEvent.REMOVE);
	removeChild(event);
	fireUIMLTreeChangeEvent(evt);
	evt = new UIMLTreeChangeEvent(event, this, event, null, UIMLTreeChangeEvent.DELETE);
	event.fireUIMLTreeChangeEvent(evt);
	event = null;
    }

    public void removeOtherChild() {
	if (otherChild == null) { return; }
	// Same sequence as removeEvent, applied to the operand.
	UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, otherChild, null, UIMLTreeChangeEvent.REMOVE);
	removeChild(otherChild);
	fireUIMLTreeChangeEvent(evt);
	evt = new UIMLTreeChangeEvent(otherChild, this, otherChild, null, UIMLTreeChangeEvent.DELETE);
	otherChild.fireUIMLTreeChangeEvent(evt);
	otherChild = null;
    }

    public void removeUIMLChild(UIMLElement child) {
	// Tracked children go through removeEvent or removeOtherChild, which fire their own events.
	// Returning early keeps a second DELETE from being fired.
	if (child == event) {
	    removeEvent();
	    return;
	} else if (child == otherChild) {
	    removeOtherChild();
	    return;
	} else {
	    removeChild(child);
	}
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, child, null, UIMLTreeChangeEvent.DELETE);
        child.fireUIMLTreeChangeEvent(evt);
    }

}
