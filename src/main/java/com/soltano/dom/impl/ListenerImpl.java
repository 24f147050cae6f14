/*
 * Holds the class and attacher attributes of a listener element: init reads both from the DOM
 * attributes once, the setters keep each field and its attribute in step and fire a change event,
 * and the toString variants print just these two attributes with no children.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Listener;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

/**
 *  The <code>listener</code> element is used to attach a
 *  listener to the active part, or to one of the part's
 *  properties.
 */

public class ListenerImpl extends UIMLElementImpl 
                          implements Listener, WrapperInterface {

  /**
   * Both stay null until init or a setter runs; clear resets them.
   */
  protected String className;
  protected String attacher;

  public ListenerImpl(UIMLDocumentImpl uimldoc) {
    super(uimldoc, "listener");
  } 

  public void clear() {
    super.clear();

    className = null;
    attacher = null;
  }

  public String getClassName() { return className; }
  /**
   * The event records the old value before the field is replaced, and it is fired only after both
   * the field and the attribute are updated.
   */
  public void setClassName(String className) { 
    UIMLAttributeChangeEvent evt = 
      new UIMLAttributeChangeEvent(this, "class", this.className, className);

    this.className = className; 
    setAttribute("class", className);

    fireUIMLAttributeChangeEvent(evt);
  }

  public String getAttacher() { return attacher; }
  /**
   * Same order as setClassName: the old value goes into the event, then the field and attribute
   * change, then the event fires.
   */
  public void setAttacher(String attacher) {
    UIMLAttributeChangeEvent evt = 
      new UIMLAttributeChangeEvent(this,"attacher",this.attacher,attacher);

    this.attacher = attacher; 
    setAttribute("attacher", attacher);

    fireUIMLAttributeChangeEvent(evt);
  }

  /**
   * Runs once because of the initialized flag; the fields are copied from the attributes before
   * the superclass init, whose result is returned.
   */
  public boolean init() {
    if (initialized) return true;

    className  = getAttribute("class");
    attacher = getAttribute("attacher");

    return super.init();
  }

  /**
   * There are no child lists to move, so nothing is reparented and true is returned.
   */
  protected boolean reparentHelper(UIMLElement newc) throws UIMLDOMException {
    return true;
  }

  /**
   * Removes the child from the DOM tree, then fires a DELETE event on it.
   */
  public void removeUIMLChild(UIMLElement child) {
    removeChild(child);

    UIMLTreeChangeEvent evt = 
      new UIMLTreeChangeEvent(child, this, child, null, 
                              UIMLTreeChangeEvent.DELETE);
    child.fireUIMLTreeChangeEvent(evt);
  }

  public String toString(String indent) {
    String S[] = { "class", "attacher" };
    String V[] = { className, attacher };

    return toString(S, V, null, null, indent, false);
  }

  public String toStringFull(String indent) {
    String S[] = { "class", "attacher" };
    String V[] = { className, attacher };

    return toStringFull(S, V, null, null, indent, false);
  }

  /**
   * Same output as toStringFull.
   */
  public String toStringFullWithOrigin(String indent) {
    String S[] = { "class", "attacher" };
    String V[] = { className, attacher };

    return toStringFull(S, V, null, null, indent, false);
  }

  public String toStringClean(String indent) {
    String S[] = { "class", "attacher" };
    String V[] = { className, attacher };

    return toStringClean(S, V, null, null, indent, false);
  }

}
