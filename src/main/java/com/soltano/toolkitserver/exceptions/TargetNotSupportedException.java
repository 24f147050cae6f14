package com.soltano.toolkitserver.exceptions;

/**
 * Checked exception for a target that cannot be handled; the constructors only forward message and
 * cause to Exception.
 */
public class TargetNotSupportedException extends Exception {

  private static final long serialVersionUID = -1170772311048595152L;

  /**
   *  Default constructor
   */
  public TargetNotSupportedException() {
    super();
  }
    
  /**
   *  Constructor that accepts an error message
   */
  public TargetNotSupportedException(String msg) {
    super(msg);
  }
    
  /**
   *  Constructor that accepts an error message
   *  and throwable
   */
  public TargetNotSupportedException(String msg, Throwable cause) {
    super(msg, cause);
  }
    
  /**
   *  Constructor that accepts a throwable
   */
  public TargetNotSupportedException(Throwable cause) {
    super(cause);
  }
}
