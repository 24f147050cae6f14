/*
 * Holds one vocabulary part built from a d-class whose used-in tag is part. parse copies its id,
 * maps-type and maps-to, and turns each child d-property, d-method, event and listener into a
 * PropertyImpl, MethodImpl, EventImpl or ListenerImpl. Lookups scan those lists in parse order,
 * toString prints them in indented sections, and write rebuilds a d-class with its children in the
 * same order.
 */
package com.soltano.model.vocab.impl;

import com.soltano.dom.D_Class;
import com.soltano.dom.D_Method;
import com.soltano.dom.D_Property;
import com.soltano.dom.Listener;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.model.vocab.Event;
import com.soltano.model.vocab.Method;
import com.soltano.model.vocab.Part;
import com.soltano.model.vocab.Property;
import com.soltano.model.vocab.VocabModel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class PartImpl 
	implements Part
{
    /**
     * Each list keeps the order in which parse read its children, so every lookup below returns
     * the earliest match.
     */
    private Vector properties = new Vector();
    private Vector methods = new Vector();
    private Vector events = new Vector();
    private Vector listeners = new Vector();
    private String className = null;
    /**
     * Never reassigned, so every part reports and writes the tag part.
     */
    private String usedintag = "part";
    private String mapsType = null;
    private String mapsTo = null;

    public Part parse(D_Class dc) {

	// Rejects any other tag before a field is touched, so a failed call leaves the part unchanged.
	if(!dc.getUsedInTag().equals("part")) {
 	    throw new InvalidParameterException("d-class: " + dc.getID() +
						" not a part.");
	}
	className =  dc.getID();
	mapsType = dc.getMapsType();
	mapsTo = dc.getMapsTo();
	Vector dProperties = dc.getD_Properties();
	Vector dMethods = dc.getD_Methods();
	Vector dEvents = dc.getEvents();
	Vector dListeners = dc.getListeners();

	// The lists are appended to, not cleared, so parsing a second d-class into the same object
	// adds its children after the first one's.
	for(int i = 0; i < dProperties.size(); i++) 
	    properties.add(new PropertyImpl().
			   parse((D_Property)dProperties.elementAt(i)));
	for(int i = 0; i < dMethods.size(); i++) 
	    methods.add(new MethodImpl().
			parse((D_Method)dMethods.elementAt(i)));
	for(int i = 0; i < dEvents.size(); i++) 
	    events.add(new EventImpl().
		       parse((D_Class)dEvents.elementAt(i)));
	for(int i = 0; i < dListeners.size(); i++) 
	    listeners.add(new ListenerImpl().
			  parse((Listener)dListeners.elementAt(i)));
	return this;
    }

    public String getName() { return className; }
    public String getUsedInTag() { return usedintag; }
    public String getMapsType() { return mapsType; }
    public String getMapsTo() { return mapsTo; }

    public Vector getProperties() { 
	// Copies into a fresh Vector, so callers may add or remove entries without changing this part;
	// the elements themselves are shared.
	return new Vector(Collections.unmodifiableCollection(properties));
    }
    public Vector getProperties(String type) { 
	Vector v = new Vector();
	Iterator i = properties.iterator();
	while(i.hasNext()) {
	    Property p = (Property)i.next();
	    // Collects every property whose maps-type equals type; the result is always a new Vector,
	    // empty when none match.
	    if(p.getMapsType().equals(type))
		v.add(p);
	}
	return v;
    }
    public Property getProperty(String name, String type) { 
	Iterator i = properties.iterator();
	while(i.hasNext()) {
	    Property p = (Property)i.next();
	    // Both name and maps-type must match; with duplicates the earliest parsed property wins,
	    // and null means no match.
	    if(p.getName().equals(name) && p.getMapsType().equals(type))
		return p;
	}
	return null;
    }

    public Vector getMethods() { 
	return new Vector(Collections.unmodifiableCollection(methods));
    }
    public Method getMethod(String name) {
	Iterator i = methods.iterator();
	while(i.hasNext()) {
	    Method m = (Method)i.next();
	    if(m.getName().equals(name)) 
		return m;
	}
	return null;
    }

    public Vector getEvents() { 
	return new Vector(Collections.unmodifiableCollection(events));
    }
    public Event getEvent(String name) {
	Iterator i = events.iterator();
	while(i.hasNext()) {
	    Event e = (Event)i.next();
	    if(e.getName().equals(name)) 
		return e;
	}
	return null;
    }

    public Vector getListeners() { 
	return new Vector(Collections.unmodifiableCollection(listeners));
    }

    public com.soltano.model.vocab.Listener getListener(String name) {
	Iterator i = listeners.iterator();
	while(i.hasNext()) {
	    com.soltano.model.vocab.Listener l = 
		(com.soltano.model.vocab.Listener)i.next();
	    if(l.getName().equals(name)) 
		return l;
	}
	return null;
    }

    public String toString() {
	StringWriter sw = new StringWriter();
	PrintWriter pw = new PrintWriter(sw);

	String indent = VocabModel.getIndent();

	// For a part named Button that maps to x.Btn this prints the indent then Button (x.Btn); each
	// empty list is skipped along with its header, and each later section is preceded by a blank
	// line.
	pw.println(indent + getName() +
		   " (" + getMapsTo() + ")");
	if(!properties.isEmpty()) {
	    pw.println(indent + "--- Properties ---");
	    for(int i = 0; i < properties.size(); i++)
		pw.write(properties.elementAt(i).toString());
	}
	if(!methods.isEmpty()) {
	    pw.println();
	    pw.println(indent + "--- Methods ---");
	    for(int i = 0; i < methods.size(); i++)
		pw.write(methods.elementAt(i).toString());
	}
	if(!events.isEmpty()) {
	    pw.println();
	    pw.println(indent + "--- Events ---");
	    for(int i = 0; i < events.size(); i++)
		pw.write(events.elementAt(i).toString());
	}
	if(!listeners.isEmpty()) {
	    pw.println();
	    pw.println(indent + "--- Listeners ---");
	    for(int i = 0; i < listeners.size(); i++)
		pw.write(listeners.elementAt(i).toString());
	}

	pw.println();
	return sw.getBuffer().toString();
    }

    public D_Class write() {
	// Each call builds a new UIMLDocumentImpl to own the created element, so the result belongs to
	// a new document rather than to the one that was parsed.
	UIMLDocument doc = (UIMLDocument)new UIMLDocumentImpl();
	D_Class dc = (D_Class)doc.createUIMLElement("d-class");
	dc.setID(getName());
	dc.setUsedInTag(getUsedInTag());
	dc.setMapsTo(getMapsTo());
	dc.setMapsType(getMapsType());

	// Children are appended as properties, then methods, events and listeners, mirroring the order
	// of the lists here.
	Iterator i = properties.iterator();
	while(i.hasNext()) {
	    Property p = (Property)i.next();
	    dc.appendChild(p.write());
	}

	i = methods.iterator();
	while(i.hasNext()) {
	    Method m = (Method)i.next();
	    dc.appendChild(m.write());
	}

	i = events.iterator();
	while(i.hasNext()) {
	    Event e = (Event)i.next();
	    dc.appendChild(e.write());
	}

	i = listeners.iterator();
	while(i.hasNext()) {
	    com.soltano.model.vocab.Listener l = 
		(com.soltano.model.vocab.Listener)i.next();
	    dc.appendChild(l.write());
	}

	// init runs only after every child has been appended.
	dc.init();
	return dc;
    }
}
