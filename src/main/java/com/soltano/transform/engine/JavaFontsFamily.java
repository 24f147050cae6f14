package com.soltano.transform.engine;

import java.util.Vector;

/**
 * Class to handle JavaFontsFamily generic case
 */

public class JavaFontsFamily extends JavaFonts implements Conversion {

    /**
     * Fills only the family slot, for example "Arial-*-*".
     */
    public Vector convert(String fontFamily) throws Exception {
    	return(super.convert(fontFamily, "font-family"));
  	  }
}
