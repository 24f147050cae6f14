/*
 * Holds a <logic> element's d-components in d_components, filled once by init: init takes the id
 * attribute, making an auto id when it is missing or empty, then parse walks the child nodes,
 * initializes each D_Component and appends it, and reports other elements to stderr without
 * failing. Readers and mutators call expandSource first and give null or do nothing when it fails;
 * mutators fire UIML change events so listeners see adds, deletes and id changes.
 */
package com.soltano.dom.impl;

import com.soltano.dom.D_Component;
import com.soltano.dom.Logic;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Wraps a <logic> element and keeps its d-component children.
 */
public class LogicImpl extends UIMLSourceElementImpl implements
		Logic, WrapperInterface {

	protected String id;

	// Used only if id is empty in the .uiml file
	protected String autoID;

	/**
	 * The live list returned by getD_Components, so changes a caller makes to it change this
	 * element's state.
	 */
	protected Vector d_components;

	public LogicImpl(UIMLDocumentImpl uimldoc) {
		super(uimldoc, "logic");
		d_components = new Vector();
	}

	public void clear() {
		super.clear();
		d_components.removeAllElements();
		id = null;
		autoID = null;
	}

	// A <logic> contains only d-components.
	protected boolean parse(Node node) {
		// Text and comment nodes are skipped because they are not UIMLElements.
		while (node != null) {
			if (node instanceof UIMLElement) {
				if (node instanceof D_Component) {
					D_Component d_component = (D_Component) node;

					// One failing d-component ends the parse with false; those before it stay in
					// d_components.
					if (!d_component.init()) {
						return false;
					}

					d_components.addElement(d_component);
				} else {
					// An element of another kind is only reported; parsing continues and still
					// returns true.
					System.err.println("");
					System.err.println("Error:  <logic> "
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

	public boolean init() {
		// Once initialized is set, repeat calls return at once without reparsing.
		if (initialized) {
			return true;
		}

		id = getAttribute("id");

		if (id == null || id.equals("")) {
			autoID = generateAutoID();
		}

		// A parse failure returns before super.init, so the parent-class init is skipped.
		if (!parse(getFirstChild())) {
			return false;
		}

		return super.init();
	}

	public String getID() {
		// For id="" this returns the auto id made in init, which is null if init never ran.
		if (id != null && !id.equals("")) {
			return id;
		} else {
			return autoID;
		}
	}

	public void setID(String id) {
		// The event is built before the field changes so it carries the old id.
		UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(this,
				"id", this.id, id);

		this.id = id;
		setAttribute("id", id);

		fireUIMLAttributeChangeEvent(evt);
	}

	public Vector getD_Components() {
		if (!expandSource())
			return null;
		return d_components;
	}

	public void setD_Components(Vector d_components) {
		// Replaces the list wholesale; the new d-components are neither initialized nor attached
		// to the DOM here.
		UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, null,
				d_components, UIMLTreeChangeEvent.MULTI_ADD);
		this.d_components = d_components;
		fireUIMLTreeChangeEvent(evt);
	}

	public D_Component getD_Component(String d_componentName) {
		if (!expandSource())
			return null;

		// Linear search by id; the first match wins, and null means no match.
		Enumeration enumeration = d_components.elements();
		D_Component dc;
		while (enumeration.hasMoreElements()) {
			dc = (D_Component) enumeration.nextElement();
			if (dc.getID().equals(d_componentName)) {
				return dc;
			}
		}
		return null;
	}

	public void addD_Component(D_Component d_component) {
		if (expandSource()) {
			// A d-component that fails init is dropped silently; one that passes goes into
			// d_components only, not into the DOM child list.
			if (d_component.init()) {
				d_components.addElement(d_component);

				UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this,
						null, d_component, UIMLTreeChangeEvent.ADD);
				fireUIMLTreeChangeEvent(evt);
			}
		}
	}

	public void removeD_Component(String d_componentName) {
		// An unknown id does nothing.
		D_Component dc = getD_Component(d_componentName);
		if (dc != null) {
			removeUIMLChild(dc);
		}
	}

	protected boolean reparentHelper(UIMLElement newParent)
			throws UIMLDOMException {
		int cap = d_components.size();

		for (int i = 0; i < cap; i++) {
			D_Component dcomponent = (D_Component) d_components.get(i);

			// Each child is re-reparented with this logic element as its parent.
			dcomponent.fullReparent(this);
		}

		return true;
	}

	// Remove a child of this non-leaf UIMLElement in a controlled way.
	public void removeUIMLChild(UIMLElement child) {
		if (child instanceof D_Component) {
			d_components.remove(child);
			// Removed from the DOM only if still attached here, since removeChild rejects a node
			// that is not a child.
			if (child.getParentNode() == this) {
				removeChild(child);
			}
		} else {
			removeChild(child);
		}

		UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, child,
				null, UIMLTreeChangeEvent.DELETE);

		child.fireUIMLTreeChangeEvent(evt);
	}

	public String toString(String indent) {
		String attributeNames[] = { "id", "export", "source", "how" };
		String attributeValues[] = { id, export, source, how };

		Vector[] childLists = { d_components };

		return toString(attributeNames, attributeValues, childLists, null,
				indent, false);
	}

	public String toStringFull(String indent) {
		String attributeNames[] = { "id", "export", "source", "how" };
		String attributeValues[] = { id, export, source, how };

		Vector[] childLists = { d_components };

		return toStringFull(attributeNames, attributeValues, childLists, null,
				indent, false);
	}

	/**
	 * Same call as toStringFull, so the two give the same text.
	 */
	public String toStringFullWithOrigin(String indent) {
		String attributeNames[] = { "id", "export", "source", "how" };
		String attributeValues[] = { id, export, source, how };

		Vector[] childLists = { d_components };

		return toStringFull(attributeNames, attributeValues, childLists, null,
				indent, false);
	}

	public String toStringClean(String indent) {
		String attributeNames[] = { "id", "export", "source", "how" };
		String attributeValues[] = { id, export, source, how };

		Vector[] childLists = { d_components };

		return toStringClean(attributeNames, attributeValues, childLists, null,
				indent, false);
	}
}
