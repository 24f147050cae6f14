package com.soltano.dom;

/**
 * A place to keep DOM constants.
 */
public class DOMConstants {
    /** The value to indicate a Source element should replace a parent's source */
    public static final String SOURCE_HOW_REPLACE = "replace";
  
    /** The value to indicate a Source element should cascade with a parent's source */
    public static final String SOURCE_HOW_CASCADE = "cascade";

  // the value to indicate a Source element should be merged together with a parent's source
  public static final String SOURCE_HOW_UNION = "union";
}
