package com.soltano.udt.core.value;

/**
 * Default converter which returns the value unchanged and converts it to a
 * String with toString()
 */

public class DefaultValueConverter extends ValueConverter {

    public Object convertToObject(Object value) {
        return value;
    }

    public String convertToString(Object value) {
        return value.toString();
    }
}
