package com.soltano.transform.mapping;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 *   
 * XML DOM parsing of an AutoProperty element and all substructure data members.
 *
 */
class MapAutoProperty {
  private Element element;
  
  public MapAutoProperty(Element element) {
    this.element = element;
  }

  public AutoPropertyData parse() {
    // Throws NullPointerException if the name attribute is missing; the same applies to value
    // below.
    Attr attribNode = element.getAttributeNode("name");
    String name = attribNode.getValue();

    attribNode = element.getAttributeNode("value");
    String value = attribNode.getValue(); 


    AutoPropertyData newAutoPropData = new AutoPropertyData(name, value);
    return newAutoPropData;
  }
}
