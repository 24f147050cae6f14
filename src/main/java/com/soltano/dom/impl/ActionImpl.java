/*
 * Models the UIML action element, whose body is either a flat list of action elements kept by the
 * base class or optional when-true, when-false and by-default parts kept in fields of their own.
 * parse walks the children: parts are initialised and stored until the first action element, and
 * from there the base parser takes the rest of the sibling chain; any other UIML element stops
 * parsing with an error. The setters and remove methods keep the three fields in step with the DOM
 * children and fire tree change events, and each remove also fires DELETE on the part it removed.
 * Every toString variant lists the action elements first and then the parts.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Action;
import com.soltano.dom.ByDefault;
import com.soltano.dom.Event;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;
import com.soltano.dom.WhenFalse;
import com.soltano.dom.WhenTrue;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * The &lt;action&gt; element: a list of action elements, or optional
 * when-true, when-false and by-default parts.
 */

public class ActionImpl
    extends AbstractActionImpl
    implements Action, WrapperInterface {
    
    /**
     * Each field holds one part or null; if the body has two when-true children, parse keeps the
     * later one.
     */
    protected WhenTrue _whenTrue;
    protected WhenFalse _whenFalse;
    protected ByDefault _byDefault;
    

    public ActionImpl( UIMLDocumentImpl uimldoc ){
        // Fixes the tag name to "action" for every instance.
        super( uimldoc, "action" );
    }
    

    public void clear() {
        // The base lists are emptied first, then the three part references are dropped.
        super.clear();
        this._whenTrue = null;
        this._whenFalse = null;
        this._byDefault = null;
    }
    
    
    /**
     * Example: for the children when-true, call, property, the when-true is stored and
     * initialised, then the call hands call and property to the base parser; for call, when-true,
     * the base parser rejects the when-true.
     */
    protected boolean parse( Node node ){
        for(; node != null; node = node.getNextSibling() ){
            if (!(node instanceof UIMLElement))
                continue;
                
            if (this.isActionElement( (UIMLElement) node ) ) {
                // Returning here means this loop never sees the later siblings, because the base
                // parse checks each of them with isActionElement.
                return super.parse( node );
            } else {
                if ( node instanceof WhenTrue ) {
                    this._whenTrue = (WhenTrue) node;
                    // A part that fails to initialise fails the whole action's parse.
                    if ( !this._whenTrue.init() ) return false;
                } else if ( node instanceof WhenFalse ) {
                    this._whenFalse = (WhenFalse) node;
                    if ( !this._whenFalse.init() ) return false;
                } else if ( node instanceof ByDefault ) {
                    this._byDefault = (ByDefault) node;
                    if ( !this._byDefault.init() ) return false;
                } else {
                	System.err.println("");
                    System.err.println( "Error:  <action> cannot contain the following in its body:  <"
                                         + node.getNodeName() + ">" );
                    System.err.println( "        Rerun with -validate for more info." );
                    System.err.println("");
                    return false;
                }
            }
        }
        
        // Also reached when there are no UIML children, or when there are only parts.
        return true;
    }
    

    protected boolean isActionElement( UIMLElement node ) {
        // This is the check parse uses to decide where the base parser takes over, and the base
        // parser uses it again for each of the following siblings.
        return ((node instanceof Event) || super.isActionElement( node ));
    }
    

    /**
     * Each getter returns null when the body has no such part.
     */
    public WhenTrue getWhenTrue() {
        return this._whenTrue;
    }
    

    public WhenFalse getWhenFalse() {
        return this._whenFalse;
    }
    

    public ByDefault getByDefault() {
        return this._byDefault;
    }
    

    /**
     * Each present part is fully reparented with this action as its parent, in the order
     * by-default, when-false, when-true; newParent is not used, and a UIMLDOMException from
     * fullReparent propagates.
     */
    protected boolean reparentHelper( UIMLElement newParent ) 
        throws UIMLDOMException
    {
        if ( this._byDefault != null ) {
            this._byDefault.fullReparent( this );
        }
        if ( this._whenFalse != null ) {
            this._whenFalse.fullReparent( this );
        }
        if ( this._whenTrue != null ) {
            this._whenTrue.fullReparent( this );
        }
        return true;
    }
    

    public String toString(String indent){
        String[] attributes = {};
        String[] values = {};
        // The parts are listed in a fixed order after all the action elements, whatever their
        // order among the DOM children.
        Vector children = new Vector();
        if ( this._whenTrue != null ) children.addElement( this._whenTrue );
        if ( this._whenFalse != null ) children.addElement( this._whenFalse );
        if ( this._byDefault != null ) children.addElement( this._byDefault );
        return this.toString( attributes, values, 
                              (new Vector[]{_actionElements, children}),
                              null, indent, false );
    }

    public String toStringFull(String indent){
        String[] attributes = {};
        String[] values = {};
        Vector children = new Vector();
        if ( this._whenTrue != null ) children.addElement( this._whenTrue );
        if ( this._whenFalse != null ) children.addElement( this._whenFalse );
        if ( this._byDefault != null ) children.addElement( this._byDefault );
        return this.toStringFull( attributes, values, 
                              (new Vector[]{_actionElements, children}),
                              null, indent, false );
    }

    /**
     * Produces the same text as toStringFull, since it calls toStringFull with the same arguments.
     */
    public String toStringFullWithOrigin(String indent){
        String[] attributes = {};
        String[] values = {};
        Vector children = new Vector();
        if ( this._whenTrue != null ) children.addElement( this._whenTrue );
        if ( this._whenFalse != null ) children.addElement( this._whenFalse );
        if ( this._byDefault != null ) children.addElement( this._byDefault );
        return this.toStringFull( attributes, values, 
                              (new Vector[]{_actionElements, children}),
                              null, indent, false );
    }

    public String toStringClean(String indent){
        String[] attributes = {};
        String[] values = {};
        Vector children = new Vector();
        if ( this._whenTrue != null ) children.addElement( this._whenTrue );
        if ( this._whenFalse != null ) children.addElement( this._whenFalse );
        if ( this._byDefault != null ) children.addElement( this._byDefault );
        return this.toStringClean( attributes, values, 
                              (new Vector[]{_actionElements, children}),
                              null, indent, false );
    }


    public void setWhenTrue( WhenTrue whenTrueToSet ) {
        // A null argument takes the remove path, so listeners get REMOVE and DELETE instead of
        // ADD.
        if ( whenTrueToSet == null ) {
            this.removeWhenTrue();
        } else {
            // The event is built before the field changes so that it carries the old value. It is
            // typed ADD even when a value is being replaced, and the old child is removed from
            // the DOM.
            UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent( this, this, this._whenTrue, whenTrueToSet, UIMLTreeChangeEvent.ADD );
            if ( this._whenTrue != null ) this.removeChild( this._whenTrue );
            this._whenTrue = whenTrueToSet;
            this.appendChild( whenTrueToSet );
            this.fireUIMLTreeChangeEvent( evt );
        }
    }
    

    public void setWhenFalse( WhenFalse whenFalseToSet ) {
        if ( whenFalseToSet == null ) {
            this.removeWhenFalse();
        } else {
            // The event carries any previous when-false as its old value, but only the field is
            // reassigned here before the new node is appended.
            UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent( this, this, this._whenFalse, whenFalseToSet, UIMLTreeChangeEvent.ADD );
            this._whenFalse = whenFalseToSet;
            this.appendChild( whenFalseToSet );
            this.fireUIMLTreeChangeEvent( evt );
        }
    }
    

    public void setByDefault( ByDefault byDefaultToSet ) {
        if ( byDefaultToSet == null ) {
            this.removeByDefault();
        } else {
            // Same order as setWhenFalse: the event is built first so that it captures the
            // previous by-default.
            UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent( this, this, this._byDefault, byDefaultToSet, UIMLTreeChangeEvent.ADD );
            this._byDefault = byDefaultToSet;
            this.appendChild( byDefaultToSet );
            this.fireUIMLTreeChangeEvent( evt );
        }
    }
    

    public void removeWhenTrue() {
        if ( this._whenTrue == null ) return;
        // REMOVE goes to this element's listeners after the DOM removal, then DELETE goes to the
        // part's own listeners; the field is cleared last because the second event still needs the
        // reference.
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent( this, this, this._whenTrue, null, UIMLTreeChangeEvent.REMOVE );
        this.removeChild( this._whenTrue );
        this.fireUIMLTreeChangeEvent( evt );
		evt = new UIMLTreeChangeEvent( this._whenTrue, this, this._whenTrue, null, UIMLTreeChangeEvent.DELETE );
		this._whenTrue.fireUIMLTreeChangeEvent( evt );
		this._whenTrue = null;
    }
    

    public void removeWhenFalse() {
        if ( this._whenFalse == null ) return;
        // Same order as removeWhenTrue: REMOVE on this element, DELETE on the part, then the field
        // is cleared.
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent( this, this, this._whenFalse, null, UIMLTreeChangeEvent.REMOVE );
        this.removeChild( this._whenFalse );
        this.fireUIMLTreeChangeEvent( evt );
		evt = new UIMLTreeChangeEvent( this._whenFalse, this, this._whenFalse, null, UIMLTreeChangeEvent.DELETE );
		this._whenFalse.fireUIMLTreeChangeEvent( evt );
		this._whenFalse = null;
    }
    

    public void removeByDefault() {
        if ( this._byDefault == null ) return;
        // Same order as removeWhenTrue, so a null field returns before any event is fired.
        UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent( this, this, this._byDefault, null, UIMLTreeChangeEvent.REMOVE );
        this.removeChild( this._byDefault );
        this.fireUIMLTreeChangeEvent( evt );
		evt = new UIMLTreeChangeEvent( this._byDefault, this, this._byDefault, null, UIMLTreeChangeEvent.DELETE );
		this._byDefault.fireUIMLTreeChangeEvent( evt );
		this._byDefault = null;
    }


    public void removeUIMLChild( UIMLElement child ) {
        // Matches by identity. For the three optional parts, the remove method has already fired a
        // DELETE, so the DELETE below is sent only for other children.
        if (        child == this._byDefault   ){
            removeByDefault();
        } else if ( child == this._whenFalse ) {
            removeWhenFalse();
        } else if ( child == this._whenTrue  ) {
            removeWhenTrue();
        } else{
            // For these children no REMOVE is fired on this element, and this method does not
            // touch the base class's action lists.
            this.removeChild( child );
			UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent( child, this, child, null, UIMLTreeChangeEvent.DELETE );
			child.fireUIMLTreeChangeEvent( evt );
        }
    }
}
