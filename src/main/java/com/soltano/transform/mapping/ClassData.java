package com.soltano.transform.mapping;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *   
 * This class stores Mapping DOM data from a Class element to all substructure.
 *
 */
public class ClassData {
  private boolean insertFlag; 
  private String transformedClassName;
  /**
   * Maps a source property name to its PropertyData; the first mapping for a name wins.
   */
  private Hashtable properties;
  /**
   * Maps a source event name to its EventData; a later mapping for a name replaces an earlier one.
   */
  private Hashtable events;
  private Vector classChildren;

  /** Standard constructor. */
  public ClassData() {
    this.properties = new Hashtable();  
    this.events = new Hashtable();  
    this.classChildren = new Vector();
    this.insertFlag = false;
  }

  /** Used when creating a ClassData object for return to
    * allow for later use in Transformer.
    * If the source name of the PropertyData
    * object is already present in the PropertyData table, then 
    * a warning is given, and no entry is added.  This prevents
    * errors later in subclass lookups.
    */
  protected void addPropertyMapping(PropertyData propData) {
    // Properties and events differ here: an event with a repeated source name simply replaces the
    // older one.
    if (this.properties.containsKey(propData.getSourceName())) {
      System.err.println("Warning:  The following property has conflicting mappings:  "+propData.getSourceName());
      System.err.println("Conflicting class name: " + this.transformedClassName);
    }
    else
      this.properties.put(propData.getSourceName(),propData);
  }

  /** Used when creating a ClassData object to return for later use
    * in Transformer, mostly during lookups when transforming 
    * a Trans-Form file.
    */
  protected void addEventMapping(EventData eventData) {
    // Unlike addPropertyMapping, a repeated source name silently overwrites the earlier entry.
    this.events.put(eventData.getSourceName(),eventData);
  }
  
  /** Used to set the class name given to the object,
    * taken from the mapping DOM structure.  This is the
    * transformed name.
    */
  protected void setClassName(String transformedName) {
    this.transformedClassName = transformedName;
  }
  
  protected void addClassChild(ClassData newChild) {
    classChildren.add(newChild);
  }

  /** Get the transformed class name for the ClassData object. */
  public String getClassName() {
    return this.transformedClassName;
  }
  
  /** Returns a Hashtable of all properties listed for a given class,
    * including shared and inherited properties.  Keys are the source
    * vocabularies names of properties, and the objects are PropertyData
    * objects which contain data on how each property maps.
    */
  public Hashtable getAllProperties() {
    // Returns the live table, so changes made by callers alter this class definition.
    return this.properties;
  }

  /** Return a list of all G: wildcarded properties local to this class.
    */
  public Vector getGenericPropertiesList() {
    Vector gProps = new Vector();
    Enumeration props = properties.keys();
    while (props.hasMoreElements()) {
      String nextProp = (String)props.nextElement();
      // Only names that start with "G:" match; for example "G:Color" is included and "xG:Color" is
      // not. The order follows the Hashtable's enumeration and is not defined.
      if (nextProp.indexOf("G:") == 0)
        gProps.add(nextProp);
    }
    return gProps;
  }
  
  /** Returns a Hashtable of all events listed for a given class,
    * including shared events.  Keys are the source
    * vocabularies names of events, and the objects are EventData
    * objects which contain data on how each property maps.
    */
  public Hashtable getAllEvents() {
    return this.events;
  }


  /** Get a specific PropertyData object for a given source property
    * name.
    */
  public PropertyData getPropertyMapping(String initialVocabName) {
    return (PropertyData)(this.properties.get(initialVocabName));
  }

  /** Used to get the EventData object for the specified source name. */
  public EventData getEventMapping(String initialVocabName) {
    return(EventData)(events.get(initialVocabName));
  }

  /** Returns only the immediate class children of this class, NOT
    * all of the children (children of children, etc.).  For a recursive
    * getAll version of this method, see getAllClassChildren().
    */
  public Vector getImmediateClassChildren() {
    // Returns the live Vector, so changes made by callers alter this class definition.
    return this.classChildren;
  }
  
  /** Set the flag value for insertAllClasses lookups. */
  public void setInsertFlag(boolean insert) {
    insertFlag = insert;
  }
  
  /** Returns the value of the flag used for insert all class definitions lookups. */
  public boolean getInsertFlag() {
    return insertFlag;
  }

  /** Returns the number of immediate children of this class definition. */
  public int numberOfClasses() {
    return this.classChildren.size();
  }

  /** Gets all of the children classes of this class, including
    * any children of any children.
    */
  public Vector getAllClassChildren() {
    // Builds a depth-first pre-order list: each child comes before its own descendants. For
    // example, children A and B, with A having a child A1, give A, A1, B.
    Vector deepChildList = new Vector();
    for (int i=0; i<this.classChildren.size(); i++) {
      Vector nextList = ((ClassData)this.classChildren.elementAt(i)).getAllClassChildren();
      deepChildList.add(this.classChildren.elementAt(i));
      // Removing from the front keeps each subtree in its depth-first order.
      while (!nextList.isEmpty())
        deepChildList.add(nextList.remove(0));
    }
    return deepChildList;
  }

  /** Used to get a more detailed view of the class created.  Shows
    *  Hashtables and substructure of the object.
    */
  public String toString(){
    // Entry order follows Hashtable enumeration, so it may differ between runs.
    String ls = System.getProperty("line.separator");
    String out = ls;
    out += "ClassData object with tranformed class name : "+ transformedClassName+ls;
    out += "Contains the following properties "+ls;    
    Enumeration e =  properties.keys();
    while(e.hasMoreElements()){
      String k = (String) e.nextElement();
      out += " Key = "+k+ls+" element = "+properties.get(k)+ls+ls;
    }
    out += ls;
    out += "Contains the following events "+ls;    
    Enumeration e1 = events.keys();
    while(e1.hasMoreElements()){
      String k = (String) e1.nextElement();
      out += " Key = "+k+ls+" element = "+events.get(k)+ls+ls;
    }
    out += ls;

    return out;
  }
 
}
