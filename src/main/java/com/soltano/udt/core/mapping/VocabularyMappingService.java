/*
 * Answers vocabulary lookups from one parsed Presentation. The constructor maps each class id to
 * the event method ids its listeners expose, and getProperties filters and groups a class's
 * properties. getClassName only finds keys that getProperties has already registered for that
 * class, so getProperties must run first. initializeAll, isValidPlatform, getPlatforms and
 * getRenderingOptions return fixed values.
 */
package com.soltano.udt.core.mapping;

import com.soltano.dom.D_Class;
import com.soltano.dom.D_Method;
import com.soltano.dom.D_Property;
import com.soltano.dom.Listener;
import com.soltano.dom.Presentation;
import com.soltano.dom.UIMLSourceElement;
import com.soltano.udt.core.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class VocabularyMappingService implements IMappingService
{

  private Presentation   _source;
  private HashMap		 classInstanceRegistry;
  private HashMap		 eventClassRegistry;

  public VocabularyMappingService(UIMLSourceElement source)
  {
    _source = (Presentation)source;
    classInstanceRegistry = new HashMap();
    eventClassRegistry    = new HashMap();
    initEventClassRegistry();
  }

  public boolean initializeAll(String mappingFileLocation) throws Exception {

  	return true;
  }

  public String getVocabulary() {
  	return _source.getBase();
  }

  public boolean isValidPlatform(String platform) {

    return true;

  }

  public Vector getPlatforms() {
      return new Vector();
  }

  public Vector getProperties(String className, String platform) {

	// An unknown class name gives null rather than an empty vector.
	D_Class d_class = _source.getD_Class(className);
    if (d_class == null)
    {
	   return null;
    }


    // The clone is a shallow copy, so clearing it below leaves the class's own property vector
    // intact.
    Vector props = ((Vector)d_class.getD_Properties().clone());
    System.out.println("Number of Properties stored in Vocab \"" + this._source.getBase() +
    					"\" for class \"" + className + "\": " + props.size()/2);

    //strip the properties
	HashMap map   = new HashMap();
	if (props != null)
	{
      for(int i = 0; i < props.size(); i++)
      {
          D_Property d_property = (D_Property)props.get(i);

          // Properties mapped to a plain method, or whose maps-to is empty or false in any letter
          // case, are dropped; case_C is always false and never drops one.
          boolean case_A  =  d_property.getMapsType().equalsIgnoreCase("method");
          boolean case_B  =  d_property.getMapsTo().equalsIgnoreCase("");
          boolean case_C  =  false;
          boolean case_D  =  d_property.getMapsTo().equalsIgnoreCase("false");

          if(!(case_A|| case_B||case_C||case_D))
          {
              //if the maps type is get method
              if(d_property.getMapsType().equalsIgnoreCase("getMethod"))
              {
                  // Getter properties also record their boxed return type. If the stripped id is s
                  // and the return type is int, the key className.s maps to java.lang.Integer;
                  // float and boolean box likewise, and any other type is stored as written.
                  String strippedPropName = CommonUtils.stripPropertyName(d_property.getID());
                  String key = className+"."+strippedPropName;


                  // Use java.lang.Integer, java.lang.Float, java.lang.Boolean for primitive datatype associated with
                  // class instance.
                  if(d_property.getReturnType().equalsIgnoreCase("int"))
                      classInstanceRegistry.put(key,"java.lang.Integer");
                      else if(d_property.getReturnType().equalsIgnoreCase("float"))
                          classInstanceRegistry.put(key,"java.lang.Float");
                          else if(d_property.getReturnType().equalsIgnoreCase("boolean"))
                              classInstanceRegistry.put(key,"java.lang.Boolean");
                              else classInstanceRegistry.put(key,d_property.getReturnType());

              }
          // Lookup and storage both use the stripped id, so properties sharing a stripped id
          // are collected in the same vector.
          Vector property = (Vector)map.get(CommonUtils.stripPropertyName(d_property.getID()));

          // The first property seen for a stripped id starts its group; later ones with the same
          // stripped id join it.
          if (property == null)
          {
            String strippedPropName = CommonUtils.stripPropertyName(d_property.getID());
            property = new Vector();
            map.put(strippedPropName, property);
          }

          property.add(d_property);

      }
      }
	  props.clear();
	  props = null;
	} else
      System.err.println("Vector D_Properties for "+className+"is null");



	System.out.println("Number of Properties used from Vocab: " + map.size());


    // Yields one Vector of D_Property per stripped id, in HashMap order, which is unspecified.
    return new Vector(map.values());
  }

  public List getEventClasses(String className)
  {
  	// Null for an id the constructor did not register; every class in the presentation gets at
  	// least an empty list.
  	return (List)eventClassRegistry.get(className);
  }

  public String getClassName(String key)
  {
  	return (String)classInstanceRegistry.get(key);
  }

  public String   getFullyQualifiedClassName(String className) {

	D_Class d_class = _source.getD_Class(className);
	return d_class.getMapsTo();
  }

  /**
   * For each class, every listener's class name is matched against the maps-to of all classes; the
   * first match contributes all its method ids and the search stops there. Two listeners naming
   * the same target add its method ids twice, and a listener with no match adds nothing.
   */
  private void initEventClassRegistry() {
  Vector d_classes = _source.getD_Classes();
  Iterator iterator = d_classes.iterator();

  while (iterator.hasNext()) {
  D_Class d_class = (D_Class)iterator.next();

  List tempList = new ArrayList();
  Vector listeners = d_class.getListeners();
  for(int i=0; i<listeners.size(); i++)
  {
  String listenerName = ((Listener)listeners.get(i)).getClassName();
  for(int j=0; j<d_classes.size(); j++) {
  D_Class eventListener = (D_Class)d_classes.get(j);
  if (listenerName.equals(eventListener.getMapsTo())) {
  Vector d_methods = eventListener.getD_Methods();
  for(int k=0; k<d_methods.size(); k++) {
  tempList.add(((D_Method)d_methods.get(k)).getID());
  }
  break;
  }
  }

  }

  eventClassRegistry.put(d_class.getID(), tempList);
  }

  }

	/* (non-Javadoc)
	 * @see com.soltano.udt.core.mapping.IMappingService#getRenderingOptions(java.lang.String, java.lang.String)
	 */
	public Vector getRenderingOptions(String string1, String string2) {
		return new Vector();
	}

}
