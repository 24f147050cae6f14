package com.soltano.transform.mapping;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 *   
 * This class parses a Condition element. Each CheckProperty
 * child is turned into a ConditionData object and collected
 * into a list.
 *
 */
class MapCondition {

  private Element element;  
  

  public MapCondition(Element element) {
    this.element = element;
  }
  
  
  public Vector parse() {
	  Vector conditionList =  new Vector();
    // Only immediate CheckProperty children count; an empty Condition gives an empty list.
    Vector childList = MapDomUtils.getImmediateNamedChildren(element, "CheckProperty");	  
    for(int i=0; i<childList.size(); i++)
    	conditionList.add((new MapCheckProperty((Element)childList.elementAt(i))).parse());
	  return conditionList;
  }
  
}
