/*
 * Comparison element that pairs an Event with one other UIMLElement, each set or removed on its
 * own.
 */
package com.soltano.dom;

public interface Equal extends UIMLElement {
  public Event getEvent();

  public UIMLElement getOtherChild();

  public void setEvent(Event e);

  public void setOtherChild(UIMLElement otherChild);

  public void removeEvent();

  public void removeOtherChild();

}
