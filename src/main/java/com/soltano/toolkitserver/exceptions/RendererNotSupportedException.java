package com.soltano.toolkitserver.exceptions;

/**
 * Checked exception for a renderer that cannot be used; the constructors only forward message and
 * cause to Exception.
 */
public class RendererNotSupportedException extends Exception {

  private static final long serialVersionUID = -1305473298128946373L;

  /**
   *  Default constructor
   */
  public RendererNotSupportedException() {
    super();
  }
    
  /**
   *  Constructor that accepts an error message
   */
  public RendererNotSupportedException(String msg) {
    super(msg);
  }
    
  /**
   *  Constructor that accepts an error message
   *  and throwable
   */
  public RendererNotSupportedException(String msg, Throwable cause) {
    super(msg, cause);
  }
    
  /**
   *  Constructor that accepts a throwable
   */
  public RendererNotSupportedException(Throwable cause) {
    super(cause);
  }
}
