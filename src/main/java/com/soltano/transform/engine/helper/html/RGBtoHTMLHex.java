/*
 * Converts a property value by delegating to the inherited three-argument convert from RGBtoHex
 * with the fixed flags true and false, and returns its Vector unchanged.
 */
package com.soltano.transform.engine.helper.html;

import com.soltano.transform.engine.Conversion;
import com.soltano.transform.engine.helper.common.RGBtoHex;

import java.util.Vector;

/**
 * HTML variant of the RGB to hex conversion.
 */
public class RGBtoHTMLHex
    extends RGBtoHex
    implements Conversion
{
    public Vector convert(String propertyValue) throws Exception {
        return super.convert(propertyValue, true, false);
    }
}
