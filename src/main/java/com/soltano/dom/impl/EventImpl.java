/*
 * Holds an event element's name, class, part-name and part-class attributes. init copies the
 * attributes into fields and rejects the element, with a warning on standard error, unless its
 * target attributes pass two checks. Each setter updates the field and the DOM attribute before
 * notifying attribute-change listeners. The toString variants emit the four attributes with no
 * body and no children.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Event;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Vector;

public class EventImpl extends UIMLElementImpl implements Event, WrapperInterface {

    // data

    protected String    name;
    protected String    className;
    protected String    partName;
    protected String    partClass;


    // constructors

    public EventImpl(UIMLDocumentImpl uimldoc) {   super(uimldoc, "event");   }


    // clear

    public void clear() {
        super.clear();
	name     = null;
	className = null;
	partName  = null;
	partClass = null;
    }


    // initialization

    public boolean init() {
	// Returns early once initialized, so the attribute checks run only until the element is first
	// accepted.
	if (initialized) { return true; }

	name        = getAttribute("name");
	className   = getAttribute("class");
	partName    = getAttribute("part-name");
	partClass   = getAttribute("part-class");

	// part-name and part-class may not both be set: part-name="ok" with part-class="Button"
	// returns false, and the element stays uninitialized.
	if (partName.length() != 0 && partClass.length() != 0) {
	    System.err.println("");
	    System.err.println("Warning:  Ignoring <event> that contains both part-name and part-class attributes.");
	    return false;
	}

	// At least one of class, part-name or part-class must be non-empty. With part-name="ok" and
	// the other two empty, the lengths sum to 2 and init goes on.
	if ((partName.length() + partClass.length() + className.length()) == 0) {
	    System.err.println("");
	    System.err.println("Warning:  Ignoring <event> that does not contain any of these attributes:  class, part-name, part-class.");
	    return false;
	}

        return super.init();
    }


    // accessor methods

    public String getName()      { return name; }

    public void setName(String name) {
	// The change event is created before the assignment, so it captures the old name alongside the
	// new one. Listeners are told only after both the field and the DOM attribute hold the new
	// value.
	UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(this, "name", this.name, name);
        // MVC stuff first
	this.name = name;
	setAttribute("name", name);
        // notify other listeners
        fireUIMLAttributeChangeEvent(evt);
    }

    public String getClassName()      { return className; }

    public void setClassName(String className) {
	// Same order as setName: the old value is captured, the field and the class attribute are
	// updated, and then listeners are notified.
	UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(this, "class", this.className, className);
        // MVC stuff first
	this.className = className;
	setAttribute("class", className);
        // notify other listeners
        fireUIMLAttributeChangeEvent(evt);
    }

    public String getPartName()      { return partName; }

    public void setPartName(String partName) {
	// Same capture, update and notify order, applied to part-name.
	UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(this, "part-name", this.partName, partName);
        // MVC stuff first
	this.partName = partName;
	setAttribute("part-name", partName);
        // notify other listeners
        fireUIMLAttributeChangeEvent(evt);
    }

    public String getPartClass()      { return partClass; }

    public void setPartClass(String partClass) {
	// Same capture, update and notify order, applied to part-class.
	UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(this, "part-class", this.partClass, partClass);
        // MVC stuff first
	this.partClass = partClass;
	setAttribute("part-class", partClass);
        // notify other listeners
        fireUIMLAttributeChangeEvent(evt);
    }


    // implementation of UIMLElement interface

    protected boolean reparentHelper(UIMLElement newParent) {
        // An event keeps no child fields, so there is nothing to carry along to a new parent.
        return true;
    }

    public void removeUIMLChild(UIMLElement child) {
        removeChild(child);
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, child, null, UIMLTreeChangeEvent.DELETE);
        child.fireUIMLTreeChangeEvent(evt);
    }

    // toString

    public String toString(String indent) {
        // Attribute names and values are paired by index. No child groups and no text body are
        // passed.
        String[]  attributes = new String[] { "name", "class", "part-name", "part-class" };
        String[]  values     = new String[] { name, className, partName, partClass };
        return toString(attributes, values, (Vector[])null, null, indent, false);
    }

    public String toStringFull(String indent) {
        String[]  attributes = new String[] { "name", "class", "part-name", "part-class" };
        String[]  values     = new String[] { name, className, partName, partClass };
        return toStringFull(attributes, values, (Vector[])null, null, indent, false);
    }

    public String toStringFullWithOrigin(String indent) {
        String[]  attributes = new String[] { "name", "class", "part-name", "part-class" };
        String[]  values     = new String[] { name, className, partName, partClass };
        return toStringFull(attributes, values, (Vector[])null, null, indent, false);
    }

    public String toStringClean(String indent) {
        String[]  attributes = new String[] { "name", "class", "part-name", "part-class" };
        String[]  values     = new String[] { name, className, partName, partClass };
        return toStringClean(attributes, values, (Vector[])null, null, indent, false);
    }

}
