package com.soltano.transform.engine.helper.motif;

import com.soltano.transform.engine.Conversion;

import java.util.Vector;

/**
 * Converts generic uil colors into Motif specific colors.
 * In this specific case.  This implementation does not check the
 * bytes used for the specific colors(alpha, red, green, blue)
 * in the model that is to be converted.  This gives a safe minimum to what can be excepted, but
 * can also mean loss of precision;
 */
public class Color
        implements Conversion {

    private final int NOTACOLOR = -1;
    private final int RGB = 0;
    private final int aRGB = 1;
    private final int HEX = 2;

    /**
     * Every branch but the default adds the same value twice.
     */
    public Vector convert(String propertyValue)
            throws Exception {
        Vector ret = new Vector();

        switch (checkColor(propertyValue)) {
            case NOTACOLOR: {
                // A value that is not a color becomes mid grey, 0xc0c0c0.
                ret.add(genericRGBToUILRGB("192,192,192"));
                ret.add(genericRGBToUILRGB("192,192,192"));
            }
            break;

            case RGB: {
                ret.add(genericRGBToUILRGB(propertyValue));
                ret.add(genericRGBToUILRGB(propertyValue));
                break;
            }

            case aRGB: {
                ret.add(genericRGBToUILRGB(propertyValue));
                ret.add(genericRGBToUILRGB(propertyValue));
                break;
            }

            case HEX: {
                // For example "ff8000" gives 0xff8000; parseInt fails on values above 7fffffff,
                // which checkColor already sorts out as not a color.
                int i = Integer.parseInt(propertyValue, 16); //radix of 16 = hex

                String strret = "0x";
                //extend each channel to two hex digits.
                strret = new StringBuffer(strret).append(zeroExtend(Integer.toString((i >> 16) & 0xff, 16))).toString(); //red
                strret = new StringBuffer(strret).append(zeroExtend(Integer.toString((i >> 8) & 0xff, 16))).toString(); //green
                strret = new StringBuffer(strret).append(zeroExtend(Integer.toString(i & 0xff, 16))).toString(); //blue

                ret.add(strret);
                ret.add(strret);
                break;
            }

            default: {
                break;
            }
        }

        return ret;
    }

    /**
     * This method examines the property value for the color,
     * it finds out if the color is in this specific format
     * RGB
     * aRGB
     * HEX
     */
    private int checkColor(String propertyValue) {
        // Only the number of comma-separated fields picks RGB or aRGB; the fields are not checked
        // here, so a bad field gives mid grey later.
        String subStrings[] = propertyValue.split(",");
        if (subStrings.length == 3) {
            return RGB;
        }
        if (subStrings.length == 4) {
            return aRGB;
        }

        try {
            Integer.parseInt(propertyValue, 16);
            return HEX;
        } catch (NumberFormatException e) {
            return NOTACOLOR;
        }
    }

    /**
     * This method converts a string in RGB -
     * format to a string in 0xRRGGBB form, suitable
     * for use in Motif's .uil files.
     * Each value is masked to its low 8 bits.
     * also the format of the string has to be specified in the following form
     * R, G, B <alpha>.
     * ie: rIntValue,gIntValue,bIntValue
     *
     * this method assumes that only RGB and aRGB can make it here.
     */
    private String genericRGBToUILRGB(String value) {
        String colors[] = value.split(",");
        int r, g, b;
        try {
            // decode accepts decimal, 0x hex and leading-zero octal; each channel keeps its low 8
            // bits, e.g. 300 becomes 44.
            r = Integer.decode(colors[0].trim()).intValue() & 0xFF;
            g = Integer.decode(colors[1].trim()).intValue() & 0xFF;
            b = Integer.decode(colors[2].trim()).intValue() & 0xFF;
        } catch (NumberFormatException nfe) {
            return genericRGBToUILRGB("192,192,192");
        }

        int i = (r << 16) + (g << 8) + b;

        //alpha exists in the string.
        if (colors.length == 4) {
            try {
                int s = Integer.decode(colors[3].trim()).intValue() & 0xFF;
                // The alpha goes into the top byte, which the output below drops again.
                i += s << 24;
            } catch (NumberFormatException nfe) {
                return genericRGBToUILRGB(colors[0] + "," + colors[1] + "," + colors[2]);
            }
        }

        //show only 24 bits
        String ret = "0x";
        ret = new StringBuffer(ret).append(zeroExtend(Integer.toString((i >> 16) & 0xff, 16))).toString(); //red
        ret = new StringBuffer(ret).append(zeroExtend(Integer.toString((i >> 8) & 0xff, 16))).toString(); //green
        ret = new StringBuffer(ret).append(zeroExtend(Integer.toString(i & 0xff, 16))).toString(); //blue

        return ret;
    }

    /**
     * Pads one hex digit to two, e.g. "a" to "0a", so every channel takes two places.
     */
    private String zeroExtend(String s) {
        if (s.length() == 1) {
            return new StringBuffer("0").append(s).toString();
        } else {
            return s;
        }
    }

}
