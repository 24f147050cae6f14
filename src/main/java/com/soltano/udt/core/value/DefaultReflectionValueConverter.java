/*
 * Turns a class name into a new instance of that class through its no-argument constructor, and
 * turns an object back into its class name.
 */
package com.soltano.udt.core.value;

/**
 * Default converter used to load the specified class
 */

public class DefaultReflectionValueConverter extends ValueConverter {

    public Object convertToObject(Object value) {
        String className = (String)value;
        try {
            Class c = Class.forName(className);
            Object obj = c.newInstance();
            return obj;
        } catch (Exception e) {
            // An unknown class or a failed instantiation is printed and yields null, so callers
            // must check for null.
            e.printStackTrace();
            return null;
        }
    }

    public String convertToString(Object value) {
        return value.getClass().getName();
    }
}
