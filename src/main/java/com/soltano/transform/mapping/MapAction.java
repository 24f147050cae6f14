/*
 * Turns an Action DOM element into an ActionData. The target class comes from the reference
 * attribute of a single TargetClass child, and each ChangeProperty child is parsed in document
 * order into the change list.
 */
package com.soltano.transform.mapping;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 *   
 * This class stores data from a Action element to all substructure.
 *
 */
class MapAction {
  private Element element;
  
  public MapAction(Element element) {
    this.element = element;
  }
  
  public ActionData parse() {
    Vector cpData = new Vector(); 
  
    Attr attribNode;
    String action;

    Vector childList = MapDomUtils.getImmediateNamedChildren(element, "TargetClass");
    // With several TargetClass children, none is chosen: an error is printed and the target is
    // left empty.
    if (childList.size() > 1) {
      System.err.println("Only one <TargetClass> tag is permitted as a child of <Action>");
      action = "";
    }
    else if (childList.size() == 1) {
      attribNode = ((Element)childList.elementAt(0)).getAttributeNode("reference");
      if (attribNode != null)
          action = attribNode.getValue(); 
      else {
        System.err.println("No 'reference' attribute for <TargetClass> under <Action>");
        action = "";
      }
    }
    else
      action = "";
    
    // Changes are collected whatever happened to TargetClass, so an empty target still keeps its
    // changes.
    childList = MapDomUtils.getImmediateNamedChildren(element, "ChangeProperty");
    for (int i=0; i < childList.size(); i++)
      cpData.add((new MapChangeProperty((Element)childList.elementAt(i))).parse());

    return new ActionData(action, cpData);
  }
}
