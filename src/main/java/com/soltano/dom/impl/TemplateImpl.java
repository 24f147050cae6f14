package com.soltano.dom.impl;

import com.soltano.dom.Template;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLSourceElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Wraps reusable source elements. element is the last child parsed or set, and childElements holds
 * every child parsed.
 */
public class TemplateImpl
    extends UIMLElementImpl
    implements Template, WrapperInterface {
    
    /** Whether the deprecated name attribute warning has been shown */
    private static boolean warned = false;

    /** All source elements contained in this template */
    protected Vector childElements;

    /** String representing the ID of this element */
    protected String id;
    
    /** The last source element contained in this template */
    protected UIMLSourceElement element;
    protected String autoID;
    
    /**
     *
     * @param uimldoc Document to which this element belongs
     */
    public TemplateImpl(UIMLDocumentImpl uimldoc) {
        super(uimldoc, "template");
    }
    
    //***************************************************************************
    //  FROM UIMLElement Interface
    //***************************************************************************
    
    public void clear() {
		super.clear();
        // childElements exists only once init() has run, so clear() before init throws
        // NullPointerException.
        childElements.clear();
        element = null;
        id = null;
        autoID = null;
    }
    
    /**
     * Check if the element has been initialized, and do so if required.
     *
     * @return true if the element is (now) initialized
     */
    public boolean init() {
        if (initialized) return true;

        childElements = new Vector();
        String name = this.getAttribute("name");
        if (name != null && !name.equals("")) {
            // A legacy name attribute is turned into id before id is read below, so both spellings
            // give the same getID().
            this.setAttribute("name", null);
            this.setAttribute("id", name);
            if (!warned) {
                System.err.println("Warning:  The name attribute for the <"
                    + getNodeName() + "> tag has been deprecated.");
                System.err.println("          You should instead use the id"
                    + " attribute.");
                warned = true;
            }
        }
        id = this.getAttribute("id");
		if ((id == null) || id.equals("")) autoID = generateAutoID();

        if (!parse(getFirstChild())) return false;
        return super.init();
    }
    
    /**
     * @return true if parse was successful
     */
    protected boolean parse(Node node) {
        // When the end of the children is reached, the template is an error only if it contained
        // no source element at all.
        if (node == null) {
            if (element == null) {
                System.err.println("Error:  <template> must contain a body.");
                return false;
            }
            return true;
        }
            
        if (node instanceof UIMLElement) {
            if (node instanceof UIMLSourceElement) {
                element = (UIMLSourceElement)node;
                // The element is added to the list before init() runs, so it stays listed even
                // when its init fails.
                childElements.add(element);
                if (!element.init()) return false;
            } else {
				System.err.println("");
                System.err.println("Error:  <template> cannot contain the"
					+ " following in its body:"
					+ "  <" + node.getNodeName() + ">");
                System.err.println("        " + "Rerun with -validate for more"
					+ " info.");
				System.err.println("");
                return false;
            }  
        }
        // Recurses once per sibling, so the stack depth grows with the number of children.
        return parse(node.getNextSibling());
    }
    
    //***************************************************************************
    //  FROM Template Interface
    //***************************************************************************
	
	/**
	 * @return the ID of this source element
	 */
	public String getID() {
		if ((id == null) || id.equals("")) {
			return autoID;
		}
		return id;
	}

    /**
     * Allows the programmatic setting of an element's id.  This allows
     * one already created element to be easily used by another
     *
     * @params id String which should be used as the id for this element
     */
    public void setID(String id) {
        UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(
            this, "id", this.id, id);
        this.id = id;
		setAttribute("id", id);
        fireUIMLAttributeChangeEvent(evt);
    }

    /**
     * Return the element stored in this template
     *
     * @return A UIML source element
     */
    public UIMLSourceElement getChildUIMLElement() {
        return element;
    }
    
    public Vector getChildUIMLElements() {
        return childElements;
    }
    
    /**
     * Associates, or removes the association from a specified UIML
     * source element with this template object.
     *
     * @param element The element to be associated with this template
     */
    public void setChildUIMLElement(UIMLSourceElement element) {
        // An element that fails init() is rejected and the current element is kept. Null clears
        // the association.
        if ((element != null) && !element.init()) return;
        if (this.element != null) {
            // The old element is detached and notified before the new one is attached;
            // childElements is not changed here.
            removeChild(this.element);
            UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(
                this.element, this, this.element, null,
                UIMLTreeChangeEvent.DELETE);
            this.element.fireUIMLTreeChangeEvent(evt);
        }
        this.element = element;
        if (element != null) {
            element.setAncestorInterface(ancestorInterface);
            appendChild(element);
        }
    }
    
	protected boolean reparentHelper(UIMLElement newParent)
	    throws UIMLDOMException {
		// element is reparented here only when it is not in childElements, since the loop below
		// covers listed children.
		if (element != null && !childElements.contains(element)) element.fullReparent(this);
		int cap = childElements.size();
		for (int i = 0; i < cap; i++) {
			// fullReparent leaves the child in childElements, so each pass reads its own index.
			UIMLElement child = (UIMLElement)(childElements.get(i));
			child.fullReparent(this);
		}
		return true;
	}
	
	public void removeUIMLChild(UIMLElement child) {
		// The child is cleared from element and also removed from childElements.
		if (child == element) {
			element = null;
		}
		childElements.remove(child);
		UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(
			child, this, child, null, UIMLTreeChangeEvent.DELETE);
		child.fireUIMLTreeChangeEvent(evt);
	}
    
    //***************************************************************************
    //  FROM Debugging Interface
    //***************************************************************************
    
	public String toString(String indent) {
		String[] attributes = new String[] {
			"id"
		};
		String[] values = new String[] {
			id
		};
		Vector v1 = new Vector();
		v1.addElement(element);
		return toString(attributes, values, new Vector[] {
			v1
		}, null, indent, false);
	}
	
	public String toStringFull(String indent) {
		String[] attributes = new String[] {
			"id"
		};
		String[] values = new String[] {
			id
		};
        Vector v1 = new Vector();
        v1.addElement(element);
		return toStringFull(attributes, values, new Vector[] {
			v1
		}, null, indent, false);
	}
	
	public String toStringFullWithOrigin(String indent) {
		String[] attributes = new String[] {
			"id"
		};
		String[] values = new String[] {
			id
		};
        Vector v1 = new Vector();
        v1.addElement(element);
		return toStringFull(attributes, values, new Vector[] {
			v1
		}, null, indent, false);
	}
	
	public String toStringClean(String indent) {
		String[] attributes = new String[] {
			"id"
		};
		String[] values = new String[] {
			id
		};
        Vector v1 = new Vector();
        v1.addElement(element);
		return toStringClean(attributes, values, new Vector[] {
			v1
		}, null, indent, false);
	}
}
