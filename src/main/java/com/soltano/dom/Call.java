/*
 * Call element naming its target by name and class name, with a replaceable raw Vector of params
 * and a D_Method.
 */
package com.soltano.dom;

import java.util.Vector;

public interface Call extends UIMLElement {

  public String getName();

  public String getClassName();

  public Vector getParams();

  public D_Method getD_Method();

  public void setParams(Vector p);

  public void setName(String s);

}
