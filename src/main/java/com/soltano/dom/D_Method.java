/*
 * Method descriptor holding an id, a maps-to target, a return type, a replaceable Vector of
 * D_Params and a Script.
 */
package com.soltano.dom;

import java.util.Vector;

public interface D_Method extends UIMLSourceElement {

  public Vector getD_Params();

  public Script getScript();


  public String getID();

  public void setID(String id);

  public String getMapsTo();

  public String getReturnType();

  public void setMapsTo(String m);

  public void setReturnType(String t);

  public void setD_Params(Vector p);

  public void setScript(Script s);

}
