package com.soltano.dom.impl;

import com.soltano.dom.AbstractAction;
import com.soltano.dom.Call;
import com.soltano.dom.Equal;
import com.soltano.dom.Event;
import com.soltano.dom.Op;
import com.soltano.dom.Property;
import com.soltano.dom.Restructure;
import com.soltano.dom.UIMLElement;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Base for elements whose body is a list of action elements.
 */
abstract class AbstractActionImpl 
    extends UIMLElementImpl
    implements AbstractAction, WrapperInterface {
    /**
     * _actionElements and _actionNodes are parallel: index i in one matches index i in the other,
     * so every add and clear must touch both.
     */
    protected Vector _actionElements;
    protected Vector _actionNodes;

    /**
     * Creates an action element with the given tag name for the given
     * document.
     */
    protected AbstractActionImpl( UIMLDocumentImpl uimldoc, String tagName ){
        super( uimldoc, tagName );
        this._actionElements = new Vector();
        this._actionNodes = new Vector();
    }
    
    public void clear() {
        super.clear();
        this._actionElements.removeAllElements();
        this._actionNodes.removeAllElements();
    }
    
    public boolean init() {
        // A second init returns at once, so children are not parsed twice and the Vectors do not
        // gain duplicates.
        if( this.initialized )
        	return true;
        if( !this.parse( this.getFirstChild() ) )
        	return false;
        return super.init();
    }
    
    
    protected boolean parse( Node node ){
        
        if (node == null)
            return true;
        
        // Non-element nodes such as text and comments are skipped; any element that is not an
        // action element fails the whole parse.
        for( ; node != null; node = node.getNextSibling() ){
            if (!(node instanceof UIMLElement))
                continue;
            
            UIMLElement element = (UIMLElement) node;
            
            if ( !isActionElement( element ) ) {
            	System.err.println( "Error:  A <" + node.getNodeName()
                                     + "> cannot be nested within a <"
                                     + this.getNodeName() + ">." );
            	return false;
            }
            
			// A child that fails its own init stops parsing; elements already added before it stay
			// in both Vectors.
			if( !element.init() )
				return false;

			// Each action node maps the element's kind to the element.
			Hashtable hash = new Hashtable();
            // Equal can never be reached here, since isActionElement rejects it above, and an Op
            // is placed here only when a subclass accepts it; every other element gets an empty
            // table.
            if( element instanceof Call )
            	hash.put( "Call", element );
            else if( element instanceof Property )
            	hash.put( "Property", element );
            else if( element instanceof Op )
            	hash.put( "Op", element );
            else if( element instanceof Event )
            	hash.put( "Event", element );
            else if( element instanceof Restructure )
            	hash.put( "Restructure", element );
            else if( element instanceof Equal )
            	hash.put( "Equal", element );
            this._actionNodes.addElement( hash );
            this._actionElements.addElement( element );
        }
        return true;
    }

    
    protected boolean isActionElement( UIMLElement node ){
        return ((node instanceof Property) ||
                (node instanceof Call) ||
                (node instanceof Restructure) ||
                (node instanceof Event));
    }

    /**
     * Adds the given <CODE>property</CODE> to the end of this actions
     * body.
     * @param p The property added to the end of the actions body.
     */
    public void addProperty( Property p ){
    	// Adds to both parallel Vectors before appending the DOM child, keeping list and tree in
    	// the same order.
    	Hashtable hash = new Hashtable();
    	hash.put( "Property", p );
        this._actionElements.addElement( p );
        this._actionNodes.addElement( hash );
        this.appendChild( p );
    }

    /**
     * Adds the given <CODE>call</CODE> to the end of this actions
     * body.
     * @param c The call added to the end of the actions body.
     */
    public void addCall( Call c ){
        Hashtable hash = new Hashtable();
    	hash.put( "Call", c );
        this._actionElements.addElement( c );
        this._actionNodes.addElement( hash );
        this.appendChild( c );
    }

    
    /**
     * Adds the given <CODE>event</CODE> to the end of this actions
     * body.
     * @param e The event added to the end of the actions body.
     */
    public void addEvent( Event e ){
        Hashtable hash = new Hashtable();
    	hash.put( "Event", e );
        this._actionElements.addElement( e );
        this._actionNodes.addElement( hash );
        this.appendChild( e );
    }

    /**
     * Returns the number of action elements in this action.
     *
     * @return The amount of action elements.
     */
    public int getNumActionElements() {
        return this._actionElements.size();
    }

    /**
     * Gives access to the action ELEMENT at the given <CODE>index</CODE>
     * (which presumably has a corresponding action node).
     *
     * @param index The index of the element that you want.
     * @return The UIMLElement found at <CODE>index</CODE>, where <CODE>index</CODE>
     * is between 0 (inclusive) and the amount of action elemets found in this
     * action <CODE>(getNumActionElements() - 1)</CODE>.
     * @throws ArrayIndexOutOfBoundsException If <CODE>index</CODE> is **not**
     * between 0 (inclusive) and the amount of action elemets found in this
     * action (<CODE>getNumActionElements() - 1</CODE>).
     */
    public Node getActionElementAt( int index ){
        return (Node)this._actionElements.get( index );
    }


    public Vector getActionElements() {
        // Returns the live Vector, not a copy; changes made through it bypass the matching action
        // node list.
        return this._actionElements;
    }


    /**
     * Gives access to the action NODE at the given <CODE>index</CODE>.
     *
     * @param index The index of the node that you want.
     * @return The Hashtable found at <CODE>index</CODE>, where <CODE>index</CODE>
     * is between 0 (inclusive) and the amount of action elemets found in this
     * action <CODE>(getNumActionElements() - 1)</CODE>.
     * @throws ArrayIndexOutOfBoundsException If <CODE>index</CODE> is **not**
     * between 0 (inclusive) and the amount of action elemets found in this
     * action (<CODE>getNumActionElements() - 1</CODE>).
     */
    public Hashtable getActionNodeAt( int index ){
        return (Hashtable)this._actionNodes.get( index );
    }


    public Vector getActionNodes() {
        return this._actionNodes;
    }

    public String toString(String indent){
        String[] attributes = {};
        String[] values = {};
        return this.toString( attributes, values, 
                              (new Vector[]{_actionElements}),
                              null, indent, false );
    }

    public String toStringFull(String indent){
        String[] attributes = {};
        String[] values = {};
        return this.toStringFull( attributes, values, 
                              (new Vector[]{_actionElements}),
                              null, indent, false );
    }

    /**
     * Produces the same output as toStringFull; no origin information is added here.
     */
    public String toStringFullWithOrigin(String indent){
        String[] attributes = {};
        String[] values = {};
        return this.toStringFull( attributes, values, 
                              (new Vector[]{_actionElements}),
                              null, indent, false );
    }

    public String toStringClean(String indent){
        String[] attributes = {};
        String[] values = {};
        return this.toStringClean( attributes, values, 
                              (new Vector[]{_actionElements}),
                              null, indent, false );
    }

}
