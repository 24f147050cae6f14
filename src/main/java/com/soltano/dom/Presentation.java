/*
 * Presentation element with an id, a base string, D_Class children listed or looked up by id, and
 * a list of D_Components.
 */
package com.soltano.dom;

import java.util.Vector;

public interface Presentation extends UIMLSourceElement {

  public String getID();

  public void setID(String id);

  public String getBase();

  public void setBase(String s);

  public Vector getD_Classes();

  public D_Class getD_Class(String id);

  public Vector getD_Components();

  public boolean initByPart(String id);

  public void addD_Class(D_Class c);

}
