/*
 * Holds an element name, value and operation for one property check, with toString for display.
 */
package com.soltano.transform.mapping;

import com.soltano.dom.Part;

class Condition {
  private String elementName;
  private String value;
  private String operation; 

  public Condition(String elementName, String value, String operation) {
    this.elementName = elementName;
    this.value = value;
    this.operation = operation;
  }
  
  public boolean evaluatePropertyCondition(Part part) {	
    return false;
  }

  public String toString() {
    // String concatenation prints a null field as the word null rather than failing.
    String ls = System.getProperty("line.separator");
    return new String("Element Name = "+elementName+ls+"Value = "+value+ls+"Operation = "+operation+ls);
  }
  
}
