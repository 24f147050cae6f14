package com.soltano.dom.impl;

import com.soltano.dom.Head;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Node;

public class HeadImpl extends UIMLElementImpl implements Head, WrapperInterface {

  /** Protected Members. */

  /** The hashtable of name / content pairs. */
  protected Hashtable _metaInformation;

  /**
   * Constructor.
   *
   * @param uimldoc a UIMLDocument
   */
  public HeadImpl(UIMLDocumentImpl uimldoc) {
    super(uimldoc, "head");

    _metaInformation = new Hashtable();
  }

  public void clear() {
    super.clear();
    // Meta pairs are held apart from the DOM children, so they must be cleared here as well.
    _metaInformation.clear();
  }

  protected boolean parse(Node node) {
    if (node != null) {
      if (node instanceof UIMLElementImpl) {
        UIMLElement element = (UIMLElement) node;

        // Any UIML child other than meta stops the walk at once; metas parsed before it stay in
        // the table.
        if (element.getNodeName().equals("meta")) {
          String content = element.getAttribute("content");
          String name = element.getAttribute("name");

          // A meta missing either attribute is dropped without notice. A repeated name keeps only
          // the content of the last one parsed.
          if ((name != null) && (content != null)) {
            _metaInformation.put(name, content);
          }
        }
        else {
          System.err.println("");
          System.err.print("Error:  <head> cannot contain the following in its body:  <");
          System.err.println(node.getNodeName() + ">");
          System.err.println("        Rerun with -validate for more info.");
          System.err.println("");
          return false;
        }
      }

      // Siblings are walked by recursion, one stack frame per child, so a very long run of
      // children deepens the stack. Non-UIML nodes such as text or comments are skipped without
      // error.
      return parse(node.getNextSibling());
    }

    return true;
  }

  /**
   * Initializes this component, its children, and prepares it for runtime
   * use.
   *
   * @return <code>true</code> if the component properly initialized,
   *         <code>false</code> otherwise.
   */
  public boolean init() {
    // can't initialize twice
    if (initialized) {
      // Returns true without reparsing, so metas added to the DOM after the first init are not
      // picked up.
      return true;
    }

    // have to parse the tree so we can setup the meta information
    if (parse(getFirstChild()) == false) {
      return false;
    }

    return super.init();
  }

  /**
   * Returns the content String given the name String.
   *
   * @param name a String
   * @return a String
   */
  public String getContentByName(String name) {
    return (String) _metaInformation.get(name);
  }

  /**
   * Sets the content String for the given name String.
   *
   * @param name a String
   * @param content a String
   */
  public void setContentByName(String name, String content) {
    // Hashtable rejects null, so a null name or content throws NullPointerException here, unlike
    // parse, which skips them.
    _metaInformation.put(name, content);
  }

  /**
   * Returns an Enumeration of name Strings.
   *
   * @return an Enumeration of Strings
   */
  public Enumeration getNames() {
    // Hashtable order is unspecified, so meta output order may differ from document order.
    return _metaInformation.keys();
  }

  /**
   * Reparenting helper method.
   *
   * Always succeeds.
   *
   * @param newParent the new parent UIMLElement
   * @return <code>true</code>
   */
  protected boolean reparentHelper(UIMLElement newParent)
  throws UIMLDOMException
  {
    // Head holds no state tied to its parent, so reparenting needs no extra work.
    return true;
  }

  public void removeUIMLChild(UIMLElement child) {
    removeChild(child);

    // create and fire a new UIMLTreeChangeEvent
    UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child,
                                                      this,
                                                      child,
                                                      null,
                                                      UIMLTreeChangeEvent.DELETE);

    // The event is fired on the removed child after it is detached, with this element as the
    // former parent.
    child.fireUIMLTreeChangeEvent(evt);
  }

  public String toString(String indent) {
    String[] attributes = new String[] {};
    String[] values = new String[] {};
    StringBuffer metas = new StringBuffer();

    Enumeration nms = getNames();
    while (nms.hasMoreElements()) {
      String nm = nms.nextElement().toString();
      String val = getContentByName(nm);

      metas.append(ENDLN);
      metas.append(indent);
      metas.append("  ");
      // Names and content are written with quotes, ampersands and angle brackets escaped.
      metas.append("<meta name=\"" + escapeMetaText(nm) + "\" content=\"" + escapeMetaText(val) + "\"/>");

      // After the last meta a line break and the element's own indent are added so the closing tag
      // lines up; with no metas the body stays empty.
      if (!nms.hasMoreElements()) {
        metas.append(ENDLN);
        metas.append(indent);
      }
    }

    return toString(attributes, values, null, metas.toString(), indent, false);
  }

  public String toStringFull(String indent) {
    String[] attributes = new String[] {};
    String[] values = new String[] {};
    StringBuffer metas = new StringBuffer();

    Enumeration nms = getNames();
    while (nms.hasMoreElements()) {
      String nm = nms.nextElement().toString();
      String val = getContentByName(nm);

      metas.append(ENDLN);
      metas.append(indent);
      metas.append("  ");
      metas.append("<meta name=\"" + escapeMetaText(nm) + "\" content=\"" + escapeMetaText(val) + "\"/>");

      if (!nms.hasMoreElements()) {
        metas.append(ENDLN);
        metas.append(indent);
      }
    }

    return toStringFull(attributes, values, null, metas.toString(), indent, false);
  }

  public String toStringFullWithOrigin(String indent) {
    String[] attributes = new String[] {};
    String[] values = new String[] {};
    StringBuffer metas = new StringBuffer();

    Enumeration nms = getNames();
    while (nms.hasMoreElements()) {
      String nm = nms.nextElement().toString();
      String val = getContentByName(nm);

      metas.append(ENDLN);
      metas.append(indent);
      metas.append("  ");
      metas.append("<meta name=\"" + escapeMetaText(nm) + "\" content=\"" + escapeMetaText(val) + "\"/>");

      if (!nms.hasMoreElements()) {
        metas.append(ENDLN);
        metas.append(indent);
      }
    }

    // Uses toStringFull, so this output matches toStringFull for the same indent.
    return toStringFull(attributes, values, null, metas.toString(), indent, false);
  }

  public String toStringClean(String indent) {
    String[] attributes = new String[] {};
    String[] values = new String[] {};
    StringBuffer metas = new StringBuffer();

    Enumeration nms = getNames();
    while (nms.hasMoreElements()) {
      String nm = nms.nextElement().toString();
      String val = getContentByName(nm);

      metas.append(ENDLN);
      metas.append(indent);
      metas.append("  ");
      metas.append("<meta name=\"" + escapeMetaText(nm) + "\" content=\"" + escapeMetaText(val) + "\"/>");

      if (!nms.hasMoreElements()) {
        metas.append(ENDLN);
        metas.append(indent);
      }
    }

    return toStringClean(attributes, values, null, metas.toString(), indent, false);
  }

  // Numeric references, since the body's escaping check rewrites "&amp;", "&lt;" and "&gt;".
  private static String escapeMetaText(String s) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&#38;"); break;
        case '<': sb.append("&#60;"); break;
        case '>': sb.append("&#62;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
