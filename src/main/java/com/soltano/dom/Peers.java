/*
 * Groups Logic and Presentation children. For each, setActive selects one by string, the
 * no-argument getter returns one, and the add overloads take an optional extra boolean.
 */
package com.soltano.dom;

import java.util.Vector;

public interface Peers extends UIMLSourceElement {

  public String getID();

  public void setID(String id);

  public Vector getLogics();

  public void setActiveLogic(String s);

  public Logic getLogic();

  public void addLogic(Logic l);

  public void addLogic(Logic l, boolean sp);

  public Vector getPresentations();

  public void setActivePresentation(String s);

  public Presentation getPresentation();

  public void addPresentation(Presentation p);

  public void addPresentation(Presentation p, boolean sp);

  public boolean initByPart(String id);

}
