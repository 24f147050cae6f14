/*
 * Container for four kinds of child: structures, styles, behaviors and contents. Each kind has the
 * same five methods: list all as a raw Vector, look up by string, set the active one by string, a
 * getter with no arguments, and add. A caller that needs a particular child through the
 * no-argument getter calls setActive with that child's string first. The interface also carries an
 * id and a translate language string.
 */
package com.soltano.dom;

import java.util.Vector;

public interface Interface extends UIMLSourceElement {

  public Vector getAllStructures();
  public Structure getStructure(String s);
  public void setActiveStructure(String s);
  public Structure getStructure();
  public void addStructure(Structure st);

  public Vector getAllStyles();
  public Style getStyle(String s);
  public void setActiveStyle(String s);
  public Style getStyle();
  public void addStyle(Style s);

  public Vector getAllBehaviors();
  public Behavior getBehavior(String s);
  public void setActiveBehavior(String s);
  public Behavior getBehavior();
  public void addBehavior(Behavior b);

  public Vector getAllContents();
  public Content getContent(String s);
  public void setActiveContent(String s);
  public Content getContent();
  public void addContent(Content c);

  public String getID();
  public void setID(String id);

  public String getTranslate();
  public void setTranslate(String lang);
}
