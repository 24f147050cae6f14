/*
 * Event element named by name and class, and tied to a part through a part name and a part class.
 */
package com.soltano.dom;

public interface Event extends UIMLElement {
  public String getName();

  public void setName(String s);

  public String getClassName();

  public void setClassName(String s);

  public String getPartName();

  public void setPartName(String s);

  public String getPartClass();

  public void setPartClass(String s);

}
