package com.soltano.transform.mapping;

/**
 *   
 *  This class stores data from a CheckProperty element from a Condition
 *  element.
 *
 *
 */
public class ConditionData {
  /**
   * Fields are stored as given; the parser supplies an empty string for each missing attribute.
   */
  private String elementName;
  private String value;
  private String operation;

  /**
   * The argument order is name, value, op, which differs from CheckPropertyData.
   */
  public ConditionData(String elemName, String value, String op) {
    this.elementName = elemName;
    this.value = value;
    this.operation = op;
  }
  
  public String getElementName() {
    return this.elementName;
  }
  
  public String getValue() {
    return this.value;
  }

  public String getOperation() {
    return this.operation;
  }
}
