/*
 * Wraps a UIML content element, reading its id attribute and collecting its constant children into
 * one vector during init. init reads the id first, then parse walks the DOM children, initializing
 * each Constant and rejecting any other UIML element. The getters call expandSource first and
 * return null when it fails. Removal, reparenting and the printers all work from the same
 * constants vector, which has to stay in step with the DOM children.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Constant;
import com.soltano.dom.Content;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

public class ContentImpl extends UIMLSourceElementImpl implements Content,
								  WrapperInterface {
    
    protected String id;
    protected String autoID;
    /**
     * Constant children in document order, filled by parse and emptied by clear.
     */
    protected Vector constants;
    
    public ContentImpl(UIMLDocumentImpl uimldoc) {
	super(uimldoc, "content");
	constants = new Vector();
    }
    
    public void clear() {
	super.clear();
	constants.removeAllElements();
	id = null;
	autoID = null;
    }
    
    public String getID() {
	if (id == null || id.equals(""))
	    return autoID;
	else
	    return id;
    }
    /**
     * The event is built before assigning, so it carries the old id as well as the new one;
     * listeners are told only after both the field and the DOM attribute hold the new value.
     */
    public void setID(String id) {
	UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(this, "id",
								    this.id, id);
	this.id = id;
	setAttribute("id", id);
	fireUIMLAttributeChangeEvent(evt);
    }
    
    public Vector getConstants() {
	if (!expandSource()) return null;
	return constants;
    }
    
    /**
     * Linear scan that returns the first constant whose id equals the argument; constants with a
     * null or empty id are skipped, so a null or empty argument never matches.
     */
    public Constant getConstant(String id) {
	if (!expandSource()) return null;
	Enumeration enumeration = constants.elements();
	Constant current;
	String currentID;
	while (enumeration.hasMoreElements()) {
	    current = (Constant)enumeration.nextElement();
	    currentID = current.getID();
	    if (currentID != null && currentID.length() > 0 &&
		currentID.equals(id))
		return current;
	}
	return null;
    }
    
    protected boolean parse(Node node) {
	// Non-UIML nodes such as text are skipped; the first disallowed element or failed constant
	// init ends parsing with false, and constants added before that stay in the vector.
	for(; node != null; node = node.getNextSibling()) {
	    if (!(node instanceof UIMLElement)) continue;
	    if (node instanceof Constant) {
		Constant constant = (Constant)node;
		if (!constant.init()) return false;
		constants.addElement(constant);
	    } else {
		System.err.println("");
		System.err.println("Error:  <content> cannot contain the " +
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
	// Once initialized, later calls return at once, so children are never parsed and added twice.
	if (initialized) return true;
	
	//parse and generate the autoIDs for your attribues
	id = getAttribute("id");
	if (id == null || id.equals(""))
	    autoID = generateAutoID();
	
	//parse and generate the autoIDs for your children
	if (!parse(getFirstChild())) return false;
	return super.init();
    }
    
    protected boolean reparentHelper(UIMLElement newParent)
	throws UIMLDOMException {
	// The size is fixed up front and index 0 is read on every pass, so the loop moves through the
	// vector only if each fullReparent call removes that constant from it.
	int cap = constants.size();
	for (int i = 0; i < cap; i++) {
	    Constant constant = (Constant)constants.get(0);
	    constant.fullReparent(this);
	}
	return true;
    }
    
    /**
     * The constant is taken out of the constants vector and the DOM child is removed
     * before the delete event fires.
     */
    public void removeUIMLChild(UIMLElement child) {
	constants.removeElement(child);
	removeChild(child);
	UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, child,
							  null,
							  UIMLTreeChangeEvent.DELETE);
	child.fireUIMLTreeChangeEvent(evt);
    }
    
    public String toString(String indent) {
	String[] attributes = new String [] {"id", "source", "how", "export"};
	String[] values = new String [] {id, source, how, export};
        return toString(attributes, values,
			new Vector[] {constants}, null, indent, false);
    }
    
    public String toStringFull(String indent) {
	String[] attributes = new String [] {"id", "source", "how", "export"};
	String[] values = new String [] {id, source, how, export};
        return toStringFull(attributes, values,
			    new Vector[] {constants}, null, indent, false);
    }
    
    /**
     * Same toStringFull helper and same arguments, so the output matches toStringFull.
     */
    public String toStringFullWithOrigin(String indent) {
	String[] attributes = new String [] {"id", "source", "how", "export"};
	String[] values = new String [] {id, source, how, export};
	return toStringFull(attributes, values, new Vector[] {constants},
			    null, indent, false);
    }
    
    public String toStringClean(String indent) {
	String[] attributes = new String [] {"id", "source", "how", "export"};
	String[] values = new String [] {id, source, how, export};
	return toStringClean(attributes, values, new Vector[] {constants},
			     null, indent, false);
    }
    
}
