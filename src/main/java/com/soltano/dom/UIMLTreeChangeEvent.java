package com.soltano.dom;

import java.util.EventObject;

/**
 * Passed to UIML tree listeners when some element in a UIML document has
 * changed in some way.
 */
public class UIMLTreeChangeEvent extends EventObject {

    /**
     * The parent element of the change.
     */
    public Object parent;

    /**
     * The old value of the change.
     */
    public Object oldValue;

    /**
     * The new value of the change.
     */
    public Object newValue;

    /**
     * The type of change.
     */
    public int type;



    /**
     * When a simple child removal occurs.
     */
    public static int REMOVE = 0;


    /**
     * When a multiple child removal occurs.
     */
    public static int MULTI_REMOVE = 1;


    /**
     * When a single child addition occurs.
     */
    public static int ADD = 2;


    /**
     * When multiple children are added.
     */
    public static int MULTI_ADD = 3;


    /**
     * When an element is reparented.
     */
    public static int REPARENT = 4;


    /**
     * When every child has been deleted.
     */
    public static int CLEAR = 5;


    /**
     * When an element gets deleted.
     */
    public static int DELETE = 6;


    /**
     * When a change has occured to a tree which ultimately consists of changes
     * in the toolkit API structure.
     */
    public static int REFACTOR = 7;


    /**
     * Creates a default UIMLTreeChangeEvent.  <BR><BR>
     *
     * @param source The object which was changed.
     */
    public UIMLTreeChangeEvent(Object source) {
        // Type 0 is the same value as REMOVE, so an event made this way reads as a simple removal
        // until type is set.
        super(source);
        this.parent = null;
        this.oldValue = null;
        this.newValue = null;
        this.type = 0;
    }


    /**
     * Creates a UIMLTreeChangeEvent.  <BR><BR>
     *
     * @param source The object which was changed.
     * @param parentElement The parent of whose child changed.
     * @param oldElement What the element used to be.
     * @param newElement What it is now.
     * @param type The type of thing that changed.
     */
    public UIMLTreeChangeEvent(Object source, 
                               Object parentElement,
                               Object oldElement,
                               Object newElement,
                               int type){
        super(source);
        this.parent = parentElement;
        this.oldValue = oldElement;
        this.newValue = newElement;
        this.type = type;
    }



    /**
     * Creates a UIMLTreeChangeEvent.  <BR><BR>
     *
     * @param source The object which was changed.
     * @param parentElement The parent of whose child changed.
     * @param type The type of thing that changed.
     */
    public UIMLTreeChangeEvent(Object source, 
                               Object parentElement,
                               int type){
        // Used for changes that name a parent but carry no old or new element.
        super(source);
        this.parent = parentElement;
        this.oldValue = null;
        this.newValue = null;
        this.type = type;
    }


    /**
     * Creates a UIMLTreeChangeEvent.  <BR><BR>
     *
     * @param source The object which was changed.
     * @param type The type of thing that changed.
     */
    public UIMLTreeChangeEvent(Object source, 
                               int type) {
        // Both parent and values stay null, for changes that concern the source alone.
        super(source);
        this.parent = null;
        this.oldValue = null;
        this.newValue = null;
        this.type = type;
    }

}
