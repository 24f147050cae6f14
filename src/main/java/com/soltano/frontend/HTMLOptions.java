/*
 * Keeps HTML rendering settings in one lazily created shared instance. The target platform
 * defaults to "W3C", and the output file defaults to default.html in the user's home directory
 * until CommandParser sets it.
 */
package com.soltano.frontend;

import java.io.File;

public class HTMLOptions {

	private static HTMLOptions instance = null;

	private String platform = "W3C";
	private String outFile = "default.html";
	private String htmlVersion = "3.2";
	private String path = "";

    public static HTMLOptions getInstance() {
        if (instance == null)
            instance = new HTMLOptions();
        return instance;
    }
    
    protected HTMLOptions() {
    	path = System.getProperty("user.home");	
        outFile = path + File.separator + outFile;
    }
    
    public String getPlatform() {
        return platform;
    }

    /**
     * Maps 0 to IE, 1 to NS and 2 to W3C, the indices CommandParser uses; any other index leaves
     * the platform unchanged.
     */
    public void setPlatform( int index ) {
        switch (index)
		{
		case 0:		// Internet Explorer
			platform = "IE";
			break;
		case 1:		// Netscape Navigator
			platform = "NS";
			break;
		case 2:  		// Generic W3C standard html
			platform = "W3C";
			break;
		default:
			break;
		}
    }

    public void setOutFile( String name ) {
        outFile = name;
    }

    public String getOutFile() {
        return outFile;
    }


    public void resetOptions()
    {
        // The home directory found by the constructor is reused, so the default output file is
        // restored to the same place.
        outFile = path + File.separator + "default.html";
        platform = "W3C";
        htmlVersion = "3.2";
    }

}
