/*
 * Parses a Mappings element in three passes over its immediate children: Source children, then
 * Shared children into a table keyed by name, then SourceClass children. Each SourceClass parse
 * receives that table, the ancestry string and the ElementTable.
 */
package com.soltano.transform.mapping;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 *   
 * This class stores Mapping data of all Mapping elements to all substructure.
 *
 */
class MapMappings {

  private Element element;  
  /**
   * Filled by parse; a later Shared with the same name replaces the earlier entry.
   */
  Hashtable shared;
  ElementTable elementTable;
  String ancestry;  

  
  public MapMappings(Element element, ElementTable elementTable, String ancestry) {
    this.element = element;
    this.shared = new Hashtable();
    this.elementTable = elementTable;
    this.ancestry = ancestry;
  }
  
  public void parse() {
    Vector childList = MapDomUtils.getImmediateNamedChildren(element, "Source");
    for (int i=0; i<childList.size(); i++)
      new MapSource((Element)childList.elementAt(i)).parse();

    // Shared runs before SourceClass so the table is complete when SourceClass parsing receives
    // it.
    childList = MapDomUtils.getImmediateNamedChildren(element, "Shared");
    MapShared nextMapShared;
    for (int i=0; i<childList.size(); i++) {
      nextMapShared = new MapShared((Element)childList.elementAt(i));
      shared.put(nextMapShared.getName(), nextMapShared.parse());
    }

    
    childList = MapDomUtils.getImmediateNamedChildren(element, "SourceClass");
    for (int i=0; i<childList.size(); i++)
      (new MapSourceClass((Element)childList.elementAt(i), this.shared, this.ancestry)).parse(this.elementTable);
  
  }

}
