/*
 * Holds an <op> element's operands, filled once by init: init reads the operator from the name
 * attribute, and parse initializes each recognized child element and files it both in the list for
 * its kind and in children, which keeps document order. The getters hand out the live lists, and
 * removeUIMLChild removes from both lists so they stay consistent. Serialising and reparenting use
 * children alone, so each operand is written and reparented once.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Call;
import com.soltano.dom.Constant;
import com.soltano.dom.Event;
import com.soltano.dom.Op;
import com.soltano.dom.Property;
import com.soltano.dom.Reference;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Wraps an <op> element: the operator in "name" and its operands (constants, properties,
 * references, calls, ops and events), kept by kind and, in document order, in children.
 */
public class OpImpl extends UIMLElementImpl implements Op, WrapperInterface {

    protected String name;
    /**
     * Every parsed operand is in exactly one of the six kind lists and also in children.
     */
    protected Vector constants  = new Vector();
    protected Vector properties = new Vector();
    protected Vector references = new Vector();
    protected Vector calls      = new Vector();
    protected Vector ops        = new Vector();
    protected Vector events     = new Vector();
    protected Vector children   = new Vector();

    public OpImpl(UIMLDocumentImpl uimldoc) {
        super(uimldoc, "op");
    }

    public void clear() {
        super.clear();
        constants.removeAllElements();
        properties.removeAllElements();
        references.removeAllElements();
        calls.removeAllElements();
        ops.removeAllElements();
        events.removeAllElements();
        children.removeAllElements();
        name = null;
    }

    // The list that holds operands of the kind of the given element, or null.
    private Vector listFor(Node node) {
        // Checks run in this order, so an element implementing more than one of these interfaces
        // goes to the first list that matches.
        if (node instanceof Constant) return constants;
        if (node instanceof Property) return properties;
        if (node instanceof Reference) return references;
        if (node instanceof Call) return calls;
        if (node instanceof Op) return ops;
        if (node instanceof Event) return events;
        return null;
    }

    protected boolean parse(Node node) {
        // Non-element nodes such as text are skipped.
        for (; node != null; node = node.getNextSibling()) {
            if (node instanceof UIMLElement) {
                Vector list = listFor(node);
                if (list != null) {
                    UIMLElement operand = (UIMLElement) node;
                    // A failing operand ends the parse with false; operands before it stay in both
                    // lists.
                    if (!operand.init()) return false;
                    list.addElement(operand);
                    children.addElement(operand);
                } else {
                    System.err.println("");
                    System.err.println(
                        "Error:  <op> cannot contain the following in its body:  <"
                        + node.getNodeName() + ">");
                    System.err.println(
                        "        Rerun with -validate for more info.");
                    System.err.println("");
                }
            }
        }
        return true;
    }

    public boolean init() {
        // Once initialized is set, the name and operands are not read again.
        if (initialized) return true;
        name = getAttribute("name");
        if (!parse(getFirstChild())) return false;
        return super.init();
    }

    public String getName() { return name; }

    public Vector getConstants() { return constants; }
    public Vector getProperties() { return properties; }
    public Vector getReferences() { return references; }
    public Vector getCalls() { return calls; }
    public Vector getOps() { return ops; }
    public Vector getEvents() { return events; }
    public Vector getChildren() { return children; }

    protected boolean reparentHelper(UIMLElement newParent)
                                                throws UIMLDOMException {
        int i, cap = children.size();
        for (i = 0; i < cap; i++) {
            UIMLElement operand = (UIMLElement) children.get(i);
            operand.fullReparent(this);
        }
        return true;
    }

    public void removeUIMLChild(UIMLElement child) {
        Vector list = listFor(child);
        // A child of an unknown kind is in no list but is still removed from the DOM and reported.
        if (list != null) {
            list.remove(child);
            children.remove(child);
        }
        removeChild(child);
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this,
                child, null, UIMLTreeChangeEvent.DELETE);
        // The DELETE event is fired on the removed child, with this op as the parent.
        child.fireUIMLTreeChangeEvent(evt);
    }

    public String toString(String indent) {
        String[] attributes = { "name" };
        String[] values = { name };

        // Only children is passed, so operands come out in document order rather than grouped by
        // kind.
        return toString(attributes, values, new Vector[] { children },
                        null, indent, false);
    }

    public String toStringFull(String indent) {
        String[] attributes = { "name" };
        String[] values = { name };

        return toStringFull(attributes, values, new Vector[] { children },
                            null, indent, false);
    }

    /**
     * Same call as toStringFull, so the two give the same text.
     */
    public String toStringFullWithOrigin(String indent) {
        String[] attributes = { "name" };
        String[] values = { name };

        return toStringFull(attributes, values, new Vector[] { children },
                            null, indent, false);
    }

    public String toStringClean(String indent) {
        String[] attributes = { "name" };
        String[] values = { name };

        return toStringClean(attributes, values, new Vector[] { children },
                             null, indent, false);
    }

}
