/*
 * Holds the VXML output path, shared through one lazily created instance. The constructor prefixes
 * the user's home directory, so with home /h the file becomes /h/default.vxml, and resetOptions
 * restores that value.
 */
package com.soltano.frontend;

import java.io.File;

public class VXMLOptions {

	  private static VXMLOptions instance = null;
	  private static String outFile = "default.vxml";
	  private String path = "";

	  public static VXMLOptions getInstance() {
	    if(instance == null) {
	      instance = new VXMLOptions();
	      }
	    return instance;
	    }

	  protected VXMLOptions() {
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
	    outFile = path + File.separator + "default.vxml";
	    }
	}
