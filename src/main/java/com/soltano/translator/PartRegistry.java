/*
 * Keeps a name-to-PartObject table for a part tree, plus the name of its first part.
 * replacePartObjects swaps one registered part and its descendants for the tree held in another
 * registry. It relinks the old part's parent to that registry's first part, removes the old
 * subtree, then registers the incoming first part and its descendants through register. register
 * rejects a null name or part, and on a duplicate name it keeps the existing entry.
 */
package com.soltano.translator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class PartRegistry extends Hashtable {

    /**
     * Name of the first part; it stays null until setFirst is called.
     */
    public String _first = null;

    public PartRegistry() {
        super();
    }

    /**
     * Add a PartObject to the registry under the given name.
     */
    public boolean register( String name, PartObject uiElt ) {
	if (name==null) {
	    System.err.println("Internal errror:  PartRegistry::register: missing name.");
	    return false;
	}

	if (uiElt == null) {
	    System.err.println ("Internal error:  PartRegistry::register:  null PartObject");
	    return false;
	}  

	// On a duplicate name only a warning is printed, the earlier part stays, and true is still
	// returned.
	if (get(name) != null) {
	    System.err.println ("Warning:  Multiple parts are named " + name + ".");
    	} else {
	    put(name,uiElt);
	}
	
	return true;
    }

    public Object unRegister(String name) {
    	return remove(name);
    }

    public PartObject lookupPartObject(String name) {
    	return (PartObject) get(name);
    }

    //-- Replace a Part and Children with a new set.
    public boolean replacePartObjects( String atp,
                                       PartRegistry pregistry,
                                       String where,
                                       String where_part ) {

        String firstchild = "";

    	//-- Don't deal with where at this time.

        PartObject _atPart = (PartObject) this.get(atp);
	// atp must be registered, or this dereferences null; its child list is read now because the
	// entry is removed below.
	Vector _childparts = _atPart.getChildParts();

	PartObject _parnt = null;
        if (_atPart.getParent() != null) {
	    _parnt = (PartObject) this.get(_atPart.getParent());

	    // firstchild stays empty when the replaced part has no parent, and the final step checks
	    // for that.
	    firstchild = pregistry.getFirst();
	    _parnt.replaceChild( firstchild, atp );
	    this.put( _parnt.getPartId(), _parnt );
	}

	// Descendants are removed first, using the child list saved above, and then the part itself.
	this.deleteRecursively( _childparts );
	this.remove( atp );
	
	PartObject _first = (PartObject) pregistry.get( pregistry.getFirst() );
	Vector replacingParts = _first.getChildParts();

	// A replaced part with no parent was a root, so the incoming first part becomes this
	// registry's first.
	if (_parnt == null && _first.getPartId() != null) {
	    this.setFirst( _first.getPartId() );
	}

	this.register( _first.getPartId(), _first );

	// Copies the descendants from pregistry; any name already present here keeps its old part.
	addRecursively( replacingParts, _first, pregistry );
	
	if (_atPart.getParent() != null) {
	    _parnt._partRegistry = this;
	}

	// Example: replacing part b under parent a with a registry whose first part is c sets c's
	// parent to a.
	if ( _parnt != null && firstchild.length() > 0) {
	    ((PartObject)this.lookup(firstchild)).setParent(_parnt.getPartId());
	}

	return true;
    }

    public void deleteRecursively( Vector _parts ) {

	// Works depth first, removing each name before its children; every listed name must be present
	// here.
	for (int i=0; i< _parts.size(); i++) {
	    PartObject _part = (PartObject) this.get( (String) _parts.get(i) );
	    Vector _childparts = _part.getChildParts();

	    this.remove( (String) _parts.get(i) );
	    deleteRecursively( _childparts );
	}

    }

    public void addRecursively( Vector rparts, PartObject parent, PartRegistry pregis ) {
	int rlen = rparts.size();

	for (int i=0; i<rlen; i++) {

	    PartObject pobj = (PartObject) pregis.get( (String) rparts.get(i) );
	    this.register( (String) rparts.get(i), pobj );
	    Vector childparts = pobj.getChildParts();
	    if (childparts.size() > 0) {
		addRecursively( childparts, pobj, pregis );
	    }
	}
	
    }


    public boolean appendPartObjects( String atp,
                                      PartRegistry pregistry,
                                      String where,
                                      String where_part ) {

	return true;
    }

    public boolean deletePartObjects( String pname, PartRegistry pregistry ) {

	return true;
    }

    public Object lookup(String name) {

	Object p = get(name);
	if (p == null) {
	    return p;
	}

	return p;
    }

    public void setFirst(String frst) {

	_first = frst;
    }

    public String getFirst() {
	return _first;
    }

    public Hashtable getRegistry() {
	return this;
    }

    public Vector lookupByClassName(String classname) {
	Enumeration elements = this.elements();
	Vector cObjects = new Vector(); // class objects that match the classname
	
	while (elements.hasMoreElements()) {
	    PartObject temp = (PartObject)elements.nextElement();
	    if(temp.getPartClass().equalsIgnoreCase(classname))
		cObjects.add(temp);
	}
	
	// No match gives null rather than an empty Vector; class names are compared ignoring case.
	if(cObjects.isEmpty())
	    return null;
	else
	    return cObjects;
    }

}
