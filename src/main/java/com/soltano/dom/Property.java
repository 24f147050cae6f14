/*
 * Property element whose value can be a plain string or another element. getValue returns Object,
 * and getType reports which kind of value is held as one of the codes below. The property also
 * carries part, event and call name and class strings, a processed flag, and a list of owner
 * parts.
 */
package com.soltano.dom;

import java.util.Vector;

public interface Property extends UIMLSourceElement {

  /**
   * Kind codes returned by getType. They are numbered differently from Action's codes: for
   * example, CALL is 3 here but 2 in Action.
   */
  final int SV = 1;
  final int MV = 2;
  final int CALL = 3;
  final int PROPERTY = 4;
  final int OP = 5;
  final int EVENT = 6;  

  public String getName();
  public void setName(String s);

  public String getPartName();

  public void setPartName(String s);

  public String getPartClass();

  public void setPartClass(String s);


  public String getEventName();

  public void setEventName(String s);

  public String getEventClass();

  public void setEventClass(String s);


  public String getCallName();

  public void setCallName(String s);

  public String getCallClass();

  public void setCallClass(String s);


  public Object getValue();

  public int getType();

  public void setValue(String s);
  public void setValue(Constant c);
  public void setValue(Property p);
  public void setValue(Reference r);
  public void setValue(Call c);
  public void setValue(Op o);
  public void setValue(Event e);
  /**
   * Java picks a setValue overload from the argument's static type, so an element typed as Object
   * reaches this overload rather than a typed one.
   */
  public void setValue(Object obj);

  public void moveTo(Part p);

  public Vector getOwnerParts();


  public String toStringNoValue();

  public String toStringNoValue(String prefix);

  /**
   * The processed flag is set by markProcessed, cleared by markUnProcessed and read by
   * isProcessed.
   */
  public void markProcessed();

  public boolean isProcessed();

  public boolean isSeparate();

  public void markUnProcessed();

}
