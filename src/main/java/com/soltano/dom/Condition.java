/*
 * Condition element whose conditional is an Event, Equal or Op, set through three overloads and
 * cleared by removeConditional.
 */
package com.soltano.dom;

public interface Condition extends UIMLElement {

  public Event getEvent();

  public Equal getEqual();

  public Op getOp();

  public void setConditional(Event e);

  public void setConditional(Op o);

  public void setConditional(Equal e);

  public void removeConditional();

}
