/*
 * Extends AbstractAction with when-true, when-false and by-default branches, each of which is
 * read, set and removed on its own.
 */
package com.soltano.dom;

public interface Action extends AbstractAction {
  /**
   * Kind codes for action content; they differ from Property's codes, so Action.CALL is 2 while
   * Property.CALL is 3.
   */
  final int PROPERTY = 1;
  final int CALL = 2;
  final int OP = 3;
  final int EVENT = 4;
  final int RESTRUCTURE = 5;


  public WhenTrue getWhenTrue ();


  public WhenFalse getWhenFalse ();


  public ByDefault getByDefault();


  public void setWhenTrue(WhenTrue wt);

  public void setWhenFalse(WhenFalse wf);

  public void setByDefault(ByDefault bd);

  public void removeWhenTrue();
  
  public void removeWhenFalse();

  public void removeByDefault();

}
