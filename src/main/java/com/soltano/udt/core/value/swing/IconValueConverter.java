package com.soltano.udt.core.value.swing;

import com.soltano.udt.core.value.ValueConverter;

import javax.swing.ImageIcon;

/**
 * This converts an image to an Icon for Swing.
 */
public class IconValueConverter extends ValueConverter {
    

    /**
     * The value is taken as a file name or path. A missing file yields an ImageIcon without an
     * image, not an exception.
     */
    public Object convertToObject(Object value) {        
        return new ImageIcon((String)value);
    }//convertToObject(Object)

    public String convertToString(Object value) {
        // Returns ImageIcon.toString(), which convertToObject does not necessarily read back as
        // the same path.
        return ((ImageIcon)value).toString();
    }//convertToString(Object)
}//IconValueConverter
