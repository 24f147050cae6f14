package com.soltano.transform.engine;

import com.soltano.dom.Event;
import com.soltano.dom.Part;
import com.soltano.dom.Rule;
import com.soltano.transform.mapping.ClassData;
import com.soltano.transform.mapping.EventData;
import com.soltano.transform.mapping.MappingData;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Rewrites one event's class name, and for 1:N parts its part name, using the mapping that part
 * transformation stored in partsTable.
 */
class TransformEvent {
  Event event;
  PartNameRegistry registry;
  Hashtable partsTable;

  public TransformEvent(Event ev, Hashtable pTable, PartNameRegistry reg) {
    event = ev;
    partsTable = pTable;
    registry = reg;
  }

  protected void transform() throws Exception {
    String partName = event.getPartName();
    // Events with no part are left untouched; a message is logged and nothing is removed.
    if (partName == null) {
      System.err.println("Skipping event " + event.getName() + " because it is not associated with a part");
    }
    else {
      // partsTable only holds entries for parts that were already transformed, so parts must be
      // transformed before their events.
      MappingData mappingData = (MappingData)partsTable.get(event.getPartName());
      //now ensure, that the part actually exists
      if (mappingData == null) {
        System.err.println("Warning:  An event '" + event.getClassName() + "' may be associated with a part '" + event.getPartName() + "' that does not exist.");
        // Despite its name removeEvent only logs a warning; the event stays in the document
        // unchanged.
        removeEvent();
        return;
      }

      // transform type: 1 = 1:1, 2 = 1:N
      switch (mappingData.getTransformType()) {
        // Both 1:1 and 1:N go through modifyEvents, which checks for 1:N itself; any other
        // transform type leaves the event as it is.
        case MappingData.TT_1:
          modifyEvents(mappingData);
          break;
        case MappingData.TT_N:
          modifyEvents(mappingData);
          break;
        default:
          break;
      }
    }
  }

  private void modifyEvents(MappingData mappingData) throws Exception {
    boolean found = false;
    Vector classDataList = mappingData.getAllClassDataDeep();
    Vector newEvents = new Vector();

    //check and see if _mappingData contains a ClassData
    if (classDataList.size() == 0) {
      throw new Exception("MappingData has no ClassData for the part named " + event.getPartName() + " when transforming property");
    }

    //go through all ClassData looking for an eventData that matches
    //_event.getClassName
    EventData newEventData = null;  //contains the event data that we found
    int nameChangeIndex = -1;
    // The first ClassData whose event mapping matches wins, and nameChangeIndex keeps its position
    // for picking the matching new part below.
    while (nameChangeIndex < classDataList.size()-1 && !found) {
      nameChangeIndex++;
      ClassData classData = (ClassData)classDataList.elementAt(nameChangeIndex);
      newEventData = classData.getEventMapping(event.getClassName());
      if (newEventData != null) {
        found = true;
        newEvents = newEventData.getAllEvents();

        // take the first_event that has been returned, and put it into the place of the original event
        event.setClassName((String)newEvents.elementAt(0));
      }
    }

    //no event mapping was found
    if (!found) {
      removeEvent();
      return;
    }

    // temporarily store the part of the event
    String newPartName = event.getPartName();

    //for a 1:N transformation the event may belong to a different new part
    if (mappingData.getTransformType() == MappingData.TT_N) {
      // For 1:N, the registry's list of new parts is expected in the same order as
      // getAllClassDataDeep, so the ClassData index picks the new part.
      Vector partList = registry.getPartNameChange(event.getPartName());
      if (partList == null)
        throw new Exception("PartNameRegistry does not contain name change information for a TT_N transformation - property: " + event.getPartName());

      //now try and locate a reference to the actual part name
      // use nameChangeIndex which was set above while searching the event
      // mapping
      //
      // also get a reference to the new part to move... 
      // 

      Part newPart = (Part)partList.elementAt(nameChangeIndex);
      newPartName = newPart.getID();

      // this is an error condition, we should stop... 
      if (newPartName == null)
        throw new Exception("New part name not found, though event mapping exists");

      // Check if it is a rule that needs to get moved.
      if (event.getParent().getParent() instanceof Rule) { // move rule
        Rule rule = (Rule)event.getParent().getParent();

        // move a rule
        rule.moveTo(newPart);
      }
      // set the new part name
      event.setPartName(newPartName);

    }
  }

  private void removeEvent() throws Exception {
    System.err.println("Warning:  No event mapping available for the event class " + event.getClassName() + " under part " + event.getPartName() + ".");
  }
}
