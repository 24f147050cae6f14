/*
 * Class descriptor with an id, maps-type and maps-to strings, and a used-in tag, whose methods,
 * properties and events are listed as raw Vectors or looked up by id or name.
 */
package com.soltano.dom;

import java.util.Vector;

public interface D_Class extends UIMLSourceElement {

  public Vector getD_Methods();

  public D_Method getD_Method(String id);

  public Vector getD_Properties();

  public D_Property getD_Property(String id);

  public Vector getEvents();

  public Event getEvent(String name);

  /**
   * Listeners come only as a Vector, with no lookup by key.
   */
  public Vector getListeners();


  public String getID();

  public void setID(String id);

  public String getMapsType();

  public void setMapsType(String maps);


  public String getMapsTo();

  public void setMapsTo(String m);

  public String getUsedInTag();

  public void setUsedInTag(String tag);

}
