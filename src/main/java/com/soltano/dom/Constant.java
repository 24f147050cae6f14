/*
 * Source element with an id, a model string and a string value, which also nests child Constants
 * that can be added, listed or removed.
 */
package com.soltano.dom;

import java.util.Vector;

public interface Constant extends UIMLSourceElement {

  public String getID();

  public void setID(String s);

  public String getModel();

  public void setModel(String s);

  public String getValue();

  public void setValue(String s);

  public Vector getConstants();

  public Constant removeConstant(Constant c);

  public void addConstant(Constant c);
}
