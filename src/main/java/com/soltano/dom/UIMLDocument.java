package com.soltano.dom;

import java.net.URL;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;

/**
 * Interface for the UIML XML Document.
 *
 */
public interface UIMLDocument extends Document {
  /** A way to reference the current DTD version string.  In general this is
      digit-digit-underscore-alphabetic; the alphabetic portion of the string is
      the minor version, if necessary.
  */
  public static final String CURRENT_DTD_VERSION = "3_1a";


  /**
   * Builds a UIML element for the given tag name.
   */
  public UIMLElement createUIMLElement (String name) throws DOMException ;

  public UIML getUIML();

  /**
   * Returns whether setup succeeded.
   */
  public boolean init();


  /**
   * Associates a user chosen name with a key for this document.
   *
   * @param key    a string to distinguish this operation
   * @param value  some name that the user has chosen for this document / operation
   *               to distingush it from any others.
   */
  public void setUserChosenName ( String key, String value );


  /**
   * Retrieves the name the user chose for this operation.
   *
   * @param key a string to distinguish this operation
   * @return a string that the user associated with this operation.
   */
  public String getUserChosenName ( String key );



  /**
   * Keeps track of the file name that this was read from.
   *
   * @param _fileName the file name to associate with this already existant document
   */
  public void setFileName ( String _fileName );


  /**
   * Returns a file name that the user/program has associated
   * with this document.
   *
   * @return a file name.
   */
  public String getFileName ();



  /**
   * Keeps track of the location that this was read from.
   *
   * @param _dir the url to associate with this already existant document
   *             from which files relative to this can be found
   */
  public void setDirectory ( URL _dir );


  /**
   * Returns the base directory upon which relative url's can be found.
   *
   * @return a url.
   */
  public URL getDirectory ();



  /**
   * Keeps track of any object the user wants.
   *
   * @param _sessionObject the object to associate with the session.
   */
  public void setSessionObject ( Object _sessionObject );


  /**
   * Returns the session object, if any.
   *
   * @return an object.
   */
  public Object getSessionObject ();


  /**
   * Turns caching on or off for this document.
   */
  public void setCache( boolean _value );

  public boolean getCache();

  /**
   * Set while source content is being expanded into the tree.
   */
  public void setExpandingSource ( boolean value );

  public boolean isExpandingSource();
}
