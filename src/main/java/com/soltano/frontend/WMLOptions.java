/*
 * Holds the WML output path, shared through one lazily created instance. The constructor prefixes
 * the user's home directory, so with home /h the file becomes /h/default.wml, and resetOptions
 * restores that value.
 */
package com.soltano.frontend;

import java.io.File;

public class WMLOptions {

	  private static WMLOptions instance = null;
	  private static String outFile = "default.wml";
	  private String path = "";

	  public static WMLOptions getInstance() {
	    if(instance == null) {
	      instance = new WMLOptions();
	      }
	    return instance;
	    }

	  protected WMLOptions() {
      path = System.getProperty("user.home");
	    outFile = path + File.separator + outFile;
	    }

	  public void setOutFile(String name) {
	    outFile = name;
	    }

	  public String getOutFile() {
	    return outFile;
	    }

	  public void resetOptions() {
	    outFile = path + File.separator + "default.wml";
	    }
	}
