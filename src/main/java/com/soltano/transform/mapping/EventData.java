package com.soltano.transform.mapping;

import java.util.Vector;

/**
 *   
 *  This class stores data from a ClassEvent or a SharedEvent element from
 *  mapping file.
 *
 */
public class EventData {

  /**
   * Target event names in the order they were added; duplicates are kept.
   */
  private Vector events;
  private String sourceName;

  public EventData() {
    this.events = new Vector();
  }
  
  /** For use in creating a ClassEvent for return to allow
    * for later use in Transformer.
    */
  protected void addEvent(String targetName) {
    this.events.add(targetName);
  }

  /** Get a list of all target events from this source. */
  public Vector getAllEvents() {
    return this.events;
  }

  /** Set the source event name from this source. */
  public void setSourceName(String name) {
    this.sourceName = name;
  }

  /** Get the source event name. */
  public String getSourceName() {
    return this.sourceName;
  }
}
