package com.soltano.transform.engine.helper.java;

import com.soltano.dom.Part;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.transform.engine.Helper;
import com.soltano.transform.engine.helper.common.RGBtoHex;

/**
 * Wraps the g:text value of a part in html tags built from its
 * break, font and formatting properties.
 */
public class Text implements Helper {

    /**
     * Any g:text value is replaced by the wrapped form, and the formatting properties are removed,
     * even when no g:text property exists.
     */
    public void help(Part part) throws Exception {

        String text = null;
        String outText = null;

        //get the string from the text
        if (part.getProperties().getProperty("g:text") == null) {
            // With no g:text the null text is appended as the string "null" between the tags.
            outText = getFormat(part, null);
            applyConvertedTextValue(part, outText);

        } else {
            text = part.getProperties().getProperty("g:text").getValue().toString();
            outText = getFormat(part, text);
            applyConvertedTextValue(part, outText);

        }
    }

    private String getFormat(Part part, String text) throws Exception {

        StringBuffer openingText = new StringBuffer();
        StringBuffer closingText = new StringBuffer();

        // Order matters: each later step inserts its opening tag at the front and appends its
        // closing tag, so the formatting tags end up outermost and the break tags innermost.
        setBreaks(part, openingText, closingText);
        setFont(part, openingText, closingText);
        setTextFormatting(part, openingText, closingText);

        //clean the properties values.
        part.deleteProperty("g:bold");
        part.deleteProperty("g:strike");
        part.deleteProperty("g:italic");
        part.deleteProperty("g:underline");
        part.deleteProperty("g:break");

        return new String(new StringBuffer().append(openingText).append(text).append(closingText).toString());

    }

    /**
     * this routine sets the bold, italic, underline and strike tags for text
     */
    private void setTextFormatting(Part part, StringBuffer openingText, StringBuffer closingText) {
        // for font appearance if bold or italic is set the text will be so.
        Properties props = part.getProperties();

        // Only the value "true", in any case, turns a flag on; any other value or a missing
        // property adds no tag.
        if (props.getProperty("g:bold") != null && props.getProperty("g:bold").getValue().toString().equalsIgnoreCase("true")) {
            closingText.append("</b>");
            openingText.insert(0, "<b>");
        }

        if (props.getProperty("g:italic") != null && props.getProperty("g:italic").getValue().toString().equalsIgnoreCase("true")) {
            closingText.append("</i>");
            openingText.insert(0, "<i>");
        }

        if (props.getProperty("g:underline") != null && props.getProperty("g:underline").getValue().toString().equalsIgnoreCase("true")) {
            closingText.append("</u>");
            openingText.insert(0, "<u>");
        }

        if (props.getProperty("g:strike") != null && props.getProperty("g:strike").getValue().toString().equalsIgnoreCase("true")) {
            closingText.append("</s>");
            openingText.insert(0, "<s>");
        }

        return;
    }

    /**
     * this routine sets the breaks for text
     * breaks are like <p> and <br>
     */
    private void setBreaks(Part part, StringBuffer openingText, StringBuffer closingText) {
        //for line break
        Property prop = part.getProperties().getProperty("g:break");
        if (prop == null) {
            return;
        }

        // Only "paragraph" adds a closing tag; "line" puts a lone <br> before the text, and other
        // values add nothing.
        if (prop.getValue().toString().equalsIgnoreCase("paragraph")) {
            closingText.append("</p>");
            openingText.insert(0, "<p>");
        }

        if (prop.getValue().toString().equalsIgnoreCase("line")) {
            openingText.insert(0, "<br>");
        }
        return;
    }

    /**
     * this routine sets the font color and relative size for text
     */
    private void setFont(Part part, StringBuffer openingText, StringBuffer closingText) throws Exception {
        //for color and font.
        Property prop = part.getProperties().getProperty("g:fgcolor");
        String color = null;
        String size = null;

        if (prop != null) {
            // The property object itself is passed to the converter, not its value, and only the
            // first element of the result is used.
            color = (String) new RGBtoHex().convert(part.getProperties().getProperty("g:fgcolor").toString(), true, false).elementAt(0);
        }

        prop = part.getProperties().getProperty("g:font");
        if (prop != null) {
            // font is given as family-style-size
            String[] fontParts = part.getProperties().getProperty("g:font").toString().split("-");
            // A font with fewer than three dash-separated fields gives no size, so the font tag
            // appears only if a color exists.
            if (fontParts.length >= 3) {
                size = fontParts[2];
            }
        }

        if (color == null && size == null) {
            return;
        }

        // The font tag carries only the attributes that were found, e.g. size 14 and no color
        // gives "<font size=3>".
        String fontStr = new String();

        fontStr = new StringBuffer(fontStr).append("<font").toString();
        if (color != null) {
            fontStr = new StringBuffer(fontStr).append(" color=").append(color).toString();
        }

        if (size != null) {
            fontStr = new StringBuffer(fontStr).append(" size=").append(convertToRelativeFontSize(size)).toString();
        }

        fontStr = new StringBuffer(fontStr).append(">").toString();

        openingText.insert(0, fontStr);
        closingText.append("</font>");

    }

    // the size is relative in Hypertext,
    private String convertToRelativeFontSize(String size) {
        int iSize;

        try {
            iSize = Integer.parseInt(size);
        } catch (NumberFormatException nfe) {
            return "3";
        }

        if (iSize <= 6) {
            return "1";
        } else if (iSize <= 12) {
            return "2";
        } else if (iSize <= 16) {
            return "3";
        } else if (iSize <= 20) {
            return "4";
        } else if (iSize <= 24) {
            return "5";
        } else if (iSize <= 30) {
            return "6";
        } else {
            return "7";
        }
    }

    /**
     * The old g:text is deleted before the new one is added, so the part holds only one g:text.
     */
    private void applyConvertedTextValue(Part part, String text) {
        //add the text converted to the result.
        Property prop = new PropertyImpl((UIMLDocumentImpl) part.getParentUIMLDocument());
        prop.setName("g:text");
        prop.setValue(quashEntities(text));
        part.deleteProperty("g:text");
        part.addPropertyOrRule(prop);
        return;
    }

    /*
    * Replaces each < and > in the text with the entities &lt; and &gt;,
    * so the text can be placed between quotes in xml.
    */

    private String quashEntities(String text) {

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '<') {
                sb.append("&lt;");
            } else if (text.charAt(i) == '>') {
                sb.append("&gt;");
            } else {
                sb.append(text.charAt(i));
            }
        }
        System.out.println(sb.toString());
        return sb.toString();
    }
}
