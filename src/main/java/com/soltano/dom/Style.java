/*
 * Style element wrapping a Properties collection. Properties can be added with or without a local
 * flag, filtered by class or part name, and cleared for one part.
 */
package com.soltano.dom;

import java.util.Vector;

public interface Style extends UIMLSourceElement {

  public String getID();

  public void setID(String id);

  public Properties getProperties();

  public Vector getClassProperties(String on);
  public Vector getPartProperties(String on);

  public void addProperty(Property p, boolean local);


  public void addProperty(Property p);

  public boolean isSeparate();

  public void removeAllPartProperties(String partName);
}
