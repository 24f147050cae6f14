/*
 * Holds the current rendering mode in a shared mutable static int, with named constants for its
 * values.
 */
package com.soltano.translator;

public class RendererProperties {
    
	 public static int renderingMode = 0;
	 public static final int IN_STAND_ALONE  = 0;
	 public static final int IN_SERVER       = 1;
	 public static final int IN_AT           = 2;
	 public static final int GENERATE_JSP           = 3;
         public static final int GENERATE_JSP_ARCHIVE   = 4;

    
}
