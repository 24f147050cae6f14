/*
 * Turns one UIML file into Motif source code from the command line. The constructor first parses
 * the arguments into the string fields. It then copies those values into the target's options of
 * the same name and runs Codegen.generateCode, with a monitor that prints progress. Parsing must
 * come first because generateCode reads only those fields. A missing .uiml argument stops the run
 * before Codegen is reached.
 */
package com.soltano.codegen;

import com.soltano.codegen.util.RegistrationKeyException;

import java.io.File;

public class CommandLineUI {

	/** The codegen.xml name of the target this program generates code for. */
	private static final String TARGET = "Motif";

	private String uimlFileName = null;
	private String outputPath = null;
	private String overridePath = null;
	private String xrtLib = null;
	private String xrtAuth = null;
	
	/**
	 * Both steps run in the constructor, so building an instance performs the whole generation.
	 */
	public CommandLineUI(String [] args) throws Exception {
		parseCommandLine(args);
		generateCode();
	}

	/**
	 * Hands the options given on the command line to the target's options of the same name,
	 * then generates the code into the output path (the current directory if none was given).
	 */
	private void generateCode() throws Exception {
		// Codegen loads its targets from codegen.xml on first use; if no target is named Motif,
		// this throws UnsupportedTargetException.
		AbstractOption[] options = Codegen.getOptions(TARGET);
		for (int i=0; options != null && i<options.length; i++) {
			String name = options[i].getName();
			// Each option's setValue checks the value it is given; the AbstractOption subclasses
			// throw IllegalArgumentException on a wrong type or on a choice that is not in the
			// list.
			if (name.equals("override-path") && overridePath != null)
				options[i].setValue(new File(overridePath));
			else if (name.equals("xrt-lib") && xrtLib != null)
				options[i].setValue(xrtLib);
			else if (name.equals("xrt-auth") && xrtAuth != null)
				options[i].setValue(Boolean.valueOf(xrtAuth));
		}
		Codegen.generateCode(TARGET, new File(uimlFileName),
				new File(outputPath == null ? "." : outputPath),
				new ProgressMonitor() {
					// Never asks generation to stop; it prints lines such as "40% " followed by
					// the info text.
					public boolean statusUpdate(int progress, String info) {
						System.out.println(progress + "% " + info);
						return false;
					}
				});
	}
	
	private void parseCommandLine(String [] args) throws Exception {
		// --help counts only as the first argument; anywhere else it falls through as an unknown
		// option.
		if (args.length == 0 || args[0].equalsIgnoreCase("--help")) {
			System.err.println("");
			System.err.println("CommandLineUI converts UIML into C++ Source code for the Motif toolkit.");
			System.err.println("");
			System.err.println("   Usage:");
			System.err.println("      CommandLineUI <arguments> sourcefile.uiml");
			System.err.println("");
			System.err.println("   --output-path   The directory where the generated source code will be placed.");
			System.err.println("   --override-path The directory where the generator will look for overridden\n"+
							   "                   XSLT transform files.");
			System.err.println("   --xrt-lib       XRT objects may be linked as static or shared. Use this\n"+
							   "                   option to specify. Valid parameters are \"static\" and\n"+
							   "                   \"shared\"");
			System.err.println("   --xrt-auth      XRT objects require that they be authorized if statically\n" +
							   "                   linked. This option will add the authorization application to\n" +
							   "                   your Makefile. Valid parameters are \"true\" and \"false\"");
			System.err.println("   --help          Shows this help screen.");
			System.err.println("");
			System.exit(0);
		}
		for (int i=0; i<args.length; i++) {
			// A trailing option with no value is ignored, and so is any unknown option.
			if (args[i].equalsIgnoreCase("--output-path")) {
				i++;
				if (i<args.length) {
					outputPath = args[i];
				}
			}
			else if (args[i].equalsIgnoreCase("--override-path")) {
				i++;
				if (i<args.length) {
					overridePath = args[i];
				}
			}
			else if (args[i].equalsIgnoreCase("--xrt-lib")) {
				i++;
				if (i<args.length) {
					xrtLib = args[i];
				}
			}
			else if (args[i].equalsIgnoreCase("--xrt-auth")) {
				i++;
				if (i<args.length) {
					xrtAuth = args[i];
				}
			}
			else if (args[i].toLowerCase().endsWith(".uiml")) {
				// Only the first .uiml argument is kept; the match ignores case, so "Main.UIML" is
				// accepted.
				if (uimlFileName == null)
					uimlFileName = args[i];
			}
		}
		if (uimlFileName == null) 
			throw new Exception("No UIML input file was specified.");
	}
	
	public static void main(String [] args) {
		try {
			new CommandLineUI(args);
		} catch (RegistrationKeyException rke) {
			// The licence check's refusal is the program's message.
			System.err.println(rke.getMessage());
		} catch (Exception ex) {
			// Any other failure prints its stack trace and main returns normally.
			ex.printStackTrace();
		}
	}

}
