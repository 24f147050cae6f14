/*
 * Collects the structure, content, style and behavior children of an interface element into four
 * lists and picks one active element of each kind. init reads translate and id, then parse sorts
 * the children, initActives fills in missing active choices and initializes them, the superclass
 * init runs, and, unless the document is transforming, addRulesToParts moves behavior rules onto
 * the matching parts of the active structure. The per-kind getters, setActive and add methods all
 * work on the same lists and active fields. The toString methods print every list, not only the
 * active elements, and edits fire tree or attribute change events.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Behavior;
import com.soltano.dom.Condition;
import com.soltano.dom.Content;
import com.soltano.dom.Event;
import com.soltano.dom.Interface;
import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.Rule;
import com.soltano.dom.Structure;
import com.soltano.dom.Style;
import com.soltano.dom.Template;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 *  The purpose of the <code>Interface</code> element is to group together the
 *  <code>structure</code>, <code>content</code>, <code>style</code>, and
 *  <code>behavior</code> elements that are children of an interface.
 */

public class InterfaceImpl extends UIMLSourceElementImpl 
                           implements Interface, WrapperInterface {
  /**
   * Selectors for addPropertyOrRuleTo: CLASS means the target is a Vector of parts found by class,
   * NAME means a single Part found by name.
   */
  private static int CLASS = 0;
  private static int NAME = 1;

  /**
   * The active element of each kind; any of them may stay null if nothing was chosen or found.
   */
  protected Structure structure;
  protected Content content;
  protected Style style;
  protected Behavior behavior;

  /**
   * Every child of each kind in document order, followed by any added later through the add
   * methods; the active fields are picked from these lists.
   */
  protected Vector allStructures;
  protected Vector allContents;
  protected Vector allStyles;
  protected Vector allBehaviors;

  /**
   * id holds the id attribute; autoID is generated in init only when that attribute is empty or
   * absent, and getID returns it then.
   */
  protected String id, autoID;
  /**
   * Stays null unless a translate value is accepted, which requires that no non-empty source
   * attribute is set.
   */
  protected String translate = null; 

  public InterfaceImpl(UIMLDocumentImpl uimldoc) {
    super(uimldoc, "interface");

    allStructures = new Vector();
    allContents = new Vector();
    allStyles = new Vector();
    allBehaviors = new Vector();

    // An interface is its own ancestor interface; children handed this element through
    // setAncestorInterface point back to it.
    ancestorInterface = this;
  }

  /**
   * Resets the active fields and ids and empties the four lists, so a later parse starts from
   * nothing instead of appending to old entries.
   */
  public void clear() {
    super.clear();

    structure = null;
    content = null;
    style = null;
    behavior = null;
    id = null;
    autoID = null;

    allStructures.removeAllElements();
    allContents.removeAllElements();
    allStyles.removeAllElements();
    allBehaviors.removeAllElements();
  }

  /**
   * Walks the sibling chain starting at kid; nodes that are not a UIMLElement, such as text
   * between tags, are skipped. Each element is appended to its kind's list, and isChosen decides
   * whether it also becomes active, so if several are chosen the last one wins. Style and
   * structure are also linked to this interface here.
   */
  protected boolean parse(Node kid) {
    while (kid != null) {     // Fill in the four lists and four objects 
                              // as we go through the kids
      if (kid instanceof UIMLElement) {
        if (kid instanceof Style) {
          allStyles.addElement(kid);
          if (isChosen((UIMLElement) kid, "style")) {
            style = (Style)kid;
            style.setAncestorInterface(this);
          }
        } else if (kid instanceof Structure) {
          allStructures.addElement(kid);
          if (isChosen((UIMLElement) kid, "structure")) {
            structure = (Structure)kid;
            structure.setAncestorInterface(this);
          }
        } else if (kid instanceof Content) {
          allContents.addElement(kid);
          if (isChosen((UIMLElement) kid, "content")) 
            content = (Content)kid;
        } else if (kid instanceof Behavior) {
          allBehaviors.addElement(kid);
          if (isChosen((UIMLElement) kid, "behavior")) 
            behavior = (Behavior)kid;
        } else {
          // Any other element kind stops parsing: the message is printed and false is returned,
          // which makes init fail; entries already added to the lists are kept.
          System.err.println("");
          System.err.print("Error:  <interface> cannot contain the following ");
          System.err.println("in its body:  <" + kid.getNodeName() + ">");
          System.err.println("        Rerun with -validate for more info.");
          System.err.println("");
          return false;
        }
      }

      kid = kid.getNextSibling();
    }

    return true;
  }

  /**
   * A second call returns true at once because of the initialized flag. The order matters:
   * children must be parsed before initActives can choose among them, and rules can be moved onto
   * parts only after the active structure and behavior are initialized.
   */
  public boolean init() {
    if (initialized) return true;

    // length() is called directly, so an absent attribute must come back as an empty string rather
    // than null.
    String translation = getAttribute("translate");

    // A translate value together with a non-empty source only prints an error; init still goes on
    // and translate stays null.
    if (translation.length() > 0) {
      if (source != null) {
        if (source.length() > 0) {
          System.err.println("");
          System.err.println(
                           "Error:  The translate attribute cannot be "
                              +"specified");
          System.err.println("        on an <interface> element that defines " 
                             + "the source ");
          System.err.println("        attribute");

        } else {
          translate = translation;
        }
      } else {
        translate = translation;
      }
    }

    id = getAttribute("id");
    // For example, an interface with no id gets an autoID, and getID returns it until setID stores
    // a non-empty id.
    if ((id == null) || (id.equals("")))
      autoID = generateAutoID();
      
    if (!parse(this.getFirstChild())) 
      return false;

    if (!initActives()) 
      return false;

    // If the superclass init fails, no rules are moved and false is returned.
    if (super.init() == false)
      return false;

    // While the document is transforming, rules stay in the behavior instead of being copied onto
    // parts.
    if (uimldoc.isTransforming() == false)
      addRulesToParts();

    // The superclass init is called a second time here, and its result is what init returns.
    return super.init();
  }

  /**
   * Applies the same fallback to each kind: if nothing was chosen but the user named an element, a
   * warning is printed and the last element of that kind's list becomes active. For example, a
   * request for style "dark" in a document with styles "a" and "b" warns and activates "b"; with
   * no styles it stays null. If the user named nothing, a null active element is left null.
   */
  private boolean initActives() {
    // Initialize the active elements themselves, and also make
    // sure that if the user is requesting to use a particular
    // element, then it is available, else print a warning.

    if ((content == null) && 
        (uimldoc.getUserChosenName("content") != null)) {
      System.err.println("Warning:  The specified <content> element" +
                         " (id=\""+uimldoc.getUserChosenName("content")+
                         "\") was not found.");
      if (allContents.isEmpty()) 
        System.err.println("          There are no <content> elements in" +
                           " the document.");
      else {
        System.err.println("          Using the last <content> element by" +
                           " default.");
        content = (Content) allContents.lastElement();
      }
    }

    if ((style == null) && 
        (uimldoc.getUserChosenName("style") != null)) {
      System.err.println("Warning:  The specified <style> element" +
                         " (id=\""+uimldoc.getUserChosenName("style")+
                         "\") was not found.");
      if (allStyles.isEmpty()) 
        System.err.println("          There are no <style> elements in" +
                           " the document.");
      else {
        System.err.println("          Using the last <style> element by" +
                           " default.");
        style = (Style) allStyles.lastElement();
      }
    }

    if ((behavior == null) && 
        (uimldoc.getUserChosenName("behavior") != null)) {
      System.err.println("Warning:  The specified <behavior> element" +
                         " (id=\""+uimldoc.getUserChosenName("behavior")+
                         "\") was not found.");
      if (allBehaviors.isEmpty()) 
        System.err.println("          There are no <behavior> elements" + 
                           " in the document.");
      else {
        System.err.println("          Using the last <behavior> element" +
                           " by default.");
        behavior = (Behavior) allBehaviors.lastElement();
      }
    }

    if ((structure == null) && 
        (uimldoc.getUserChosenName("structure") != null)) {
      System.err.println("Warning:  The specified <structure> element" +
                         " (id=\""+uimldoc.getUserChosenName("structure")+
                         "\") was not found.");
      if (allStructures.isEmpty()) 
        System.err.println("          There are no <structure> elements" + 
                           " in the document.");
      else {
        System.err.println("          Using the last <structure> element" +
                           " by default.");
        structure = (Structure) allStructures.lastElement();
      }
    }

    // Active elements are initialized in the order content, structure, style, behavior; the first
    // failure returns false and the later ones are not initialized.
    if (content != null && content.init() == false)
      return false;

    if (structure != null && structure.init() == false)
      return false;

    if (style != null && style.init() == false)
      return false;

    if (behavior != null && behavior.init() == false)
      return false;

    return true; 
  }

  /**
   * Returns null if expandSource fails. Each structure is initialized first, but a failing init is
   * ignored, and the internal Vector itself is returned, so changes the caller makes alter this
   * interface's list.
   */
  public Vector getAllStructures() {
    if (!expandSource()) return null;

    Enumeration E = allStructures.elements();

    while (E.hasMoreElements())
      ((Structure) E.nextElement()).init();
    
    return allStructures;
  }

  /**
   * Returns the first structure in list order whose init succeeds and whose ID equals the name;
   * with duplicate IDs the earlier one wins, and no match gives null.
   */
  public Structure getStructure(String structureName) {
    if (!expandSource()) return null;

    Enumeration E = allStructures.elements();
    Structure s;
    
    while (E.hasMoreElements()) {
      s = (Structure) E.nextElement();
      if (s.init() && s.getID().equals(structureName)) 
        return s;
    }

    return null;
  }

  /**
   * The active structure is cleared first, so a name that matches nothing leaves no active
   * structure. Unlike getStructure(String), this does not call expandSource.
   */
  public void setActiveStructure(String structureName) {
    structure = null;

    Enumeration E = allStructures.elements();
    Structure s;
    
    while (E.hasMoreElements()) {
      s = (Structure) E.nextElement();
      if (s.init() && s.getID().equals(structureName)) {
        structure = s;
        break;
      }
    }
  }

  /**
   * Source expansion must succeed before the active structure is returned; otherwise the result is
   * null.
   */
  public Structure getStructure() {
    if (!expandSource()) return null;

    return structure;
  }

  /**
   * The event is built before init, carrying the old active structure and the new one; if init
   * fails, the method returns without adding the structure or firing the event. Otherwise it is
   * appended, becomes active if isChosen accepts it, and the event is fired.
   */
  public void addStructure(Structure s) {
    UIMLTreeChangeEvent evt = 
      new UIMLTreeChangeEvent(this, this, structure, s, 
                              UIMLTreeChangeEvent.MULTI_ADD);

    if (s.init() == false)
      return;

    allStructures.addElement(s);
    if (isChosen(s, "structure")) {
      structure = s;
    }

    fireUIMLTreeChangeEvent(evt);
  }

  /**
   * Same as getAllStructures for styles: failing inits are ignored and the live internal list is
   * returned.
   */
  public Vector getAllStyles() {
    if (!expandSource()) return null;

    Enumeration E = allStyles.elements();

    while (E.hasMoreElements())
      ((Style) E.nextElement()).init();
    
    return allStyles;
  }

  /**
   * Same lookup as getStructure(String): the first initialized style with a matching ID, else
   * null.
   */
  public Style getStyle(String styleName) {
    if (!expandSource()) return null;

    Enumeration E = allStyles.elements();
    Style s;
    
    while (E.hasMoreElements()) {
      s = (Style) E.nextElement();
      if (s.init() && s.getID().equals(styleName)) 
        return s;
    }

    return null;
  }

  /**
   * Clears the active style first, so no match leaves it null.
   */
  public void setActiveStyle(String styleName) {
    style = null;

    Enumeration E = allStyles.elements();
    Style s;
    
    while (E.hasMoreElements()) {
      s = (Style) E.nextElement();
      if (s.init() && s.getID().equals(styleName)) {
        style = s;
        break;
      }
    }
  }

  public Style getStyle() {
    if (!expandSource()) return null;

    return style;
  }

  /**
   * Same order of steps as addStructure; in addition, the style is linked to this interface as its
   * ancestor.
   */
  public void addStyle(Style s) {
    UIMLTreeChangeEvent evt = 
      new UIMLTreeChangeEvent(this, this, style, s, 
                              UIMLTreeChangeEvent.MULTI_ADD);

    if (s.init() == false)
      return;

    allStyles.addElement(s);
    if (isChosen(s, "style")) 
      this.style = s;
    s.setAncestorInterface(this);

    fireUIMLTreeChangeEvent(evt);
  }

  /**
   * Same as getAllStructures for behaviors.
   */
  public Vector getAllBehaviors() {
    if (!expandSource()) return null;

    Enumeration E = allBehaviors.elements();

    while (E.hasMoreElements())
      ((Behavior) E.nextElement()).init();
    
    return allBehaviors;
  }

  /**
   * Same lookup as getStructure(String) for behaviors.
   */
  public Behavior getBehavior(String behaviorName) {
    if (!expandSource()) return null;

    Enumeration E = allBehaviors.elements();
    Behavior b;
    
    while (E.hasMoreElements()) {
      b = (Behavior) E.nextElement();
      if (b.init() && b.getID().equals(behaviorName)) 
        return b;
    }

    return null;
  }

  /**
   * Clears the active behavior first, so no match leaves it null.
   */
  public void setActiveBehavior(String behaviorName) {
    behavior = null;

    Enumeration E = allBehaviors.elements();
    Behavior b;
    
    while (E.hasMoreElements()) {
      b = (Behavior) E.nextElement();
      if (b.init() && b.getID().equals(behaviorName)) {
        behavior = b;
        break;
      }
    }
  }

  public Behavior getBehavior() {
    if (!expandSource()) return null;

    return behavior;
  }

  /**
   * Same order of steps as addStyle: init must succeed, then append, choose, link the ancestor and
   * fire.
   */
  public void addBehavior(Behavior b) {
    UIMLTreeChangeEvent evt = 
      new UIMLTreeChangeEvent(this, this, behavior, b, 
                              UIMLTreeChangeEvent.MULTI_ADD);

    if (b.init() == false)
      return;

    allBehaviors.addElement(b);
    if (isChosen(b, "behavior")) 
      behavior = b;
    b.setAncestorInterface(this);

    fireUIMLTreeChangeEvent(evt);
  }

  /**
   * Same as getAllStructures for contents.
   */
  public Vector getAllContents() {
    if (!expandSource()) return null;

    Enumeration E = allContents.elements();

    while (E.hasMoreElements())
      ((Content) E.nextElement()).init();
    
    return allContents;
  }

  /**
   * Same lookup as getStructure(String) for contents.
   */
  public Content getContent(String contentName) {
    if (!expandSource()) return null;

    Enumeration E = allContents.elements();
    Content c;
    
    while (E.hasMoreElements()) {
      c = (Content) E.nextElement();
      if (c.init() && c.getID().equals(contentName)) 
        return c;
    }

    return null;
  }

  /**
   * Clears the active content first, so no match leaves it null.
   */
  public void setActiveContent(String contentName) {
    content = null;

    Enumeration E = allContents.elements();
    Content c;
    
    while (E.hasMoreElements()) {
      c = (Content) E.nextElement();
      if (c.init() && c.getID().equals(contentName)) {
        content = c;
        break;
      }
    }
  }

  public Content getContent() {
    if (!expandSource()) return null;

    return content;
  }

  /**
   * Same order of steps as addStyle, applied to content.
   */
  public void addContent(Content c) {
    UIMLTreeChangeEvent evt =
      new UIMLTreeChangeEvent(this, this, content, c,
                              UIMLTreeChangeEvent.MULTI_ADD);

    if (c.init() == false)
      return;
    allContents.addElement(c);
    if (isChosen(c, "content")) {
      content = c;
    }
    c.setAncestorInterface(this);

    fireUIMLTreeChangeEvent(evt);
  }

  /**
   * Falls back to autoID when id is null or empty; before init both are null, so the result is
   * null then.
   */
  public String getID() { 
    if ((id == null) || (id.equals("")))
      return autoID;
    else
      return id;
  }

  /**
   * The event captures the old id before it is replaced, and both the field and the DOM attribute
   * are updated. Setting an empty id makes getID return autoID again, which may be null if init
   * generated none.
   */
  public void setID(String id)  { 
    UIMLAttributeChangeEvent evt = 
      new UIMLAttributeChangeEvent(this, "id", this.id, id);

    this.id = id; 
    setAttribute("id", id);

    fireUIMLAttributeChangeEvent(evt);
  }

  /**
   * Copies each behavior rule onto the parts its event names, then removes it from the behavior,
   * so the rule lives only on those parts. Rules whose event has neither a part class nor a part
   * name stay in the behavior.
   */
  private void addRulesToParts() {
    if (getBehavior() == null) return;

    if (getStructure() == null) {
      System.err.println("");
      System.err.println("Warning:  Ignoring all <rule> elements because" +
                         " there are no <part> elements.");
      return;
    }

    // Iteration runs over a shallow copy so that the removeRule calls inside the loop cannot
    // disturb it; the Rule objects themselves are shared.
    Vector ruleList = (Vector) getBehavior().getRules().clone();
    Enumeration rules = ruleList.elements();

    while (rules.hasMoreElements()) {
      Rule rule = (Rule) rules.nextElement();
      Condition condition = rule.getCondition();
      Event event = condition.getEvent();

      String partClass = event.getPartClass();

      // A part class takes priority over a part name; the name is looked up only when the class is
      // empty.
      if (partClass.length() > 0) {
        Vector partsToSet = getStructure().getPartsByClass(partClass);

        // If no part matches and the rule sits somewhere under a Template, it is skipped and left
        // in the behavior. Otherwise it is passed on with a null target, which prints a warning,
        // and it is still removed.
        if (partsToSet == null) {
          UIMLElement tempHolder = rule.getParent();

          while (tempHolder != null &&
                 (tempHolder instanceof Template) == false)
            tempHolder = tempHolder.getParent();

          if (tempHolder != null)
            continue;
        }

        addPropertyOrRuleTo(partsToSet, rule, partClass, CLASS);
        getBehavior().removeRule(rule);
      } else {
        String partName = event.getPartName();

        if (partName.length() > 0) {
          Part partToSet = getStructure().getPartByName(partName);

          // Same Template check as for part classes above.
          if (partToSet == null) {
            UIMLElement tempHolder = rule.getParent();

            while (tempHolder != null &&
                   (tempHolder instanceof Template) == false)
              tempHolder = tempHolder.getParent();

            if (tempHolder != null)
              continue;
          }

          addPropertyOrRuleTo(partToSet, rule, partName, NAME);
          getBehavior().removeRule(rule);
        }
      }
    }
  }

  /**
   * classOrName picks both the warning wording and how partOrParts is cast: a single Part for
   * NAME, a Vector of Part for CLASS. Each part receives its own clone instead of the shared prop.
   * For example, a rule on class "Button" that matches three parts adds three clones, one per
   * part.
   */
  private void addPropertyOrRuleTo(Object partOrParts, UIMLElement prop,
                                   String name, int classOrName) {
    String message;

    if (classOrName == NAME)
      message = "named";
    else
      message = "of class";

    if (partOrParts == null) {
      System.err.println("");
      System.err.println("Warning:  There are no parts " + message +
                         " \"" + name + "\"; ignoring this:");
      System.err.println(prop.toString("          "));
      return;
    }

    boolean separate = false;

    if (classOrName == NAME) {
      Part part = (Part) partOrParts;
      UIMLElement clone = (UIMLElement) prop.clone();

      // A cloned Property is hidden from string output. The separate flag is taken from the
      // Property or Rule and passed on, and it stays false for any other element kind.
      if (prop instanceof Property) {
        clone.setVisibleInString(false);
        Property p = (Property) prop;
        separate = p.isSeparate();
      } else if (prop instanceof Rule) {
        Rule r = (Rule) prop;
        separate = r.isSeparate();
      }
      part.addPropertyOrRule(clone, separate);

    } else { 
      // classOrName == CLASS
      Vector parts = (Vector) partOrParts;
      Enumeration E = parts.elements();

      while (E.hasMoreElements()) {
                     // Get next part and add property or rule to it
        Part part = (Part) E.nextElement();
        UIMLElement clone = (UIMLElement) prop.clone();
        if (prop instanceof Property) {
          clone.setVisibleInString(false);
          Property p = (Property) prop;
          separate = p.isSeparate();
        } else if (prop instanceof Rule) {
          Rule r = (Rule) prop;
          separate = r.isSeparate();
        }
        part.addPropertyOrRule(clone, separate);
      }
    }
  }

  /**
   * Each loop counts the original size and always reads index 0, relying on fullReparent taking
   * that element out of this list so the next one moves to the front; indexing by i would skip
   * elements as the list shrinks.
   */
  protected boolean reparentHelper(UIMLElement newc) throws UIMLDOMException {
    // Careful with not messing up list positions while deleting...
    int cap, i;
    Behavior b;
    Content c;
    Structure s;
    Style sy;

    cap = allBehaviors.size();
    for (i = 0; i < cap; i++) {
      b = (Behavior)allBehaviors.get(0);
      b.fullReparent(this);
    }

    cap = allContents.size();
    for (i = 0; i < cap; i++) {
      c = (Content)allContents.get(0);
      c.fullReparent(this);
    }

    cap = allStructures.size();
    for (i = 0; i < cap; i++) {
      s = (Structure)allStructures.get(0);
      s.fullReparent(this);
    }

    cap = allStyles.size();
    for (i = 0; i < cap; i++) {
      sy = (Style)allStyles.get(0);
      sy.fullReparent(this);
    }

    return true;
  }

  /**
   * Children of the four kinds are only dropped from their list and are not removed from the DOM
   * tree, and an active element removed this way stays in its active field. Any other child is
   * removed from the tree. A DELETE event is then fired on the child.
   */
  public void removeUIMLChild(UIMLElement child) {
    if (child instanceof Behavior)
      allBehaviors.remove(child);
    else if (child instanceof Content)
      allContents.remove(child);
    else if (child instanceof Structure)
      allStructures.remove(child);
    else if (child instanceof Style)
      allStyles.remove(child);
    else 
      removeChild(child);

    UIMLTreeChangeEvent evt = 
      new UIMLTreeChangeEvent(child, this, child, null, 
                              UIMLTreeChangeEvent.DELETE);
    child.fireUIMLTreeChangeEvent(evt);
  }

  /**
   * canExpandSource is cleared around the getAll calls and then restored to its old value; those
   * calls still initialize each child. Attribute names in S pair with the values in V by index,
   * and children print in the order structures, styles, behaviors, contents.
   */
  public String toString(String indent) {
    boolean oldExpandFlag = canExpandSource;
    canExpandSource = false;
    Vector contents = getAllContents();
    Vector styles = getAllStyles();
    Vector behaviors = getAllBehaviors();
    Vector structures = getAllStructures();
    canExpandSource = oldExpandFlag;

    String S[] = { "id", "export", "source", "how", "translate" };
    String V[] = { id, export, source, how, translate };

    return toString(S, V, 
                          new Vector[] {structures, styles, behaviors, contents},
                          null, indent, false);
  }

  /**
   * Gathers the lists the same way as toString and formats them with toStringFull.
   */
  public String toStringFull(String indent) {
    boolean oldExpandFlag = canExpandSource;
    canExpandSource = false;
    Vector contents = getAllContents();
    Vector styles = getAllStyles();
    Vector behaviors = getAllBehaviors();
    Vector structures = getAllStructures();
    canExpandSource = oldExpandFlag;

    String S[] = { "id", "export", "source", "how", "translate" };
    String V[] = { id, export, source, how, translate };

    return toStringFull(S, V, 
                          new Vector[] {structures, styles, behaviors, contents},
                          null, indent, false);
  }

 /**
  * Produces the same output as toStringFull, calling the same helper with the same arguments.
  */
 public String toStringFullWithOrigin(String indent) {
    boolean oldExpandFlag = canExpandSource;
    canExpandSource = false;
    Vector contents = getAllContents();
    Vector styles = getAllStyles();
    Vector behaviors = getAllBehaviors();
    Vector structures = getAllStructures();
    canExpandSource = oldExpandFlag;

    String S[] = { "id", "export", "source", "how", "translate" };
    String V[] = { id, export, source, how, translate };

    return toStringFull(S, V, 
                          new Vector[] {structures, styles, behaviors, contents},
                          null, indent, false);
  }

  /**
   * Gathers the lists the same way as toString and formats them with toStringClean.
   */
  public String toStringClean(String indent) {
    boolean oldExpandFlag = canExpandSource;
    canExpandSource = false;
    Vector contents = getAllContents();
    Vector styles = getAllStyles();
    Vector behaviors = getAllBehaviors();
    Vector structures = getAllStructures();
    canExpandSource = oldExpandFlag;

    String S[] = { "id", "export", "source", "how", "translate" };
    String V[] = { id, export, source, how, translate };

    return toStringClean(S, V, 
                          new Vector[] {structures, styles, behaviors, contents},
                          null, indent, false);
  }

  public String getTranslate() { return translate; }
  /**
   * A null source is replaced by an empty string as a side effect. With a non-empty source, the
   * error is printed and translate keeps its old value; otherwise the new value is stored, null
   * included. No change event is fired and no DOM attribute is set.
   */
  public void setTranslate(String translation) {
    if (source == null)
      source = "";

    if (source.length() > 0) {
      System.err.println("");
      System.err.println("Error:  The translate attribute cannot be "
                               +"specified");
      System.err.println("        on an <interface> element that defines " 
                               + "the source ");
      System.err.println("        attribute");

    } else {
      translate = translation;
    }
  }

}
