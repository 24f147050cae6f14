/*
 * Models a listener that can come from two sources. parse(com.soltano.dom.Listener) reads an
 * implementation, which has only a class name and an attacher. parse(D_Class) reads a definition,
 * which has a name, mapping fields and MethodImpl children. The two flags record which parse ran,
 * and toString and write both branch on them to print or rebuild the matching kind of element.
 */
package com.soltano.model.vocab.impl;

import com.soltano.dom.D_Class;
import com.soltano.dom.D_Method;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.model.vocab.Listener;
import com.soltano.model.vocab.Method;
import com.soltano.model.vocab.VocabModel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class ListenerImpl implements Listener {

	private Vector methods = new Vector();

	private String name = null;

	private String usedintag = VocabModel.USEDINLISTENER;

	private String mapstype = null;

	private String mapsto = null;

	private String attacher = null;

	/**
	 * Both flags stay false until a parse runs; if both parse methods are called on one object,
	 * both flags are true and write takes the implementation branch.
	 */
	private boolean isDefinition = false;

	private boolean isImplementation = false;

	/**
	 * No tag check here, and the mapping fields and methods stay null or empty, so only the name
	 * and attacher are meaningful afterwards.
	 */
	public Listener parse(com.soltano.dom.Listener l) {
		this.name = l.getClassName();
		this.attacher = l.getAttacher();
		isImplementation = true;
		return this;
	}

	/**
	 * Same tag check and method loop as EventImpl.parse, except that the definition flag is set as
	 * well.
	 */
	public Listener parse(D_Class dc) {
		if (dc.getUsedInTag().equals(VocabModel.USEDINLISTENER)) {
			this.name = dc.getID();
			this.mapstype = dc.getMapsType();
			this.mapsto = dc.getMapsTo();
			isDefinition = true;
			Vector dMethods = dc.getD_Methods();
			for (int i = 0; i < dMethods.size(); i++) {
				methods.add(new MethodImpl().parse((D_Method) dMethods
						.elementAt(i)));
			}
			return this;
		} else {
			throw new InvalidParameterException("d-class: " + dc.getID()
					+ " not a listener.");
		}
	}

	public String getName() {
		return this.name;
	}

	public String getUsedInTag() {
		return this.usedintag;
	}

	public String getAttacher() {
		return this.attacher;
	}

	public String getMapsType() {
		return this.mapstype;
	}

	public String getMapsTo() {
		return this.mapsto;
	}

	/**
	 * Returns a copy of the list; the Method objects inside are shared.
	 */
	public Vector getMethods() {
		return new Vector(Collections.unmodifiableCollection(methods));
	}

	/**
	 * Returns the first method whose name matches, or null.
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

	public boolean isDefinition() {
		return this.isDefinition;
	}

	public boolean isImplementation() {
		return this.isImplementation;
	}

	public String toString() {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		String indent = VocabModel.getIndent();
		// Definitions print their maps-to value; implementations print their attacher.
		if (isDefinition()) {
			pw.println(indent + getName() + " (" + getMapsTo() + ")");
		} else {
			pw.println(indent + getName() + " (Attacher: " + getAttacher()
					+ ")");
		}
		for (int i = 0; i < methods.size(); i++) {
			pw.write(methods.elementAt(i).toString());
		}
		return sw.getBuffer().toString();
	}
	
	/**
	 * Returns a dom Listener for an implementation or a d-class for a definition, and null if
	 * neither parse has run. The listener element is initialised before its fields are set, while
	 * the d-class is initialised only after its method children are appended.
	 */
	public UIMLElement write() {
		UIMLDocument doc = new UIMLDocumentImpl();
		if (isImplementation()) {
			com.soltano.dom.Listener l = (com.soltano.dom.Listener) doc.createUIMLElement("listener");
			l.init();
			l.setClassName(getName());
			l.setAttacher(getAttacher());
			return l;
		} else if (isDefinition) {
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
		return null;
	}

}
