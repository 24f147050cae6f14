/*
 * Renders a .uiml file from the command line. parseCommand picks the input and output names from
 * the arguments and parses the file once to learn its base vocabulary, then fixes the output
 * extension. It then fills the option singletons and parses again with those options before
 * handing the result to RenderChooser. Each option scanner walks the arguments from the start
 * while they begin with "-", so options must come before the file name; flags that take a value
 * skip it through takesValue. Most errors print to standard error and end the process with
 * System.exit(1).
 */
package com.soltano.frontend;

import com.soltano.dom.UIMLDocument;
import com.soltano.parser.UIML2Parser;
import com.soltano.util.CommonUtils;

import java.io.FileNotFoundException;

public class CommandParser {
	
	public CommandParser() {
	}

    /**
     * Parses the command line and renders the given UIML file.
     * @param args the command line arguments
     * @param view passed on to the renderer
     */
	public static void parseCommand(String[] args, boolean view) {
        String inputFile = "";
        String outFile = "";
        RenderChooser rc = new RenderChooser();
        //  Check for file
        if (args.length < 1) {
            System.err.println("\nError: Need to specify a .uiml file to render.\n");
            // showUsage ends the process with status 1, so the empty inputFile is never parsed.
            showUsage();
        } else if (args.length == 1){
           //  This command must be the name of a uiml file
            if( args[0].endsWith(".uiml") ) {
            	inputFile = args[0];
            	// Because the name ends with ".uiml", lastIndexOf finds the dot of that suffix:
            	// "forms/login.uiml" gives the output base "forms/login".
            	outFile = inputFile.substring(0, inputFile.lastIndexOf("."));
            } else {
                System.err.println("\nSyntax Error: .uiml or file expected.\n");
                showUsage();
            }
        } else {
            /*  The command contains more than one argument.
                We need to figure out which of these have
                a .uiml ending (this is the uiml file).
                Given this, we need to extract the file name 
                without the ending.  This is used for generating
                an output file name.
            */
        	if ( args[args.length - 2].endsWith(".uiml") ) {
        		inputFile = args[args.length - 2];
        		outFile = args[args.length -1];        	
        	} else if ( args[args.length - 1].endsWith(".uiml") ) {
        		inputFile = args[args.length -1];
        		outFile = inputFile.substring(0, inputFile.lastIndexOf("."));
        	} else {
        		System.err.println("\nSyntax Error: .uiml file expected.\n");
        		// Exit status 1 here, the same as the one used by showUsage.
        		System.exit(1);
        	}
        }
        //  Step 1, look to see in the uiml file specifies 
        //  the vocabulary output target.  If it does not 
        //  specify a correct one, either explicitly assign one
        //  or exit back to the command line.
        UIML2Parser uiml2Parser = new UIML2Parser(inputFile, false);
        try {
        	UIMLDocument uimlToRender = uiml2Parser.parseUIML();
        	String vocab = CommonUtils.getBaseVocabString( uimlToRender );
        	// The returned name is compared with "HTML", "VXML", "WML" and "Unrecognized" here,
        	// and also with "Java" in parseOptions; any other name gets no output file and no
        	// vocabulary-specific options.
        	vocab = LiquidUIDriver.determineUsableVocab( vocab );
        	if( vocab.equals("HTML") ) {
                // The extension is added only when it is missing, so "out" becomes "out.html"
                // while "out.html" stays as it is.
                if (!(outFile.endsWith(".html"))) outFile = outFile + ".html";
        		HTMLOptions.getInstance().setOutFile(outFile);
        	} else if( vocab.equals("VXML") ) {
                if (!(outFile.endsWith(".vxml"))) outFile = outFile + ".vxml";
                VXMLOptions.getInstance().setOutFile(outFile);
        	} else if( vocab.equals("WML") ) {
                if (!(outFile.endsWith(".wml"))) outFile = outFile + ".wml";
                WMLOptions.getInstance().setOutFile(outFile);
        	} else if ( vocab.equals("Unrecognized") ) {
                System.err.println("\nError: The vocabulary " + CommonUtils.getBaseVocabString( uimlToRender ));
                System.err.println("        is not recognized.");
        		System.exit(1);
        	}
        	/* Step 2, get the options that the user entered */
        	parseOptions(args, vocab);
            uimlToRender = ParserOptions.getInstance().parseWithOptions(inputFile);
            // The view flag from the caller is passed straight to the renderer.
            rc.render(vocab, uimlToRender, view);
        } catch (FileNotFoundException e) {
            System.err.println("Error: The following file could not be found: ");
            System.err.println("       " + inputFile);
        } catch (Exception e) {
        	System.err.println(e.getMessage());
            System.err.println("\nError: An error has occured while parsing this file: ");
            System.err.println("      " + inputFile);
            System.err.println("\n      Please ensure that the file contains the appropriate base tag");
            System.err.println("      and a legal vocabulary");
            System.exit(1);
        }
    }

    /**
     * The parser and common scanners run for every vocabulary, then the scanner for the detected
     * one; each scanner walks the same argument array on its own, starting from the first
     * argument.
     */
    private static void parseOptions( String[] args, String vocab )
    {
        parseParserOptions( args );
        parseCommonOptions( args );
        if ( vocab.equals("HTML") ) {
        	parseHTMLOptions( args );
        } else if( vocab.equals("VXML") ) {
        	parseVXMLOptions( args );
        } else if ( vocab.equals("WML") ) {
        	parseWMLOptions( args );
        } else if ( vocab.equals("Java") ) {
        	parseJavaOptions( args );
        } else if ( vocab.equals("Unrecognized") ) {
        	System.err.println("\n[Error] The vocabulary " + vocab);
        	System.err.println("        is not recognized.\n");
        	System.exit(0);
        }
    }
    
    private static void parseParserOptions( String[] args )
    {
        int nextArg = 0;

        // Scanning stops at the first argument that does not start with "-", normally the .uiml
        // file, so options placed after it are ignored.
        while (args[nextArg].startsWith("-"))
        {
            if (args[nextArg].equalsIgnoreCase("-validate"))
                ParserOptions.getInstance().setValidate( true );
            else  if (args[nextArg].equalsIgnoreCase("-interface"))
            {
                // The next argument is always taken as the value, even when it looks like a flag;
                // a warning is printed and the value is stored anyway, so "-interface -validate"
                // sets interfaceName to "-validate" and does not turn validation on.
                String interfaceName = args[++nextArg];
                if (interfaceName.startsWith("-"))
                {
                    System.out.println("Warning: The interface name, " + interfaceName + ",");
                    System.out.println("         may be invalid. Please check to be sure the given value is correct.");
                }
                ParserOptions.getInstance().setOption( "interfaceName",interfaceName );
            }
            else  if (args[nextArg].equalsIgnoreCase("-structure"))
            {
                String structureName= args[++nextArg];
                if (structureName.startsWith("-"))
                {
                    System.out.println("Warning: The structure name, " + structureName + ",");
                    System.out.println("         may be invalid. Please check to be sure the given value is correct.");
                }
                ParserOptions.getInstance().setOption( "structureName",structureName );
            }
            else  if (args[nextArg].equalsIgnoreCase("-content"))
            {
                String contentName= args[++nextArg];
                if (contentName.startsWith("-"))
                {
                    System.out.println("Warning: The content name, " + contentName + ",");
                    System.out.println("         may be invalid. Please check to be sure the given value is correct.");
                }
                ParserOptions.getInstance().setOption( "contentName",contentName );
            }
            else  if (args[nextArg].equalsIgnoreCase("-style"))
            {
                String styleName= args[++nextArg];
                if (styleName.startsWith("-"))
                {
                    System.out.println("Warning: The style name, " + styleName + ",");
                    System.out.println("         may be invalid. Please check to be sure the given value is correct.");
                }
                ParserOptions.getInstance().setOption( "styleName",styleName );
            }
            else  if (args[nextArg].equalsIgnoreCase("-behavior"))
            {
                String behaviorName= args[++nextArg];
                if (behaviorName.startsWith("-"))
                {
                    System.out.println("Warning: The behavior name, " + behaviorName + ",");
                    System.out.println("         may be invalid. Please check to be sure the given value is correct.");
                }
                ParserOptions.getInstance().setOption( "behaviorName",behaviorName );
            }
            else  if (args[nextArg].equalsIgnoreCase("-peers"))
            {
                String peersName= args[++nextArg];
                if (peersName.startsWith("-"))
                {
                    System.out.println("Warning: The peers name, " + peersName + ",");
                    System.out.println("         may be invalid. Please check to be sure the given value is correct.");
                }
                ParserOptions.getInstance().setOption( "peersName",peersName );
            }
            else  if (args[nextArg].equalsIgnoreCase("-presentation"))
            {
                String presentationName= args[++nextArg];
                if (presentationName.startsWith("-"))
                {
                    System.out.println("Warning: The presentation name, " + presentationName + ",");
                    System.out.println("         may be invalid. Please check to be sure the given value is correct.");
                }
                ParserOptions.getInstance().setOption( "presentationName",presentationName );
            }
            else  if (args[nextArg].equalsIgnoreCase("-logic"))
            {
                String logicName= args[++nextArg];
                if (logicName.startsWith("-"))
                {
                    System.out.println("Warning: The logic name, " + logicName + ",");
                    System.out.println("         may be invalid. Please check to be sure the given value is correct.");
                }
                ParserOptions.getInstance().setOption( "logicName",logicName );
            }
            else  if (args[nextArg].equalsIgnoreCase("-platform"))
                ++nextArg;
            // Moves past the current flag; flags that belong to other scanners are passed over
            // without a message.
            ++nextArg;
        }
    }

    private static void parseCommonOptions( String[] args )
    {
        int nextArg = 0;

        // This scan skips the values of flags that take one, so a value such as
        // "-interface -Delements" does not set the flag here.
        while (args[nextArg].startsWith("-"))
        {
            if (args[nextArg].equalsIgnoreCase("-Delements"))
                CommonOptions.getInstance().setElementsFlag( true );
            else if (takesValue(args[nextArg]))
                ++nextArg;
            ++nextArg;
        }
    }

    private static void parseJavaOptions( String[] args )
    {
        int nextArg = 0;

        while (args[nextArg].startsWith("-"))
        {
            // Same scan as parseCommonOptions with the three Java flags, each matched ignoring
            // case.
            if (args[nextArg].equalsIgnoreCase("-Dtime"))
                JavaOptions.getInstance().setTimeFlag( true );
            else if (args[nextArg].equalsIgnoreCase("-Dnorender"))
                        JavaOptions.getInstance().setNoRenderFlag( true );
            else if (args[nextArg].equalsIgnoreCase("-nobuiltinvocab"))
                                JavaOptions.getInstance().setNoBuiltInVocabFlag( true );
            else if (takesValue(args[nextArg]))
                ++nextArg;
            ++nextArg;
        }
        
    }


    /**
     * No WML-specific options are read; the output file was already set in parseCommand.
     */
    private static void parseWMLOptions( String[] args )
    {
    }

    private static void parseHTMLOptions( String[] args )
    {
        int nextArg = 0;
        
        while (args[nextArg].startsWith("-"))
        {
            // -split only prints a warning and changes no option.
            if (args[nextArg].equalsIgnoreCase("-split"))
            {
                System.out.println("Warning: The -split option is not implemented by uimlv or uimlr.");
                System.out.println("         Please use u2h, u2w, or u2v if you wish to utilize this option.");
            }
            else if (args[nextArg].equalsIgnoreCase("-platform"))
            {
                // The value maps to HTMLOptions indices: IE to 0, NS to 1, W3C to 2, matched
                // ignoring case; any other value prints a syntax error and exits through
                // showUsage.
                nextArg++;
                String platform = args[nextArg];
                if (platform.equalsIgnoreCase("NS"))
                    HTMLOptions.getInstance().setPlatform(1);
                else if (platform.equalsIgnoreCase("IE"))
                    HTMLOptions.getInstance().setPlatform(0);
                else if (platform.equalsIgnoreCase("W3C"))
                    HTMLOptions.getInstance().setPlatform(2);
                else 
                {
                    System.err.println("\nSyntax Error: please specify either \"IE\",\"NS\", or \"W3C\" when using the -platform option\n");
                    showUsage();
                }
            }
            else if (takesValue(args[nextArg]))
                nextArg++;
            ++nextArg;
        }
    }
     /**
      * No VXML-specific options are read; the output file was already set in parseCommand.
      */
     private static void parseVXMLOptions( String[] args )
    {
    }

    /**
     * Lists the nine flags whose next argument is a value, so scanners that do not read such a
     * flag still step over its value; the comparison ignores case, as the scanners do.
     */
    private static boolean takesValue( String flag )
    {
        String[] valueFlags = { "-interface", "-structure", "-content", "-style", "-behavior",
                                "-peers", "-presentation", "-logic", "-platform" };
        for (int i = 0; i < valueFlags.length; i++)
            if (flag.equalsIgnoreCase(valueFlags[i]))
                return true;
        return false;
    }

    /**
     * Prints the usage text to standard error and then exits with status 1, so a call never
     * returns to its caller.
     */
    private static void showUsage()
    {
        String[] usageText = {
            "Usage: <command name> [<options>] <uiml file> [<output file>]",
            "",
            "where",
            "  <command name> is either \"uimlr\" or \"uimlv\"",
            "  <uiml file> names a UIML2 document (MUST end with.uiml)"
        };

        for (int i = 0; i < usageText.length; i++)
            System.err.println(usageText[i]);

        System.err.println ("\nand\n");
        
        System.err.println ("<options> are any of the following");
        System.err.println("");
        System.err.println("PARSER OPTIONS:  --   Options that relate to how the uiml is parsed.");
        System.err.println("");
        System.err.println("  -validate           Check syntax of the <uiml file> using DTD.");
        System.err.println("  -behavior     <id>  Specify which <behavior>     element to use.");
        System.err.println("  -content      <id>  Specify which <content>      element to use.");
        System.err.println("  -interface    <id>  Specify which <interface>    element to use.");
        System.err.println("  -peers        <id>  Specify which <peers>        element to use.");
        System.err.println("  -presentation <id>  Specify which <presentaion>  element to use.");
        System.err.println("  -logic        <id>  Specify which <logic>        element to use.");
        System.err.println("  -structure    <id>  Specify which <structure>    element to use.");
        System.err.println("  -style        <id>  Specify which <style>        element to use.");
        System.err.println("");
        System.err.println("");
        System.err.println ("COMMON OPTIONS:  --   Options that are common to all renderers");
        System.err.println ("");
        System.err.println ("  -Delements          List elements from UIML doc actually used in rendering.");
        System.err.println ("");
        System.err.println ("");
        System.err.println ("HTML OPTIONS:    --   Options relevant to rendering in HTML.  These options can");
        System.err.println ("                      only be used when rendering a uiml file written with the ");
        System.err.println ("                      HTML vocabulary.");
        System.err.println ("");
        System.err.println ("  -platform <p>       If the UIML file is written with HTML ");
        System.err.println ("                      specific vocabulary, this option applies syntax rules ");
        System.err.println ("                      to the HTML output for the platform specified. ");
        System.err.println ("                      Legal values for <p> are \"IE\"|\"NS\"|\"W3C\" with \"W3C\"");
        System.err.println ("                      as a default if -platform is not used.  ");
        System.err.println ("                      IE denotes Internet Explorer.  NS denotes Netscape. ");
        System.err.println ("");
        System.err.println ("");
        System.err.println ("JAVA OPTIONS:   --    Options relevant to rendering in Java. These options");
        System.err.println ("                      can only be used when rendering a uiml file written");
        System.err.println ("                      with the Java vocabulary.");
        System.err.println ("");
        System.err.println ("  -Dnorender          Do not render the interface.");
        System.err.println ("  -Dtime              Measure the time for rendering.");
        System.err.println ("  -nobuiltinvocab     Do not use the built-in vocabulary.");
        System.exit(1);
    }

   
    
    
}
