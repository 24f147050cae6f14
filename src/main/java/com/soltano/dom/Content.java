/*
 * Source element with an id that groups Constants, listed as a raw Vector or looked up by id.
 */
package com.soltano.dom;

import java.util.Vector;

public interface Content extends UIMLSourceElement {
  public String getID();
  
  public void setID(String s);

  public Vector getConstants();

  public Constant getConstant(String id);

    }
