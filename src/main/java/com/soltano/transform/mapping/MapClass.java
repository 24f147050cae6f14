package com.soltano.transform.mapping;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 *   
 * This class stores Mapping DOM data from a Class element to all substructure.
 *  This is an XML DOM parser for mapping files, namely the Class branch.  Namely
 *  this parser creates ClassData objects.
 *
 */
class MapClass {
  
  private Element element;  
  /**
   * Table of shared sections keyed by name; each section maps a name to a PropertyData or an
   * EventData.
   */
  private Hashtable shared;

  /** Standard constructor. Takes the Class element and the table
    *  of shared sections used to resolve Reference elements.
    */
  public MapClass(Element element, Hashtable shared) {
    this.element = element;
    this.shared = shared;
  }
  
  public ClassData parse() {
    ClassData newClassData = new ClassData();

    // Throws NullPointerException if the Class element has no name attribute.
    Attr attribNode = element.getAttributeNode("name");
    newClassData.setClassName(attribNode.getValue());

 	// Only the presence of "insert" counts; its value is ignored, so insert="false" still sets the
 	// flag.
 	if (element.hasAttribute("insert"))
 		newClassData.setInsertFlag(true);

    // Local SourceProperty mappings are added before shared ones, so on a name clash the local
    // property wins.
    Vector childList = MapDomUtils.getImmediateNamedChildren(element, "SourceProperty");
    for (int i=0; i<childList.size(); i++) {
      newClassData.addPropertyMapping((new MapSourceProperty((Element)childList.elementAt(i))).parse());
    }
        
    childList = MapDomUtils.getImmediateNamedChildren(element, "SourceEvent");
    for (int i=0; i<childList.size(); i++) {
        newClassData.addEventMapping((new MapSourceEvent((Element)childList.elementAt(i))).parse());
    }

    childList = MapDomUtils.getImmediateNamedChildren(element, "Class");
    for (int i=0; i<childList.size(); i++) { 
      // Nested classes share the same shared table, but their properties are not merged into this
      // class.
      newClassData.addClassChild((new MapClass((Element)childList.elementAt(i), shared)).parse());
    }

    childList = MapDomUtils.getImmediateNamedChildren(element, "Reference");
    Hashtable sharedSection;
    for (int i=0; i<childList.size(); i++) {
      // Throws NullPointerException if a Reference element has no name attribute.
      attribNode = ((Element)childList.elementAt(i)).getAttributeNode("name");
      sharedSection = null;

      // May be null if a Reference element refers to a shared element that hasn't been read
      // yet in Mapping DOM.
      sharedSection = (Hashtable)shared.get(attribNode.getValue());
      
      if (sharedSection != null) {
        Enumeration keys = sharedSection.keys();
        Object nextElement;
        while (keys.hasMoreElements()) {
          nextElement = sharedSection.get(keys.nextElement());
          // Each entry is tried as both types; the cast that fails is skipped, so only matching
          // entries are added.
          try {
            PropertyData nextProperty = (PropertyData)nextElement;
            newClassData.addPropertyMapping((PropertyData)nextElement);
          }
          catch (ClassCastException e) {}
          
          try {
            EventData nextEvent = (EventData)nextElement;
            newClassData.addEventMapping((EventData)nextElement);
          }
          catch (ClassCastException e) {}
        }      
      }
      else
        System.err.println("Warning:  A <Reference> tag names a <shared> tag '"+attribNode.getValue()+"' that does not exist");
    }

    return newClassData;
  }
}
