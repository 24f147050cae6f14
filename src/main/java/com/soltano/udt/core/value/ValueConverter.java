package com.soltano.udt.core.value;

/**
 * The abstract valueconverter which provides the convertToObject() and the
 * convertToString() method. There are some converters which are needed to
 * handle external Tools like the Reflection class
 */

abstract public class ValueConverter {
    abstract public Object convertToObject(Object value);

    abstract public String convertToString(Object value);
}
