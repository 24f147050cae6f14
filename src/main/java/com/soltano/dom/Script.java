/*
 * Script element with an id, a type string and content text, all settable.
 */
package com.soltano.dom;

public interface Script extends UIMLSourceElement {
  public String getID();
  
  public void setID(String s);

  public String getType();



  public void setType(String type);

  public String getContent();

  public void setContent(String content);


}
