package com.soltano.peers;

/**
 * What EventClassDictionary knows of one listener: the listener interface
 * (e.g. "java.awt.event.ActionListener"), the method that adds it to a
 * component (e.g. "addActionListener"), and the class of the event it
 * receives (e.g. "java.awt.event.ActionEvent").
 */
public class ListenerInfo {

  private String _listener;
  private String _addMethod;
  private String _eventClass;

  public ListenerInfo(String listener, String addMethod, String eventClass) {
    _listener = listener;
    _addMethod = addMethod;
    _eventClass = eventClass;
  }

  /** the fully qualified name of the listener interface */
  public String getListenerName() {
    return _listener;
  }

  /** the name of the method that adds the listener */
  public String getAddMethod() {
    return _addMethod;
  }

  /** the fully qualified name of the event class */
  public String getEventName() {
    return _eventClass;
  }

  public String toString() {
    return _listener + " " + _addMethod + " " + _eventClass;
  }
}
