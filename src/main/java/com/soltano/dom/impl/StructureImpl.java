/*
 * Holds the part elements of a UIML structure and keeps three views of them in step: the DOM child
 * nodes, the ordered parts vector of direct children, and a PartRegistry used for lookup by id and
 * class. init reads the id, sets the registry owner, then parses child nodes into parts and
 * registers them, so registry lookups are filled only after init has run. Adding, deleting and
 * removing parts update the DOM, the vector and the registry together and fire tree change events.
 * Most public accessors first call expandSource and return null or false when it fails.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Part;
import com.soltano.dom.Structure;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class StructureImpl
    extends UIMLSourceElementImpl
    implements Structure, WrapperInterface {
    
	/**
	 * Value of the id attribute as read by init or set by setID; it may be null or empty, in which
	 * case getID falls back to autoID.
	 */
	protected String id;
	/**
	 * Generated only when init finds no usable id attribute.
	 */
	protected String autoID;
	/**
	 * Direct child parts in document order; both addPart methods keep this order matching the DOM
	 * children.
	 */
	protected Vector parts = new Vector();
    
    /** Registry for lookup by id and class */
    protected PartRegistry partRegistry = new PartRegistry();
    
    /**
     *
     * @param uimldoc Document to which this element belongs
     */
    public StructureImpl(UIMLDocumentImpl uimldoc) {
        super(uimldoc, "structure");
    }
    
    //***************************************************************************
    //  FROM UIMLElement Interface
    //***************************************************************************
    
    public void clear() {
		super.clear();
		parts.removeAllElements();
        partRegistry.clear();
        id = null;
        autoID = null;
    }
    
    /**
     * @return true if parse was successful
     */
    protected boolean parse(Node node) {
        Part part;
        
        // Walks the sibling chain from the given node. Non-UIML nodes such as text are skipped
        // silently. A UIML element that is not a part is reported but parsing goes on. A part
        // whose init fails stops parsing and makes init fail.
        while (node != null) {
            if (node instanceof UIMLElement) {
                if (node instanceof Part) {
					part = (Part)node;
					// The ancestor interface is set before part.init so it is already in place
					// while the part initializes.
					part.setAncestorInterface(getAncestorInterface());
					if (!part.init()) return false;
					parts.add(part);
				} else {
                    System.err.println("");
                    System.err.println("Error:  <structure> cannot contain the"
						+ " following in its body:"
						+ "  <" + node.getNodeName() + ">");
                    System.err.println("        " + "Rerun with -validate for"
						+ " more info.");
                    System.err.println("");
				}
            }
            node = node.getNextSibling();
        }
        
        return true;
    }
    
    /**
     * Add the structure's children to the registry
     */
    protected void addToRegistry() {
        // Only PartImpl instances are registered; other Part implementations stay in parts but are
        // not found by getPartByName or getPartsByClass.
        for (Enumeration enumeration = parts.elements();
            enumeration.hasMoreElements();) {
            Object o = enumeration.nextElement();
            if (o instanceof PartImpl) {
                ((PartImpl)o).addToRegistry(partRegistry);
            }
        }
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

        // The owner comes from getID, so id and autoID must be settled first; with no id attribute
        // the generated autoID is used.
        partRegistry.setOwner(getID());
        
		// Parsing must finish before addToRegistry, because the registry is filled from the parts
		// vector that parse builds.
		if (!parse(getFirstChild())) return false;
        addToRegistry();
		return super.init();
	}
	
	/**
	 * Add a new part to this structure's list of parts.
     * If the index is not valid, the part will be appended to the end.
	 */
    public void addPart(Part part, int index) {
        // Only the index of an existing part counts as valid: with three parts, indices 0 to 2
        // insert, while 3 or -1 fall through to a plain append.
        if ((index >= 0)
            && (index < parts.size())
            && (!parts.isEmpty())) {
            part.setAncestorInterface(getAncestorInterface());
            expandSource();
            
            part.init();
            // ref is read before the insert, so it is the part now at index, and the new part goes
            // before it in both the vector and the DOM, keeping the two orders equal. For example,
            // with parts A, B, C and index 1, ref is B and the result is A, new, B, C.
            Part ref = (Part)(parts.get(index));
            parts.add(index, part);
            if (ref == null) {
                appendChild(part);
            } else {
                insertBefore(part, ref);
            }
            
            if (part instanceof PartImpl) {
                ((PartImpl)part).addToRegistry(partRegistry);
            }
        } else {
            addPart(part);
        }
    }
    
	/**
	 * Add a new part to this structure's list of parts.
	 */
	public void addPart(Part part) {
		part.setAncestorInterface(getAncestorInterface());
		expandSource();
        
		part.init();
		// The part goes to the end of both the vector and the DOM children, so the two orders stay
		// aligned.
		parts.addElement(part);
        appendChild(part);
        
        if (part instanceof PartImpl) {
            ((PartImpl)part).addToRegistry(partRegistry);
        }
    }
    
    
	/**
	 * Return the part with the given name within this <structure>
	 */
	public Part getPart(String partName) {
		// Searches only direct child parts and returns the first whose id matches; nested parts
		// are reached through getPartByName instead.
		if (!expandSource()) return null;
        
        for (Enumeration enumeration = parts.elements();
			enumeration.hasMoreElements();) {
			Part current = (Part)(enumeration.nextElement());
            if (current.getID().equals(partName)) return current;
        }
        return null;
	}
    
	/**
	 * Return the list of parts in this structure.
	 */
	public Vector getPartList() {
		if (!expandSource()) return null;
		// Returns the field itself, so changes to the returned vector change this structure's part
		// list.
		return parts;
	}
    
    /**
     *
     * @return Returns true if the part was successfully deleted
     */
    public boolean deletePart(Part part) {
        // The REMOVE event is built up front with this structure as source and is used whether the
        // part is a direct child or is found deeper.
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(
			this, this, part, null, UIMLTreeChangeEvent.REMOVE);
        
		if (!expandSource()) return false;
        Part p;
        
        for (Enumeration enumeration = parts.elements();
			enumeration.hasMoreElements();) {
			p = (Part)(enumeration.nextElement());
            // A direct child is removed from the DOM first; the vector, registry and events are
            // touched only if that succeeded.
            if (p == part) {
                try {
                    if (removeChild(part) == null) return false;
                } catch(DOMException e) {
                    return false;
                }
                if (parts.removeElement(part)) {
                    partRegistry.unregisterAllChildren(part);
                    // REMOVE goes to listeners of this structure, then a separate DELETE event is
                    // fired on the part itself.
                    fireUIMLTreeChangeEvent(evt);
                    
                    evt = new UIMLTreeChangeEvent(
                        part, this, part, null, UIMLTreeChangeEvent.DELETE);
                    part.fireUIMLTreeChangeEvent(evt);
                    
                    // Returning right after removal also ends the enumeration, which would
                    // otherwise go on over a vector that has just changed.
                    return true;
                } else {
                    return false;
                }
            } else if (p.deletePart(part)) {
                // When the part is nested, each child part is asked in turn to delete it; on
                // success this structure fires only its own REMOVE event.
                fireUIMLTreeChangeEvent(evt);
                return true;
            }
        }
        return false;
    }
    
    /**
     *
     * @return Returns true if the part was successfully removed
     */
    public boolean removePart(Part part, boolean recursive) {
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(
			this, this, part, null, UIMLTreeChangeEvent.REMOVE);
        
        // A recursive removal is the same as deletePart and searches nested parts too; otherwise
        // only direct children are checked, and a nested part makes this method return false.
        if (recursive) {
            return deletePart(part);
        } else {
			if (!expandSource()) return false;
            Part p;
            
            for (Enumeration enumeration = parts.elements();
				enumeration.hasMoreElements();) {
				p = (Part)(enumeration.nextElement());
                if (p == part) {
                    try {
                        if (removeChild(part) == null) return false;
                    } catch(DOMException e) {
                        return false;
                    }
                    if (parts.removeElement(part)) {
                        partRegistry.unregisterAllChildren(part);
                        fireUIMLTreeChangeEvent(evt);
                        
                        evt = new UIMLTreeChangeEvent(
							part, this, part, null, UIMLTreeChangeEvent.DELETE);
                        part.fireUIMLTreeChangeEvent(evt);
                        
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            
            return false;
        }
    }
    
    //***************************************************************************
    //  FROM Source Interface
    //***************************************************************************

	/**
	 * @return the ID of this source element
	 */
	public String getID() {
		// An empty id is treated like a missing one, so the generated autoID is returned.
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
        // The event is built before the field changes, so it records the old id as well as the new
        // one.
        UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(
            this, "id", this.id, id);
        this.id = id;
		setAttribute("id", id);
        fireUIMLAttributeChangeEvent(evt);
    }
    
    //***************************************************************************
    //  FROM Structure Interface
    //***************************************************************************
    
    public Part getPartByName(String partName) {
        if (!expandSource()) return null;
        // Looks up through the registry filled by init and addPart rather than walking the tree.
        return partRegistry.lookupById(partName);
    }
    
    /**
     * Depth-first search: each child's id is checked before the search descends into that child,
     * and the first match ends it.
     */
    private Part getPartByName(Part part, String partName) {
        if (!part.expandSource()) return null;
        Part p2;

        for (Enumeration enumeration = part.getPartList().elements();
            enumeration.hasMoreElements();) {
            Part p = (Part)(enumeration.nextElement());
            if (p.getID().equals(partName)) return p;
            p2 = getPartByName(p, partName);
            if (p2 != null) return p2;
        }
        return null;
    }
    
    public Vector getPartsByClass(String partClass) {
        if (!expandSource()) return null;
        return partRegistry.lookupByClass(partClass);
    }
    
    private void addPartsByClass(Part p, Vector list, String partClass) {
        if (p == null) return;
        
        // The class name "*" matches every part; matches are added in pre-order, the given part
        // before its descendants.
        if (partClass.equals("*")
            || (p.getClassName().equals(partClass))) {
            list.addElement(p);
        }

        for (Enumeration enumeration = p.getPartList().elements();
            enumeration.hasMoreElements();) {
            Part p2 = (Part)(enumeration.nextElement());
            addPartsByClass(p2, list, partClass);
        }
    }
	
	protected boolean reparentHelper(UIMLElement newParent)
	    throws UIMLDOMException {
		// The count is taken once and index 0 is read on each pass, so each fullReparent call is
		// expected to take that part out of parts; removeUIMLChild here does so through
		// removePart. With three parts, three passes move each head part in turn.
		int cap = parts.size();
		for (int i = 0; i < cap; i++) {
			Part part = (Part)(parts.get(0));
			part.fullReparent(this);
		}
		return true;
	}
	
	public void removeUIMLChild(UIMLElement child) {
        if (child instanceof Part) {
            // A part that is not a direct child makes removePart fail, so it is not detached here
            // but still gets the DELETE event below.
            if (removePart((Part)child, false)) return;
        } else {
		    removeChild(child);
        }
		// removePart fires DELETE on a part it removes; otherwise the DELETE is fired here.
		UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(
			child, this, child, null, UIMLTreeChangeEvent.DELETE);
		child.fireUIMLTreeChangeEvent(evt);
	}
	
    //***************************************************************************
    //  FROM Debugging Interface
    //***************************************************************************
    
	public String toString(String indent) {
		Vector v1 = parts;
		// Attribute names and values are parallel arrays matched by position, and the parts vector
		// is passed as the only child list.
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
		Vector v1 = parts;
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
	
	/**
	 * Delegates to toStringFull with the same arguments as toStringFull, so the two give the same
	 * output.
	 */
	public String toStringFullWithOrigin(String indent) {
		Vector v1 = parts;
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
	
	public String toStringClean(String indent) {
		Vector v1 = parts;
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
