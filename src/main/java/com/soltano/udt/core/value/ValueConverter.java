package com.soltano.udt.core.value;

/**
 * The abstract valueconverter which provides the convertToObject() and the
 * convertToString() method. There are some converters which are needed to
 * handle external Tools like the Reflection class
 */

abstract public class ValueConverter {
    abstract public Object convertToObject(Object value);

    abstract public String convertToString(Object value);

    /**
     * Escapes ampersands, angle brackets and quotes for text written into markup.
     */
    protected static String escapeMarkup(String text) {
        StringBuffer sb = new StringBuffer(text.length());
        for(int i=0; i<text.length(); i++) {
            char c = text.charAt(i);
            switch(c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }//escapeMarkup(String)
}
