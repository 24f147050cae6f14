package com.soltano.codegen;

public class CommandLineUI {

	private String uimlFileName = null;
	private String outputPath = null;
	
	public CommandLineUI(String [] args) throws Exception {
		parseCommandLine(args);
	}
	
	private void parseCommandLine(String [] args) throws Exception {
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
			// Showing help, or giving no arguments at all, ends the JVM with status 0.
			System.exit(0);
		}
		for (int i=0; i<args.length; i++) {
			// A trailing --output-path with no value is ignored. Every other option is silently
			// skipped, including the documented --override-path, --xrt-lib and --xrt-auth.
			if (args[i].equalsIgnoreCase("--output-path")) {
				i++;
				if (i<args.length) {
					outputPath = args[i];
				}
			}
			else if (args[i].toLowerCase().endsWith(".uiml")) {
				// Only the first .uiml argument is used, and the check is case-insensitive.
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
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
