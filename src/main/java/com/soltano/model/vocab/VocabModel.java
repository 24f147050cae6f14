/*
 * Builds an in-memory vocabulary from a UIML presentation and can write it back out. read takes
 * each D_Class, sorts it by its used-in tag into one of three maps keyed by name (events,
 * listeners, parts), and lets the matching impl class parse it. write, reached through getUIML,
 * rebuilds a uiml > template "vocab" > presentation tree holding one D_Class per stored entry, in
 * the order events, listeners, parts. toString dumps the three maps, and getIndent lets each
 * nested toString indent itself by how deeply it is nested.
 */
package com.soltano.model.vocab;

import com.soltano.dom.D_Class;
import com.soltano.dom.Presentation;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.model.UIMLModel;
import com.soltano.model.vocab.impl.EventImpl;
import com.soltano.model.vocab.impl.ListenerImpl;
import com.soltano.model.vocab.impl.PartImpl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

public class VocabModel implements UIMLModel {

	public static final String ATTRIBUTE = "attribute";
	public static final String EXPORTADV = "advanced";
	public static final String EXPORTBASIC = "basic";
	public static final String EXPORTSOPH = "sophisticated";
	public static final String GETMETHOD = "getMethod";
	public static final String MAPSCLASS = "class";
	public static final String MAPSTAG = "tag";
	public static final String SETMETHOD = "setMethod";
	public static final String USEDINEVENT = "event";
	public static final String USEDINLISTENER = "listener";
	public static final String USEDINPART = "part";
	
	/**
	 * Receives a config-level message for each root entry that read adds.
	 */
	public final Logger logger = Logger.getLogger("com.soltano.ns.vocab.model");
	
	/**
	 * Builds an indent from the number of nested toString calls above the caller.
	 */
	public static String getIndent() {
		// stack[0] is getIndent itself and stack[1] is its caller, so counting starts at 2 and
		// adds three spaces for each consecutive toString frame above the caller. Example:
		// VocabModel.toString calls EventImpl.toString, which calls MethodImpl.toString, which
		// calls getIndent; stack[2] and stack[3] are both toString, so the method indent is 6
		// spaces.
		StackTraceElement[] stack = new Throwable().getStackTrace();
		String indent = new String();
		for (int i = 2; i < stack.length; i++) {
		    if (!stack[i].getMethodName().equals("toString")) {
		    	break;
		    }
		    indent = indent.concat("   ");
		}
		return indent;
	}

	/**
	 * Keyed by entry name, so a second entry with the same name replaces the first; HashMap order
	 * decides the output order of write and toString, not document order.
	 */
	private HashMap events = new HashMap();

	private String how = null;

	private HashMap listeners = new HashMap();

	private HashMap parts = new HashMap();
	
	private String source = null;

	private String vocabulary = null;

	/**
	 * Both constructors parse at once, so the maps are filled before the object is returned.
	 */
	public VocabModel(Presentation pres) {
		read(pres);
	}

	public VocabModel(UIML uiml) {
		read(uiml);
	}

	public Event getEvent(String name) {
		return (Event) events.get(name);
	}

	/**
	 * The Vector constructor copies the values, so changing the returned Vector leaves the map
	 * alone; the Event objects inside are the same ones the model holds.
	 */
	public Vector getEvents() {
		return new Vector(Collections.unmodifiableCollection(events.values()));
	}

	public Listener getListener(String name) {
		return (Listener) listeners.get(name);
	}

	public Vector getListeners() {
		return new Vector(Collections.unmodifiableCollection(listeners.values()));
	}

	public Part getPart(String name) {
		return (Part) parts.get(name);
	}

	public Vector getParts() {
		return new Vector(Collections.unmodifiableCollection(parts.values()));
	}
	
	/**
	 * Builds a new tree on every call from the current maps.
	 */
	public UIML getUIML() {
		return write();
	}
	
	/**
	 * Expects a template with id "vocab" whose first child is the Presentation; an empty template
	 * makes elementAt(0) throw, and any other first child fails the cast.
	 */
	public void read(UIML uiml) {
		Template t = uiml.getTemplate("vocab");
		Presentation pres = (Presentation) t.getUIMLChildren().elementAt(0);
		read(pres);
	}
	
	public String toString() {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println("-----\tEvents\t-----");
		// Each entry's own toString supplies its line breaks and indentation.
		for (int i = 0; i < events.size(); i++) {
			pw.write(events.values().toArray()[i].toString());
		}
		pw.println();
		pw.println("-----\tListeners\t-----");
		for (int i = 0; i < listeners.size(); i++) {
			pw.write(listeners.values().toArray()[i].toString());
		}
		pw.println();
		pw.println("-----\tParts\t-----");
		for (int i = 0; i < parts.size(); i++) {
			pw.write(parts.values().toArray()[i].toString());
		}
		pw.flush();
		return sw.getBuffer().toString();
	}
	
	/**
	 * Adds to the existing maps without clearing them, so a second read merges in the new entries
	 * and replaces those with the same names. The static expand-source flag is set before the
	 * D_Classes are fetched and is not reset afterwards.
	 */
	private void read(Presentation pres) {
		UIMLDocumentImpl.setExpandSource(true);
		Vector dClasses = pres.getD_Classes();
		vocabulary = pres.getBase();
		source = pres.getSource();
		how = pres.getHow();
		for (int i = 0; i < dClasses.size(); i++) {
			D_Class dc = (D_Class) dClasses.elementAt(i);
			// Only the part, event and listener tags are handled; a D_Class with any other used-in
			// tag is skipped without notice.
			if (dc.getUsedInTag().equals(USEDINPART)) {
				Part p = new PartImpl().parse(dc);
				parts.put(p.getName(), p);
				logger.config("Added root part: " + p.getName());
			} else if (dc.getUsedInTag().equals(USEDINEVENT)) {
				Event e = new EventImpl().parse(dc);
				events.put(e.getName(), e);
				logger.config("Added root event: " + e.getName());
			} else if (dc.getUsedInTag().equals(USEDINLISTENER)) {
				Listener l = new ListenerImpl().parse(dc);
				listeners.put(l.getName(), l);
				logger.config("Added root listener: " + l.getName());
			}
		}
	}
	
	/**
	 * Of the fields that read stores, only the base is copied back onto the new presentation.
	 */
	private UIML write() {
		UIMLDocument doc = new UIMLDocumentImpl();
		UIML uiml = (UIML) doc.createUIMLElement("uiml");		
		Template template = (Template) doc.createUIMLElement("template");
		template.setID("vocab");
		Presentation pres = (Presentation) doc.createUIMLElement("presentation");
		pres.setBase(vocabulary);
		Iterator i = events.values().iterator();
		while (i.hasNext()) {
			Event e = (Event) i.next();
			pres.addD_Class(e.write());
		}
		i = listeners.values().iterator();
		while (i.hasNext()) {
			Listener l = (Listener) i.next();
			// The cast holds because read only creates listeners through parse(D_Class), which
			// makes definitions, and write returns a d-class for those.
			pres.addD_Class((com.soltano.dom.D_Class) l.write());
		}
		i = parts.values().iterator();
		while (i.hasNext()) {
			Part p = (Part) i.next();
			pres.addD_Class(p.write());
		}
		// Each element is initialised only after its children have been appended, working outwards
		// from presentation to template to uiml.
		pres.init();
		template.appendChild(pres);
		template.init();
		uiml.appendChild(template);
		uiml.init();
		return uiml;
	}

}
