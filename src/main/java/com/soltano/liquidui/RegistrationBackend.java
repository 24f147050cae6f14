/*
 * Static helpers for product registration that share their results through public static fields.
 * main passes -id or -key to showInterface, which renders the matching UIML form from the frontend
 * folder under the LIQUIDUI system property. getProductCode, displayRegistrationURL and installKey
 * each clear errorState first and then leave their outcome in errorState and errorText, which
 * getErrorState and getErrorText read back. getProductCode stores the code it fetches so that
 * displayRegistrationURL can append it to the request.
 */
package com.soltano.liquidui;

import com.soltano.renderer.Renderer;
import com.soltano.renderer.RendererExpiredException;
import com.soltano.util.OK;
import com.soltano.util.RegistrationKeyException;

import java.io.File;
import java.io.IOException;

/**
 *
 * This code serves as the registration backend for the JavaRenderer.
 *
 */

public class RegistrationBackend {
	
	public static Renderer render = null;
	public static boolean errorState = false;
	/**
	 * Holds the last message set by the methods below and is read back through getErrorText.
	 */
	public static String errorText = "Test Message.                                                                                          t";
	/**
	 * Keeps this default until getProductCode succeeds, and a failed lookup leaves the previous
	 * value in place.
	 */
	public static String code = "Error";

	public static void main(String[] args) {
		// Any argument count other than one only prints usage, and main then returns normally.
		if(args.length != 1) {
			System.err.println("Usage: RegistrationBackend <-id | -key>");
		}
		else {
			showInterface(args[0]);
		}
	}
	
	public static void showInterface(String in) {
		try {
			render = new Renderer();
			// Read from JVM system properties (set with -D), not from the process environment.
			String homeDir = System.getProperties().getProperty("LIQUIDUI");
			String file = "";
			if(in.equals("-id")) {
				file = homeDir + File.separator 
				+ "frontend" + File.separator + "getProductCode.uiml";
			}
			else if(in.equals("-key")) {
				file = homeDir + File.separator 
				+ "frontend" + File.separator + "installKey.uiml";
			}
			// A false result prints the path and ends the JVM with status 0.
			if(!render.renderUIML(file))
			{
				System.out.println("Error: Unable to render the following UIML document:\n "
				+ file);
				System.exit(0);
			}
		}
		catch (RendererExpiredException ree) {
			System.err.println("Error: This version of the Java Renderer has expired.");
			System.err.println("       Please use the command line alternatives getProductCode.");
			System.err.println("       and installKey to register.");
		}
	}
	
	public static void displayRegistrationURL() {
		errorState = false;
		try {
			// exec(String) splits the command on whitespace, so the property value and the URL
			// become separate arguments; the URL ends with the current code field, so
			// getProductCode has to run first.
			String iecmd = System.getProperties().getProperty("UIML2IDE_IE");
			Runtime.getRuntime().exec(iecmd 
					+ " http://portal.vendor.example/developer/registration.php?Preset_ID="
					+ code);
		}
		catch (IOException ioe) {
			errorState = true;
			errorText = "Error opening URL: Check to be sure the UIML2IDE_IE environment variable is set.";
		}
	}
	
	/**
	 * On success the code is both returned and kept in code; on failure the string Error! is
	 * returned and errorText explains why.
	 */
	public static String getProductCode() {
		errorState = false;
		try {
			code = OK.retrieveUserID();
			return code;
		}
		catch (RegistrationKeyException rke) {
			errorState = true;
			errorText = rke.getMessage();
			return "Error!";
		}
		catch (Exception e) {
			errorState = true;
			errorText = "An exception has occurred while retriving your product code.";
			errorText = errorText + "\n" + "Please ensure that your system is in a stable state and try again.";
			errorText = errorText + "\n" + "If problems persist, please visit www.vendor.example or contact us at support@vendor.example.";
			return "Error!";
		}
	}
	
	public static boolean installKey(String in) {
		errorState = false;
		try {
			OK.registerKey(in);
			// errorState is raised on success as well, so getErrorState returns true here and
			// errorText carries the success message.
			errorState = true;
			errorText = "Your registration key has been sucessfully installed!";
			errorText = errorText + "\n\n" + "Thank you for registering LiquidUI(TM)!  If you have any problems using LiquidUI(TM), please";
			errorText = errorText + " visit www.vendor.example or contact us at support@vendor.example.";
			return true;
		}
		catch (RegistrationKeyException rke) {
			errorState = true;
			String errorCode = extractErrorCode(rke.getMessage());
			errorText = "There was an error installing your registration key.";
			errorText = errorText + "\n" + "Please take a moment and confirm two things:";
			errorText = errorText + "\n\n" + "1) Is the product code displayed above the entry field the same as the one received in the e-mail containing this key?";
			errorText = errorText + "\n\n" + "2) Does the key match character for character the one received in the e-mail?" + "\n";
			errorText = errorText + "\n" + "If the answer to both questions above was yes then please contact support@vendor.example so that we may assist you.";
			// The code suffix goes after the instructions, e.g. a message ending in ABC1234 adds a
			// line reading Error Code ABC1234.
			errorText = errorText + errorCode;
			return false;
		}
		catch (Exception e) {
			errorState = true;
			errorText = "An exception has occurred while installing your registration key.";
			errorText = errorText + "\n" + "Please ensure that your system is in a stable state and try again.";
			errorText = errorText + "\n" + "If problems persist, please visit www.vendor.example or contact us at support@vendor.example.";
			return false;
		}
	}
	
	public static boolean getErrorState() {
		return errorState;
	}
	
	public static String getErrorText() {
		return errorText;
	}
	
	private static String extractErrorCode(String error) {
		// Takes the last seven characters of the message; a message shorter than seven characters
		// makes substring throw StringIndexOutOfBoundsException.
		String retCode = "\nError Code " + error.substring(error.length() - 7);
		return retCode;
	}
}
