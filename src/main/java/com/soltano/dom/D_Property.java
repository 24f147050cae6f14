/*
 * Property descriptor exposing D_Methods and D_Params as raw Vectors, along with maps-type,
 * maps-to, return type and a settable post-child string.
 */
package com.soltano.dom;

import java.util.Vector;

public interface D_Property extends UIMLElement {

  
  public Vector getD_Methods();


  public Vector getD_Params();

  public String getID();

  public void setID(String id);

  public void setPostChild(String p);

  public String getMapsType();

  public String getMapsTo();

  public String getReturnType();


  public String getPostChild();
}
