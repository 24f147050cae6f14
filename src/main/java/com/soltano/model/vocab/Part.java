/*
 * Read-only view of one vocabulary part: its name, tag and mapping, lookups for its properties,
 * methods, events and listeners, and write(), which turns the part back into a D_Class element.
 */
package com.soltano.model.vocab;

import com.soltano.dom.D_Class;

import java.util.Vector;

public interface Part {

	public String getName();

	public String getUsedInTag();

	public String getMapsType();

	public String getMapsTo();

	public Vector getProperties();

	public Vector getProperties(String maptype);

	public Property getProperty(String maptype, String type);

	public Vector getMethods();

	public Method getMethod(String name);

	public Vector getEvents();

	public Event getEvent(String name);

	public Vector getListeners();

	public Listener getListener(String name);

	/**
	 * Creates an instance of this part as a <code>D_Class</code>.
	 * 
	 * @see com.soltano.dom.D_Class
	 */
	public D_Class write();

}
