package com.soltano.udt.core.value.awt;

import com.soltano.udt.core.util.FontStyle;
import com.soltano.udt.core.value.ValueConverter;

import java.awt.Font;

/**
 * This is the default font value converter class for AWT.
 */

public class FontValueConverter extends ValueConverter {
    
    /**
     * Convert a string to a font value.
     * <BR><B>NOTE:</b><IL>
     * <LI>convert value expected syntax:  "fontface-bold-fontsize"
     * <LI>the font face is a text string.
     * <LI>font style can be any of the following:  plain, bold, 
     *                                              italic, or 'bold italic'.
     * <LI>font size is an integer indicating the size in points.
     */
    public Object convertToObject(Object value) {
        // Splitting on "-" means a family name containing a hyphen shifts the style and size
        // tokens. All three tokens are required, or token[1] or token[2] throws.
        String[] token = ((String)value).split("-");        
        // These defaults are always overwritten by the tokens below, so they never take effect.
        String family = "dialog";
        int style = 0;
        int size = 12;
        family = token[0];
        style = new FontStyle(token[1]).getFontStyle();
        // Size must be a plain decimal int, for example "Serif-bold-14".
        size = Integer.parseInt(token[2]);

        Font newFont = new Font(family,style,size);
        return newFont;
    }
    
    /**
     * Convert a font value to a string.<BR>
     * Will return a font string of the layout:  "fontface-bold-fontsize".
     */
    public String convertToString(Object value) {
        // The output uses the same "family-style-size" layout that convertToObject parses, as long
        // as the family has no hyphen.
        StringBuffer strValue = new StringBuffer(((Font)value).getFamily());
        strValue.append("-");
        strValue.append(
                new FontStyle(((Font)value).getStyle()).toString());
        strValue.append("-").append(((Font)value).getSize());
        return strValue.toString();
    }
}
