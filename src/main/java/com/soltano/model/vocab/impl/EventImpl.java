/*
 * Turns an event D_Class into a name, mapping fields and a list of MethodImpl objects, and writes
 * it back as an equivalent d-class. parse must run before the getters return anything but null.
 * The methods keep their document order, which write reproduces and getMethod searches in.
 */
package com.soltano.model.vocab.impl;

import com.soltano.dom.D_Class;
import com.soltano.dom.D_Method;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.model.vocab.Event;
import com.soltano.model.vocab.Method;
import com.soltano.model.vocab.VocabModel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class EventImpl implements Event {

	private Vector methods = new Vector();

	private String name = null;

	/**
	 * Fixed to the event tag, so write always marks the rebuilt d-class as an event.
	 */
	private String usedintag = VocabModel.USEDINEVENT;

	private String mapstype = null;

	private String mapsto = null;

	/**
	 * Returns this so a caller can use new EventImpl().parse(dc) directly; a d-class with any
	 * other used-in tag is rejected with InvalidParameterException. The methods list is never
	 * cleared, so parsing twice appends the methods a second time.
	 */
	public Event parse(D_Class dc) {
		if (dc.getUsedInTag().equals(VocabModel.USEDINEVENT)) {
			this.name = dc.getID();
			this.mapstype = dc.getMapsType();
			this.mapsto = dc.getMapsTo();
			Vector dMethods = dc.getD_Methods();
			for (int i = 0; i < dMethods.size(); i++) {
				methods.add(new MethodImpl().parse((D_Method) dMethods
						.elementAt(i)));
			}
			return this;
		} else {
			throw new InvalidParameterException("d-class: " + dc.getID()
					+ " not an event.");
		}
	}

	public String getName() {
		return this.name;
	}

	public String getUsedInTag() {
		return this.usedintag;
	}

	public String getMapsType() {
		return this.mapstype;
	}

	public String getMapsTo() {
		return this.mapsto;
	}

	public Vector getMethods() {
		// Returns a copy, so callers cannot change the list this event holds.
		return new Vector(Collections.unmodifiableCollection(methods));
	}

	/**
	 * Linear scan that returns the first method with an equal name, or null when none matches.
	 */
	public Method getMethod(String name) {
		Iterator i = methods.iterator();
		while (i.hasNext()) {
			Method m = (Method) i.next();
			if (m.getName().equals(name)) {
				return m;
			}
		}
		return null;
	}

	public String toString() {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Indent depth comes from how many toString calls are on the stack.
		String indent = VocabModel.getIndent();
		pw.println(indent + getName() + " (" + getMapsTo() + ")");
		for (int i = 0; i < methods.size(); i++) {
			pw.write(methods.elementAt(i).toString());
		}
		return sw.getBuffer().toString();
	}
	
	/**
	 * Each call makes its own UIMLDocument; the methods are appended as children before init is
	 * called.
	 */
	public D_Class write() {
		UIMLDocument doc = new UIMLDocumentImpl();
		D_Class dc = (D_Class) doc.createUIMLElement("d-class");
		dc.setID(getName());
		dc.setMapsTo(getMapsTo());
		dc.setMapsType(getMapsType());
		dc.setUsedInTag(getUsedInTag());
		Iterator i = methods.iterator();
		while (i.hasNext()) {
			Method m = (Method) i.next();
			dc.appendChild(m.write());
		}
		dc.init();
		return dc;
	}

}
