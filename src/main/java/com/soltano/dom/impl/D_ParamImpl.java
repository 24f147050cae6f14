/*
 * Holds a d-param element: its optional id and type attributes plus a text value taken from its
 * first child. init reads the attributes, generates an autoID when id is missing or empty, and
 * then hands the first child to parse. The toString variants write id and type as attributes and
 * the value as element text. getID, getType and getValue return fields that init fills, so init
 * should run before they are read.
 */
package com.soltano.dom.impl;

import com.soltano.dom.D_Param;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Vector;

import org.w3c.dom.Node;

public class D_ParamImpl extends UIMLElementImpl implements D_Param, WrapperInterface {

    // data

    protected String    id;
    /**
     * Generated only when id is null or empty; getID returns it in place of id.
     */
    protected String    autoID;
    protected String    type;
    protected String    value;


    // constructors

    public D_ParamImpl(UIMLDocumentImpl uimldoc) { super(uimldoc, "d-param"); }


    // clear

    public void clear() {
        super.clear();
        id      = null;
        autoID  = null;
        type    = null;
        value   = null;
    }


    // parsing

    protected boolean parse(Node node) {
	// A d-param with no children is accepted, and value keeps whatever it held before.
	if (node == null) { return true; }
        // Only a text first child is read, so <d-param> 42 </d-param> yields value "42". Any other
        // node type returns false, which makes init fail.
        if (node.getNodeType() == Node.TEXT_NODE) {
	    String s = node.getNodeValue();
	    if (s != null) { value = s.trim(); }
	    return true;
	}
        return false;
    }


    // initialization

    public boolean init() {
	// Returns early once initialized, so the attributes are not re-read and no second autoID is
	// generated.
	if (initialized) { return true; }
	id 	= getAttribute("id");
	type 	= getAttribute("type");

	// generate autoID if necessary
	if (id == null || id.equals("")) {
	    autoID = generateAutoID();
	}

	if (!parse(getFirstChild())) { return false; }
        return super.init();
    }


    // data access

    public String getID() {
	if (id == null || id.equals("")) { return autoID; }
	return id;
    }

    public void setID(String id) {
        this.id = id;
        // Writes the DOM attribute as well, so getAttribute("id") and the serialized id stay the
        // same. setType and setValue change only the field.
        setAttribute("id", id);
    }

    public String getType() { return type; }

    public String getValue() { return value; }

    public void setType(String type) { this.type = type; }

    public void setValue(String value) { this.value = value; }


    // implementation of UIMLElement interface

    protected boolean reparentHelper(UIMLElement newParent) {
        return true;
    }

    public void removeUIMLChild(UIMLElement child) {
        removeChild(child);
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, child, null, UIMLTreeChangeEvent.DELETE);
        child.fireUIMLTreeChangeEvent(evt);
    }

    // toString

    public String toString(String indent) {
        // Attribute names and values are paired by index. The value is written as element text,
        // and no child groups are passed.
        String[]  attributes = new String[] { "id", "type" };
        String[]  values     = new String[] { id, type };
        return toString(attributes, values, (Vector[])null, value, indent, false);
    }

    public String toStringFull(String indent) {
        String[]  attributes = new String[] { "id", "type" };
        String[]  values     = new String[] { id, type };
        return toStringFull(attributes, values, (Vector[])null, value, indent, false);
    }

    public String toStringFullWithOrigin(String indent) {
        String[]  attributes = new String[] { "id", "type" };
        String[]  values     = new String[] { id, type };
        return toStringFull(attributes, values, (Vector[])null, value, indent, false);
    }

    public String toStringClean(String indent) {
        String[]  attributes = new String[] { "id", "type" };
        String[]  values     = new String[] { id, type };
        return toStringClean(attributes, values, (Vector[])null, value, indent, false);
    }

}
