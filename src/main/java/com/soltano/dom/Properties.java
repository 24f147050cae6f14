/*
 * Position-indexed collection of Property objects. Entries are found by position or by name,
 * optionally qualified by an origin string, and are added plain, with an origin string or with a
 * local flag. They can be filtered into class, part or local views, removed singly or per part
 * name, and printed with or without their origin.
 */
package com.soltano.dom;

import java.util.Vector;

/**
 * Not a UIMLElement, though it repeats the ancestor-interface accessors.
 */
public interface Properties {
  public void addProperty(Property p);
  public void addProperty(Property p, String from);
  public void addProperty(Property p, boolean local);

  public int size();

  public Property propertyAt(int i);

  public Property getRendering();
  public Property getRepeat();


  public Vector getAllProperties();
  public Vector getProperties();
  public Vector getLocalProperties();
  public Vector getClassProperties(String on);
  public Vector getPartProperties(String on);

  public Property getProperty(String name);

  public Property getProperty(String name, String from);

  public int indexOfProperty(String name);

  /**
   * Takes a name and an int index, which can be a position obtained from indexOfProperty.
   */
  public Property getPriorProperty(String name, int i);

  public void removeProperty(Property p);
  public void removeProperty(String n);

  /**
   * Removal by name comes with and without an origin string, matching getProperty(name, from).
   */
  public void removeProperty(String n, String from);

  public void setPartName(String s);

  public boolean isSeparate();

  public void setStyle(Style s);

  public void clear();

  public String toString();

  public String toStringWithOrigin();

  public String toString(String prefix);

  public String toStringWithOrigin(String prefix);


  public void setAncestorInterface(Interface i);

  public Interface getAncestorInterface();

  public void setPartName(String p, String pc);

  public boolean separateLocalProperties();

  public void removeAllPartProperties(String partName);
}
