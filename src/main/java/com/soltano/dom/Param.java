/*
 * Named parameter with a string value and a child element. The setValue overloads take a string, a
 * generic UIMLElement, or one of five specific element types, and each of those types has a
 * matching typed getter.
 */
package com.soltano.dom;

public interface Param extends UIMLElement {
  public String getName();
  public void setName(String s);

  public String getValue();
  public UIMLElement getChild();

  public Property getProperty();
  public Reference getReference();
  public Call getCall();
  public Op getOp();
  public Event getEvent();

  public void setValue(String v);
  public void setValue(UIMLElement c);
  public void setValue(Property p);
  public void setValue(Reference r);
  public void setValue(Call c);
  public void setValue(Op o);
  public void setValue(Event e);
}
