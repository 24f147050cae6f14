package com.soltano.toolkitserver.value.qt;

import com.soltano.udt.core.value.TupleValueConverter;

import org.kde.qt.QSize;

public class QSizeValueConverter extends TupleValueConverter {

    /**
     * Convert the String value containing a size tuple of two integers
     * to a <code>org.kde.qt.QSize</code> object.
     * 
     * @param value String value holding the width and height tuple.
     * @return org.kde.qt.QSize object. 
     */
    public Object convertToObject(Object value) {
        // Expects a String of at least two integers, such as "640,480" giving width 640 and height
        // 480; any other value type fails the cast.
        int[] array = parseTuple((String)value);
        QSize dim = new QSize(array[0], array[1]);

        return dim;
    }

    /**
     * @param value A <code>org.kde.qt.QSize</code> quantity.
     * @return A string representation of the size of the form "width,height".
     */
    public String convertToString(Object value) {

        QSize dim = (QSize)value;
        // Produces "width,height" with no spaces, for example "640,480", the same form
        // convertToObject parses.
        String val = new StringBuffer().append(dim.width()).append(",").append(
                dim.height()).toString();

        return val;
    }
}
