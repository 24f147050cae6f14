package com.soltano.dom;

import java.util.EventObject;

/**
* Represents a change in one of the attributes on a UIMLElement.
*/
public class UIMLAttributeChangeEvent extends EventObject {

  /**
   * Fields may stay null when a constructor without them is used.
   */
  public String oldValue = null;
  public String newValue = null;
  public String name = null;

  /**
   * Constructor.
   *
   * @param _source  the object for which this event has occured.
   *        Must not be null.
   * @throws IllegalArgumentException if source is null
   */
  public UIMLAttributeChangeEvent ( Object _source ) {
    super ( _source );
  } // Event


  /**
   * Constructor.
   *
   * @param _source   the object for which this event has occured.
   *        Must not be null.
   * @param _name     the name of the changed attribute.
   * @param _oldValue the old value of the changed attribute.
   * @param _newValue the new value of the changed attribute.
   * @throws IllegalArgumentException if source is null
   */
  public UIMLAttributeChangeEvent ( Object _source, String _name, String _oldValue, String _newValue ) {
    super ( _source );
    this.name = _name;
    this.oldValue = _oldValue;
    this.newValue = _newValue;
  } // Event


  /**
   * Only the name is set; the old and new values remain null.
   */
  public UIMLAttributeChangeEvent(Object _source, String _name){
      super(_source);          
      this.name = _name;
  }
  

} // UIMLAttributeChangeEvent
