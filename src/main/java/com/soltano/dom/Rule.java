/*
 * Rule element joining one Condition with one Action, each set or removed on its own. The rule can
 * be moved to a Part.
 */
package com.soltano.dom;

public interface Rule extends UIMLSourceElement {

  public String getID();

  public void setID(String s);

  public Condition getCondition();
  
  public Action getAction();

  public void moveTo(Part p);

  public boolean isSeparate();

  public void setAction(Action a);

  public void setCondition(Condition c);

  public void removeAction();
   
  public void removeCondition();
}
