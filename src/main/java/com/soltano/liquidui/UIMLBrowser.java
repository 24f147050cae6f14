/*
 * Entry point that prints a banner, exits with status 1 if the registration check throws, and
 * otherwise creates a LiquidUIDriver, keeps it in instance, and calls the static showInterface.
 */
package com.soltano.liquidui;

import com.soltano.frontend.LiquidUIDriver;
import com.soltano.util.OK;
import com.soltano.util.RegistrationKeyException;

/**
 * This is a simple UIML Browser.
 */

public class UIMLBrowser {
	
	private static LiquidUIDriver instance = null;

	public static void main(String[] args) {
		System.out.println("UIML Browser version 3.2 for UIML3 from www.vendor.example");
		// Check the registration... or exit!
	    try {
		OK.check();
	    } catch (RegistrationKeyException rke) {
    		System.err.println(rke.getMessage());
		System.exit(1);
	    }

	    instance = new LiquidUIDriver();
	    LiquidUIDriver.showInterface();
	}
}
