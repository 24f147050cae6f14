/*
 * Reusable fragment with an id, holding child source elements that are read one at a time or as a
 * Vector.
 */
package com.soltano.dom;

import java.util.Vector;

public interface Template extends UIMLElement {
  public UIMLSourceElement getChildUIMLElement();

  public Vector getChildUIMLElements();

  public void setChildUIMLElement(UIMLSourceElement child);

  public String getID();

  public void setID(String id);
}
