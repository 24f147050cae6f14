/*
 * Immutable name and value pair built by the AutoProperty parser; toString prints each field on
 * its own line.
 */
package com.soltano.transform.mapping;

public class AutoPropertyData{
  
  private String name; 
  private String value;

  public AutoPropertyData(String name, String value){
    this.name=name;
    this.value=value;
  }  

  public String getName() {
    return this.name;
  }
  
  public String getValue() {
    return this.value;
  }

  public String toString() {
    // The platform line separator is used, so the text differs between systems.
    String retVal = "Name = "+name + System.getProperty("line.separator");
    retVal +=  "Value = "+value + System.getProperty("line.separator");
    return retVal;
  }
}
