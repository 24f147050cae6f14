/*
 * Edits the UIML document held by UIMLRenderer. restructure and destroy wrap a template or a part
 * ID in a RestructureImpl that the current renderer applies. findPart searches a template's part
 * tree depth first by ID, and the other helpers attach new properties or rules to a Part. Only the
 * constructor sets the static uiml field, so findConstant and addRule need an Assembler built
 * after the document is loaded.
 */
package com.soltano.frontend;

import com.soltano.dom.Constant;
import com.soltano.dom.Content;
import com.soltano.dom.Interface;
import com.soltano.dom.Part;
import com.soltano.dom.Rule;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.RestructureImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;

import java.util.Vector;

public class Assembler {
    
    /**
     * Shared by all the static methods; it stays null until a constructor runs while UIMLRenderer
     * holds a document.
     */
    protected static UIML uiml = null;
    
    public Assembler() {
        UIMLDocument uimlDoc = UIMLRenderer.getUIMLDoc();
        if ( uimlDoc != null )
            uiml = uimlDoc.getUIML();
    }
    
    /**
     * A null template is reported on standard output and nothing is built; without a current
     * renderer the restructure is built but never rendered.
     */
    public static void restructure( Template template, String atPart, String how ) {
        if ( template == null ) {
            System.out.println("Error: The Template is null");
            return;
        }
        RestructureImpl restructure = new RestructureImpl((UIMLDocumentImpl)UIMLRenderer.getUIMLDoc());
        restructure.init();
        restructure.setTemplate(template);
        restructure.setAtPart( atPart );
        restructure.setHow( how );
        if (UIMLRenderer.getRenderer() != null)
            UIMLRenderer.getRenderer().renderRestructure( restructure );
    }
    
    /**
     * Removes a part by rendering a restructure whose how is "delete"; no template is set, and
     * nothing happens when no document is loaded.
     */
    public static void destroy( String partID ) {
        if ( UIMLRenderer.getUIMLDoc() == null ) return;
        RestructureImpl restructure = new RestructureImpl((UIMLDocumentImpl)UIMLRenderer.getUIMLDoc());
        restructure.init();
        restructure.setAtPart( partID );
        restructure.setHow( "delete" );
        if (UIMLRenderer.getRenderer() != null)
            UIMLRenderer.getRenderer().renderRestructure( restructure );
    }
    
    /**
     * The root part is checked first, then each subtree in list order, so the first match in
     * depth-first order wins; a null partID never matches because equals returns false.
     */
    public static Part findPart( Template template, String partID ) {
        if ( template == null ) return null;
        Part part = (Part)template.getChildUIMLElement();
        if ( part == null ) return null;
        if ( part.getID().equals( partID ) ) {
            return part;
        } else if ( part.hasChildNodes() ) {
            Vector partList = part.getPartList();
            // depth (not breadth) first search
            for (int i=0; i<partList.size();i++ ) {
                part = (Part)partList.elementAt(i);
                part = findPartHelper( part, partID );
                // The ID is checked again because the helper can return a part that does not
                // match, such as one with child nodes but an empty part list.
                if ( part != null )
                    if ( part.getID().equals( partID ) ) 
                        return part;
            }
            return null; // Did not find the part
        } else {
            return null;
        }
    }
    
    /**
     * Returns the match in this subtree or null; when the part list is empty the loop never runs
     * and the given part comes back even though its ID did not match.
     */
    private static Part findPartHelper( Part part, String partID ) {
        if ( part == null ) return null;
        if ( part.getID().equals( partID ) ) {
            return part;
        } else if ( part.hasChildNodes() ) {
            Vector partList = part.getPartList();
            // depth (not breadth) first search
            for (int i=0; i<partList.size();i++ ) {
                part = (Part)partList.elementAt(i);
                part = findPartHelper( part, partID );
                if ( part != null )
                    if ( part.getID().equals( partID ) ) 
                        break;
            }
            return part;
        } else {
            return null;
        }
    }
    
    /**
     * Copies the value of the named constant from the interface content; if the part is null or no
     * constant is found, nothing is added and nothing is reported.
     */
    public static void setConstantProperty( Part part, String name, String contantName ) {
        if (part != null) {
            Constant constant = findConstant( contantName );
            if ( constant != null ) {
                UIMLDocumentImpl UIMLDoc = (UIMLDocumentImpl)UIMLRenderer.getUIMLDoc();
                PropertyImpl property = (PropertyImpl)UIMLDoc.createElement("property");
                property.setName(name);
                property.init();
                property.setValue( constant.getValue() );
                part.addPropertyOrRule(property);
            }
        }
    }

    public static void setProperty( Part part, String name, String value ) {
        if (part != null) {
            UIMLDocumentImpl UIMLDoc = (UIMLDocumentImpl)UIMLRenderer.getUIMLDoc();
            PropertyImpl property = (PropertyImpl)UIMLDoc.createElement("property");
            property.setName(name);
            property.init();
            property.setValue( value );
            part.addPropertyOrRule(property);
        }
    }
    
    public static void addRule( Part part, String templateName ) {
        if (part != null) {
            Template template = uiml.getTemplate( templateName );
            if ( template != null ) {
                // A deep clone is attached so the template keeps its own rule and can be added to
                // other parts again.
                Template templateClone = (Template)template.cloneNode(true);
                Rule rule = (Rule)templateClone.getChildUIMLElement();
                part.addPropertyOrRule( rule );
            }
        }
    }

    /**
     * Returns null when uiml, its interface or the interface content is missing.
     */
    private static Constant findConstant( String constantName ) {
        if ( uiml == null ) return null;
        Interface myInterface = uiml.getInterface();
        if ( myInterface == null ) return null;
        Content content = myInterface.getContent();
        Constant constant;
        if ( content != null ) {
            constant = content.getConstant( constantName );
            return constant;
        }
        return null;
    }
}
