/*
 * Wraps a UIML d-method element: its id, maps-to and return-type attributes, a vector of d-param
 * children and at most one script. init reads the attributes, generating an autoID when id is
 * missing, then parse initializes each D_Param and the single Script, failing on a second script
 * or on any other UIML element. getD_Params and getD_ParamByName expand the source first and
 * return null when that fails, while getScript returns the field directly. The printers emit the
 * params before the script.
 */
package com.soltano.dom.impl;

import com.soltano.dom.D_Method;
import com.soltano.dom.D_Param;
import com.soltano.dom.Script;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

/**
* A d-method can have inside of it:  d-params and at most one script.
*/
public class D_MethodImpl extends UIMLSourceElementImpl implements D_Method,
								  WrapperInterface {
    
    protected Vector d_params;
    /**
     * Null until parse meets a script child; clear resets it to null.
     */
    protected Script script;
    
    protected String id;
    protected String autoID;
    protected String mapsTo, returnType;
    
    public D_MethodImpl(UIMLDocumentImpl doc) {
	super(doc, "d-method");
	d_params = new Vector();
    }
    
    public void clear() {
	super.clear();
	d_params.removeAllElements();
	script = null;
	
	id = null;
	autoID = null;
	mapsTo = null;
	returnType = null;
    }
    
    protected boolean parse(Node node) {
	for(; node != null; node = node.getNextSibling()) {
	    if (!(node instanceof UIMLElement)) continue;
	    if (node instanceof D_Param) {
		D_Param dp = (D_Param)node;
		if (!dp.init()) return false;
		d_params.add(dp);
	    } else if (node instanceof Script) {
		// The duplicate check runs before assignment, so the first script is kept; the message
		// prints id, which is null when the element only has an autoID.
		if (script != null) {
		    System.err.println("");
		    System.err.println("Error:  <d-method> can only contain " +
				       "one <script> child in its body.");
		    System.err.println("        <d-method name=\"" + id +
				       "\"> contains too many.");
		    System.err.println("");
		    return false;
		}
		// Assigned before init runs, so if the script's init fails the field still points to it.
		script = (Script)node;
		if (!script.init()) return false;
	    } else {
		System.err.println("");
		System.err.println("Error:  <d-method> cannot contain the " +
				   "following in its body:  <" +
				   node.getNodeName() + ">");
		System.err.println("        Rerun with -validate for more " +
				   "info.");
		System.err.println("");
		return false;
	    }
	}
	return true;
    }
    
    public boolean init() {
	// Guards against re-parsing, which would add the params twice and trip the one-script check.
	if(initialized) return true;
	
	//parse and generate the autoIDs for your attribues
	id = getAttribute("id");
	mapsTo = getAttribute("maps-to");
	returnType = getAttribute("return-type");
	if (id == null || id.equals(""))
	    autoID = generateAutoID();
	
	//parse and generate the autoIDs for your children
	if (!parse(getFirstChild())) return false;
	
	return super.init();
    }
    
    public Vector getD_Params() {
	if (!expandSource()) return null;
	return d_params;
    }
    
    public String getID() {
	if (id == null || id.equals(""))
	    return autoID;
	else
	    return id;
    }
    public void setID(String id) {
	this.id = id;
	setAttribute("id", id);
    }
    public String getMapsTo() {	return mapsTo;	}
    public String getReturnType() {	return returnType;	}
    
    /**
     * Casts each entry to D_ParamImpl, so every element of d_params, including any vector passed
     * to setD_Params, must be that class; matching goes through getID.
     */
    public D_ParamImpl getD_ParamByName(String paramName) {
	if (!expandSource()) return null;
	Enumeration enumeration = d_params.elements();
	D_ParamImpl dp;
	while (enumeration.hasMoreElements()) {
	    dp = (D_ParamImpl)enumeration.nextElement();
	    if (dp.getID().equals(paramName))
		return dp;
	}
	return null;
    }
    
    /**
     * Returns the field without the expandSource step that the other getters take.
     */
    public Script getScript() {	return script;	}

    public void setMapsTo(String mapsTo) { this.mapsTo = mapsTo; }
    public void setReturnType(String returnType) {
	this.returnType = returnType;
    }
    public void setD_Params(Vector d_params) { this.d_params = d_params; }
    public void setScript(Script script) { this.script = script; }
    
    protected boolean reparentHelper(UIMLElement newParent)
	throws UIMLDOMException {
	// Index 0 is read on every pass with a size fixed up front, so the loop advances only if
	// fullReparent removes each param from d_params.
	int cap = d_params.size();
	for (int i = 0; i < cap; i++) {
	    D_Param dparam = (D_Param)d_params.get(0);
	    dparam.fullReparent(this);
	}
	return true;
    }
    
    /**
     * D_Param children are taken out of the vector only; anything else, a script included, goes
     * through removeChild before the DELETE event fires.
     */
    public void removeUIMLChild(UIMLElement child) {
	if (child instanceof D_Param) d_params.remove(child);
	else removeChild(child);
	UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, child,
							  null,
							  UIMLTreeChangeEvent.DELETE);
	child.fireUIMLTreeChangeEvent(evt);
    }
    
    public String toString(String indent) {
	Vector v1 = d_params;
	// The script is put in its own one-element vector so it prints after the params; with no
	// script that vector holds a single null.
	Vector v2 = new Vector();
	v2.addElement(script);
	String[] attributes = new String [] {"id", "export", "maps-to",
					     "return-type", "source", "how"};
	String[] values = new String [] {id, export, mapsTo, returnType,
					 source, how};
        return toString(attributes, values,
			new Vector[] {v1, v2}, null, indent, false);
    }
    
    public String toStringFull(String indent) {
	Vector v1 = d_params;
	Vector v2 = new Vector();
	v2.addElement(script);
	String[] attributes = new String [] {"id", "export", "maps-to",
					     "return-type", "source", "how"};
	String[] values = new String [] {id, export, mapsTo, returnType,
					 source, how};
        return toStringFull(attributes, values,
			    new Vector[] {v1, v2}, null, indent, false);
    }
    
    /**
     * Identical call to toStringFull, so both methods return the same output.
     */
    public String toStringFullWithOrigin(String indent) {
	Vector v1 = d_params;
	Vector v2 = new Vector();
	v2.addElement(script);
	String[] attributes = new String [] {"id", "export", "maps-to",
					     "return-type", "source", "how"};
	String[] values = new String [] {id, export, mapsTo, returnType,
					 source, how};
        return toStringFull(attributes, values,
			    new Vector[] {v1, v2}, null, indent, false);
    }
    
    public String toStringClean(String indent) {
	Vector v1 = d_params;
	Vector v2 = new Vector();
	v2.addElement(script);
	String[] attributes = new String [] {"id", "export", "maps-to",
					     "return-type", "source", "how"};
	String[] values = new String [] {id, export, mapsTo, returnType,
					 source, how};
        return toStringClean(attributes, values,
			     new Vector[] {v1, v2}, null, indent, false);
    }
    
}
