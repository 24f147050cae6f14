package com.soltano.transform.engine;

import java.util.Vector;

/**
 * Class to handle JavaFontsSize generic case
 */

public class JavaFontsSize extends JavaFonts implements Conversion {

    /**
     * Fills only the size slot, for example "*-*-12".
     */
    public Vector convert(String fontSize) throws Exception {
    	return(super.convert(fontSize, "font-size"));
  	}
}
