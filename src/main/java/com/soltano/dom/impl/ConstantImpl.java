/*
 * Represents a constant element that may carry id, model and value attributes and nest further
 * constants, which init collects by parsing its children. Before init, addConstant and
 * removeConstant only touch the DOM, so the later parse sees the current children. After init they
 * also keep the constants vector in step, and addConstant first initializes each added constant.
 * Setters update the field and DOM attribute, then fire attribute change events. Removal fires
 * REMOVE on this constant and DELETE on the removed one, and the toString variants write six
 * attributes with nested constants as children.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Constant;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Vector;

import org.w3c.dom.Node;

public class ConstantImpl extends UIMLSourceElementImpl
    implements Constant, WrapperInterface 
{
    /**
     * The raw id attribute; getID falls back to autoID when this is null or empty.
     */
    protected String id;
    /**
     * Generated by init only when id is null or empty, and null before init.
     */
    protected String autoID;
    protected String model;
    protected String value;
    /**
     * Initialized nested constants in document order; getConstants hands out this same vector.
     */
    protected Vector constants = new Vector();

    public ConstantImpl (UIMLDocumentImpl uimldoc) {
        super (uimldoc, "constant");
    }

    public void clear() {
        super.clear();
        constants.removeAllElements();
        id = null;
        autoID = null;
        model = null;
        value = null;
    }

    public String getID() { 
        if (id == null || id.equals(""))
            return autoID;
        else return id;
    }
    public String getModel() { return model; }
    public String getValue() { return value; }

    /**
     * Each setter builds its event from the old field value before overwriting it, updates the
     * field and DOM attribute together, then notifies listeners.
     */
    public void setID(String id) {
        UIMLAttributeChangeEvent evt =
            new UIMLAttributeChangeEvent(this, "id", this.id, id);
        this.id = id;
        setAttribute("id", id);
        fireUIMLAttributeChangeEvent(evt);
    }
    
    public void setModel(String model) {
        UIMLAttributeChangeEvent evt =
            new UIMLAttributeChangeEvent(this, "model", this.model, model);
        this.model = model;
        setAttribute("model", model);
        fireUIMLAttributeChangeEvent(evt);
    }
    
    public void setValue(String value) {
        UIMLAttributeChangeEvent evt =
            new UIMLAttributeChangeEvent(this, "value", this.value, value);
        this.value = value;
        setAttribute("value", value);
        fireUIMLAttributeChangeEvent(evt);
    }
    
    /**
     * Returns the live vector, or null when expandSource() reports false.
     */
    public Vector getConstants() {
        if (expandSource() == false)
           return null;
	else return constants;
    }

    public void addConstant(Constant constant) {
        // After init, a constant that fails its own init is dropped and never appended. Before
        // init it is appended unchecked, and parse validates it later.
        if (initialized) {
            if (!constant.init())
                return;
            constants.addElement(constant);
        }
        appendChild(constant);
    }

    public Constant removeConstant(Constant constant) {
        // Before init the constant is removed from the DOM unconditionally. After init it is
        // removed only if it was in the constants vector; otherwise null is returned and no events
        // fire.
        if (!initialized || constants.removeElement(constant)) {
            UIMLTreeChangeEvent evt;
            Constant result = (Constant)removeChild(constant);
            evt = new UIMLTreeChangeEvent(this, this, result, null, 
                     UIMLTreeChangeEvent.REMOVE);
            fireUIMLTreeChangeEvent(evt);
            evt = new UIMLTreeChangeEvent(constant, this, constant, null,
                                          UIMLTreeChangeEvent.DELETE);
            constant.fireUIMLTreeChangeEvent(evt);
            return result;
        }
        return null;
    }

    public void removeUIMLChild(UIMLElement child) {
        if (child instanceof Constant) {
            // removeConstant already fires a DELETE on the child.
            removeConstant((Constant)child);
            return;
        } else {
            removeChild(child);
        }
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, 
                child, null, UIMLTreeChangeEvent.DELETE);
        child.fireUIMLTreeChangeEvent(evt);
    }

    /**
     * Nested constants must each initialize. Text and comment nodes are ignored, and any other
     * element or node type prints an error and fails the parse.
     */
    protected boolean parse (Node node) {
	for (; node != null; node = node.getNextSibling()){
	    if (node instanceof UIMLElement) {
                if (node instanceof Constant) {
                    Constant constant = (Constant)node;
                    if (constant.init()) { 
                        constants.addElement(constant); 
                    }
                    else return false; 
                } else {
                    System.err.println("");
                    System.err.print(
                        "Error:  <constant> cannot contain the following in its body:  <");
                    System.err.println(node.getNodeName()+">");
                    System.err.println(
                        "        Rerun with -validate for more info.");
                    return false;
                }
	    } else if (node.getNodeType() == Node.TEXT_NODE ||
                       node.getNodeType() == Node.COMMENT_NODE) { 
            } else {
                System.err.println("");
                System.err.println(
                    "Error:  <constant> can only contain other <constant>'s in its body.");
                System.err.println(
                    "        Rerun with -validate for more info.");
                    return false;
            } 
        }
        return true;
    }

    public boolean init() {
	if (initialized == true) return true;
	// Attributes are read before children are parsed, and an ID is generated only when id is null
	// or empty.
	id = getAttribute("id");
	model = getAttribute("model");
	value = getAttribute("value");
        if (id == null || id.equals(""))
            autoID = generateAutoID();
        // A nested constant that fails init makes this one fail before super.init runs.
        if (!parse(getFirstChild())) return false;
        return super.init();
    }

    protected boolean reparentHelper(UIMLElement newParent)
                                                throws UIMLDOMException {
        // cap is read once, and each pass reparents whichever nested constant currently sits at
        // index 0 under this one.
        int i, cap = constants.size();
        for (i = 0; i < cap; i++) {
            Constant constant = (Constant) constants.get(0);
            constant.fullReparent(this);
        }
        return true;
    }
    // XML Stuff

    public String toString(String indent) {
        // Only the raw id is written, so an ID generated into autoID never appears in the output.
        String[] attributes = { "id", "model", "value", "export", "source", "how" };
        String[] values     = { id, model, value, export, source, how
                              };

        return toString(attributes, values, new Vector[] {constants}, null, indent, false);
    }

    public String toStringFull(String indent) {
        String[] attributes = { "id", "model", "value", "export", "source", "how" };
        String[] values     = { id, model, value, export, source, how
                              };
        return toStringFull(attributes, values, new Vector[] {constants},
                                                            null, indent, false);
    }

    /**
     * Makes the same toStringFull call as toStringFull, so both return the same text.
     */
    public String toStringFullWithOrigin(String indent) {
        String[] attributes = { "id", "model", "value", "export", "source", "how" };
        String[] values     = { id, model, value, export, source, how
                              };

        return toStringFull(attributes, values, new Vector[] {constants}, 
                            null, indent, false);
    }

    public String toStringClean(String indent) {
        String[] attributes = { "id", "model", "value", "export", "source", "how" };
        String[] values     = { id, model, value, export, source, how
                              };

        return toStringClean(attributes, values, new Vector[] {constants}, 
                                           null, indent, false);
    }
}
