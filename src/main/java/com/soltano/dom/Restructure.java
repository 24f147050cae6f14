/*
 * Restructure element holding a Template together with where, where-part and at-part strings and a
 * boolean at-interface flag.
 */
package com.soltano.dom;

public interface Restructure extends UIMLSourceElement {
  
  public Template getTemplate();

  public void setTemplate (Template t);

  public String getWhere();

  public void setWhere (String s);

  public String getWherePart();

  public void setWherePart(String s);

  public String getAtPart();

  public void setAtPart(String s);

  public boolean getAtInterface();

  public void setAtInterface(boolean b);

}
