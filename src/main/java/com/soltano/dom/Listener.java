/*
 * Listener element described by a class name and an attacher string.
 */
package com.soltano.dom;

public interface Listener extends UIMLElement {
  public String getClassName();

  public void setClassName(String s);

  public String getAttacher();

  public void setAttacher(String s);

}
