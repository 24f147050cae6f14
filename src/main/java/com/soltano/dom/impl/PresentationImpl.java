package com.soltano.dom.impl;

import com.soltano.dom.D_Class;
import com.soltano.dom.D_Component;
import com.soltano.dom.Presentation;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Wraps a <presentation> element and keeps its d_class and d_component children in separate lists.
 */
public class PresentationImpl extends UIMLSourceElementImpl implements
		Presentation, WrapperInterface {

	// CLASS VARIABLES

	// Names from imports/includes which have already been expanded.
	private static Vector knownNames;

	static {
		knownNames = new Vector();
	}

	// =========================================
	// INSTANCE VARIABLES

	// From XML:
	protected String id; // can be empty string or can have value.

	// Used only if id is empty in .xml file
	protected String autoID;

	protected String base; // can be empty string or can have a value.

	// Children either if UIML tree created from scratch,
	// or if UIML tree was opened from from disk and created from the DOM.
	protected Vector d_classes;

	protected Vector d_components;

	// =====================================================

	// CTORS

	// to create from a DOM

	public PresentationImpl(UIMLDocumentImpl uimldoc) {
		super(uimldoc, "presentation");
		d_classes = new Vector();
		d_components = new Vector();
	}

	// OTHER METHODS

	// Blow it and all its contents away.
	// used by the garbage collector to try to free things up faster.
	// Think of this as destroy().
	public void clear() {
		super.clear();
		d_classes.removeAllElements();
		d_components.removeAllElements();
		id = null;
		base = null;
		autoID = null;
	}

	// We assume that we have been asked to contain only d_classes and
	// d_components.

	protected boolean parse(org.w3c.dom.Node node) {

		// An unknown child is reported but does not fail the parse; the scan moves on and the
		// method returns true.
		while (node != null) {
			if ((node instanceof UIMLElement)) {
				if (node instanceof D_Component) {
					D_Component d_component = (D_Component) node;

					if (!d_component.init()) {
						return false;
					}

					d_components.addElement(d_component);
				} else if (node instanceof D_Class) {
					D_Class d_class = (D_Class) node;

					if (!d_class.init()) {
						return false;
					}

					d_classes.addElement(d_class);
				} else {
					System.err.println("");
					// The tag name in this message is spelled as it stands in the code.
					System.err.println("Error:  <persentation> "
							+ "cannot contain the following in its body:  "
							+ "<" + node.getNodeName() + ">");
					System.err
							.println("        Rerun with -validate for more info.");
					System.err.println("");
				}
			}

			node = node.getNextSibling();
		}
		return true;
	}

	// Initialize the <presentation> element.
	public boolean init() {
		if (initialized) {
			return true;
		}

		id = getAttribute("id");
		base = getAttribute("base");

		if (id == null || id.equals("")) {
			autoID = generateAutoID();
		}

		// A missing base only prints a warning, and initialization carries on.
		if (base == null || base.equals("")) {
			System.err.println("Warning:  There was no base specified for the"
					+ " following: <presentation id=\"" + id + "\">");
		}

		if (!parse(getFirstChild())) {
			return false;
		}

		// Initialize superclass.
		return super.init();
	}

	public static void addKnownName(String file) {
		knownNames.addElement(file);
	}

	// Override the standard expandSource() method: we keep track of the
	// names which have already been expanded through import or include,
	// so we don't expand them again.
	public boolean expandSource() {

		// Returning true means nothing needs expanding, so the getters go ahead with whatever
		// children they already have.
		if (!UIMLDocumentImpl.getExpandSource()) {
			return true;
		}

		if (!canExpandSource) {
			return true;
		}

		Enumeration enumeration = knownNames.elements();
		String knownName;
		String sourceFileName = getSourceFileName();

		while (enumeration.hasMoreElements()) {
			knownName = (String) enumeration.nextElement();
			// A source file already in knownNames is not expanded again, which keeps repeated
			// import or include from loading it twice.
			if (knownName.equals(sourceFileName)) {
				return true;
			}
		}

		return super.expandSource();
	}

	public String getID() {
		if (id != null && !id.equals("")) {
			return id;
		} else {
			return autoID;
		}
	}

	public void setID(String id) {
		UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(this,
				"id", this.id, id);

		this.id = id;
		setAttribute("id", id);

		fireUIMLAttributeChangeEvent(evt);
	}

	public String getBase() {
		return base;
	}

	public void setBase(String base) {
		UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(this,
				"base", this.base, base);

		this.base = base;
		setAttribute("base", base);

		fireUIMLAttributeChangeEvent(evt);
	}

	public Vector getD_Classes() {
		if (!expandSource())
			return null;
		return d_classes;
	}

	public Vector getD_Components() {
		if (!expandSource())
			return null;
		return d_components;
	}
	
	public D_Class getD_Class(String d_className) {
		if (!expandSource())
			return null;
		
		Enumeration enumeration = d_classes.elements();
		D_Class dc;
		while (enumeration.hasMoreElements()) {
			dc = (D_Class) enumeration.nextElement();
			// Returns the first class whose id matches exactly, or null when none does or the
			// expansion fails.
			if (dc.getID().equals(d_className)) {
				return dc;
			}
		}
		return null;
	}

	protected boolean reparentHelper(UIMLElement newParent)
			throws UIMLDOMException {

		// First, the classes.
		int cap = d_classes.size();

		for (int i = 0; i < cap; i++) {
			// Always reads index 0 because each fullReparent takes its child out of d_classes; cap
			// is fixed before the loop starts.
			D_Class dclass = (D_Class) d_classes.get(0);

			dclass.fullReparent(this);
		}

		// Then, the components.
		cap = d_components.size();

		for (int i = 0; i < cap; i++) {
			D_Component dcomponent = (D_Component) d_components.get(0);

			dcomponent.fullReparent(this);
		}

		return true;
	}

	// Remove a child of this non-leaf UIMLElement in a controlled way.
	public void removeUIMLChild(UIMLElement child) {
		if (child instanceof D_Class) {
			d_classes.remove(child);
		} else if (child instanceof D_Component) {
			d_components.remove(child);
		} else {
			removeChild(child);
		}

		// Tell our clients about it.
		UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, child, // old
																				// value
				null, // new value
				UIMLTreeChangeEvent.DELETE);

		child.fireUIMLTreeChangeEvent(evt);
	}

	public String toString(String indent) {
		Vector dClassList = d_classes;
		Vector dComponentList = d_components;

		// Attribute names and values are matched by position, so the two arrays have to stay in
		// step.
		String attributeNames[] = { "id", "base", "export", "source", "how" };
		String attributeValues[] = { id, base, export, source, how };

		Vector[] childLists = { dClassList, dComponentList };

		return toString(attributeNames, attributeValues, childLists, null,
				indent, false);
	}

	// Create a String representation of the classes in here.
	public String toStringFull(String indent) {
		Vector dClassList = d_classes;
		Vector dComponentList = d_components;

		String attributeNames[] = { "id", "base", "export", "source", "how" };
		String attributeValues[] = { id, base, export, source, how };

		Vector[] childLists = { dClassList, dComponentList };

		return toStringFull(attributeNames, attributeValues, childLists, null,
				indent, false);
	}

	public String toStringFullWithOrigin(String indent) {
		Vector dClassList = d_classes;
		Vector dComponentList = d_components;

		String attributeNames[] = { "id", "base", "export", "source", "how" };
		String attributeValues[] = { id, base, export, source, how };

		Vector[] childLists = { dClassList, dComponentList };

		return toStringFull(attributeNames, attributeValues, childLists, null,
				indent, false);
	}

	public String toStringClean(String indent) {
		Vector dClassList = d_classes;
		Vector dComponentList = d_components;

		String attributeNames[] = { "id", "base", "export", "source", "how" };
		String attributeValues[] = { id, base, export, source, how };

		Vector[] childLists = { dClassList, dComponentList };

		return toStringClean(attributeNames, attributeValues, childLists, null,
				indent, false);
	}

	public boolean initByPart(String className) {
		if (initialized) {
			return true;
		}

		id = getAttribute("id");
		base = getAttribute("base");

		if (id == null || id.equals("")) {
			autoID = generateAutoID();
		}

		if (base == null || base.equals("")) {
			System.err.println("Warning:  There was no base specified for the"
					+ " following: <presentation id=\"" + id + "\">");
		}

		// Source and how are set here so that expandSource() can use them before the children are
		// parsed.
		setSource(getAttribute("source"));
		setHow(getAttribute("how"));

		// Expand the external source only if nothing has been loaded yet.
		if ((d_classes.size() == 0) && (d_components.size() == 0)
				&& (getAttribute("source").length() > 0)) {
			canExpandSource = true;
			expandSource();
		}

		if (!parseByPart(getFirstChild(), className)) {
			return false;
		}

		// Initialize superclass.
		return super.init();
	}

	protected boolean parseByPart(org.w3c.dom.Node node, String className) {

		while (node != null) {
			if ((node instanceof UIMLElement)) {
				if (node instanceof D_Class) {
					D_Class d_class = (D_Class) node;

					if (!d_class.init()) {
						return false;
					}
					// The first class whose id matches className ignoring case is kept and the
					// scan stops; classes that do not match are initialized but thrown away, and
					// d_components are reported as errors.
					if (d_class.getID().equalsIgnoreCase(className)) {
						d_classes.addElement(d_class);
						break;
					}
				} else {
					System.err.println("");
					System.err.println("Error:  <persentation> "
							+ "cannot contain the following in its body:  "
							+ "<" + node.getNodeName() + ">");
					System.err
							.println("        Rerun with -validate for more info.");
					System.err.println("");
				}
			}
			node = node.getNextSibling();
		}
		
		// node is non-null only when the loop ended on a break, so a null node here means no class
		// matched.
		if (node == null) {
			System.err.println("");
			System.err.println("Error:  could not find class " + className + " in the <presentation> section");
			System.err.println("");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Adds the class without init, expansion or any change event, unlike the add methods in
	 * PeersImpl.
	 */
	public void addD_Class(D_Class dclass) {
		d_classes.add(dclass);
	}
}
