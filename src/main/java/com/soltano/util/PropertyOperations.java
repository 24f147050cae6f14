/*
 * Declares two lookups that each take a Property and return a Hashtable.
 */
package com.soltano.util;

import com.soltano.dom.Property;

import java.util.Hashtable;

public interface PropertyOperations
{
  public abstract Hashtable getPropertyValue(Property p);

  public abstract Hashtable setParamPropertyValue(Property p);

}
