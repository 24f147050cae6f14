package com.soltano.transform.engine;

import java.util.Vector;

/**
 * A named group of properties that share the same part class.
 */
class CommonGroup {

    /**
     * This variable denotes the groups name.
     */
	String name = null;

    /**
     * A list of <code>Property</code>s that belong to the group.
     */
	Vector elements = new Vector ();

    /**
     * Create a new <code>CommonGroup</code>.
     */
	public CommonGroup(){

	}

    /**
     * Set the name of the <code>CommonGroup</code>.
     * @param gname The name of the common group.
     */
	protected void setGroupName(String gname){
		name = gname;
	}

    /**
     * Get the name of the <code>CommonGroup</code>.
     */
	protected String getGroupName(){
		return name;
	}

    /**
     * Return if the given element belongs to the group or not.
     * @param contained The element to be tested for membership in this group.
     */
	protected boolean contains(Object contained){
		// Membership uses equals, so a property added twice is stored twice unless callers check
		// first.
		return elements.contains(contained);
  	}

    /**
     * Add the given element into the group.
     * @param contained The element to add to this group.
     */
	protected void addElement(Object contained){
		elements.add(contained);
	}

    /**
     * Returns all the elements in this group.
     */
	protected Vector getAllElements(){
		// Returns the live vector, not a copy; changes by callers alter the group.
		return elements;
	}
}
