package com.soltano.model.vocab;

import com.soltano.dom.D_Class;

import java.util.Vector;

/**
 * A vocabulary entry whose d-class is used in the event tag; parsed by EventImpl and written back
 * as a d-class.
 */
public interface Event {

	public String getName();

	public String getUsedInTag();

	public String getMapsType();

	public String getMapsTo();
	
	public Vector getMethods();

	public Method getMethod(String name);
	
	/**
	 * Creates an instance of this event as a <code>D_Class</code>.
	 * 
	 * @see com.soltano.dom.D_Class
	 */
	public D_Class write();
	
}
