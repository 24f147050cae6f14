/*
 * Runs the same font conversions on CommonUtils and on ToolkitCommonUtils, and checks that
 * generateRandomNumber stays inside its bounds.
 */
package com.soltano.udt.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltano.toolkitserver.util.ToolkitCommonUtils;

import org.junit.jupiter.api.Test;

public class CommonUtilsTest {

    /** The font value converters are registered under the classes' own names. */
    @Test
    void fontValuesConvertToTheFontClasses() {
        // ToolkitCommonUtils fits in a CommonUtils array, so it is a subclass, and both go through
        // the same assertions.
        CommonUtils[] utils = {new CommonUtils(), new ToolkitCommonUtils()};
        for (int i = 0; i < utils.length; i++) {
            assertEquals("Serif", ((FontFamily) utils[i].convertPropertyValue("Serif", FontFamily.class)).getFontFamily());
            assertEquals(FontSize.class, utils[i].convertPropertyValue("12", FontSize.class).getClass());
            assertEquals(FontStyle.class, utils[i].convertPropertyValue("bold", FontStyle.class).getClass());
        }
    }

    /** A random number drawn from 5 to 10 lies within 5 to 10. */
    @Test
    void randomNumbersStayWithinTheirRange() {
        // 200 draws show that both bounds are inclusive limits, but they do not prove that 5 or 10
        // is ever drawn.
        for (int i = 0; i < 200; i++) {
            int n = CommonUtils.generateRandomNumber(5, 10);
            assertTrue(n >= 5 && n <= 10, "out of range: " + n);
        }
    }
}
