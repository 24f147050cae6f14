/*
 * Wraps a UIML d-component element, holding its id, maps-to and location attributes and a vector
 * of d-method children. init reads the attributes, generates an autoID when id is missing, then
 * parse initializes each D_Method child. Other UIML elements only draw a warning and are skipped,
 * so they never make init fail. Getters expand the source first and return null when that fails;
 * reparenting, removal and printing all use the same d_methods vector.
 */
package com.soltano.dom.impl;

import com.soltano.dom.D_Component;
import com.soltano.dom.D_Method;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

public class D_ComponentImpl extends UIMLSourceElementImpl
    implements D_Component, WrapperInterface {
    
    protected Vector d_methods;
    
    protected String id;
    protected String autoID;
    protected String mapsTo;
    protected String location;
    
    public D_ComponentImpl(UIMLDocumentImpl uimldoc) {
	super(uimldoc, "d-component");
	d_methods = new Vector();
    }
    
    public void clear() {
	super.clear();
	d_methods.removeAllElements();
	id = null;
	autoID = null;
	mapsTo = null;
	location = null;
    }
    
    protected boolean parse(Node node) {
	for (; node != null; node = node.getNextSibling()) {
	    if (!(node instanceof UIMLElement)) continue;
	    if (node instanceof D_Method) {
		D_Method d_method = (D_Method)node;
		// A failing method init ends parsing with false; methods added before it stay in
		// d_methods.
		if (!d_method.init()) return false;
		d_methods.add(d_method);
	    } else {
		// Reported and skipped rather than failing, so parsing continues with the next sibling.
		System.err.println("Warning:  <" + node.getNodeName() +
				   "> element unrecognized, and will be " +
				   "ignored.");
	    }
	}
	return true;
    }
    
    public boolean init() {
	if (initialized) return true;
	
	// parse and generate the autoIDs for your attribues
	id = getAttribute("id");
	mapsTo = getAttribute("maps-to");
	location = getAttribute("location");
	if (id == null || id.equals(""))
	    autoID = generateAutoID();
	
	// parse and generate the autoIDs for your children
	if (!parse(getFirstChild())) return false;
	return super.init();
    }
    
    public Vector getD_Methods() {
	if (!expandSource()) return null;
	return d_methods;
    }

    /**
     * Returns the first method whose getID, possibly an autoID, equals the argument, or null if
     * none does.
     */
    public D_Method getD_Method(String d_methodName) {
	if (!expandSource()) return null;
	Enumeration enumeration = d_methods.elements();
	D_Method dm;
	while (enumeration.hasMoreElements()) {
	    dm = (D_Method)enumeration.nextElement();
	    if (dm.getID().equals(d_methodName)) return dm;
	}
	return null;
    }
    
    // ATTRIBUTES
    public String getID() {
	if (id == null || id.equals(""))
	    return autoID;
	else
	    return id;
    }
    public void setID(String id) {
	this.id = id;
	setAttribute("id", id);
    }

    public String getMapsTo() { return mapsTo; }
    public String getLocation() { return location; }

    /**
     * These setters change only the field, with no setAttribute call; setD_Methods swaps the
     * vector reference itself, so lookups, reparenting and printing then use the caller's vector.
     */
    public void setLocation(String location) { this.location = location; }
    public void setD_Methods(Vector d_methods) { this.d_methods = d_methods; }
    public void setMapsTo(String mapsTo) { this.mapsTo = mapsTo; }
    
    // REPARENT
    protected boolean reparentHelper(UIMLElement newParent)
	throws UIMLDOMException {
	// The size is fixed before the loop and index 0 is read on every pass, so progress depends on
	// fullReparent removing each method from d_methods.
	int cap = d_methods.size();
	for (int i = 0; i < cap; i++) {
	    D_Method dmethod = (D_Method)d_methods.get(0);
	    dmethod.fullReparent(this);
	}
	return true;
    }
    
    /**
     * D_Method children leave the vector only, other children are removed from the DOM, and a
     * DELETE event follows in both cases.
     */
    public void removeUIMLChild(UIMLElement child) {
	if (child instanceof D_Method) d_methods.remove(child);
	else removeChild(child);
	UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, child,
							  null,
							  UIMLTreeChangeEvent.DELETE);
	child.fireUIMLTreeChangeEvent(evt);
    }
    
    // PRINTING
    public String toString(String indent) {
	Vector v1 = d_methods;
	// Values line up by position with the attribute names; the methods print after them.
	String[] attributes = new String [] {"id", "export", "maps-to",
					     "location", "source", "how"};
	String[] values = new String [] {id, export, mapsTo, location, source,
					 how};
        return toString(attributes, values,
			new Vector[] {v1}, null, indent, false);
    }
    
    public String toStringFull(String indent) {
	Vector v1 = d_methods;
	String[] attributes = new String [] {"id", "export", "maps-to",
					     "location", "source", "how"};
	String[] values = new String [] {id, export, mapsTo, location, source,
					 how};
        return toStringFull(attributes, values,
			    new Vector[] {v1}, null, indent, false);
    }
    
    /**
     * Calls toStringFull with identical arguments, so the output matches toStringFull.
     */
    public String toStringFullWithOrigin(String indent) {
	Vector v1 = d_methods;
	String[] attributes = new String [] {"id", "export", "maps-to",
					     "location", "source", "how"};
	String[] values = new String [] {id, export, mapsTo, location, source,
					 how};
        return toStringFull(attributes, values,
			    new Vector[] {v1}, null, indent, false);
    }
    
    public String toStringClean(String indent) {
	Vector v1 = d_methods;
	String[] attributes = new String [] {"id", "export", "maps-to",
					     "location", "source", "how"};
	String[] values = new String [] {id, export, mapsTo, location, source,
					 how};
        return toStringClean(attributes, values,
			     new Vector[] {v1}, null, indent, false);
    }
    
}
