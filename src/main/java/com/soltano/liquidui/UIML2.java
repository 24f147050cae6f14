/*
 * Command-line front end that parses options into flags and document-part names and passes them
 * all to a single Renderer.renderUIML call. A Renderer is created before any argument is read, so
 * an expired renderer prints its message and ends the run with status 0 even when the arguments
 * are bad. Arguments are read left to right: flag options set booleans, options that take a value
 * consume the next argument into a static field, and the single .ui or .uiml argument becomes the
 * file to render. Every parsing error goes through Usage, which ends the JVM with status 1, so
 * rendering is reached only after parsing succeeds.
 */
package com.soltano.liquidui;

import com.soltano.renderer.Renderer;
import com.soltano.renderer.RendererExpiredException;
import com.soltano.util.License;
import com.soltano.util.Usage;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
* This code demonstrates use of the Java Renderer.
* Please see the Renderer class documentation for more details.
*/

public class UIML2 {
  /**
   * Printed to the possibly redirected standard output just before rendering.
   */
  private static String hintLine = "Hint:  Use -validate option to check UIML syntax.";
  /**
   * These part names stay null unless their option is given, and null is passed to renderUIML as
   * is.
   */
  private static String interfaceName = null;
  private static String structureName = null;
  private static String contentName = null;
  private static String styleName = null;
  private static String behaviorName = null;
  private static String peersName = null;
  private static String logicName = null;
  private static String presentationName = null;
  /**
   * Set from the first argument ending in .ui or .uiml; a second such argument is rejected.
   */
  private static String uimlFileName = null;

  // Debugging information available on command line:
  private static boolean _verbose = false;   // print some details of what is happening
  private static boolean _trace = false;     // print detailed trace of what is happening

  /**
  * Parse command line arguments and render the interface
  */
  public static void main(String[] args) {
    boolean _time = false;       // measure the time required
    boolean _norender = false; // do not display, only parse
    boolean _elts = false;       // list the elements in the document that are used

    boolean _validate = false;  // do not use validating parser
    boolean _shorthand = true; // use model-by-reference shorthand
    String _verboseFile = null; // default is standard output

    boolean _nobuiltinvocab = false;  // use built-in vocab

    boolean _debug = false;   // print some debugging information

    Renderer r = null;
    try {
      r = new Renderer();
    } catch (RendererExpiredException ree) {
      System.out.println(ree.getMessage());
      System.exit(0);
    }

    // Usage exits, so with no arguments nothing after this line runs.
    if (args.length < 1)
      Usage();

    int nextArg = 0;
    while (nextArg < args.length) {
      if (args[nextArg].startsWith("-")) {
	// Option names are matched ignoring case, so -DTIME and -dtime both set _time.
	if (args[nextArg].equalsIgnoreCase("-Dtime")) {
	   _time = true;
	} else if (args[nextArg].equalsIgnoreCase("-Dnorender")) {
	   _norender = true;
	} else if (args[nextArg].equalsIgnoreCase("-Delements")) {
	   _elts = true;
	} else if (args[nextArg].equalsIgnoreCase("-Dverbose")) {
	   _verbose = true;
	} else if (args[nextArg].equalsIgnoreCase("-Dtrace")) {
	   _trace = true;
	} else if (args[nextArg].equalsIgnoreCase("-validate")) {
	   _validate = true;
	} else if (args[nextArg].equalsIgnoreCase("-shorthand")) {
	   _shorthand = true;
	} else if (args[nextArg].equalsIgnoreCase("-nobuiltinvocab")) {
	   _nobuiltinvocab = true;
	} else if (args[nextArg].equalsIgnoreCase("-debug")) {
	   _debug = true;
	} else

	// Items below require an argument:
	if (nextArg+1 >= args.length) {
	   System.err.println("");
           System.err.println("Missing command line argument after " + args[nextArg]
			   + " or invalid option.");

	   Usage();
	   break;
        } else
	if (args[nextArg].equalsIgnoreCase("-interface")) {
	   // The pre-increment consumes the value, and the increment at the end of the loop then moves
	   // past it; for -style mystyle x.uiml, nextArg goes from 0 to 1 here, then to 2, so x.uiml
	   // is read as the file.
	   interfaceName = args[++nextArg];
	} else
	if (args[nextArg].equalsIgnoreCase("-structure")) {
	   structureName = args[++nextArg];
	} else
	if (args[nextArg].equalsIgnoreCase("-content")) {
	   contentName = args[++nextArg];
	} else
	if (args[nextArg].equalsIgnoreCase("-style")) {
	   styleName = args[++nextArg];
	} else
	if (args[nextArg].equalsIgnoreCase("-behavior")) {
	   behaviorName = args[++nextArg];
	} else
	if (args[nextArg].equalsIgnoreCase("-peers")) {
	   peersName = args[++nextArg];
	} else
	if (args[nextArg].equalsIgnoreCase("-logic")) {
	   logicName = args[++nextArg];
	} else
	if (args[nextArg].equalsIgnoreCase("-presentation")) {
	   presentationName = args[++nextArg];
	} else
	if (args[nextArg].equalsIgnoreCase("-DverboseFile")) {
	   _verboseFile = args[++nextArg];
	} else
	if (args[nextArg].startsWith("-")) {
	   System.err.println("");
           System.err.println("Invalid option:  " + args[nextArg]);
           Usage();
	}
      } else if (args[nextArg].endsWith(".ui") || args[nextArg].endsWith(".uiml")) {
	if (uimlFileName != null) {
           System.err.println("");
           System.err.println("Command line must specify exactly one .uiml, or .ui file.");
           Usage();
	}
	uimlFileName = args[nextArg];
      }
      else {
	System.err.println("Invalid UIML filename: " + args[nextArg] + "\n");
        Usage();
      }
      nextArg++;
    }

    // Catches a command line made only of options.
    if (uimlFileName == null) {
      System.err.println("You must provide a file to render.");
      Usage();
    }

    if (_verboseFile != null) {
      try {
	  // Redirecting System.out sends the hint line and anything the renderer prints to standard
	  // output into this file; if opening fails, output stays on standard output.
	  PrintStream dIO = new PrintStream(new FileOutputStream(_verboseFile));
	  System.setOut(dIO);
      } catch (Exception e) {
	  System.err.println("Cannot open verbose file \"" + _verboseFile + "\" for writing. Using standard output.");
      }
    }

    System.out.println(hintLine);  System.out.println("");

    // A false result ends the JVM with status 1; on success main simply returns.
    if (! r.renderUIML(uimlFileName, interfaceName, structureName,
			contentName, styleName, behaviorName, peersName,
			logicName, presentationName,
			_time, _norender, _elts, _verbose, _trace,
			_validate, _shorthand, _nobuiltinvocab, _debug))
      System.exit(1);  // exit with error status
  }

  /**
   * Prints the shared usage text, then the debug options listed here, and always ends the JVM with
   * status 1.
   */
  static void Usage() {
     Usage.PrintUsage("", "u2ji [<options>] <uiml file>", null);
     System.err.println("    -Delements            List elements from UIML doc actually used in rendering.");
     System.err.println("    -Dnorender            Do not render the interface.");
     System.err.println("    -Dtime                Measure the time for parsing and rendering.");
     System.err.println("    -Dverbose             Print verbose details of actions during rendering.");
     System.err.println("    -DverboseFile <fname> Filename for verbose option; default is stdout.");
     System.err.println("    -nobuiltinvocab       Do not use the built-in vocabulary.");
     System.err.println("");
     System.exit(1);
  }

  /**
   * Prints the license text for this renderer's version and product to standard error, then exits
   * with status 0.
   */
  static void PrintLicenseAgreement() {
    System.err.println(License.getAgreement(Renderer.version, Renderer.product));
    System.exit(0);
  }
}
