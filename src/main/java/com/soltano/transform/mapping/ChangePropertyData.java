package com.soltano.transform.mapping;

import java.util.Vector;

/**
 *   
 *  This class stores the name and how attributes from a ChangeProperty XML
 *  DOM element, along with all substructure.
 *
 */
public class ChangePropertyData {
  private String name;
  private String how;
  /**
   * Stays null when the ChangeProperty element has no SourceProperty child, or has more than one.
   */
  private PropertyData propData = null;
  /**
   * Holds AutoPropertyData objects in document order.
   */
  private Vector properties = null;

  /**
   * The name defaults to an empty string and how defaults to "none" when the parser finds no
   * attribute.
   */
  public ChangePropertyData(String name, String how, PropertyData propData, Vector properties) {
    this.name = name;
    this.how = how;
    this.propData = propData;
    this.properties = properties;
  }
  
  /** Returns the name assigned ot the <ChangeProperty> tag. */
  public String getPropertyName() {
    return this.name;
  }
  
  /** Returns the how attribute value of the <ChangeProperty> tag. */
  public String getHow() {
    return this.how;
  }

  /** Returns the ProperyData object created from a child
    * <SourceProperty> tag.  Null if no child tag was found.
    */
  public PropertyData getRenameData() {
    return this.propData;
  }

  /** Returns a Vector of AutoPropertyData objects created
    * from all <AutoProperty> tags that are children of the 
    * mapping DOM element.
    */
  public Vector getReplaceList() {
    // Returns the stored Vector itself, not a copy.
    return this.properties;
  }
  
  public String toString() {
    // The Vector prints through its own toString, which lists each element's toString.
    String retVal = new String("Change Property Data object contains these target properties: "+this.properties + "\n");
    retVal += "Change Property Data object contains this rename property: "+ this.propData;
    return retVal;
  }
}
