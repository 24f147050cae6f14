/*
 * A Hashtable that maps a string key to a Vector of names, through typed put and get wrappers.
 */
package com.soltano.transform.engine;

import java.util.Hashtable;
import java.util.Vector;

class PartNameRegistry extends java.util.Hashtable {

    public PartNameRegistry () {
    }

    protected void setPartNameChange (String key, Vector names) {
	super.put(key, names);
    }

    protected Vector getPartNameChange (String key) {
	return (Vector) super.get(key);
    }

}
