package com.soltano.dom.impl;

import com.soltano.dom.Part;
import com.soltano.dom.UIMLDOMException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Index of the parts of one structure by id and by class, kept up to date by StructureImpl and
 * PartImpl as parts are added, renamed and removed. Not the translator's PartRegistry, which
 * holds PartObjects.
 */
public class PartRegistry
{
	// The id of the structure that owns this registry (for messages).
	protected String owner;
	// id -> Part
	protected Hashtable byId = new Hashtable();
	// All registered parts in the order they were registered.
	protected Vector parts = new Vector();

	public void setOwner(String owner)
	{
		this.owner = owner;
	}

	public void clear()
	{
		byId.clear();
		parts.removeAllElements();
	}

	/**
	 * Registering the same part again does nothing; a different part with an id already in use
	 * is refused.
	 */
	public void register(Part part) throws UIMLDOMException
	{
		String id = part.getID();
		Object known = (id == null) ? null : byId.get(id);
		if (known == part)
			return;
		if (known != null)
			throw new UIMLDOMException("Two parts have the id \"" + id
				+ "\" in <structure id=\"" + owner + "\">; the second is ignored.");
		if (id != null)
			byId.put(id, part);
		parts.addElement(part);
	}

	public void unregister(Part part)
	{
		String id = part.getID();
		if (id != null && byId.get(id) == part)
			byId.remove(id);
		parts.removeElement(part);
	}

	/**
	 * Unregisters the part and every part below it.
	 */
	public void unregisterAllChildren(Part part)
	{
		unregister(part);
		Vector children = part.getPartList();
		if (children == null)
			return;
		for (Enumeration e = children.elements(); e.hasMoreElements();)
			unregisterAllChildren((Part) e.nextElement());
	}

	public Part lookupById(String id)
	{
		if (id == null)
			return null;
		return (Part) byId.get(id);
	}

	/**
	 * @return the parts of the given class ("*" for every part) in registration order, or null
	 *         if there are none
	 */
	public Vector lookupByClass(String className)
	{
		Vector found = new Vector();
		for (Enumeration e = parts.elements(); e.hasMoreElements();) {
			Part p = (Part) e.nextElement();
			if (className.equals("*") || className.equals(p.getClassName()))
				found.addElement(p);
		}
		return found.isEmpty() ? null : found;
	}
}
