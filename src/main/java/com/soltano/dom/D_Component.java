/*
 * Component descriptor with an id, a maps-to target, a location string, and a D_Method Vector that
 * can be replaced whole or searched by id.
 */
package com.soltano.dom;

import java.util.Vector;

public interface D_Component extends UIMLSourceElement {

  public Vector getD_Methods();

  public D_Method getD_Method(String id);

  public String getID();

  public void setID(String id);

  public String getMapsTo();

  public String getLocation();

  public void setLocation(String plugin);

  public void setD_Methods(Vector methods);

  public void setMapsTo(String m);

}
