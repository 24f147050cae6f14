package com.soltano.dom;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Base of every UIML node: parent links, listeners and several string forms.
 */
public interface UIMLElement extends Element, Cloneable {

    /**
     * Returns whether setup succeeded.
     */
    public boolean init();
    
    public UIMLElement getParent();

    public UIMLDocument getParentUIMLDocument();

    public void setParentUIMLDocument(UIMLDocument d);

    public Vector getUIMLChildren();

    /**
     * Returns whether any children were removed.
     */
    public boolean removeAllChildren();

    public Object clone();

    /**
     * A clone that may differ from the plain clone in what it copies.
     */
    public Object intelligentClone();


    
    public void clear();

    /**
     * An id that includes the ids of ancestor elements.
     */
    public String getFullyQualifiedID();


    public void setAncestorInterface(Interface i);

    public Interface getAncestorInterface();

    /**
     * Folds source content back into this element.
     */
    public void compressSource();
    
    public void removeUIMLChild(UIMLElement child);

    /**
     * Short string and visible flags change what the toString forms print.
     */
    public void setShortString(boolean b);

    public boolean isShortString();

    public void setVisibleInString(boolean b);

    public boolean isVisibleInString();


    public String toStringBrief();

    public String toStringBrief(String prefix);

    public String toString();

    public String toString(String prefix);

    public String toStringFull();

    public String toStringFull(String prefix);

    /**
     * Like toStringFull but also shows where each item came from.
     */
    public String toStringFullWithOrigin(String prefix);


    public String toStringClean();

    public String toStringClean(String prefix);


    /**
     * Moves this element and its content under a new parent; throws when the move is not allowed.
     */
    public boolean fullReparent(UIMLElement parent) throws UIMLDOMException;


    /**
     * Origin names the source an element came from; last source names the most recent one applied.
     */
    public String getOrigin();

    public void setOrigin(String origin);


    public String getLastSource();

    public void setLastSource(String src);

  /**
   * Suspends or enables the firing of listeners.  This does not change the listener list, only the suspension
   * flag.  IF this is suspended, most likely many changes are propogating and one doesn't want to be
   * bursted with all of the updates.
   *
   * @param suspend true iff one should suspend the firing of listeners.
   */
  public void setSuspendListeners(boolean suspend);

  /**
   * Returns true if the firing of listeners is suspended.
   *
   * @return true iff listeners are suspended, such as during spreading of a new source.
   */
  public boolean isSuspendingListeners();

  /**
   * Adds a UIMLTreeChangeListener to the UIML Element.
   *
   * @param listener the listener to be added.
   */
  public void addUIMLTreeChangeListener(UIMLTreeChangeListener listener );


  /**
   * Removes a UIMLTreeChangeListener from the UIML Element.
   *
   * @param listener the listener to be removed.
   */
  public void removeUIMLTreeChangeListener(UIMLTreeChangeListener listener );


  /**
   * Called by implementing UIMLElements to notify their listeners of the change in the UIML Tree.
   *
   * @param event the UIMLTreeChangeEvent that identifies the actual change that has occured.
   */
  public void fireUIMLTreeChangeEvent(UIMLTreeChangeEvent event);

  /**
   * Adds a UIMLAttributeChangeListener to the UIML Element.
   *
   * @param listener the listener to be added.
   */
  public void addUIMLAttributeChangeListener(UIMLAttributeChangeListener listener );


  /**
   * Removes a UIMLAttributeChangeListener from the UIML Element.
   *
   * @param listener the listener to be removed.
   */
  public void removeUIMLAttributeChangeListener(UIMLAttributeChangeListener listener );


  /**
   * Called by implementing UIMLElements to notify their listeners of the change in the UIML Tree.
   *
   * @param event the UIMLAttributeChangeEvent that identifies the actual object and attribute changed.
   */
  public void fireUIMLAttributeChangeEvent(UIMLAttributeChangeEvent event);

}
