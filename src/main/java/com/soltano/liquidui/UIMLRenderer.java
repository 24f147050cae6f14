package com.soltano.liquidui;

import com.soltano.frontend.CommandParser;
import com.soltano.util.OK;
import com.soltano.util.RegistrationKeyException;

/**
* This code demonstrates use of the Java Renderer.
* Please see the Renderer class documentation for more details.
*/

public class UIMLRenderer {

  public static void main(String[] args) {
    System.out.println("UIML Render version 3.2 for UIML2 from www.vendor.example.");
  // Check the registration... or exit!
    try {
     // Registration is checked before any argument is parsed; on failure the program exits with
     // status 1.
     OK.check();
    } catch (RegistrationKeyException rke) {
    		System.err.println(rke.getMessage());
    		System.exit(1);
  		} 
  	renderFromCommandLine(args);
    }
  
    public static void renderFromCommandLine(String[] args) {
	// The false flag selects this entry point's mode in CommandParser; UIMLViewer passes true.
	CommandParser.parseCommand(args, false);
    }
}
