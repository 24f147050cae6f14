package com.soltano.peers;

/**
 * One property of a rendering class: the names of its set and get methods and
 * the type names of their arguments ("" for none), as in a row of Swing_Data.
 */
public class PropertyWrapper {

  public String setMethod = null;
  public String getMethod = null;
  public String setMethodArgument = null;
  public String getMethodArgument = null;

  /**
   * Returns the parameter types for a method taking one argument of the named
   * type: an empty array for "" (or null), a primitive class for a primitive
   * type name, else the named class.
   */
  public Class[] getArgument(String argument) throws ClassNotFoundException {
    if (argument == null || argument.equals("")) {
      return new Class[0];
    }
    Class c;
    if (argument.equals("boolean")) {
      c = Boolean.TYPE;
    } else if (argument.equals("byte")) {
      c = Byte.TYPE;
    } else if (argument.equals("char")) {
      c = Character.TYPE;
    } else if (argument.equals("short")) {
      c = Short.TYPE;
    } else if (argument.equals("int")) {
      c = Integer.TYPE;
    } else if (argument.equals("long")) {
      c = Long.TYPE;
    } else if (argument.equals("float")) {
      c = Float.TYPE;
    } else if (argument.equals("double")) {
      c = Double.TYPE;
    } else {
      c = Class.forName(argument);
    }
    return new Class[] { c };
  }
}
