package com.soltano.transform.mapping;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *   
 * This class parses a property element and returns
 * the value of its name attribute.
 *
 */
class MapProperty {

  private Element element;  
  NodeList childList;  
  

  public MapProperty(Element element) {
    this.element = element;
  }
  
  
  public String parse() {
  	
    // Throws NullPointerException if the name attribute is missing.
    Attr attribNode = element.getAttributeNode("name");
    String name=attribNode.getValue();
    	  
    return name;
  }
  
}
