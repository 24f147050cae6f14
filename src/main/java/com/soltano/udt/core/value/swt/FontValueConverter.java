/*
 * Converts between an SWT Font and a string of three dash-separated parts: family, style and size.
 * Parsing builds FontData from the parts, and formatting reads the name, style and height back
 * from the font's first FontData entry.
 */
package com.soltano.udt.core.value.swt;

import com.soltano.udt.core.util.FontStyle;
import com.soltano.udt.core.value.ValueConverter;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

public class FontValueConverter extends ValueConverter{

    public FontValueConverter() {
        super();
    }


    public Object convertToObject(Object value) {
        // A family name that itself contains a dash shifts the tokens, and fewer than three tokens
        // throws ArrayIndexOutOfBoundsException.
        String[] token = ((String)value).split("-");
    	String family="dialog";
        int style=0;
        int size=12;
        family=token[0];
        style=(new FontStyle(token[1])).getFontStyle();
        // For example "Arial-x-10" gives family Arial, style token x (passed to FontStyle) and
        // size 10, so the defaults above are always replaced.
        size=Integer.parseInt(token[2]);
        FontData fontData = new FontData( family , size, style );
        // The Font is created with a null device and handed to the caller, who then holds the
        // native font resource.
        return new Font(null, fontData);
    }


    public String convertToString(Object value) {
        return new StringBuffer()
        .append(((Font)value).getFontData()[0].getName())
        .append("-")
        .append(new FontStyle(((Font)value).getFontData()[0].getStyle()).toString())
        .append("-")
        .append(((Font)value).getFontData()[0].getHeight())
        .toString();
    }

}
