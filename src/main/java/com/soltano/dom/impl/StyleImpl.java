package com.soltano.dom.impl;

import com.soltano.dom.Interface;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.Style;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Vector;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.TextImpl;
import org.w3c.dom.Node;

/**
 * The style element; its property children are kept in a Properties collection that also records
 * this style as their owner.
 */
public class StyleImpl
    extends UIMLSourceElementImpl
    implements Style, WrapperInterface {
	
	protected String id;
	protected String autoID;
	protected Properties properties = new PropertiesImpl();
    
    /**
     *
     * @param uimldoc Document to which this element belongs
     */
    public StyleImpl(UIMLDocumentImpl uimldoc) {
        super(uimldoc, "style");
        // ancestorInterface may still be unset at construction, so most methods set it again on
        // properties before using it.
        properties.setAncestorInterface(ancestorInterface);
        properties.setStyle(this);
    }
    
    //***************************************************************************
    //  FROM UIMLElement Interface
    //***************************************************************************
    
    public void clear() {
		super.clear();
		properties.clear();
        id = null;
        autoID = null;
    }
    
    //***************************************************************************
    //  FROM Source Interface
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
	
	//***************************************************************************
	//  FROM Style Interface
	//***************************************************************************
    
	/**
	 * @return the properties of this style, or null if the source
	 *         couldn't be expanded
	 */
	public Properties getProperties() {
        // If the source cannot be expanded, null is returned, not an empty collection.
        if (!expandSource()) return null;
        properties.setAncestorInterface(ancestorInterface);
		return properties;
	}
	
    /**
     * Returns a Vector of Property objects which define styling for the
     * given class
     *
     * @param className Class for which properties should be returned
     */
    public Vector getClassProperties(String className) {
        properties.setAncestorInterface(ancestorInterface);
        return properties.getClassProperties(className);
    }
    
    /**
     * Returns a Vector of Property objects which define styling for the
     * given part name
     *
     * @param partName Part for which properties should be returned
     */
    public Vector getPartProperties(String partName) {
        properties.setAncestorInterface(ancestorInterface);
        return properties.getPartProperties(partName);
    }
	
	/**
	 * Adds a property to this style element / format / template interface.
	 */
	public void addProperty(Property p) {
		addProperty(p, false);
	}
	
	/**
	 * Adds a property to this style element / format / template interface.
	 */
	public void addProperty(Property p, boolean separate) {
		// The property is added only when the source has expanded and p.init() succeeds; otherwise
		// the call does nothing, with no error.
		if (expandSource()) {
			if (p.init()) {
                properties.setAncestorInterface(ancestorInterface);
                properties.addProperty(p, separate);
                Node children = p.getFirstChild();
                Node newText = null;

                // Add a TextNode, unless we have one already
                if (children == null) {
                    // Only type 1 properties get a text node built from their value; other types
                    // get no text child.
                    if (p.getType() == 1) {
                        newText = new TextImpl((DocumentImpl)getParentUIMLDocument(),
                            (String)(p.getValue()));
                    }
                    if (newText != null) p.appendChild(newText);
                }
                
                while(children != null) {
                    if (children instanceof TextImpl) {
                    }
                    children = children.getNextSibling();
                }
                // Separate properties stay only in the properties collection and are not added to
                // the DOM under this style.
                if (!p.isSeparate()) appendChild(p);
            }
        }
	}
	
    /**
     * @return true if parse was successful
     */
    protected boolean parse(Node node) {
        Property property;
        
        while (node != null) {
            if (node instanceof UIMLElement) {
                if (node instanceof Property) {
					property = (Property)node;
                    property.setAncestorInterface(getAncestorInterface());
                    if (!property.init()) return false;
                    properties.setAncestorInterface(getAncestorInterface());
                    properties.addProperty(property);
                } else {
                    System.err.println("");
                    System.err.println("Error:  <style> cannot contain the"
                        + " following in its body:"
                        + "  <" + node.getNodeName() + ">");
                    System.err.println("        " + "Rerun with -validate for"
                        + " more info.");
                    System.err.println("");
                    // Any non-property UIML child fails the whole parse; non-UIML nodes such as
                    // text are skipped.
                    return false;
                }
            }
            node = node.getNextSibling();
        }
        
        return true;
    }
	
	/**
	 * Check if the element has been initialized, and do so if required.
	 *
	 * @return true if the element is (now) initialized
	 */
	public boolean init() {
		if (initialized) return true;
        
        id = getAttribute("id");
		if ((id == null) || id.equals("")) autoID = generateAutoID();
        
		if (!parse(getFirstChild())) return false;
		return super.init();
	}
	
	public boolean isSeparate() {
		UIMLElement parent = getParent();
		// A style placed directly under an Interface counts as separate; anywhere else, it does
		// not.
		if (parent instanceof Interface) return true;
		return false;
	}
    
    /**
     * @param partName String containing the ID of the part to remove.
     */
    public void removeAllPartProperties(String partName) {
        properties.setAncestorInterface(ancestorInterface);
        properties.removeAllPartProperties(partName);
    }

	protected boolean reparentHelper(UIMLElement newParent)
	    throws UIMLDOMException {
        properties.setAncestorInterface(ancestorInterface);
		Vector props = properties.getProperties();
		int cap = props.size();
		Property property;
		for (int i = 0; i < cap; i++) {
			// As in StructureImpl, index 0 is used each pass; this relies on fullReparent removing
			// the property from the vector.
			property = (Property)(props.get(0));
			property.fullReparent(this);
		}
		return true;
	}
	
	public void removeUIMLChild(UIMLElement child) {
        properties.setAncestorInterface(ancestorInterface);
        if (child instanceof Property) {
            properties.removeProperty((Property)child);
        } else {
		    removeChild(child);
        }
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(
			child, this, child, null, UIMLTreeChangeEvent.DELETE);
		child.fireUIMLTreeChangeEvent(evt);
	}
    
    //***************************************************************************
    //  FROM Debugging Interface
    //***************************************************************************
    
	public String toString(String indent) {
        properties.setAncestorInterface(ancestorInterface);
		// This cast requires the Properties implementation to be a Vector; toStringFull uses
		// getProperties() instead.
		Vector v1 = (Vector)properties;
		String[] attributes = new String[] {
			"id",
			"export",
			"source",
			"how"
		};
		String[] values = new String[] {
			id,
			export,
			source,
			how
		};
		return toString(attributes, values, new Vector[] {
			v1
		}, null, indent, false);
	}
	
	public String toStringFull(String indent) {
        properties.setAncestorInterface(ancestorInterface);
		Vector v1 = properties.getProperties();
		String[] attributes = new String[] {
			"id",
			"export",
			"source",
			"how"
		};
		String[] values = new String[] {
			id,
			export,
			source,
			how
		};
		return toStringFull(attributes, values, new Vector[] {
			v1
		}, null, indent, false);
	}
	
	public String toStringFullWithOrigin(String indent) {
        properties.setAncestorInterface(ancestorInterface);
		Vector v1 = properties.getProperties();
		String[] attributes = new String[] {
			"id",
			"export",
			"source",
			"how"
		};
		String[] values = new String[] {
			id,
			export,
			source,
			how
		};
		return toStringFullWithOrigin(attributes, values, new Vector[] {
			v1
		}, null, indent, false);
	}
	
	public String toStringClean(String indent) {
        properties.setAncestorInterface(ancestorInterface);
		Vector v1 = (Vector)properties;
		String[] attributes = new String[] {
			"id",
			"export",
			"source",
			"how"
		};
		String[] values = new String[] {
			id,
			export,
			source,
			how
		};
		return toStringClean(attributes, values, new Vector[] {
			v1
		}, null, indent, false);
	}
}
