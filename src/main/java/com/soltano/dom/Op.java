/*
 * Named operator element exposing its operands as raw Vectors split by kind, plus getChildren.
 */
package com.soltano.dom;

import java.util.Vector;

public interface Op extends UIMLElement {

  public String getName();

  public Vector getConstants();

  public Vector getProperties();

  public Vector getReferences();

  public Vector getCalls();

  public Vector getOps();

  public Vector getEvents();

  public Vector getChildren();


}
