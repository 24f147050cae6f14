/*
 * Prints a fixed command-line help text to standard error. It combines a caller-supplied intro
 * line and command syntax with a fixed note on the UIML file argument and the list of
 * element-selection options. A single static call does all the work and nothing is stored.
 */
package com.soltano.util;

public class Usage {
	
	public static void PrintUsage(String introLine, String commandString, String otherInfo) {
	    System.err.println(introLine);
		System.err.println("");
		
		System.err.println("Usage: " + commandString);
		System.err.println("");
		
		System.err.println("where");
		System.err.println("  <uiml file> Names a UIML2 document to be rendered.");
		System.err.println("              Name must end with .ui or .uiml.");
		// otherInfo is optional. Passing null skips the line, so callers with no extra argument
		// notes can pass null.
		if (otherInfo != null) System.err.println(otherInfo);
		System.err.println("");
	    System.err.println("and");
		System.err.println("");
		System.err.println("  <options> are any of the following:");
		System.err.println("    -validate           Check syntax of <uiml file> using DTD.");
		
		System.err.println("");
	    System.err.println("    -behavior     <id>  Specify which <behavior> element to use.");
	    System.err.println("    -content      <id>  Specify which <content> element to use.");
	    System.err.println("    -interface    <id>  Specify which <interface> element to use.");
	    System.err.println("    -logic        <id>  Specify which <logic> element to use.");
	    System.err.println("    -peers        <id>  Specify which <peers> element to use.");
	    System.err.println("    -presentation <id>  Specify which <presentation> element to use.");
	    System.err.println("    -structure    <id>  Specify which <structure> element to use.");
	    System.err.println("    -style        <id>  Specify which <style> element to use");
		System.err.println("");
	}
}
