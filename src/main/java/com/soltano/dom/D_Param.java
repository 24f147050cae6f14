/*
 * Parameter descriptor with an id, a type string and a value string, each settable.
 */
package com.soltano.dom;

public interface D_Param extends UIMLElement {

  public String getID();
  
  public void setID(String id);

  public String getValue();

  public String getType();


  public void setType(String type);

  public void setValue(String value);


}
