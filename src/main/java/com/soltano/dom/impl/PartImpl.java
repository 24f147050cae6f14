/*
 * Represents a <part> element of the UIML DOM, holding its attributes, its optional style,
 * content, behavior and peers children, and a Vector of nested parts. init reads the attributes
 * and works out the parent part. It then parses the child elements through parse, and registers
 * this part and its nested parts with the PartRegistry when one is set. Mutators such as addPart,
 * deletePart, setID, addProperty and addRule keep the parts Vector, the DOM children and the
 * registry in step, and fire tree, attribute or property change events to registered listeners.
 * Most accessors call expandSource first. moveTo, moveToBefore and reparentHelper detach the part
 * from its current parent and attach it under a new one.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Behavior;
import com.soltano.dom.Content;
import com.soltano.dom.Interface;
import com.soltano.dom.Part;
import com.soltano.dom.Peers;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.Rule;
import com.soltano.dom.Structure;
import com.soltano.dom.Style;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLPropertyChangeEvent;
import com.soltano.dom.UIMLPropertyChangeListener;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Enumeration;

import javax.swing.event.EventListenerList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

/**
 * DOM implementation for <code>&lt;part&gt;</code> tag.
 */

public class PartImpl extends UIMLSourceElementImpl implements Part, WrapperInterface
{
  /**
   * Changed only by setTransformed and cleared by clear; hasBeenTransformed reports it.
   */
  protected boolean transformed;
  /**
   * Raw value of the id attribute, which may be null or empty; getID then falls back to autoID.
   */
  protected String id;
  /**
   * Generated by init only when id is null or empty, so a part with an explicit id keeps this
   * null.
   */
  protected String autoID;
  protected String className;
  protected String where;
  protected String wherePart;
  protected Style style;
  protected Content content;
  protected Behavior behavior;
  /**
   * Holds nested Part children in DOM order; addPart, addPartBefore, deletePart and removePart
   * update it together with the DOM children.
   */
  protected java.util.Vector parts;       //  <part>s only
  /**
   * Shared by the whole subtree through addToRegistry; while it is null, no registration or
   * unregistration happens.
   */
  protected PartRegistry partRegistry;
  /**
   * Set by init only when the DOM parent is a Part, so parts directly under a structure or
   * template have null here.
   */
  protected Part parent;

  // An object that keeps track of how the Part is rendered on the
  // screen.  This should be spun off of the <peers> tag, after the
  // document body has been created.
  protected Peers peers;

  /**
   * The Vector is created here rather than in init because parse and addPart append to it during
   * initialization.
   */
  public PartImpl(UIMLDocumentImpl uimldoc)
  {
    super(uimldoc, "part");
    parts = new java.util.Vector();
  }

  /**
   * Unregisters the nested parts before forgetting them, but keeps partRegistry itself, so a later
   * init or addToRegistry still registers with the same registry.
   */
  public void clear()
  {
    super.clear();
    parts.removeAllElements();
    if (partRegistry != null)
      partRegistry.unregisterAllChildren(this);
    style = null;
    content = null;
    behavior = null;
    id = null;
    autoID = null;
    className = null;
    where = null;
    wherePart = null;
    parent = null;
    transformed = false;
    peers = null;
  }

  /**
   * Stores the registry first, because the no-argument overload and the recursion read it from the
   * field.
   */
  void addToRegistry(PartRegistry registry)
  {
    partRegistry = registry;
    addToRegistry();
  }

  /**
   * Registers this part, then passes the same registry down to each nested PartImpl, which
   * registers itself and recurses in turn. The result is that one call covers the whole subtree.
   */
  void addToRegistry()
  {
    // A failing register call is reported and swallowed, so the nested parts below are still
    // registered.
    try
    {
      if (partRegistry != null)
        partRegistry.register(this);
    }
    catch (Exception e)
    {
      // Exceptions without a message get a full stack trace, while others print a one-line error.
      if (e.getMessage() == null)
        e.printStackTrace();
      else
        System.err.println("Error:  " + e.getMessage());
    }

    Enumeration enumeration = parts.elements();
    Object element;
    while (enumeration.hasMoreElements())
    {
      element = enumeration.nextElement();
      // Only PartImpl children can receive a registry, so other Part implementations in the list
      // are skipped.
      if (element instanceof PartImpl)
        ((PartImpl) element).addToRegistry(partRegistry);
    }
  }

  /**
   * Walks the given node and all of its following siblings and sorts each UIMLElement by interface
   * type. Text and other non-element nodes are skipped. The first child whose init fails, or an
   * element that a part may not contain, stops the walk with false, and fields set by earlier
   * siblings stay set. A later style, content or behavior sibling replaces an earlier one of the
   * same kind.
   */
  protected boolean parse(Node node)
  {
    for (; node != null; node = node.getNextSibling())
    {
      if (!(node instanceof UIMLElement))
        continue;
      if (node instanceof Part)
      {
        Part part = (Part) node;
        part.setAncestorInterface(getAncestorInterface());
        if (!part.init())
          return false;
        // The child is added to the list only after its own init succeeded, so parts holds only
        // initialized children.
        parts.addElement(part);
      }
      else if (node instanceof Style)
      {
        style = (Style) node;
        style.setAncestorInterface(getAncestorInterface());
        if (!style.init())
          return false;
        // A style without a properties object makes the whole parse fail. When properties exist,
        // they are tagged with getID, which already returns autoID at this point because init
        // computes it before parsing.
        Properties props = style.getProperties();
        // Need to set the part name of the <properties>
        // object in order for it to work properly (each
        // property needs to know which part owns it).
        if (props != null)
          props.setPartName(getID());
        else
          return false;

      }
      else if (node instanceof Content)
      {
        content = (Content) node;
        if (!content.init())
          return false;
      }
      else if (node instanceof Behavior)
      {
        behavior = (Behavior) node;
        if (!behavior.init())
          return false;
      }
      // This allows for <peers> object to be spawned off
      // of the <part> tag, which is nice.
      else if (node instanceof Peers)
      {
        // addPeers stores the peers and fires an ADD event before initByPart runs, so listeners
        // see the peers even when its initialization then fails. className is already read by
        // init.
        addPeers((Peers) node);
        if (!peers.initByPart(className))
          return false;
      }
      else
      {
        // Any other element ends parsing with a printed error and a false result.
        System.err.println("");
        System.err.println("Error:  <part> cannot contain the following in its body:  <" + node.getNodeName() + '>');
        System.err.println("        Rerun with -validate for more info.");
        System.err.println("");
        return false;
      }
    }
    return true;
  }

  /**
   * Attributes are read first because parse needs getID for style properties and className for
   * peers. Registration comes after parse, so nested parts collected in the list are registered
   * with this one.
   */
  public boolean init()
  {
    // Once initialized, later calls return true without re-reading attributes or children; addPart
    // and addPartBefore rely on this when they call init on a part again.
    if (initialized)
      return true;
    ancestorInterface = getOwnerInterface();
    id = getAttribute("id");
    className = getAttribute("class");
    where = getAttribute("where");
    wherePart = getAttribute("where-part");
    // For example, a part written as <part id=""> gets a generated autoID, and getID returns that
    // generated value.
    if (id == null || id.equals(""))
      autoID = generateAutoID();

    // Keep the parent variable up to date; it is only set when
    // the element we are currently a child of is a part.
    UIMLElement parentElement = getParent();
    if (parentElement != null && parentElement instanceof Part)
      parent = (Part) parentElement;
    else
      parent = null;

    Node firstChild = getFirstChild();
    if (!parse(firstChild))
      return false;

    // Now add myself to the registry if there is one
    addToRegistry();

    return super.init();
  }

  /**
   * The old registry unregisters the subtree before the field is replaced, so no part stays listed
   * in two registries.
   */
  void setPartRegistry(PartRegistry partRegistry)
  {
    // The current registry is given the subtree to unregister before it is replaced. The null
    // check guards the old registry.
    if (this.partRegistry != null)
      this.partRegistry.unregisterAllChildren(this);
    this.partRegistry = partRegistry;
    addToRegistry();
  }

  /**
   * The new style is returned even when appending it to the DOM fails; only a warning is printed,
   * and the caller still stores and initializes it.
   */
  protected Style createBlankStyle()
  {
    Style style = new StyleImpl(uimldoc);
    try
    {
      appendChild(style);
    }
    catch (DOMException e)
    {
      System.err.println("Warning:  The <style> element that was created was not");
      System.err.println("          successfully added to the tree.");
    }
    return style;
  }

  /**
   * Same as createBlankStyle but for <behavior>: an append failure only prints a warning.
   */
  protected Behavior createBlankBehavior()
  {
    Behavior behavior = new BehaviorImpl(uimldoc);
    try
    {
      appendChild(behavior);
    }
    catch (DOMException e)
    {
      System.err.println("Warning:  The <behavior> element that was created was not");
      System.err.println("          successfully added to the tree.");
    }
    return behavior;
  }

  /**
   * Returns the field itself, not a copy, so changes made by a caller alter this part's child list
   * directly.
   */
  public java.util.Vector getPartList()
  {
    expandSource();
    return parts;
  }

  /**
   * The new child is initialized before it is listed and appended. It joins the registry only when
   * it is a PartImpl and this part has a registry. Its ancestor interface is overwritten last with
   * this part's.
   */
  public void addPart(Part part)
  {
    expandSource();
    part.init();
    parts.addElement(part);
    appendChild(part);
    if (part instanceof PartImpl)
      if (partRegistry != null)
        ((PartImpl) part).addToRegistry(partRegistry);

    // Make sure the part's ancestorInterface is set to ours.
    part.setAncestorInterface(getAncestorInterface());
  }

  /**
   * Falls back to addPart when referencePart is null or is not a direct child. For example, with
   * parts [a, b] and reference b, index 1 gives [a, new, b] in both the Vector and the DOM. A null
   * partToAdd with a non-null reference does nothing.
   */
  public void addPartBefore(Part partToAdd, Part referencePart)
  {
    if (referencePart == null)
    {
      addPart(partToAdd);
      return;
    }
    if (partToAdd == null)
      return;
    expandSource();
    partToAdd.init();
    int index = parts.indexOf(referencePart);
    if (index == -1)
    {
      addPart(partToAdd);
      return;
    }
    parts.insertElementAt(partToAdd, index);
    insertBefore(partToAdd, referencePart);
    if (partToAdd instanceof PartImpl)
      if (partRegistry != null)
        ((PartImpl) partToAdd).addToRegistry(partRegistry);
  }

  /**
   * Compares direct children by reference, and otherwise asks each child to delete the part from
   * its own subtree, so the first match anywhere below this part is removed. Returns false when
   * expandSource fails, the DOM removal fails or throws, or no match exists.
   */
  public boolean deletePart(Part part)
  {
    if (!expandSource())
      return false;
    Enumeration e = parts.elements();
    Part currPart;
    while (e.hasMoreElements())
    {
      currPart = (Part) e.nextElement();
      // Reference equality is what we want here.
      if (currPart == part)
      {  
        try
        {
          // The DOM child is removed before the Vector entry, so a failed DOM removal leaves both
          // untouched.
          if (removeChild(part) == null)
            return false;
        }
        catch (DOMException ee)
        {
          return false;
        }
        if (parts.removeElement(part))
        {
          if (partRegistry != null)
            partRegistry.unregisterAllChildren(part);
          // Two events go out: REMOVE to this part's listeners, with this part as parent, and
          // DELETE to the removed part's own listeners.
          UIMLTreeChangeEvent event = new UIMLTreeChangeEvent(this, this, part, null, UIMLTreeChangeEvent.REMOVE);
          fireUIMLTreeChangeEvent(event);
          event = new UIMLTreeChangeEvent(part, this, part, null, UIMLTreeChangeEvent.DELETE);
          part.fireUIMLTreeChangeEvent(event);

          return true;
        }
        else
          return false;
      }
      else
      {
        if (currPart.deletePart(part))
          return true;
      }
    }
    return false;
  }

  /**
   * With recursive true, this simply delegates to deletePart. Otherwise, only direct children are
   * checked and no search goes into grandchildren. The removal and event steps are the same as in
   * deletePart.
   */
  public boolean removePart(Part part, boolean recursive)
  {
    if (recursive)
    {
      return deletePart(part);
    }
    else
    {
      if (!expandSource())
        return false;
      Enumeration e = parts.elements();
      Part currPart;
      while (e.hasMoreElements())
      {
        currPart = (Part) e.nextElement();
        if (currPart == part)
        {  
          try
          {
            if (removeChild(part) == null)
              return false;
          }
          catch (DOMException ee)
          {
            return false;
          }
          if (parts.removeElement(part))
          {
            if (partRegistry != null)
              partRegistry.unregisterAllChildren(part);
            UIMLTreeChangeEvent event = new UIMLTreeChangeEvent(this, this, part, null, UIMLTreeChangeEvent.REMOVE);
            fireUIMLTreeChangeEvent(event);
            event = new UIMLTreeChangeEvent(part, this, part, null, UIMLTreeChangeEvent.DELETE);
            part.fireUIMLTreeChangeEvent(event);

            return true;
          }
          else
            return false;
        }
      }
      return false;
    }
  } 

  public String getID()
  {
    // An explicit non-empty id always wins over autoID.
    if (id == null || id.equals(""))
      return autoID;
    else
      return id;
  }

  public boolean usingAutoID()
  {
    // Also true when an id equal to the generated autoID was set explicitly.
    if (id == null || id.equals("") || id.equals(autoID))
      return true;
    else
      return false;
  }

  /**
   * The part is unregistered before the id changes and registered again afterwards, so the
   * registry is updated while the part carries the new id. The event is built first so it captures
   * the old id.
   */
  public void setID(String newID)
  {
    if (partRegistry != null)
      partRegistry.unregister(this);
    UIMLAttributeChangeEvent event = new UIMLAttributeChangeEvent(this, "id", id, newID);
    String oldID = id;
    id = newID;
    // Keeps the DOM attribute equal to the field, so toString and later reads of the attribute
    // agree.
    setAttribute("id", newID);
    
    if (partRegistry != null)
    {
      try
      {
        partRegistry.register(this);
      }
      catch (Exception e)
      {
        System.err.println("Error:  " + e.getMessage());
      }
    }

    // getProperties may create and append a blank style when none exists, so renaming the id can
    // add a <style> child. The properties are retagged from the old id to the new one.
    Properties props = getProperties();
    if (props != null)
      props.setPartName(oldID, this.id);
    fireUIMLAttributeChangeEvent(event);
  }

  public String getClassName()
  {
    return className;
  }

  /**
   * Like setID, it unregisters before the change and re-registers after it. Here the attribute
   * event is fired before re-registration, so listeners run while the part is still unregistered.
   */
  public void setClassName(String className)
  {
    if (partRegistry != null)
      partRegistry.unregister(this);
    UIMLAttributeChangeEvent event = new UIMLAttributeChangeEvent(this, "class", this.className, className);
    this.className = className;
    setAttribute("class", className);
    fireUIMLAttributeChangeEvent(event);
    if (partRegistry != null)
    {
      try
      {
        partRegistry.register(this);
      }
      catch (Exception e)
      {
        System.err.println("Error:  " + e.getMessage());
      }
    }
  }

  public String getWhere()
  {
    return where;
  }
  
  public void setWhere(String where)
  {
    // The old value is captured in the event before the field is overwritten; no registry update
    // is involved for this attribute.
    UIMLAttributeChangeEvent event = new UIMLAttributeChangeEvent(this, "where", this.where, where);
    this.where = where;
    setAttribute("where", where);
    fireUIMLAttributeChangeEvent(event);
  }

  public String getWherePart()
  {
    return wherePart;
  }

  public void setWherePart(String wherePart)
  {
    // Same pattern as setWhere, for the where-part attribute.
    UIMLAttributeChangeEvent event = new UIMLAttributeChangeEvent(this, "where-part", this.wherePart, wherePart);
    this.wherePart = wherePart;
    setAttribute("where-part", wherePart);
    fireUIMLAttributeChangeEvent(event);
  }

  /**
   * Creates a blank style on first use and initializes it. Returns null if expandSource fails or
   * the new style's init fails; in the latter case the uninitialized style stays in the field.
   */
  public com.soltano.dom.Properties getProperties()
  {
    if (!expandSource())
      return null;
    if (style == null)
    {
      style = createBlankStyle();
      if (style == null || !style.init())
        return null;
      style.setAncestorInterface(ancestorInterface);
    }
    return style.getProperties();
  }
  /**
   * Reads class-wide properties from the interface-level style of the ancestor interface, keyed by
   * className. A missing class name or a missing interface style prints an error and returns null.
   */
  public java.util.Vector getClassProperties()
  {
    if (!expandSource())
      return null;
    Style separateStyle = null;
    Interface ancestorInterface = getAncestorInterface();
    if (ancestorInterface != null)
      separateStyle = ancestorInterface.getStyle();
    String className = getClassName();
    if (className == null || className.equals(""))
    {
      System.err.print("[ERROR-599] Cannot retrieve part-class properties when there is no class name" +
                       " associated with the part.\n");
      return null;
    }
    if (separateStyle == null)
    {
      System.err.print("[ERROR-605] Cannot retrieve part-class properties -- there is no associated separate" +
                       " style section.\n");
      return null;
    }
    return separateStyle.getClassProperties(className);
  }

  public java.util.Vector getLocalProperties()
  {
    return (java.util.Vector) getProperties();
  }

  /**
   * Same lookup as getClassProperties but keyed by getID, so parts that only have a generated
   * autoID are looked up under that value.
   */
  public java.util.Vector getPartProperties()
  {
    if (!expandSource())
      return null;
    Style separateStyle = null;
    Interface ancestorInterface = getAncestorInterface();
    if (ancestorInterface != null)
      separateStyle = ancestorInterface.getStyle();
    String partName = getID();
    if (partName == null || partName.equals(""))
    {
      System.err.print("[ERROR-624] Cannot retrieve separate properties when there is no part name" +
                       " associated with the part.\n");
      return null;
    }
    if (separateStyle == null)
    {
      System.err.print("[ERROR-630] Cannot retrieve separate properties -- there is no associated" +
                       " separate style section.\n");
      return null;
    }
    return separateStyle.getPartProperties(partName);
  }

  /**
   * Works only on the part's own style and never creates one, so a part without a style is left
   * unchanged and fires nothing.
   */
  public void deleteProperty(String propertyName)
  {
    expandSource();
    if (style != null)
    {
      // The property is looked up before it is removed, so the DELETE event fires if a property
      // with that name was present.
      Property prop = (Property) style.getProperties().getProperty(propertyName);
      style.getProperties().removeProperty(propertyName);
      if (prop != null)
      {
        UIMLTreeChangeEvent event = new UIMLTreeChangeEvent(prop, this, prop, null, UIMLTreeChangeEvent.DELETE);
        fireUIMLTreeChangeEvent(event);
      }
    }
  }

  /**
   * After removing the property locally, it goes through every style of every interface in the
   * document and removes the entry by name together with this part's id. Without a document or
   * UIML root, only the local removal happens.
   */
  public void deletePropertyEverywhere(String propertyName)
  {
    deleteProperty(propertyName);
    if (uimldoc == null || uimldoc.getUIML() == null)
      return;
    java.util.Vector tempVector = uimldoc.getUIML().getAllInterfaces();
    Interface currentInterface;
    Enumeration enumeration = tempVector.elements();
    Enumeration styleEnumeration;
    Style currentStyle;
    while (enumeration.hasMoreElements())
    {
      currentInterface = (Interface) enumeration.nextElement();
      tempVector = currentInterface.getAllStyles();
      styleEnumeration = tempVector.elements();
      while (styleEnumeration.hasMoreElements())
      {
        currentStyle = (Style) styleEnumeration.nextElement();
        currentStyle.getProperties().removeProperty(propertyName, getID());
      }
    }
  }

  /**
   * Creates a blank behavior on first use with listeners suspended, so the creation itself fires
   * no tree events. It then restores the previous suspend state, so nested suspensions are not
   * undone.
   */
  public java.util.Vector getRules()
  {
    if (!expandSource())
      return null;
    if (behavior == null)
    {
      boolean oldSuspendListeners = isSuspendingListeners();
      setSuspendListeners(true);
      behavior = createBlankBehavior();
      setSuspendListeners(oldSuspendListeners);
      if (behavior == null || !behavior.init())
        return null;
    }
    return behavior.getRules();
  }

  /**
   * Removes the rule from this part's behavior only. A DELETE event is fired for any non-null
   * rule, whether or not it was present.
   */
  public void deleteRule(Rule rule)
  {
    expandSource();
    if (behavior != null)
      behavior.getRules().removeElement(rule);
    if (rule != null)
    {
      UIMLTreeChangeEvent event = new UIMLTreeChangeEvent(rule, this, rule, null, UIMLTreeChangeEvent.DELETE);
      fireUIMLTreeChangeEvent(event);
    }
  }

  /**
   * Removes the rule locally and then from every behavior of every interface, matched by the
   * Vector's removeElement equality.
   */
  public void deleteRuleEverywhere(Rule rule)
  {
    deleteRule(rule);
    if (uimldoc == null || uimldoc.getUIML() == null)
      return;
    java.util.Vector tempVector = uimldoc.getUIML().getAllInterfaces();
    Interface currentInterface;
    Enumeration enumeration = tempVector.elements();
    Enumeration behaviorEnumeration;
    Behavior currentBehavior;
    while (enumeration.hasMoreElements())
    {
      currentInterface = (Interface) enumeration.nextElement();
      tempVector = currentInterface.getAllBehaviors();
      behaviorEnumeration = tempVector.elements();
      while (behaviorEnumeration.hasMoreElements())
      {
        currentBehavior = (Behavior) behaviorEnumeration.nextElement();
        currentBehavior.getRules().removeElement(rule);
      }
    }
  }

  public void addPropertyOrRule(Object propertyOrRule)
  {
    addPropertyOrRule(propertyOrRule, false);
  }

  /**
   * Dispatches on the runtime type. Objects that are neither Rule nor Property are ignored, and
   * the separate flag is passed through.
   */
  public void addPropertyOrRule(Object propertyOrRule, boolean separate)
  {
    if (propertyOrRule instanceof Rule)
    {
      addRule((Rule) propertyOrRule, separate);
    }
    else if (propertyOrRule instanceof Property)
    {
      addProperty((Property) propertyOrRule, separate);
    }
  }

  public void addProperty(Property newProperty)
  {
    addProperty(newProperty, false);
  }

  /**
   * Creates a blank style on first use, as getProperties does, but without calling expandSource.
   * The tree ADD event is fired before the property change event, and the change event reports a
   * null old value.
   */
  public void addProperty(Property newProperty, boolean separate)
  {
    if (style == null)
    {
      style = createBlankStyle();
      if (style == null || !style.init())
        return;
      style.setAncestorInterface(ancestorInterface);
    }

    style.addProperty(newProperty, separate);

    UIMLPropertyChangeEvent event = new UIMLPropertyChangeEvent(newProperty,
                                                                newProperty.getName(), 
                                                                null,
                                                                newProperty.getValue());
    UIMLTreeChangeEvent event2 = new UIMLTreeChangeEvent(newProperty, this, null, newProperty, UIMLTreeChangeEvent.ADD);
    fireUIMLTreeChangeEvent(event2);
    fireUIMLPropertyChangeEvent(event);
  }

  public void addRule(Rule newRule)
  {
    addRule(newRule, false);
  }

  /**
   * Needs expandSource to succeed and creates a blank behavior if none exists. Events fired while
   * creating it are not suspended here, unlike in getRules.
   */
  public void addRule(Rule newRule, boolean separate)
  {
    if (!expandSource())
      return;
    if (behavior == null)
    {
      behavior = createBlankBehavior();
      if (behavior == null || !behavior.init())
        return;
    }
    behavior.addRule(newRule);
    UIMLTreeChangeEvent event = new UIMLTreeChangeEvent(newRule, this, null, newRule, UIMLTreeChangeEvent.ADD);
    fireUIMLTreeChangeEvent(event);
  }

  /**
   * Returns the ancestor interface's own style, creating, initializing and appending a new one
   * when the interface has none.
   */
  private Style getSeparateStyle()
  {
    Interface parentInterface = ancestorInterface;
    if (parentInterface == null)
      return null;
    Style returnStyle = parentInterface.getStyle();
    if (returnStyle == null)
    {
      returnStyle = new StyleImpl(uimldoc);
      if (returnStyle == null || !returnStyle.init())
        return null;
      parentInterface.appendChild(returnStyle);
    }
    return returnStyle;
  }
  /**
   * Same as getSeparateStyle for behavior, but the interface is found again through
   * getOwnerInterface rather than read from the ancestorInterface field.
   */
  private Behavior getSeparateBehavior()
  {
    Interface parentInterface = getOwnerInterface();
    if (parentInterface == null)
      return null;
    Behavior returnBehavior = parentInterface.getBehavior();
    if (returnBehavior == null)
    {
      returnBehavior = new BehaviorImpl(uimldoc);
      if (returnBehavior == null || !returnBehavior.init())
        return null;
      parentInterface.appendChild(returnBehavior);
    }
    return returnBehavior;
  }

    /**
     * Climbs DOM parents until an Interface is found. For example, part → structure → interface
     * returns that interface, while reaching null or the UIML root first returns null.
     */
    private Interface getOwnerInterface()
    {
      UIMLElement e = getParent();
      UIML uiml = getParentUIMLDocument().getUIML();
      while (!(e instanceof Interface))
      {
        if (e == null)
          return null;
        if (e == uiml)
          return null;
        e = e.getParent();
      }
      return (Interface) e;
    }

  public boolean hasBeenTransformed()
  {
    return transformed;
  }

  public void setTransformed(boolean flag)
  {
    transformed = flag;
  }

  public Part getParentPart()
  {
    return parent;
  }

  /**
   * The event records the DOM parent from getParent. Only the field changes here, and the DOM tree
   * is not touched.
   */
  public void setParentPart(Part parent)
  {
    UIMLTreeChangeEvent event = new UIMLTreeChangeEvent(this, getParent(), UIMLTreeChangeEvent.REPARENT);
    this.parent = parent;
    fireUIMLTreeChangeEvent(event);
  }

  /**
   * Moves this Part to be a child of newParent, placing it immediately
   * before referencePart.  If referencePart is null, this Part is appended
   * to newparent, and if it is not, this Part is inserted to be a child of
   * newParent right before referencePart.  If newParent is null, nothing
   * happens.
   *
   * @param  newParent     The location where this Part should be moved
   *                       to as a child.
   * @param  referencePart The child of newParent that this Part should
   *                       be added immediately before.
   */
  public void moveToBefore(Part newParent, Part referencePart) throws UIMLDOMException
  {
    // A null newParent is a no-op, and a null referencePart means append through moveTo.
    if (newParent == null)
      return;
    if (referencePart == null)
    {
      moveTo(newParent);
      return;
    }
    // The part is detached from its old parent without recursion before it is inserted, so it
    // never appears under two parents. A template parent just has its single child cleared.
    Node oldParent = getParent();
    if (oldParent != null)
    {
      if (oldParent instanceof Part)
      {
        ((Part) oldParent).removePart(this, false);
      }
      else if (oldParent instanceof Structure)
      {
        ((Structure) oldParent).removePart(this, false);
      }
      else if (oldParent instanceof Template)
      {
        ((Template) oldParent).setChildUIMLElement(null);
      }
      else
      {
        UIMLDOMException e = new UIMLDOMException();
        e.append("Impossible:  This error should never have occurred.");
        e.appendLine("             In PartImpl.java#moveTo:");
        e.appendLine("             oldParent was not of correct type.");
        throw e;
      }
    }
    // addPartBefore appends instead when referencePart is not a direct child of newParent.
    newParent.addPartBefore(this, referencePart);
    this.parent = newParent;
  }

  /**
   * Moves this part to be a child of newParent.
   * @param  newParent  The new parent (UIMLElement) that this part should
   *                    become a child of.
   * @throws UIMLDOMException  If newParent is this Part, or is some
   *                           element that is illegal to be a part's
   *                           parent.
   */
  public void moveTo(UIMLElement newParent) throws UIMLDOMException
  {
    if (newParent == null)
      return;
    // Moving a part into itself is rejected before anything is detached.
    if (newParent == this)
      throw new UIMLDOMException("A part cannot be moved to itself");

    // The target type is checked before detaching, so a rejected move leaves the part under its
    // old parent.
    if (!(newParent instanceof Part) && 
        !(newParent instanceof Template) && 
        !(newParent instanceof Structure) )
    {
      UIMLDOMException e = new UIMLDOMException();
      e.append("Cannot move " + this.toStringBrief());
      e.appendLine("A <part> cannot be a child of a <" + newParent.getTagName() + ">.");
      throw e;
    }

    Node oldParent = getParent();
    if (oldParent != null)
    {
      if (oldParent instanceof Part)
      {
        ((Part) oldParent).removePart(this, false);
      }
      else if (oldParent instanceof Structure)
      {
        ((Structure) oldParent).removePart(this, false);
      }
      else if (oldParent instanceof Template)
      {
        ((Template) oldParent).setChildUIMLElement(null);
      }
      else
      {
        UIMLDOMException e = new UIMLDOMException();
        e.append("Impossible:  This error should never have occurred.");
        e.appendLine("             In PartImpl.java#moveTo:");
        e.appendLine("             oldParent was not of correct type.");
        throw e;
      }
    }
    
    // The parent field follows the same rule as init: it points to newParent only when that is a
    // Part, and is null under a structure or template.
    if (newParent instanceof Part)
    {
      ((Part) newParent).addPart(this);
      this.parent = (Part) newParent;
    }
    else if (newParent instanceof Structure)
    {
      ((Structure) newParent).addPart(this);
      this.parent = null;
    }
    else if (newParent instanceof Template)
    {
      ((Template) newParent).setChildUIMLElement(this);
      this.parent = null;
    }
    else
    {
      UIMLDOMException e = new UIMLDOMException();
      e.append("This error should never have occurred.");
      e.appendLine("In PartImpl.java#moveTo:");
      e.appendLine("newParent was not of correct type.");
      throw e;
    }
  }

  /**
   * Each single child slot is wrapped in a one-element Vector so the inherited renderer gets all
   * child groups as lists; null children are added as elements too. The attribute names and values
   * are matched by index, and export, source and how come from inherited fields.
   */
  public String toString(String indent)
  {
    java.util.Vector parts = this.parts;
    java.util.Vector styles = new java.util.Vector();
    java.util.Vector contents = new java.util.Vector();
    java.util.Vector behaviors = new java.util.Vector();
    java.util.Vector peerses = new java.util.Vector();
    styles.addElement(style);
    contents.addElement(content);
    behaviors.addElement(behavior);
    peerses.addElement(peers);
    String[] attributes = {"id", "class", "where", "where-part", "export", "source", "how"};
    String[] values = {id, className, where, wherePart, export, source, how};

    return toString(attributes, 
                    values,
                    new java.util.Vector[] { parts, styles, contents, behaviors, peerses } ,
                    null,
                    indent,
                    false);
  }

  /**
   * Same inputs as toString, handed to the inherited full renderer.
   */
  public String toStringFull(String indent)
  {
    java.util.Vector parts = this.parts;
    java.util.Vector styles = new java.util.Vector();
    java.util.Vector contents = new java.util.Vector();
    java.util.Vector behaviors = new java.util.Vector();
    java.util.Vector peerses = new java.util.Vector();
    styles.addElement(style);
    contents.addElement(content);
    behaviors.addElement(behavior);
    peerses.addElement(peers);
    String[] attributes = {"id", "class", "where", "where-part", "export", "source", "how"};
    String[] values = {id, className, where, wherePart, export, source, how};

    return toStringFull(attributes, 
                        values,
                        new java.util.Vector[] { parts, styles, contents, behaviors, peerses } ,
                        null,
                        indent,
                        false);
  }

  /**
   * Same inputs again, for the renderer that includes origin information.
   */
  public String toStringFullWithOrigin(String indent)
  {
    java.util.Vector parts = this.parts;
    java.util.Vector styles = new java.util.Vector();
    java.util.Vector contents = new java.util.Vector();
    java.util.Vector behaviors = new java.util.Vector();
    java.util.Vector peerses = new java.util.Vector();
    styles.addElement(style);
    contents.addElement(content);
    behaviors.addElement(behavior);
    peerses.addElement(peers);
    String[] attributes = {"id", "class", "where", "where-part", "export", "source", "how"};
    String[] values = {id, className, where, wherePart, export, source, how};

    return toStringFullWithOrigin(attributes, 
                        values,
                        new java.util.Vector[] { parts, styles, contents, behaviors, peerses } ,
                        null,
                        indent,
                        false);
  }

  /**
   * Same inputs, for the inherited clean renderer.
   */
  public String toStringClean(String indent)
  {
    java.util.Vector parts = this.parts;
    java.util.Vector styles = new java.util.Vector();
    java.util.Vector contents = new java.util.Vector();
    java.util.Vector behaviors = new java.util.Vector();
    java.util.Vector peerses = new java.util.Vector();
    styles.addElement(style);
    contents.addElement(content);
    behaviors.addElement(behavior);
    peerses.addElement(peers);
    String[] attributes = {"id", "class", "where", "where-part", "export", "source", "how"};
    String[] values = {id, className, where, wherePart, export, source, how};

    return toStringClean(attributes, 
                        values,
                        new java.util.Vector[] { parts, styles, contents, behaviors, peerses } ,
                        null,
                        indent,
                        false);
  }

  /**
   * Replaces any earlier peers and fires an ADD event. The peers is not appended as a DOM child
   * here.
   */
  public void addPeers(Peers _peers)
  {
    peers = _peers;
    UIMLTreeChangeEvent event = new UIMLTreeChangeEvent(this, this, null, _peers, UIMLTreeChangeEvent.ADD);
    fireUIMLTreeChangeEvent(event);
  }

  public Peers getPeers()
  {
    return peers;
  }

  /**
   * Moves the part first, and then lets its behavior, style and content, and finally each nested
   * part, reparent themselves relative to this part at its new location.
   */
  protected boolean reparentHelper(UIMLElement e) throws UIMLDOMException
  {
    UIML uiml = uimldoc.getUIML();
    // If the document has been initialized correctly.
    if (uiml != null)
      uiml.getPeers();
    moveTo(e);
    if (behavior != null)
      behavior.fullReparent(this);
    if (style != null)
      style.fullReparent(this);
    if (content != null)
      content.fullReparent(this);
    reparentChildParts();
    return true;
  }

  /**
   * Part children are removed non-recursively with their own events. For behavior, style or
   * content only the field is cleared, and removeChild runs only for elements that match none of
   * them. A DELETE event is then fired on the removed element in every case.
   */
  public void removeUIMLChild(UIMLElement e)
  {
    if (e instanceof Part)
    {
      Part p = (Part) e;
      removePart(p, false);
    }
    else if (e == behavior)
      behavior = null;
    else if (e == style)
      style = null;
    else if (e == content)
      content = null;
    else
      removeChild(e);
    UIMLTreeChangeEvent event = new UIMLTreeChangeEvent(e, this, e, null, UIMLTreeChangeEvent.DELETE);
    e.fireUIMLTreeChangeEvent(event);
  }

  private void reparentChildParts() throws UIMLDOMException
  {
    Part curr;
    // The size is taken once before the loop. For example, with three children there are three
    // calls, each on index 0, so the list is expected to be empty afterwards.
    int cap = parts.size();
    // Each reparented child leaves this part's list, so the first entry is always the next one.
    for (int i = 0; i < cap; i++)
    {
      curr = (Part) parts.get(0);
      curr.fullReparent(this);
    }
  }

  /**
   * Does nothing when there is no ancestor interface or the interface has no style.
   */
  public void clearSeparateProps()
  {
    if (ancestorInterface != null)
    {
      Style separateStyle = ancestorInterface.getStyle();
      // Nothing is cleared when the interface has no style. The id from getID is used, so parts
      // that only have an autoID are handled too.
      if (separateStyle != null)
        separateStyle.removeAllPartProperties(getID());
    }
  }


  // propertyListeners keeps references to objects which are interested in
  // its properties changing.
  protected EventListenerList propertyListeners = new EventListenerList();

  /**
   * Adds an UIMLPropertyChangeListener to this tag.  Listeners are
   * used to send UIMLPropertyChangeEvents whenever a property is
   * changed.  Please see UIMLPropertyChangeListener for more info.
   */
  public void addUIMLPropertyChangeListener(UIMLPropertyChangeListener uimlListener)
  {
    // Listeners are stored under their class key, which is what fireUIMLPropertyChangeEvent
    // matches on.
    propertyListeners.add(UIMLPropertyChangeListener.class, uimlListener);
  }
  public void removeUIMLPropertyChangeListener(UIMLPropertyChangeListener uimlListener)
  {
    propertyListeners.remove(UIMLPropertyChangeListener.class, uimlListener);
  }
  //@todo:  This needs to be made more efficient by breaking up the list into separate lists.
  public void fireUIMLPropertyChangeEvent(UIMLPropertyChangeEvent event)
  {
    // While listeners are suspended, for example during getRules' blank behavior creation, no
    // property events are delivered.
    if (suspend)
      return;

    // The listener array alternates class keys and listeners, so the loop steps by two, checks the
    // key at i and calls the listener at i + 1, in the order they were added.
    Object[] listeners = propertyListeners.getListenerList();
    for (int i = 0; i < listeners.length; i += 2)
    {
      if (listeners[i] == UIMLPropertyChangeListener.class)
      {
        UIMLPropertyChangeListener currListener = (UIMLPropertyChangeListener) listeners[i + 1];
        currListener.UIMLPropertyChangeOccurred(event);
      }
    }
  }
}
