package com.soltano.transform.mapping;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *   
 * This class stores data from a changeProperty element. It pulls
 * the name, How and item elements from the property and stores
 * it in the property object
 *
 */
class MapChangeProperty {

  private Element element;  
  NodeList childList;  
  

  public MapChangeProperty(Element element) {
    this.element = element;
  }
  
  
  public ChangePropertyData parse() {
    String how="none";
    String name="";
    Vector changeList = new Vector();

    PropertyData sProp=null;

    Attr attribNode = element.getAttributeNode("name");
    if (attribNode!=null)
      name=attribNode.getValue();
    
    attribNode = element.getAttributeNode("how");
    if (attribNode!=null)
      how = attribNode.getValue();

    Vector childList = MapDomUtils.getImmediateNamedChildren(element, "SourceProperty");
    // The semicolon ends the if, so zero children leaves sProp null. The else-if chain still
    // applies: more than one child gives a warning and sProp stays null.
    if (childList.size()==0);
      // do nothing
    else if (childList.size()>1)
      System.err.println("Warning:  Only one <SourceProperty> tag is permitted as a child of <MapChangeProperty>");
    else 
      sProp = (new MapSourceProperty((Element)childList.elementAt(0))).parse();

    // Every AutoProperty child is kept in document order; the list is empty, not null, when there
    // are none.
    childList = MapDomUtils.getImmediateNamedChildren(element, "AutoProperty");
    for(int i=0; i<childList.size(); i++)
      changeList.add((new MapAutoProperty((Element)childList.elementAt(i))).parse());
    
    return new ChangePropertyData(name, how, sProp, changeList);
  }
  
}
