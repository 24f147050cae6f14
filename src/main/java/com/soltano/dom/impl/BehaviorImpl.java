/*
 * Models a behavior element that holds an ordered list of rules: they are parsed from its child
 * nodes during init and changed later through addRule and removeRule. init reads the id attribute
 * and generates an ID when that attribute is absent or empty. It then walks the children so that
 * each Rule is initialized and recorded, and one failing rule makes the whole init fail. Later
 * edits update both the rules vector or id field and the DOM, then fire tree or attribute change
 * events to listeners. The four toString variants write the same id, source, export and how
 * attributes, with the rules as the only child list.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Behavior;
import com.soltano.dom.Interface;
import com.soltano.dom.Rule;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Vector;

import org.w3c.dom.Node;

public class BehaviorImpl extends UIMLSourceElementImpl
    implements Behavior, WrapperInterface 
{
    /**
     * Holds the id attribute as read in init or set by setID; getID falls back to autoID only when
     * this is null or empty.
     */
    protected String id;
    /**
     * Filled only by init, and only when no usable id attribute exists; it stays null if init
     * never ran.
     */
    protected String autoID;
    /**
     * Rules in document order, filled by parse and by addRule; getRules hands out this same
     * vector, not a copy.
     */
    protected Vector rules = new Vector();

    public BehaviorImpl (UIMLDocumentImpl uimldoc) {
	super (uimldoc, "behavior");
    }

    public void clear() {
        super.clear();
	rules.removeAllElements();
        id = null;
        autoID = null;
    }

    /**
     * Walks the sibling chain from the first child. Text and other non-element nodes are skipped
     * silently, and unknown elements only draw a warning. The first Rule whose init fails stops
     * the walk with false, and rules added before it stay in the vector.
     */
    protected boolean parse (Node node) {
	for (; node != null; node = node.getNextSibling()){
	    if (node instanceof UIMLElement) {
		if (node instanceof Rule) {
		    Rule rule = (Rule) node;
		    if (rule.init())
			rules.add(rule);
                    else return false;
		} 
	        else { 
		    System.err.println(
			"Warning:  <"+node.getNodeName()
			+"> element unrecognized, and will be "
			+"ignored.");
		}
            }
        }
        return true;
    }

    public boolean init() {
        // Once initialized is set, this returns true at once, so the children are never parsed
        // twice into the vector.
        if (initialized) return true;
	id = getAttribute("id");
        if (id == null || id.equals(""))
            autoID = generateAutoID();
        // Children are parsed before super.init runs, so a bad rule makes init fail without
        // reaching the superclass step.
        if (!parse(getFirstChild())) return false;
        return super.init();
    }

    /**
     * True only when the direct parent is an Interface; any other parent, including none, gives
     * false.
     */
    public boolean isSeparate() {
        UIMLElement parent = getParent();
        if (parent instanceof Interface)
            return true;
        else return false;
    }

    public void addRule(Rule r) {
        // The rule is stored and appended only if expandSource() succeeds and the rule itself
        // initializes; otherwise the call does nothing and reports nothing.
        if (expandSource() && r.init()) {
            rules.addElement(r);
            appendChild(r);
        }
    }

    /**
     * Returns the live vector, or null when expandSource() reports false.
     */
    public Vector getRules() {
        if (expandSource() == false)
           return null;
	else return rules;
    }

    public void removeRule(Rule r) {
        UIMLTreeChangeEvent evt;
        // The REMOVE event is fired on this behavior after the rule has left both the vector and
        // the DOM. A separate DELETE event is then fired on the rule itself, so the rule's own
        // listeners also learn that it is gone.
        evt = new UIMLTreeChangeEvent(this, this, r, null,
                UIMLTreeChangeEvent.REMOVE);
        rules.removeElement(r);
        removeChild(r);
        fireUIMLTreeChangeEvent(evt);
        evt = new UIMLTreeChangeEvent(r, this, r, null,
                UIMLTreeChangeEvent.DELETE);
        r.fireUIMLTreeChangeEvent(evt);
    }

    public void removeUIMLChild(UIMLElement child) {
        if (child instanceof Rule) {
            removeRule((Rule)child);
            return;
        }
        else removeChild(child);
        // For a Rule, removeRule has already fired a DELETE on the child, so it returns above.
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, 
                child, null, UIMLTreeChangeEvent.DELETE);
        child.fireUIMLTreeChangeEvent(evt);
    }

    /**
     * An explicit id wins; with a null or empty id the generated autoID is returned.
     */
    public String getID() {
        if (id == null || id.equals(""))
            return autoID;
        else return id;
    }

    public void setID(String id) {
        // The event captures the old id before the field is overwritten, and the field and DOM
        // attribute are both updated before listeners hear of it.
        UIMLAttributeChangeEvent evt =
            new UIMLAttributeChangeEvent(this, "id", this.id, id);
        this.id = id;
        setAttribute("id", id);
        fireUIMLAttributeChangeEvent(evt);
    }

    protected boolean reparentHelper(UIMLElement newParent)
                                                throws UIMLDOMException {
        // cap is read once, and each of the cap passes reparents whichever rule currently sits at
        // index 0 under this behavior.
        int i, cap = rules.size();
        for (i = 0; i < cap; i++) {
            Rule rule = (Rule) rules.get(0);
            rule.fullReparent(this);
        }
        return true;
    }

    public String toString(String indent) {
        // Only the raw id is written, so an ID generated into autoID never appears in the output.
        String[] attributes = { "id", "source", "export", "how" };
        String[] values     = { id, source, export, how
                              };

        return toString(attributes, values,
                        new Vector[] { rules },
                        null, indent, false);
    }

    public String toStringFull(String indent) {
        String[] attributes = { "id", "source", "export", "how" };
        String[] values     = { id, source, export, how
                              };

        return toStringFull(attributes, values,
                        new Vector[] { rules },
                        null, indent, false);
    }

    /**
     * Makes the same toStringFull call as toStringFull, so both return the same text.
     */
    public String toStringFullWithOrigin(String indent) {
        String[] attributes = { "id", "source", "export", "how" };
        String[] values     = { id, source, export, how
                              };

        return toStringFull(attributes, values,
                        new Vector[] { rules },
                        null, indent, false);
    }

    public String toStringClean(String indent) {
        String[] attributes = { "id", "source", "export", "how" };
        String[] values     = { id, source, export, how
                              };

        return toStringClean(attributes, values,
                        new Vector[] { rules },
                        null, indent, false);
    }

}
