package com.soltano.udt.core.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A DualHash class is similar to a hashtable except that it allows for
 * multiple keys to point to the same value.
 */
public class DualHash extends HashMap
{

	/**
	 * A HashMap that also keeps a reverse index from each value to the list of keys stored with
	 * it.
	 */
	private static final long serialVersionUID = 1L;
	
	//value side
	HashMap valueToKeys;

	/**
	 * Constructor.
	 *
	 */
	public DualHash()
	{
		valueToKeys = new HashMap();
	}

	/**
	 * Place both the key and value into this in-memory database.
	 *
	 * @param key value lookup key
	 * @param value value to be stored to database
	 */
	public Object put(Object key, Object value)
	{

		if (containsKey(key))
		{
			Vector oldKeys = (Vector) valueToKeys.get(get(key));
			if (oldKeys != null)
				oldKeys.remove(key);
		}

		// All keys that share an equal value are kept in one Vector, in insertion order.
		Vector keys = new Vector();
		if (valueToKeys.containsKey(value))
			keys = (Vector) valueToKeys.get(value);
		else
			valueToKeys.put(value, keys);

		// Putting a key again takes it out of its earlier value's list and adds it to the end
		// of the new value's list.
		keys.add(key);

		return super.put(key, value);
	}
	/*
	* Place the given HashMap into this in-memory database.
	*
	* @param map HashMap to be placed into this dual hash
	*/
	public void putAll(Map map)
	{
		//place each entry through put so the reverse index is kept
		for (Object o : map.entrySet())
		{
			Map.Entry entry = (Map.Entry) o;
			put(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Removes both the key and value from this in-memory database.
	 *
	 * @param key
	 */
	public Object remove(Object key)
	{
		// The key is taken out of its value's list first, while get(key) can still find that
		// value.
		if (containsKey(key))
		{
			Object value = get(key);
			Vector keys = (Vector) valueToKeys.get(value);
			if (keys != null)
				keys.remove(key);
		}
		// A value whose last key was removed keeps an empty list in the reverse index.
		return super.remove(key);
	}

	/**
	 * Clears the in-memory database of all information in key and value.
	 *
	 */
	public void clear()
	{
		super.clear();
		valueToKeys.clear();
	}

	/**
	 * Tests whether this in-memory database is equal to the given Object.
	 *
	 * @param arg0 Object class to test equality of this DualHash.
	 * @return boolean true if the given Object is the same as this DualHash.
	 */
	public boolean equals(Object arg0)
	{
		//type check the argument to be a DualHash Object
		if (arg0 instanceof DualHash)
		{
			DualHash dual = (DualHash) arg0;
			// Equality needs both the key-to-value maps and the reverse indexes to match,
			// including the order and repeats within each key list.
			HashMap vMap = dual.valueMap();

			//check the two hashmaps from each DualHash (value-side)
			if (valueToKeys.equals(vMap))
			{
				//check the two hashmaps from each DualHash (key-side)
				if (super.equals(arg0))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the vector of Objects (keys) to which the associated value is related.
	 *
	 * @param value Object to be looked up within the vector database
	 * @return List returns a vector of keys associated to the given value
	 */
	public List getKeys(Object value)
	{
		// Returns the live list held in the index, or null when the value was never put through
		// put.
		return (List) valueToKeys.get(value);
	}

	/**
	 * Returns the hash map of the valueToKey.
	 *
	 * @return HashMap returns the hash map of the valueToKey
	 */
	public HashMap valueMap()
	{
		// Returns the live reverse index, so changes made through it change this map.
		return valueToKeys;
	}

}
