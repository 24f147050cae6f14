/*
 * Wraps a UIML d-class element, sorting its d-method, d-property, event and listener children into
 * four vectors. init reads id, maps-type, maps-to and used-in-tag, generating an autoID when id is
 * missing, then parse initializes each child and files it by type; any other UIML element aborts
 * with an error. The getters and lookups call expandSource first and return null when it fails.
 * Reparenting, child removal and the printers all walk these same four vectors.
 */
package com.soltano.dom.impl;

import com.soltano.dom.D_Class;
import com.soltano.dom.D_Method;
import com.soltano.dom.D_Property;
import com.soltano.dom.Event;
import com.soltano.dom.Listener;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

/**
* D_ClassImpl is used to wrap the d-class element from the UIML Document.
* It includes source support.
*/
public class D_ClassImpl extends UIMLSourceElementImpl implements D_Class,
								  WrapperInterface {
    
    /**
     * Each vector holds initialized children of one kind in document order; clear empties all
     * four.
     */
    protected Vector d_methods;
    protected Vector d_properties;
    protected Vector events;
    protected Vector listeners;

    protected String id;
    protected String autoID;
    /**
     * Mirror the maps-type, maps-to and used-in-tag attributes; each setter below writes both the
     * field and the DOM attribute.
     */
    protected String mapsType, mapsTo, usedInTag;
    
    public D_ClassImpl(UIMLDocumentImpl uimldoc) {
	super(uimldoc, "d-class");
	d_methods = new Vector();
	d_properties = new Vector();
	events = new Vector();
	listeners = new Vector();
    }
    
    public void clear() {
	super.clear();
	d_methods.removeAllElements();
	d_properties.removeAllElements();
	events.removeAllElements();
	listeners.removeAllElements();
	
	id = null;
	autoID = null;
	mapsType = null;
	mapsTo = null;
	usedInTag = null;
    }
    
    protected boolean parse(Node node) {
	// Type checks run in the order D_Property, Event, D_Method, Listener, so a node that
	// implements more than one of these interfaces is filed under the first match only.
	for(; node != null; node = node.getNextSibling()) {
	    if (!(node instanceof UIMLElement)) continue;
	    if (node instanceof D_Property) {
		D_Property d_property = (D_Property)node;
		if (!d_property.init()) return false;
		d_properties.addElement(d_property);
	    } else if (node instanceof Event) {
		Event event = (Event)node;
		if (!event.init()) return false;
		events.addElement(event);
	    } else if (node instanceof D_Method) {
		D_Method d_method = (D_Method)node;
		if (!d_method.init()) return false;
		d_methods.addElement(d_method);
	    } else if (node instanceof Listener) {
		Listener listener = (Listener)node;
		if (!listener.init()) return false;
		listeners.addElement(listener);
	    } else {
		System.err.println("");
		System.err.println("Error:  <d-class> cannot contain the " +
				   "following in its body:  <" +
				   node.getNodeName() + ">");
		System.err.println("        Rerun with -validate for more " +
				   "info.");
		System.err.println("");
		// Returning false leaves children filed so far in their vectors, and init then returns
		// false without reaching super.init.
		return false;
	    }
	}
	return true;
    }
    
    public boolean init() {
	// The early return stops a second init from re-parsing and adding every child again.
	if (initialized) return true;
	
	//parse and generate the autoIDs for your attribues
	id = getAttribute("id");
	mapsType = getAttribute("maps-type");
	mapsTo = getAttribute("maps-to");
	usedInTag = getAttribute("used-in-tag");
	// A missing or empty id gets a generated autoID, which getID returns in its place.
	if (id == null || id.equals("")) {
	    autoID = generateAutoID();
	}
	
	//parse and generate the autoIDs for your children
	if (!parse(getFirstChild())) return false;
	
	return super.init();
    }
    
    /**
    * Get the d_properties Vector
    * @return Vector of D_Properties.
    */
    public Vector getD_Properties() {
	if(!expandSource()) return null;
	return d_properties;
    }

    /**
    * Gets a D_Property based upon its id.
    */
    public D_Property getD_Property(String d_propertyName) {
	if(!expandSource()) return null;
	Enumeration enumeration = d_properties.elements();
	D_Property dp;
	while(enumeration.hasMoreElements()) {
	    dp = (D_Property) enumeration.nextElement();
	    if (dp.getID().equals(d_propertyName)) return dp;
	}
	return null;
    }
    
    /**
    * Get the Events Vector.
    * @return Vector of Events.
    */
    public Vector getEvents() {
	if(!expandSource()) return null;
	return events;
    }
    
    /**
    * Get the specific Event based upon the name.
    */
    public Event getEvent(String eventName) {
	if(!expandSource()) return null;
	Enumeration enumeration = events.elements();
	Event e;
	while(enumeration.hasMoreElements()) {
	    e = (Event) enumeration.nextElement();
	    if (e.getName().equals(eventName)) return e;
	}
	return null;
    }
    
    /**
    * Get the D_Methods Vector.
    * @return Vector of D_Methods.
    */
    public Vector getD_Methods() {
	if(!expandSource()) return null;
	return d_methods;
    }

    /**
    * Get the specific D_Method based upon its id.
    */
    public D_Method getD_Method(String d_methodName) {
	if(!expandSource()) return null;
	Enumeration enumeration = d_methods.elements();
	D_Method dm;
	while(enumeration.hasMoreElements()) {
	    dm = (D_Method) enumeration.nextElement();
	    if (dm.getID().equals(d_methodName)) return dm;
	}
	return null;
    }

    /**
    * Get the Listeners Vector.
    * @return Vector of Listeners.
    */
    public Vector getListeners() {
	// Returns the live vector, so a caller that changes it changes this element's listener list.
	if(!expandSource()) return null;
	return listeners;
    }
    
    /*****************************************************
     methods for ATTRIBUTES
     *****************************************************/
    public String getID() {
	if (id == null || id.equals(""))
	    return autoID;
	else
	    return id;
    }
    /**
     * Writes the field and the DOM attribute; no attribute-change event is fired here.
     */
    public void setID(String id) {
	this.id = id;
	setAttribute("id", id);
    }
    
    public String getMapsType() {	return mapsType;	    }
    public void setMapsType(String mapsType) {
	this.mapsType = mapsType;
	setAttribute("maps-type", mapsType);
    }

    public String getMapsTo() {	return mapsTo;	}
    public void setMapsTo(String mapsTo) {
	this.mapsTo = mapsTo;
	setAttribute("maps-to", mapsTo);
    }

    public String getUsedInTag() { return usedInTag;	}
    public void setUsedInTag(String usedInTag) {
	this.usedInTag = usedInTag;
	setAttribute("used-in-tag", usedInTag);
    }
    
    protected boolean reparentHelper(UIMLElement newParent)
	throws UIMLDOMException {
	// Each loop fixes the size first and always takes index 0, so it moves through its vector only
	// if fullReparent removes that child from it; listeners, methods, properties and events are
	// handled in that order.
	int cap = listeners.size();
	for (int i = 0; i < cap; i++) {
	    Listener listener = (Listener)listeners.get(0);
	    listener.fullReparent(this);
	}
	cap = d_methods.size();
	for (int i = 0; i < cap; i++) {
	    D_Method dmethod = (D_Method)d_methods.get(0);
	    dmethod.fullReparent(this);
	}
	cap = d_properties.size();
	for (int i = 0; i < cap; i++) {
	    D_Property dproperty = (D_Property)d_properties.get(0);
	    dproperty.fullReparent(this);
	}
	cap = events.size();
	for (int i = 0; i < cap; i++) {
	    Event event = (Event)events.get(0);
	    event.fullReparent(this);
	}
	return true;
    }
    
    public void removeUIMLChild(UIMLElement child) {
	// A child of one of the four typed kinds is taken out of its vector only, any other child is
	// removed from the DOM, and in both cases a DELETE tree-change event is then fired from the
	// child.
	if (child instanceof D_Method) d_methods.remove(child);
	else if (child instanceof D_Property) d_properties.remove(child);
	else if (child instanceof Event) events.remove(child);
	else if (child instanceof Listener) listeners.remove(child);
	else removeChild(child);
	UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, child,
							  null,
							  UIMLTreeChangeEvent.DELETE);
	child.fireUIMLTreeChangeEvent(evt);
    }
    
    /**
     * Children print in the order methods, properties, events, listeners, after the seven
     * attributes; values is positional and must stay aligned with the attribute names.
     */
    public String toString(String indent) {
	Vector v1 = d_methods;
	Vector v2 = d_properties;
	Vector v3 = events;
	Vector v4 = listeners;
	String[] attributes = new String [] {"id", "export", "maps-type",
					     "maps-to", "used-in-tag",
					     "source", "how"};
	String[] values = new String [] {id, export, mapsType, mapsTo,
					 usedInTag, source, how};
        return toString(attributes, values,
			new Vector[] {v1, v2, v3, v4}, null, indent, false);
    }
    
    public String toStringFull(String indent) {
	Vector v1 = d_methods;
	Vector v2 = d_properties;
	Vector v3 = events;
	Vector v4 = listeners;
	String[] attributes = new String [] {"id", "export", "maps-type",
					     "maps-to", "used-in-tag",
					     "source", "how"};
	String[] values = new String [] {id, export, mapsType, mapsTo,
					 usedInTag, source, how};
        return toStringFull(attributes, values,
			    new Vector[] {v1, v2, v3, v4}, null, indent, false);
    }
    
    /**
     * Same helper and arguments as toStringFull, so both give the same text.
     */
    public String toStringFullWithOrigin(String indent) {
	Vector v1 = d_methods;
	Vector v2 = d_properties;
	Vector v3 = events;
	Vector v4 = listeners;
	String[] attributes = new String [] {"id", "export", "maps-type",
					     "maps-to", "used-in-tag",
					     "source", "how"};
	String[] values = new String [] {id, export, mapsType, mapsTo,
					 usedInTag, source, how};
        return toStringFull(attributes, values,
			    new Vector[] {v1, v2, v3, v4}, null, indent, false);
    }
    
    public String toStringClean(String indent) {
	Vector v1 = d_methods;
	Vector v2 = d_properties;
	Vector v3 = events;
	Vector v4 = listeners;
	String[] attributes = new String [] {"id", "export", "maps-type",
					     "maps-to", "used-in-tag",
					     "source", "how"};
	String[] values = new String [] {id, export, mapsType, mapsTo,
					 usedInTag, source, how};
        return toStringClean(attributes, values,
			     new Vector[] {v1, v2, v3, v4}, null, indent, false);
    }
    
}
