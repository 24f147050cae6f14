package com.soltano.toolkitserver.exceptions;

/**
 * Checked exception signalling that a widget could not be rendered; the constructors only forward
 * to Exception.
 */
public class RenderFailedException extends Exception {

  private static final long serialVersionUID = -3766585333458335487L;

  /**
   *  Default constructor
   */
  public RenderFailedException() {
    super();
  }
    
  /**
   *  Constructor that accepts an error message
   */
  public RenderFailedException(String msg) {
    super(msg);
  }
    
  /**
   *  Constructor that accepts an error message
   *  and throwable
   */
  public RenderFailedException(String msg, Throwable cause) {
    super(msg, cause);
  }
    
  /**
   *  Constructor that accepts a throwable
   */
  public RenderFailedException(Throwable cause) {
    super(cause);
  }
}
