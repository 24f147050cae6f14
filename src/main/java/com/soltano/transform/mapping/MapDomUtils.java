package com.soltano.transform.mapping;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *    
 * This class is used by the mapping data to parse through. 
 * It is used for basic Operations on the XML tree.
 *
 */
public class MapDomUtils {

  /** Returns a vector of Elements, one for each immediate element
    * child of element whose tag name equals tagName.
    */
  protected static Vector getImmediateNamedChildren (Element element, String tagName) {
    Vector children = new Vector();
    // Only direct children are scanned, in document order; text and comment nodes are skipped.
    Node node = element.getFirstChild();
    
    if (node == null)
      return children;
    
    // check for corner case where the node isn't an element
    try {
      Element newElement = (Element)node;
      if (newElement.getTagName().compareTo(tagName)==0)
        children.add(newElement);
    }
    catch (ClassCastException e) {}
    
    if (node != null) {
      while (node != null) {
        // At the end getNextSibling returns null. Casting null succeeds, but the method call on it
        // throws, and the catch handles that before the loop exits.
        node = node.getNextSibling();
        try {
          Element newElement = (Element)node;
          if (newElement.getTagName().compareTo(tagName)==0)
            children.add(newElement);
        }
        catch (Exception e) {
          // do nothing.  this is where a non element node will land.
        }
      }
    }
    else
      return children;

    return children;
  }
}
