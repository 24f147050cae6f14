/*
 * Reference element naming a constant and a URL, and giving access to a Constant.
 */
package com.soltano.dom;

public interface Reference extends UIMLElement {

  public String getConstantName();

  public String getURLName();

  public Constant getConstant();

}
