/*
 * Contract for an action that takes property, event and call children and exposes them by count,
 * as a raw Vector of elements, as DOM nodes by index, or as a Hashtable per index.
 */
package com.soltano.dom;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Node;

public interface AbstractAction extends UIMLElement {
  public int getNumActionElements ();

  public Vector getActionElements ();

  public Vector getActionNodes ();

  public void addProperty (Property p);

  public void addEvent (Event p);

  public void addCall (Call c);


  public Node getActionElementAt(int i);

  public Hashtable getActionNodeAt(int i);


}
