/*
 * Head metadata kept as name-to-content strings, read or written by name and enumerated with
 * getNames.
 */
package com.soltano.dom;

import java.util.Enumeration;

public interface Head extends UIMLElement {

  public String getContentByName(String s);

  public void setContentByName(String n, String c);

  public Enumeration getNames();

}
