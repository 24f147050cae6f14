/*
 * Node in a tree of parts: each part has an id, a class, a where and where-part position, a
 * parent, a Vector of child parts, a Properties set, rules and Peers. Properties and rules can be
 * deleted from this part alone or everywhere, and parts can be moved under a new parent element or
 * before a sibling. Listeners registered here receive property-change events through
 * fireUIMLPropertyChangeEvent.
 */
package com.soltano.dom;

import java.util.Vector;

public interface Part extends UIMLSourceElement {
  
  public Vector getPartList();

  public void addPart(Part p);

  /**
   * The second argument is the existing sibling the new part is placed ahead of.
   */
  public void addPartBefore(Part p, Part before);

  public boolean deletePart(Part p);

  /**
   * Unlike deletePart, this takes a flag that says whether the part's peers are deleted too.
   */
  public boolean removePart(Part p, boolean deletePeers);

  public String getID();

  public void setID(String id);

  public String getClassName();

  public void setClassName(String s);

  public String getWhere();

  public void setWhere(String s);

  public String getWherePart();

  public void setWherePart(String s);

  public Properties getProperties();

  /**
   * Three raw Vector views of this part's properties: by class, by part and local.
   */
  public Vector getClassProperties();
  public Vector getPartProperties();
  public Vector getLocalProperties();

  public void deleteProperty(String name);

  public void deletePropertyEverywhere(String name);

  public Vector getRules();

  public void deleteRule(Rule r);

  public void deleteRuleEverywhere(Rule  r);

  /**
   * Takes Object so one call accepts either a Property or a Rule; the overload adds a boolean for
   * separate entries.
   */
  public void addPropertyOrRule(Object property_or_rule);

  public void addPropertyOrRule(Object property_or_rule, boolean sep);


  public void setParentPart(Part parent);
  

  public Part getParentPart();

  public void setTransformed(boolean t);

  public boolean hasBeenTransformed();

  public boolean usingAutoID();

  /**
   * Both move methods declare UIMLDOMException, so callers must handle a move that fails.
   */
  public void moveTo(UIMLElement destination) throws UIMLDOMException;

  public void moveToBefore(Part part, Part destParent) throws UIMLDOMException;

  public void addPeers(Peers p);

  public Peers getPeers();

  public void clearSeparateProps();


  /**
   * Property-change listener registration, kept apart from the tree and attribute listeners that
   * UIMLElement declares.
   */
  public void addUIMLPropertyChangeListener(UIMLPropertyChangeListener listener);

  public void removeUIMLPropertyChangeListener(UIMLPropertyChangeListener listener);

  public void fireUIMLPropertyChangeEvent(UIMLPropertyChangeEvent event);


}
