package com.soltano.dom;

import java.util.EventObject;

/**
 * Fired to indicate that a property of a UIML object has changed.
 *
 * @see UIMLPropertyChangeListener
 */
public class UIMLPropertyChangeEvent extends EventObject {
    
    /**
     * The name of the property that changed.
     */
    public String id;

    /**
     * The old value of the property.
     */
    public Object oldValue;
    
    /**
     * The new value of the property
     */
    public Object newValue;
    
	/**
	 * Creates a default UIMLPropertyChangeEvent.  <BR><BR>
	 * 
	 * @param source The object which was changed.
	 */
	public UIMLPropertyChangeEvent(Object source) {
		// Leaves id, oldValue and newValue null; the caller fills the public fields directly.
		super(source);
	}

	/**
	 * Creates a UIMLPropertyChangeEvent.  <BR><BR>
	 * 
	 * @param source The object which was changed.
	 * @param id The identifier of the property which was changed.
	 * @param oldValue What the property used to be.
	 * @param newValue What it is now.
	 */
	public UIMLPropertyChangeEvent(
        Object source, String id, Object oldValue, Object newValue){
		// Delegates to the one-argument constructor so the source is set in one place.
		this(source);
        this.id = id;
        this.oldValue = oldValue;
        this.newValue = newValue;
	}

}
