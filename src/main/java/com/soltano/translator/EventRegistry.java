/*
 * Keeps EventObjects in a Hashtable keyed by event name and remembers which name was registered
 * first.
 */
package com.soltano.translator;

import java.util.Hashtable;

/**
 * EventRegistry - maps event names to their EventObjects.
 *
 */

public final class EventRegistry extends Hashtable {

    /**
     * Holds the name of the first successful registration. register sets it only while it is null,
     * and setFirst can replace it.
     */
    public String _first = null;

	public EventRegistry()
	{
	}

	public boolean register(String name,
				EventObject uiElt)
	{
		// A null name or object is reported on standard error and returns false without storing
		// anything. A duplicate name only warns, and the new object replaces the old one.
		if (name == null)
		{
			System.err.println("Internal errror:  EventRegistry::register: missing name.");
			return(false);
		}


		if (uiElt == null)
		{
			System.err.println("Internal error:  EventRegistry::register:  missing EventObject");
			return(false);
		}

		if (get(name) != null)
		{
			System.err.println("Warning:  Multiple Events are named " + name + ".");
		}

		//remember the name of the first registered event.
		if (_first == null)
		{
		    _first = name;

		}

		put (name, uiElt);

		return(true);
	}

	public Object unRegister(String name)
	{
		return(remove(name));
	}

 	public EventObject lookupEventObject(String name)
	{
		// Returns null for an unknown name.
		return((EventObject)get(name));
	}

 	public Object lookup(String name)
	{
		Object p = get(name);
		if (p == null)
		{
			return(p);
		}
		else
		{
			return(p);
		}

	}

    public void setFirst(String frst) {
	_first = frst;
    }

    public String getFirst() {
	return _first;
    }

}
