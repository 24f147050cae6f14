/*
 * Turns a d-method element into a name, maps-to target, return type, export value and list of
 * ParamImpl objects, and rebuilds an equivalent d-method from them in write. The export value has
 * no getter and is held only so that write can emit it again. The params keep their document
 * order, which getParam and write both rely on.
 */
package com.soltano.model.vocab.impl;

import com.soltano.dom.D_Method;
import com.soltano.dom.D_Param;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.model.vocab.Method;
import com.soltano.model.vocab.Param;
import com.soltano.model.vocab.VocabModel;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class MethodImpl implements Method {

	private Vector params = new Vector();

	private String name = null;

	private String mapsto = null;

	private String returntype = null;
	
	private String export = null;

	/**
	 * Appends to params without clearing them, so a second parse duplicates the parameters.
	 */
	public Method parse(D_Method dm) {
		this.name = dm.getID();
		this.mapsto = dm.getMapsTo();
		this.returntype = dm.getReturnType();
		this.export = dm.getExport();
		Vector dParams = dm.getD_Params();
		for (int i = 0; i < dParams.size(); i++) {
			params.add(new ParamImpl().parse((D_Param) dParams.elementAt(i)));
		}
		return this;
	}

	public String getName() {
		return this.name;
	}

	public String getMapsTo() {
		return this.mapsto;
	}

	public Vector getParams() {
		return new Vector(Collections.unmodifiableCollection(params));
	}

	/**
	 * Linear scan that returns the first parameter with an equal name, or null when none matches.
	 */
	public Param getParam(String name) {
		Iterator i = params.iterator();
		while (i.hasNext()) {
			Param p = (Param) i.next();
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	public String getReturnType() {
		return this.returntype;
	}

	public String toString() {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		String indent = VocabModel.getIndent();
		pw.println(indent + getName() + " (" + getMapsTo() + ")");
		for (int i = 0; i < params.size(); i++) {
			// println is used here because ParamImpl.toString ends without a newline, unlike the
			// method and event output.
			pw.println(params.elementAt(i).toString());
		}
		return sw.getBuffer().toString();
	}

	/**
	 * Params are written with needid true so each d-param keeps its name. init runs after the
	 * children are appended but before the ID and attributes are set.
	 */
	public D_Method write() {
		UIMLDocument doc = new UIMLDocumentImpl();
		D_Method dm = (D_Method) doc.createUIMLElement("d-method");
		Iterator i = params.iterator();
		while (i.hasNext()) {
			Param p = (Param) i.next();
			dm.appendChild(p.write(true));
		}
		dm.init();
		dm.setID(getName());
		dm.setMapsTo(getMapsTo());
		dm.setReturnType(getReturnType());
		dm.setExport(this.export);
		return dm;
	}

}
