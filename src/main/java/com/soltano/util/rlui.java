/*
 * Command-line entry point for registering a product key or showing the product identification.
 * "-key" followed by a 22-character key calls OK.registerKey, and "-id" prints what
 * OK.retrieveUserID returns. Any other input prints a short hint and exits with status 1. Failures
 * are printed as the exception's message, so RegistrationKeyException codes reach the user as
 * readable text.
 */
package com.soltano.util;

import java.io.IOException;

public class rlui {
	public static String space = " ";
	public static String newline = "\n";
	public static String version = "4.0";
	public static String product = "Registration Utility";
	/**
	 * Built once when the class is initialised from the fields declared above it. Assigning a new
	 * version later leaves introLine unchanged.
	 */
	public static String introLine = product + space + version + space + "from www.acme.example." + newline;
	public static void main(String[] args) {
		System.out.println(introLine);
		// An empty array passes this test, so args[0] throws ArrayIndexOutOfBoundsException. The
		// generic Exception handler catches it and prints its message. "-key" with no second
		// argument is handled the same way.
		if(args != null && args.length <= 2) {
			try {
				if(args[0].equals("-key")) {
					// Only the length is checked here. The key's content is left to
					// OK.registerKey.
					if(args[1].length() != 22) {
						System.err.println("The argument to -key is invalid. Please check to be sure you");
						System.err.println("entered the key provided to you by Acme, Inc.");
						return;
					}
					OK.registerKey(args[1]);
					System.out.println("\nCongratulations, your registration key has been entered sucessfully.");
					System.out.println("If you experience any difficulties using LiquidUI, please visit");
					System.out.println("http://www.acme.example or contact support@acme.example.");
					System.out.println("Thank you for choosing LiquidUI(TM)!");
				} else if(args[0].equals("-id")) {
					try {
						String outPutStr = OK.retrieveUserID();
						System.out.println("Your product identification is: " + outPutStr);
						System.out.println("Please store this in a safe location.");
					} catch (RegistrationKeyException e) {
						System.out.println(e.getMessage());
					}
				} else {
					printUsage();
				}
			} catch (IOException ioe) {
				System.out.println(ioe.getMessage());
			} catch (RegistrationKeyException rke) {
				System.out.println(rke.getMessage());
			} catch (Exception rke) {
				System.out.println(rke.getMessage());
			} 
		} else {
			printUsage();
		}
	}
	/**
	 * Prints a hint to run without parameters rather than the full usage text. System.exit(1) then
	 * ends the JVM, so nothing after a call to this method runs.
	 */
	public static void printUsage() {
		System.out.println("You are attempting to use the Registration Utility with");
		System.out.println("too few parameters.  Please type your command with no ");
		System.out.println("parameters to view the usage message.");
		System.exit(1);
	}
}
