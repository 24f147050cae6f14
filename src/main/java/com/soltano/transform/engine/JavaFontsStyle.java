package com.soltano.transform.engine;

import java.util.Vector;

/**
 * Class to handle JavaFontsStyle generic case
 */

public class JavaFontsStyle extends JavaFonts implements Conversion {

    /**
     * Fills only the style slot, for example "*-bold-*".
     */
    public Vector convert(String fontStyle) throws Exception {
    	return(super.convert(fontStyle, "font-style"));
  	}
}
