/*
 * Wraps a <peers> element that holds <presentation> and <logic> children, each of which can be
 * marked as the active one. init or initByPart reads the id attribute, walks the DOM children
 * once, initializes each child and sorts it into the presentations or logics Vector. After that
 * walk, any user-chosen presentation or logic name that matched nothing falls back to the last
 * child of that kind. Getters and add methods go through expandSource() first, and changes to the
 * id or to the children are reported through attribute and tree change events.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Logic;
import com.soltano.dom.Peers;
import com.soltano.dom.Presentation;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

public class PeersImpl extends UIMLSourceElementImpl implements Peers,
		WrapperInterface {

	/**
	 * Raw value of the id attribute as read at init time; it may be null or empty.
	 */
	protected String id;

	/**
	 * Set only when id is null or empty at init time; getID falls back to it in that case.
	 */
	protected String autoID;

	/**
	 * Null until a child presentation is chosen during parsing, picked by the fallback in init, or
	 * set through setActivePresentation or addPresentation.
	 */
	protected Presentation activePresentation;

	// Collection of the Presentations - make sure to recall that we are
	// not allowed children which are not presentations.
	protected Vector presentations;

	protected Logic activeLogic;

	protected Vector logics;

	// CTOR

	// to create from a DOM
	public PeersImpl(UIMLDocumentImpl uimldoc) {
		super(uimldoc, "peers");
		presentations = new Vector();
		logics = new Vector();
	}

	// OTHER METHODS

	// Clean-up method, also for garbage collection.
	// It will remove all the references to the children.
	public void clear() {
		super.clear();
		presentations.removeAllElements();
		logics.removeAllElements();
		id = null;
		autoID = null;
		activeLogic = null;
		activePresentation = null;
	}

	// We assume that we have been asked to contain only presentations and
	// logic sections.

	protected boolean parse(org.w3c.dom.Node node) {

		// Walks the sibling chain from the given node; siblings that are not UIMLElement instances
		// (text, comments) are skipped without error.
		while (node != null) {
			if ((node instanceof UIMLElement)) {
				if (node instanceof Presentation) {
					Presentation presentation = (Presentation) node;

					// A child is initialized before it is stored, so a failure aborts the whole
					// parse and leaves any earlier children already added to the Vectors.
					if (!presentation.init()) {
						return false;
					}

					// Every matching child reassigns the field, so if several match, the last one
					// in document order wins.
					if (isChosen(presentation, "presentation")) {
						activePresentation = presentation;
					}
					presentations.addElement(presentation);
				} else if (node instanceof Logic) {
					Logic logic = (Logic) node;

					if (!logic.init()) {
						return false;
					}

					if (isChosen(logic, "logic")) {
						activeLogic = logic;
					}
					logics.addElement(logic);
				} else {
					// Any other UIML element in the body prints an error and stops parsing with
					// false, which makes init fail too.
					System.err.println("");
					System.err.println("Error:  <peers> "
							+ "cannot contain the following in its body:  "
							+ "<" + node.getNodeName() + ">");
					System.err
							.println("        Rerun with -validate for more info.");
					System.err.println("");
					return false;
				}
			}

			node = node.getNextSibling();
		}
		return true;
	}

	// Initialize the <peers> element.
	public boolean init() {
		// Repeated calls return at once, so children are never parsed or added twice.
		if (initialized) {
			return true;
		}

		id = getAttribute("id");
		if (id == null || id.equals("")) {
			autoID = generateAutoID();
		}

		if (!parse(getFirstChild())) {
			return false;
		}

		// Check whether the specified Logic and Presentation were found.
		if (activePresentation == null) {
			// The fallback runs only when the user named a presentation; with no name,
			// activePresentation stays null. For example, if the user asks for "web" and the
			// children have ids "a" and "b", a warning is printed and "b" becomes active.
			if (uimldoc.getUserChosenName("presentation") != null) {
				System.err.println("Warning:  The specified "
						+ "<presentation> element (id=\""
						+ uimldoc.getUserChosenName("presentation")
						+ "\") was not found.");
				if (presentations.isEmpty()) {
					System.err
							.println("          There are no "
									+ "<presentation> elements in the document.");
				} else {
					System.err
							.println("          Using the last "
									+ "<presentation> element by default.");
					activePresentation = (Presentation) presentations
							.lastElement();
				}
			}
		}

		if (activeLogic == null) {
			if (uimldoc.getUserChosenName("logic") != null) {
				System.err.println("Warning:  The specified <logic> element "
						+ "(id=\"" + uimldoc.getUserChosenName("logic")
						+ "\") was not found.");
				if (logics.isEmpty()) {
					System.err.println("          There are no <logic> "
							+ "elements in the document.");
				} else {
					System.err
							.println("          Using the last "
									+ "<logic> element by default.");
					activeLogic = (Logic) logics.lastElement();
				}
			}
		}

		// The superclass init runs last, only after both active children are resolved.
		return super.init();
	}

	public Vector getLogics() {
		// Returns null when source expansion fails; otherwise it returns the live Vector itself,
		// so callers see later additions.
		if (!expandSource())
			return null;
		return logics;
	}

	public void setActiveLogic(String logicName) {
		// Cleared first so that a name with no match leaves no active logic instead of keeping the
		// previous one.
		activeLogic = null;

		for (Enumeration enumeration = logics.elements(); enumeration
				.hasMoreElements();) {
			Logic current = (Logic) enumeration.nextElement();

			// Case-sensitive comparison against each child's effective ID (the id or the autoID);
			// the first match wins.
			if (current.getID().equals(logicName)) {
				activeLogic = current;
				break;
			}
		}
	}

	public Logic getLogic() {
		if (!expandSource())
			return null;
		return activeLogic;
	}

	public void addLogic(Logic logic) {
		addLogic(logic, false);
	}

	public void addLogic(Logic logic, boolean active) {
		// If expansion or logic.init fails, the logic is neither added nor reported, and nothing
		// signals the failure to the caller.
		if (expandSource()) {
			if (logic.init()) {
				logics.addElement(logic);

				if (active) {
					activeLogic = logic;
				}

				// Tell our clients about it
				UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this,
						null, // old parent
						logic, // new child
						UIMLTreeChangeEvent.ADD);

				// The event carries null as the old parent and the new logic as the added child.
				fireUIMLTreeChangeEvent(evt);
			}
		}
	}

	public Vector getPresentations() {
		if (!expandSource())
			return null;
		return presentations;
	}

	public void setActivePresentation(String presentationName) {
		activePresentation = null;

		for (Enumeration enumeration = presentations.elements(); enumeration
				.hasMoreElements();) {
			Presentation current = (Presentation) enumeration.nextElement();

			if (current.getID().equals(presentationName)) {
				activePresentation = current;
				break;
			}
		}
	}

	public Presentation getPresentation() {
		if (!expandSource())
			return null;
		return activePresentation;
	}

	public void addPresentation(Presentation presentation) {
		addPresentation(presentation, false);
	}

	public void addPresentation(Presentation presentation, boolean active) {
		if (expandSource()) {
			if (presentation.init()) {
				presentations.addElement(presentation);

				if (active) {
					activePresentation = presentation;
				}

				// Tell our clients about it
				UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this,
						null, // old parent
						presentation, // new child
						UIMLTreeChangeEvent.ADD);

				fireUIMLTreeChangeEvent(evt);
			}
		}
	}

	public String getID() {
		// An empty id counts as missing, so an explicit id="" still yields the generated autoID.
		if (id != null && !id.equals("")) {
			return id;
		} else {
			return autoID;
		}
	}

	public void setID(String id) {
		// The event is built before the field changes so that it records the old id alongside the
		// new one.
		UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(this,
				"id", this.id, id);

		this.id = id;
		setAttribute("id", id);

		fireUIMLAttributeChangeEvent(evt);
	}

	protected boolean reparentHelper(UIMLElement newParent)
			throws UIMLDOMException {

		// First, the presentations.
		int cap = presentations.size();

		// Each pass reads index 0 with the count fixed beforehand, so each child is reached only
		// if fullReparent takes it out of this Vector, as removeUIMLChild does.
		for (int i = 0; i < cap; i++) {
			Presentation presentation = (Presentation) presentations.get(0);

			presentation.fullReparent(this);
		}

		// Then, the logics.
		cap = logics.size();

		for (int i = 0; i < cap; i++) {
			Logic logic = (Logic) logics.get(0);

			logic.fullReparent(this);
		}

		return true;
	}

	// Remove a child of this non-leaf UIMLElement in a controlled way.
	public void removeUIMLChild(UIMLElement child) {
		// Presentations and logics are only removed from their Vectors here; other children go
		// through the DOM removeChild.
		if (child instanceof Presentation) {
			presentations.remove(child);
		} else if (child instanceof Logic) {
			logics.remove(child);
		} else {
			removeChild(child);
		}

		// Tell our clients about it.
		UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, child, // old
																				// value
				null, // new value
				UIMLTreeChangeEvent.DELETE);

		// The DELETE event is fired from the removed child, not from this element, with the child
		// as the old value.
		child.fireUIMLTreeChangeEvent(evt);
	}

	// Create a String representation of the peers element.
	public String toString(String indent) {
		// Logics are listed before presentations, and the name and value arrays must stay aligned
		// index by index.
		Vector logicList = logics;
		Vector presentationList = presentations;

		String attributeNames[] = { "id", "export", "source", "how" };
		String attributeValues[] = { id, export, source, how };

		Vector[] childLists = { logicList, presentationList };

		return toString(attributeNames, attributeValues, childLists, null,
				indent, false);
	}

	// Create a full String representation of the peers element.
	public String toStringFull(String indent) {
		Vector logicList = logics;
		Vector presentationList = presentations;

		String attributeNames[] = { "id", "export", "source", "how" };
		String attributeValues[] = { id, export, source, how };
		Vector[] childLists = { logicList, presentationList };

		return toStringFull(attributeNames, attributeValues, childLists, null,
				indent, false);
	}

	/**
	 * Produces the same output as toStringFull, since it calls the same helper with the same
	 * arguments.
	 */
	public String toStringFullWithOrigin(String indent) {
		Vector logicList = logics;
		Vector presentationList = presentations;

		String attributeNames[] = { "id", "export", "source", "how" };
		String attributeValues[] = { id, export, source, how };
		Vector[] childLists = { logicList, presentationList };

		return toStringFull(attributeNames, attributeValues, childLists, null,
				indent, false);
	}

	public String toStringClean(String indent) {
		Vector logicList = logics;
		Vector presentationList = presentations;

		String attributeNames[] = { "id", "export", "source", "how" };
		String attributeValues[] = { id, export, source, how };
		Vector[] childLists = { logicList, presentationList };

		return toStringClean(attributeNames, attributeValues, childLists, null,
				indent, false);
	}

	/**
	 * Same steps as init, except that children are parsed with parseForPart so that each
	 * presentation is initialized only for the given class name.
	 */
	public boolean initByPart(String className) {
		if (initialized) {
			return true;
		}

		id = getAttribute("id");
		if (id == null || id.equals("")) {
			autoID = generateAutoID();
		}
		
		if (!parseForPart(getFirstChild(), className)) {
			return false;
		}

		// Check whether the specified Logic and Presentation were found.
		if (activePresentation == null) {
			if (uimldoc.getUserChosenName("presentation") != null) {
				System.err.println("Warning:  The specified "
						+ "<presentation> element (id=\""
						+ uimldoc.getUserChosenName("presentation")
						+ "\") was not found.");
				if (presentations.isEmpty()) {
					System.err
							.println("          There are no "
									+ "<presentation> elements in the document.");
				} else {
					System.err
							.println("          Using the last "
									+ "<presentation> element by default.");
					activePresentation = (Presentation) presentations
							.lastElement();
				}
			}
		}

		if (activeLogic == null) {
			if (uimldoc.getUserChosenName("logic") != null) {
				System.err.println("Warning:  The specified <logic> element "
						+ "(id=\"" + uimldoc.getUserChosenName("logic")
						+ "\") was not found.");
				if (logics.isEmpty()) {
					System.err.println("          There are no <logic> "
							+ "elements in the document.");
				} else {
					System.err
							.println("          Using the last "
									+ "<logic> element by default.");
					activeLogic = (Logic) logics.lastElement();
				}
			}
		}

		return super.init();
	}

	protected boolean parseForPart(org.w3c.dom.Node node, String className) {

		while (node != null) {
			if ((node instanceof UIMLElement)) {
				if (node instanceof Presentation) {
					Presentation presentation = (Presentation) node;

					// Only presentations receive the class name; logics still go through their
					// normal init.
					if (!presentation.initByPart(className)) {
						return false;
					}

					if (isChosen(presentation, "presentation")) {
						activePresentation = presentation;
					}
					presentations.addElement(presentation);
				} else if (node instanceof Logic) {
					Logic logic = (Logic) node;

					if (!logic.init()) {
						return false;
					}

					if (isChosen(logic, "logic")) {
						activeLogic = logic;
					}
					logics.addElement(logic);
				} else {
					System.err.println("");
					System.err.println("Error:  <peers> "
							+ "cannot contain the following in its body:  "
							+ "<" + node.getNodeName() + ">");
					System.err
							.println("        Rerun with -validate for more info.");
					System.err.println("");
					return false;
				}
			}

			node = node.getNextSibling();
		}
		return true;
	}
}
