package com.soltano.transform.mapping;

/**
 *   
 * This class stores all of the data for a CheckProperty XML DOM element. 
 *
 */
class CheckPropertyData {
  /**
   * Each field defaults to an empty string when its attribute is absent.
   */
  private String propertyName;
  private String operation;
  private String value;
  
  /** Standard constuctor. */
  public CheckPropertyData(String propertyName, String operation, String value) {
    this.propertyName = propertyName;
    this.operation = operation;
    this.value = value;
  }

  /** Gets the value for the "name" attribute. */
  public String getPropertyName() {
    return this.propertyName;
  }
  
  /** Gets the value for the "op" attribute. */
  public String getOperation() {
    return this.operation;
  }

  /** Gets the valud for the "value" attribute. */
  public String getValue() {
    return this.value;
  }
  
}
