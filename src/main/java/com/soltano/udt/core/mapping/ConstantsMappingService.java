/*
 * Flattens a two-level Constant tree into lookup maps: each child is a property named by its
 * value, and each grandchild is a constant with an id and a value. Any exception while reading is
 * printed and leaves the maps partly filled.
 */
package com.soltano.udt.core.mapping;

import com.soltano.dom.Constant;
import com.soltano.dom.UIMLSourceElement;
import com.soltano.udt.core.util.CommonUtils;

import java.util.HashMap;
import java.util.Vector;

public class ConstantsMappingService
{

  private Constant   _source;
  private HashMap    _constants;
  private HashMap    _properties;

  public ConstantsMappingService(UIMLSourceElement source)
  {
    _source = (Constant)source;
    _constants  = new HashMap();
    _properties  = new HashMap();
    try
    {
      Vector props = _source.getConstants();
      for(int i =0; i < props.size(); i++)
	  {
	  		Constant prop = (Constant)props.elementAt(i);
	  		Vector   consts = prop.getConstants();
	  		String propid    = prop.getValue();
	  		Vector propvalue  =  new Vector();
	  		for(int j =0; j < consts.size(); j++)
			{
	    		String id         = ((Constant)consts.elementAt(j)).getID();
	    		String value      = ((Constant)consts.elementAt(j)).getValue();
	    		propvalue.add(id);
	    		// Keys use the unstripped property name, so with property p and constant a of
	    		// value 1 the key is p.a. getConstantValue must get that same unstripped name,
	    		// while contains and getConstants take the stripped one.
	    		_constants.put(propid+"."+id, value);
        	}
        	propid = CommonUtils.stripPropertyName(propid);
        	_properties.put(propid, propvalue );
	  	}
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public boolean contains(String propertyName)
  {
 	return _properties.containsKey(propertyName);
  }

  public Vector getConstants(String propertyName)
  {
 	return (Vector)_properties.get(propertyName);
  }

  public String getConstantValue(String propName, String constantName)
  {
  	String key = propName+"."+constantName;
  	return (String)_constants.get(key);
  }
}
