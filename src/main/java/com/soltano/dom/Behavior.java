package com.soltano.dom;

import java.util.Vector;

public interface Behavior extends UIMLSourceElement {

  public Vector getRules();


  public void addRule(Rule r);

  public void removeRule(Rule r);

  public String getID();

  public void setID(String s);

  /**
   * True when the rules came from a separate behavior and not this one.
   */
  public boolean isSeparate(); // if rules come from a separate behavior
}
