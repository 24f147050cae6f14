package com.soltano.transform.mapping;

import java.util.Vector;

/**
 *   
 *  This class stores data from a Action element to all substructure.
 *
 */
public class ActionData {
  private String targetClass;
  /**
   * Holds ChangePropertyData objects in the order their ChangeProperty elements appear; the Vector
   * passed in is stored as is, not copied.
   */
  private Vector cpData;
  
  /** Constructor taking the target class and the list of ChangePropertyData objects. */
  public ActionData(String targetClassName, Vector data) {
    this.targetClass = targetClassName;
    this.cpData = data;
  }
  
  /** Gets the target class */
  public String getTargetClass() {
    return this.targetClass;
  }
  
  /** Gets all of the ChangeProperty nodes as ChangePropertyData objects
    * for this ActionData.
    */
  public Vector getChangeProperties() {
    // Returns the stored Vector itself, so changes made by callers are seen by this object.
    return this.cpData;
  }
}
