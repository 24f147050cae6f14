package com.soltano.transform.mapping;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *   
 * This class parses an event element and returns
 * the value of its name attribute.
 *
 */
class MapEvent {

  private Element element;  
  NodeList childList;  
  

  public MapEvent(Element element) {
    this.element = element;
  }
  
  
  public String parse() {
  	
    // Throws NullPointerException if the name attribute is missing.
    Attr attribNode = element.getAttributeNode("name");
    String name=attribNode.getValue();
    
    return name;
  }
  
}
