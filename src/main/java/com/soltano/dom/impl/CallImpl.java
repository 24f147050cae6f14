/*
 * Represents a call element that names a method through its name and/or class attribute, with
 * Param children parsed in init. getD_Method resolves a dotted name such as "Widget.update" by
 * walking the document's UIML, peers and logic to a d-component and then to its d-method. init
 * rejects a call that lacks both attributes and parses the params. When the call sits inside a
 * property, init also requires the resolved d-method to declare a return type. Setters and removal
 * notify listeners through attribute and tree change events, and the toString variants write name
 * and class with the params as children.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Call;
import com.soltano.dom.D_Component;
import com.soltano.dom.D_Method;
import com.soltano.dom.Logic;
import com.soltano.dom.Param;
import com.soltano.dom.Peers;
import com.soltano.dom.Property;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Node;

public class CallImpl extends UIMLElementImpl
    implements Call, WrapperInterface 
{
    protected String name;
    protected String className;
    /**
     * Initialized Param children in document order; setParams replaces this whole vector by
     * reference.
     */
    protected Vector params = new Vector();

    public CallImpl (UIMLDocumentImpl uimldoc) {
	super (uimldoc, "call");
    }

    public void clear() {
        super.clear();
	params.removeAllElements();
        name = null;
        className = null;
    }

    public String getName() { return name; }
    public String getClassName() { return className; }

    public D_Method getD_Method() {
        // Splits on '.' and needs exactly two tokens. For example, "Widget.update" gives component
        // "Widget" and method "update", while "update" (one token) or "a.b.c" (three) print an
        // error and return null. StringTokenizer drops empty tokens, so "a..b" still counts as
        // two.
        StringTokenizer tokens = new StringTokenizer(name, ".");
        if (tokens.countTokens() != 2) {
            System.err.println("Error:  The following name attribute is invalid:");
            System.err.println(toStringBrief("        "));
            return null;
        }
        String dcName, dmName;
        dcName = tokens.nextToken();
        dmName = tokens.nextToken();

        // A null anywhere along the UIML, peers, logic chain raises NullPointerException, which
        // the catch turns into a null result with no message.
        try {
        UIML uiml = uimldoc.getUIML();
        Peers peers = uiml.getPeers();
        Logic logic = peers.getLogic();
        D_Component dc = logic.getD_Component(dcName);
        // A missing component or method is reported with a brief dump of this element and gives
        // null.
        if (dc == null) {
            System.err.println("Error:  Could not find a correspoding <d-component> for the following <call>:");
            System.err.println(toStringBrief("        "));
            return null;
        }
        D_Method dm = dc.getD_Method(dmName);
        if (dm == null) {
            System.err.println("Error:  Could not find a correspoding <d-method> for the following <call>:");
            System.err.println(toStringBrief("        "));
            return null;
        }

        return dm;
        } catch (NullPointerException e) { return null; }
    }

    /**
     * Only Param children are accepted, and each must initialize or the whole parse fails. Any
     * other element is reported on stderr while the loop carries on, and text or other non-element
     * nodes are skipped.
     */
    protected boolean parse (Node node) {
	for (; node != null; node = node.getNextSibling()){
	    if (node instanceof UIMLElement) {
		if (node instanceof Param) {
		    Param param = (Param) node;
		    if (param.init()) { 
                        params.addElement(param); 
                    }
                    else return false;
                } else {
                    System.err.println("");
                    System.err.println(
			"Error:  <call> cannot contain the following in its body:  <"
			+node.getNodeName()+">");
                    System.err.println(
			"        Rerun with -validate for more info.");
                    System.err.println("");
		}
            } 
        }
        return true;
    }

    public boolean init() {
        if (initialized) return true;
	name = getAttribute("name");
        className = getAttribute("class");
        // Either attribute alone is enough; the call is rejected only when both are missing.
        if (name == null && className == null) {
            System.err.println("Warning:  Ignoring <call> that is missing both the \"name\" and \"class\" attributes.");
            return false;
        }
        if (!parse(getFirstChild())) return false;
        // Inside a property the call must supply a value, so a resolved d-method with a null or
        // empty return type fails init. A d-method that cannot be resolved at all leaves dm null,
        // and init does not fail at this step.
        if (getParentNode() instanceof Property) {
            D_Method dm = getD_Method();
            if (dm != null && (dm.getReturnType() == null ||
                               dm.getReturnType().equals(""))) {
                System.err.println("Error:  The following <call> is nested inside of a <property>");
                System.err.println("        and thus must correspond to a <d-method> with a return-type:");
                System.err.println(toStringBrief("        "));
                return false;
            }
        }
        return super.init();
    }

    public Vector getParams() {
        return params;
    }

    /**
     * MULTI_ADD carries the new vector as the added value, and the old vector is replaced outright
     * rather than merged.
     */
    public void setParams(Vector params) {
        UIMLTreeChangeEvent evt;
        evt = new UIMLTreeChangeEvent(this, this, null, params,
                UIMLTreeChangeEvent.MULTI_ADD);
        this.params = params;
        fireUIMLTreeChangeEvent(evt);
    }

    public void setName(String name) {
        // The old name goes into the event before the field and DOM attribute change, and
        // listeners are notified last.
        UIMLAttributeChangeEvent evt =
            new UIMLAttributeChangeEvent(this, "name", this.name, name);
        this.name = name;
        setAttribute("name", name);
        fireUIMLAttributeChangeEvent(evt);
    }

    protected boolean reparentHelper(UIMLElement newParent)
                                                throws UIMLDOMException {
        // cap is read once, and each pass reparents whichever param currently sits at index 0
        // under this call.
        int i, cap = params.size();
        for (i = 0; i < cap; i++) {
            Param param = (Param) params.get(0);
            param.fullReparent(this);
        }
        return true;
    }

    /**
     * A Param is taken out of the params vector and any other child out of the DOM; either way the
     * child then receives a DELETE event.
     */
    public void removeUIMLChild(UIMLElement child) {
        if (child instanceof Param)
            params.remove(child);
        else removeChild(child);
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, 
                child, null, UIMLTreeChangeEvent.DELETE);
        child.fireUIMLTreeChangeEvent(evt);
    }

    public String toString(String indent) {
        // Writes the name and class attributes, with the params as the only child list.
        String[] attributes = { "name", "class" };
        String[] values = { name, className
                          };

        return toString(attributes, values, new Vector[] {params},
                        null, indent, false);
    }

    public String toStringFull(String indent) {
            String[] attributes = { "name", "class" };
            String[] values     = { name, className
                                  };

            return toStringFull(attributes, values, new Vector[] { params },
                                                                null, indent, false);
    }

    /**
     * Makes the same toStringFull call as toStringFull, so both return the same text.
     */
    public String toStringFullWithOrigin(String indent) {
        String[] attributes = { "name", "class" };
        String[] values     = { name, className
                          };

        return toStringFull(attributes, values, new Vector[] { params },
                            null, indent, false);
    }

    public String toStringClean(String indent) {
        String[] attributes = { "name", "class" };
        String[] values     = { name, className
                          };

        return toStringClean(attributes, values, new Vector[] { params },
                                                           null, indent, false);
    }

}
