package com.soltano.transform.mapping;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *   
 * This class parses a CheckProperty element. It pulls
 * the name, op and value attributes and stores them
 * in a ConditionData object.
 *
 */
class MapCheckProperty {

  private Element element;  
  NodeList childList;  
  

  public MapCheckProperty(Element element) {
    this.element = element;
  }
  
  
  /**
   * Each missing attribute becomes an empty string instead of null.
   */
  public ConditionData parse() {
    String op="";
    String value="";
    String name="";
    
    Attr attribNode = element.getAttributeNode("name");
    if (attribNode!=null)
      name=attribNode.getValue();
    
    attribNode = element.getAttributeNode("op");
    if (attribNode!=null)
      op = attribNode.getValue();

    attribNode = element.getAttributeNode("value");
    if (attribNode!=null)
      value = attribNode.getValue();

    return new ConditionData(name, value, op);
  }
  
}
