package com.soltano.liquidui;

import com.soltano.frontend.CommandParser;
import com.soltano.util.OK;
import com.soltano.util.RegistrationKeyException;

/**
 * This code demonstrates use of the Renderer from the command line.
 * Please see the Renderer class documentation for more details.
 */

public class UIMLViewer {
	
	public static void main(String[] args) {
		System.out.println("UIML Viewer version 3.2 for UIML3 from www.vendor.example.");
		// Check the registration... or exit!
		try {
  		 	// Registration is checked before any argument is parsed; on failure the program exits
  		 	// with status 1.
  		 	OK.check();
		} catch (RegistrationKeyException rke) {
  		System.err.println(rke.getMessage());
  		System.exit(1);
		}
		renderFromCommandLine(args);
	}
	
	public static void renderFromCommandLine(String[] args) {
		// The true flag selects this entry point's mode in CommandParser; UIMLRenderer passes
		// false.
		CommandParser.parseCommand(args, true);
	}

}
