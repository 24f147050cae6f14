/*
 * Source element that owns a D_Component Vector, which can be replaced whole, added to, or looked
 * up and removed by id.
 */
package com.soltano.dom;

import java.util.Vector;

public interface Logic extends UIMLSourceElement {

  public String getID();

  public void setID(String id);

  public Vector getD_Components();

  public void setD_Components(Vector v);

  public D_Component getD_Component(String id);

  public void addD_Component(D_Component d);

  public void removeD_Component(String id);

}
