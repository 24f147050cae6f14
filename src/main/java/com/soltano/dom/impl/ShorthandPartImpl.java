package com.soltano.dom.impl;

import com.soltano.dom.Property;
import com.soltano.dom.Style;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Shorthand form of a part whose non-structural attributes are property values; init() moves them
 * into a child style and then sets the class attribute to originalClassName.
 */
public class ShorthandPartImpl extends PartImpl {
    
    // String representing the original class name for this part element
    protected String originalClassName;
    protected boolean shorthandInitialized;
    
    /**
     *
     * @param uimldoc Document to which this element belongs
     * @param originalClassName String representing the actual class name for
     *          this part element
     */
    public ShorthandPartImpl(UIMLDocumentImpl uimldoc, String originalClassName) {
        super(uimldoc);
        this.originalClassName = originalClassName;
        shorthandInitialized = false;
        
        if (((getAttribute("where")) == null) || 
                (getAttribute("where")).equals("")) {
            // Defaults are filled only when the attribute is absent or empty, so values given
            // explicitly are kept.
            setAttribute("where", "last");
        }
        
        if (((getAttribute("how")) == null) || 
                (getAttribute("how")).equals("")) {
            setAttribute("how", "replace");
        }
        
        if (((getAttribute("export")) == null) || 
                (getAttribute("export")).equals("")) {
            setAttribute("export", "optional");
        }
    }
    
    //***************************************************************************
    //  FROM UIMLElement Interface
    //***************************************************************************
    
    public void clear() {
        super.clear();
    }
    
    /**
     * Check if the element has been initialized, and do so if required.
     * Initialization converts this shorthand part to a standard part,
     * adding a style element as necessary.
     *
     * @return true if the element is (now) initialized
     */
    public boolean init() {
        if (initialized) return true;    
        // A second call after a conversion that set shorthandInitialized but failed in
        // super.init() goes straight to super.init(), so attributes are never moved twice.
        if (shorthandInitialized) return super.init();
        
        NamedNodeMap attributes = getAttributes();
        Node styleNode, n;
        String att, val;
        
        // Find the child style element, if any
        for (styleNode = getFirstChild();
                !((styleNode instanceof Style) || (styleNode == null));
                styleNode = styleNode.getNextSibling());
        
        // For each property in the attribute list, move it to the style node
        // Can't remove them now, because we're iterating through the list
        Vector toRemove = new Vector();
        // Attributes are only collected here and removed after the loop, because removing them
        // during the walk would shift the indexes of the live NamedNodeMap and skip entries.
        for (int i = 0; i < attributes.getLength(); i++) {
            n = attributes.item(i);
            att = n.getNodeName();
            val = n.getNodeValue();
            
            // These attributes describe the part itself and stay on it; every other attribute
            // becomes a property of the style.
            if (!(att.equals("source")
                || att.equals("id")
                || att.equals("how")
                || att.equals("export")
                || att.equals("where")
                || att.equals("where-part"))) {
                // Create a style if necessary
                if (styleNode == null) {
                    styleNode = createBlankStyle();
                }
                // If no style can be created, init() stops with the attributes not yet moved still
                // on the element, and shorthandInitialized stays false.
                if (styleNode == null) return false;
                // Create the property node and add it to the style
                style.setAncestorInterface(ancestorInterface);
                Property prop = new PropertyImpl(att, val, uimldoc);
                try {
                    styleNode.appendChild(prop);
                } catch (DOMException e) {
                    System.err.println("Error:  Couldn't append <property>"
                        + " to shorthand part:");
                    System.err.println("        " + e.getMessage());
                    // Properties already appended stay in the style, but their attributes are not
                    // removed, so a retry appends them again.
                    return false;
                }
                // Add the attribute-name to a list for deletion
                toRemove.addElement(att);
            }
        }
        
        // Delete the attributes that were moved to the style element
        for (Enumeration enumeration = toRemove.elements();
            enumeration.hasMoreElements();) {
            removeAttribute((String)(enumeration.nextElement()));
        }

        // The class attribute is set only after all properties have been moved, so the part reads
        // as a standard part only once the conversion has finished.
        setAttribute("class", originalClassName);
        shorthandInitialized = true;
        return super.init();
    }
}
