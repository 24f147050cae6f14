/*
 * Builds an XLFD font name for Motif from a family-style-size value, starting from a table of
 * defaults. convert overlays the parsed family, weight, slant and point size on a Properties
 * object backed by those defaults. getXLFDString then joins all fifteen fields with dashes in the
 * fixed field order.
 */
package com.soltano.transform.engine.helper.motif;

import com.soltano.transform.engine.Conversion;

import java.util.Properties;
import java.util.Vector;

/**
 * Converts a family-style-size font value into an XLFD font name for Motif.
 */
public class Font implements Conversion {

    /**
     * Defaults are consulted whenever a field is not set in the per-call table; the empty
     * fontregistry makes every name begin with a dash.
     */
    private Properties xlfdDefaultProps = new Properties();
    /**
     * This is the field order of the generated name, and each entry has a default, so getProperty
     * never falls through to null.
     */
    private final String[] xlfdFieldNames = {"fontregistry", "foundry", "family", "weight", "slant", "setwidth", "style",
                                             "pixelsize", "pointsize", "resx", "resy", "spacing", "avewidth", "registry",
                                             "encoding"
    };

    public Font() {
        xlfdDefaultProps.put("fontregistry", "");
        xlfdDefaultProps.put("foundry", "*");
        xlfdDefaultProps.put("family", "times");
        xlfdDefaultProps.put("weight", "*");
        xlfdDefaultProps.put("slant", "r");
        xlfdDefaultProps.put("setwidth", "normal");
        xlfdDefaultProps.put("style", "");
        xlfdDefaultProps.put("pixelsize", "*");
        xlfdDefaultProps.put("pointsize", "120");
        xlfdDefaultProps.put("resx", "*");
        xlfdDefaultProps.put("resy", "*");
        xlfdDefaultProps.put("spacing", "*");
        xlfdDefaultProps.put("avewidth", "*");
        xlfdDefaultProps.put("registry", "iso8859");
        xlfdDefaultProps.put("encoding", "1");
        
    }

    public Vector convert(String propertyValue) throws Exception {
        Vector ret = new Vector();
        // The defaults table backs this one, so unset fields fall through to it without copying.
        Properties fontProps = new Properties(xlfdDefaultProps);

        String[] values = propertyValue.split("-");
        // For example, "helvetica-BoldItalic-12" gives
        // -*-helvetica-bold-i-normal--*-120-*-*-*-*-iso8859-1.
        try {
            String family = values[0];
            String style = values[1];
            String size = values[2];

            fontProps.put("family", convertFamilyName(family));
            fontProps.put("weight", convertWeight(style));
            fontProps.put("slant", convertSlant(style));
            fontProps.put("pointsize", convertPointSize(size));

            ret.add(getXLFDString(fontProps));

        } catch (IndexOutOfBoundsException bounds) {
            ret.add(getXLFDString(xlfdDefaultProps));
        }
        return ret;
    }

    private String getXLFDString(Properties xlfdProps) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < xlfdFieldNames.length; i++) {
            String name = xlfdFieldNames[i];
            String value = xlfdProps.getProperty(name);
            sb.append(value);
            if (i < (xlfdFieldNames.length - 1)) {
                sb.append("-");
            }
        }
        return sb.toString();
    }

    private String convertFamilyName(String name) {
        return name;
    }

    private String convertWeight(String style) {

        style = style.toLowerCase();

        // Matching is a case-insensitive substring test, so any style containing bold sets the
        // weight; otherwise the wildcard default is kept.
        if (style.indexOf("bold") != -1) {
            return "bold";
        } else {
            return xlfdDefaultProps.getProperty("weight");
        }
    }

    private String convertSlant(String style) {

        style = style.toLowerCase();

        if (style.indexOf("italic") != -1) {
            return "i";
        } else {
            return xlfdDefaultProps.getProperty("slant");
        }
    }

    private String convertPointSize(String points) {
        int i;
        try {
            i = Integer.parseInt(points);
        } catch (NumberFormatException nfe) {
            return (String) xlfdDefaultProps.getProperty("pointsize");
        }
        // XLFD point size is in tenths of a point, so 12 becomes 120; a non-numeric size keeps the
        // default 120.
        return new Integer(i * 10).toString();
    }
}
