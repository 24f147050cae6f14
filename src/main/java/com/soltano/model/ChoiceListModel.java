package com.soltano.model;

import com.soltano.dom.Constant;
import com.soltano.dom.Part;
import com.soltano.dom.Property;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Wraps a Swing list-like object and fills it from a "list" constant by calling its add(String)
 * method through reflection, so the target class needs no compile-time dependency here.
 */
public class ChoiceListModel extends Model implements ModelInterface {
    Object _choice=null;
    Object _list=null;
    Part _part;
    //constructor
    public ChoiceListModel(Part part){
	_part = part;
    }
    public void init(Object choiceOrList) {
	if (choiceOrList!=null) {
	    _choice=choiceOrList;
	    try {
		// The new instance is overwritten on the next line, so the object passed in is the one
		// that gets filled; a class that cannot be instantiated still leaves it in _choice.
		_choice=choiceOrList.getClass().newInstance();
		_choice=choiceOrList;
	    } catch (InstantiationException e) {
	    } catch (IllegalAccessException e) {
	    } 
	}
    }
    public boolean setContent(Property p, Constant c) {
	if (!checkModel(p,c,"list"))
	    return false;
		
	try {			     
	    if (_choice==null)
		return false;
	    _choice.getClass().getMethods();
	    Class[] parameterTypes = new Class[1];
	    parameterTypes[0] = String.class;                
	    Method m = _choice.getClass().getMethod("add",parameterTypes);
	    Object[] arguments= new Object[1];
	    Vector v = c.getConstants();
	    if (v!=null) {
		for (Enumeration i=v.elements(); i.hasMoreElements();) {
		    Constant child = (Constant) i.nextElement();
		    arguments[0]=child.getValue();		
		    // Each child constant's value is passed to add(String) in document order.
		    if (_choice!=null) {
			m.invoke(_choice, arguments);
		    }
		}
		return true;
	    }
	} catch (IllegalAccessException iae) {
	    return false;
	} catch (NoSuchMethodException nsme) {
	    return false;
	} catch (InvocationTargetException ite) {
	    return false;
	}
	// Reached only when the constant has no children, so there was nothing to add.
	return true;
    }
}
