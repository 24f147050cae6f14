/*
 * Holds a d-property element: its id, maps-type, maps-to, return-type and post-child attributes,
 * plus two ordered lists of d-method and d-param children. init reads the attributes and generates
 * an autoID when id is empty. parse then walks every child, initializing and collecting the
 * methods and params; if any collected child fails to init, init returns false. post-child
 * defaults to "false" after clear and whenever the attribute is absent or empty. reparentHelper
 * moves the collected children, removeUIMLChild keeps the lists in step with removals, and the
 * toString variants emit both lists as child groups, methods first.
 */
package com.soltano.dom.impl;

import com.soltano.dom.D_Method;
import com.soltano.dom.D_Param;
import com.soltano.dom.D_Property;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Vector;

import org.w3c.dom.Node;

public class D_PropertyImpl extends UIMLElementImpl implements D_Property, WrapperInterface {

    // data

    protected Vector    d_methods   = new Vector();
    /**
     * Filled by parse in document order. getD_Methods and getD_Params return these vectors
     * themselves, so callers see the live lists and can change them.
     */
    protected Vector    d_params    = new Vector();

    protected String    id;
    protected String    autoID;
    protected String    mapsType;
    protected String    mapsTo;
    protected String    returnType;
    /**
     * Stored as a string. It is "false" unless the attribute or setPostChild gives another value.
     */
    protected String    postChild;


    // constructors

    public D_PropertyImpl(UIMLDocumentImpl uimldoc) {   super(uimldoc, "d-property");   }


    // clear

    public void clear() {
        super.clear();
	d_methods.removeAllElements();
	d_params.removeAllElements();
        id          = null;
        autoID      = null;
        mapsType    = null;
        mapsTo      = null;
        returnType  = null;
        postChild   = "false";
    }


    // parse

    protected boolean parse(Node node) {
	// Visits every sibling, starting from the first child. Nodes that are not UIML elements, such
	// as whitespace text, are skipped.
	for ( ; node != null; node = node.getNextSibling()) {
            if (node instanceof UIMLElement) {
                if (node instanceof D_Method) {
		    D_Method d_method = (D_Method)node;
		    // A failing child init stops the walk and makes the whole d-property init fail.
		    if (!d_method.init()) { return false; }
		    d_methods.addElement(d_method);
		} else if (node instanceof D_Param) {
		    D_Param d_param = (D_Param)node;
		    if (!d_param.init()) { return false; }
		    d_params.addElement(d_param);
		} else {
		    // An unexpected UIML element is reported but does not fail the parse, and it is added
		    // to neither list.
		    System.err.println("");
		    System.err.println("Error:  <d-property> cannot contain the following in its body:  <" + node.getNodeName() + ">");
		    System.err.println("        Rerun with -validate for more info.");
		    System.err.println("");
		}
            }
	}
	return true;
    }


    // initialization

    public boolean init() {
	if (initialized) { return true; }

	id          = getAttribute("id");
	mapsType    = getAttribute("maps-type");
	mapsTo      = getAttribute("maps-to");
	returnType  = getAttribute("return-type");
	postChild   = getAttribute("post-child");

        // generate autoID if necessary
        if (id == null || id.equals("")) {
            autoID = generateAutoID();
        }

	if (!parse(getFirstChild())) { return false; }

	// Runs after parse, so an absent or empty post-child attribute ends as "false", the same
	// default that clear sets.
	if (postChild == null || postChild.equals("")) { postChild = "false"; }

        return super.init();
    }


    // accessor methods

    public Vector getD_Methods()    { return d_methods;   }
    public Vector getD_Params()     { return d_params;    }

    public String getID() {
	if (id == null || id.equals("")) { return autoID; }
	return id;
    }

    public void setID(String id) {
        this.id = id;
        setAttribute("id", id);
    }

    public void setPostChild(String postChild) {
        this.postChild = postChild;
        setAttribute("post-child", postChild);
    }

    public String getMapsType()     { return mapsType;    }
    public String getMapsTo()       { return mapsTo;      }
    public String getReturnType()   { return returnType;  }
    public String getPostChild()    { return postChild;   }


    // implementation of UIMLElement interface

    protected boolean reparentHelper(UIMLElement newParent) throws UIMLDOMException {
        int cap;

        // The count is taken before each loop starts. Each pass reparents whatever element sits at
        // index 0 of the vector, once for each original entry.
        cap = d_methods.size();
        for (int i = 0; i < cap; i++) {
            D_Method dmethod = (D_Method)(d_methods.get(0));
            dmethod.fullReparent(this);
        }

        cap = d_params.size();
        for (int i = 0; i < cap; i++) {
            D_Param dparam = (D_Param)(d_params.get(0));
            dparam.fullReparent(this);
        }
        return true;
    }

    public void removeUIMLChild(UIMLElement child) {
        // A method or param child is removed only from its typed vector, while any other child is
        // detached from the DOM. In every case a DELETE event is then fired on the removed child.
        if (child instanceof D_Method) {
            d_methods.remove(child);
        } else if (child instanceof D_Param) {
            d_params.remove(child);
        } else {
            removeChild(child);
        }
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, child, null, UIMLTreeChangeEvent.DELETE);
        child.fireUIMLTreeChangeEvent(evt);
    }

    // toString

    public String toString(String indent) {
        Vector    v1 = d_methods;
        Vector    v2 = d_params;

        String[]  attributes = new String[] { "id", "maps-type", "maps-to", "return-type", "post-child" };
        String[]  values     = new String[] { id, mapsType, mapsTo, returnType, postChild };
        // Methods and params are passed as two child groups, in that order. A d-property has no
        // text body, so null is passed for it.
        return toString(attributes, values, new Vector[] { v1, v2 }, null, indent, false);
    }

    public String toStringFull(String indent) {
        Vector    v1 = d_methods;
        Vector    v2 = d_params;

        String[]  attributes = new String[] { "id", "maps-type", "maps-to", "return-type", "post-child" };
        String[]  values     = new String[] { id, mapsType, mapsTo, returnType, postChild };
        return toStringFull(attributes, values, new Vector[] { v1, v2 }, null, indent, false);
    }

    public String toStringFullWithOrigin(String indent) {
        Vector    v1 = d_methods;
        Vector    v2 = d_params;

        String[]  attributes = new String[] { "id", "maps-type", "maps-to", "return-type", "post-child" };
        String[]  values     = new String[] { id, mapsType, mapsTo, returnType, postChild };
        return toStringFull(attributes, values, new Vector[] { v1, v2 }, null, indent, false);
    }

    public String toStringClean(String indent) {
        Vector    v1 = d_methods;
        Vector    v2 = d_params;

        String[]  attributes = new String[] { "id", "maps-type", "maps-to", "return-type", "post-child" };
        String[]  values     = new String[] { id, mapsType, mapsTo, returnType, postChild };
        return toStringClean(attributes, values, new Vector[] { v1, v2 }, null, indent, false);
    }

}
