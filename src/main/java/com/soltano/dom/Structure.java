/*
 * Holds Parts that are found by id, by name or by class. New parts can be added at the end or at
 * an index, and removed with a flag for deleting their properties.
 */
package com.soltano.dom;

import java.util.Vector;

public interface Structure extends UIMLSourceElement {

  public Vector getPartList();

  public Part getPart(String id);

  public void addPart(Part p);


  public boolean deletePart(Part p );

  public boolean removePart(Part p, boolean deleteProperties);


  public String getID();

  public void setID(String id);


  public Part getPartByName(String partName);

  public Vector getPartsByClass(String className);

  public void addPart(Part part, int position);

}
