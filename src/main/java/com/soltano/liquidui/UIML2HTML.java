/*
 * Converts a UIML document into HTML markup, or into a JSP page or a Java wrapper source when the
 * rendering mode asks for it. From the command line, main turns the arguments into a parameter
 * map. init then parses the .uiml file, merges template peers and interfaces, transforms non-HTML
 * vocabularies and sets the presentation and logic, and translate renders each chosen interface.
 * renderPart recursively builds one HtmlPartObject per part into a PartRegistry, where top-level
 * parts are chained by next and previous ids, and expandRepeat handles repeat properties on the
 * way; once all parts are registered, rules are translated, behavior init actions run and the
 * chain is written to a file or to a caller's stream. The renderUIML overloads taking a string or
 * a test flag run init and translate like main, while those taking a parsed document skip init and
 * fill the presentation and logic fields themselves before translate, each setting the static
 * RendererProperties.renderingMode first.
 */
package com.soltano.liquidui;

import com.soltano.dom.Behavior;
import com.soltano.dom.Call;
import com.soltano.dom.Constant;
import com.soltano.dom.D_Component;
import com.soltano.dom.Event;
import com.soltano.dom.Interface;
import com.soltano.dom.Logic;
import com.soltano.dom.Op;
import com.soltano.dom.Part;
import com.soltano.dom.Peers;
import com.soltano.dom.Presentation;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.Structure;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLPrinter;
import com.soltano.parser.UIML2Parser;
import com.soltano.transform.engine.TransformEngine;
import com.soltano.translator.JavaWrapper;
import com.soltano.translator.LocalClassRegistry;
import com.soltano.translator.PartRegistry;
import com.soltano.translator.RendererProperties;
import com.soltano.translator.logging.TranslatorLogger;
import com.soltano.translator.mapping.VocabDirectory;
import com.soltano.translator.uiml2html.AppletGenerator;
import com.soltano.translator.uiml2html.HtmlCallObject;
import com.soltano.translator.uiml2html.HtmlJavaWrapper;
import com.soltano.translator.uiml2html.HtmlJspWrapper;
import com.soltano.translator.uiml2html.HtmlPartObject;
import com.soltano.translator.uiml2html.ProcessInit;
import com.soltano.uiserver.xlat.IStatelessTranslator;
import com.soltano.uiserver.xlat.TranslationException;
import com.soltano.util.CommonUtils;
import com.soltano.util.MessageReporter;
import com.soltano.util.OK;
import com.soltano.util.RegistrationKeyException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;


/**
 * Translates a UIML document to HTML.
 * <p>
 * The Renderer can generate plain html, html with embedded Java code (a .jsp page),
 * or, when running inside a UIML Server, a separate .java wrapper source that
 * is cached for later use.
 */
public class UIML2HTML implements IStatelessTranslator
{
   
    /** 
     * Stores the Session Object so it can be passed to part objects 
     * for logic services.
     */         
    public Object sessionObj = null;
    
    // HTML component version
    private static final String productversion  = "4.0";
    private static final String product        = "HTML Renderer version ";
    /**
     * The banner is printed first by main; product and productversion are reused in the generated
     * header comment and in the Java or JSP wrapper header.
     */
    private static final String introLine      = product + productversion + " for UIML2 from www.renderer-vendor.example.";

    // persistence version
    private static Integer _versionNumber;

    /**
     * The presentation and logic are set by init or directly by the document-based renderUIML
     * entry points, and translate hands them to every part object, repeat call object and
     * ProcessInit.
     */
    private Presentation _presentation;
    private Logic        _logic;
    /**
     * Both are replaced for each interface in translate's loop; renderPart, expandRepeat and
     * ProcessInit work against the interface currently being rendered.
     */
    private Behavior     _behavior;
    private Vector       _logics;
    private PartRegistry _partRegistry;

    /** stores the syntax rules */
    private String SyntaxRules = null;
    
    /** stores the browser version */
    private String bVersion = null;
    
    /** stores the version of HTML */
    private String htmlVersion = null;
    
    /** debugging flag */
    private static boolean DEBUG = false;
    
    /**
     * These flags are static, so options parsed in main apply to every instance created later in
     * the same process; writeSource decides whether the generated header names the source file.
     */
    private static boolean writeSource = true;
    private static boolean autoID = true;
    private static boolean changeSRC = false;
    /**
     * Passed to each part object through setAccessibility; main sets it from -accessible.
     */
    private static boolean accessibility = false;
    /**
     * Turns true as soon as one part reports checkforJavaCache and renderPart never resets it;
     * from then on local call class names are collected and, in mode 1, a Java wrapper may replace
     * the plain head.
     */
    private boolean jwrapper = false;
    private AppletGenerator appletGenerator = new AppletGenerator();

    /**
     * Recreated at the start of each translate call and shared with every part object, ProcessInit
     * and the repeat call objects of that translation.
     */
    private LocalClassRegistry classRegistry = null;
    
    /**
     * expandRepeat sets these for the part it is handling; renderPart consumes them right after
     * that part's init and clears repeatFlag, so the repeat setting applies to a single part.
     */
    private boolean repeatFlag = false;
    private int repeatTimes = 0;
    
    /**
     * Cleared once any part restructures on an exception; translate reports it as
     * US.generateCacheFile and requires it, together with jwrapper, before emitting a cached Java
     * wrapper in mode 1.
     */
    private boolean cacheDynamicFile = true;
    /**
     * While exceptionHappened is set, renderPart returns at once for every further part; the
     * parent whose id matches restructuredAtParent clears it after rendering the child that raised
     * it.
     */
    private boolean exceptionHappened = false;
    private String restructuredAtParent = null;
    private boolean inRepeat = false;
    
    private int currentRepeat = 1;     
    /**
     * The method name (or proxy call) and the component behind a repeat call, handed to the
     * repeated part by setRepeatInformation and then cleared.
     */
    private String repeatMethodObj=null;
    private D_Component repeatCallObj=null;
    
    /**
     * Distinct class names of local calls found in parts once jwrapper is set, given to the Java
     * or JSP wrapper header; the vector is not cleared between translate calls on the same
     * instance.
     */
    private Vector arrayOfLocalCallClasses = new Vector();
    
    /**
     * Stores the logger object for use in translation
     */
    private TranslatorLogger log = null;
 
    /**
     * Exits with status 1 when the registration key check fails, on any usage error (showUsage
     * exits), and when init or translate throw a TranslationException, after printing its message
     * and, with -debug, the stack trace.
     */
    public static void main(String[] args)
    {
        HashMap params = new HashMap();
	    System.out.println(introLine);
        try {

            OK.check();
        } catch ( RegistrationKeyException e ) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
        UIML2HTML u2html = new UIML2HTML();
        

         // Command-line mode is the default; -jsp below overwrites it with GENERATE_JSP, and
         // translate picks file output, wrapper output or header comment from this static value.
         RendererProperties.renderingMode = RendererProperties.IN_STAND_ALONE;   // command-line mode
        

        String outDir        = null;
        String interfaceName = null;
        String structureName = null;
        String contentName   = null;
        String styleName     = null;
        String behaviorName  = null;
        String peersName     = null;
        String presentationName = null;
        String logicName     = null;

        String platversion   = null;
        String pmetatag      = null;
        String lversion      = null;
        
        String _langversion  = null;
        String isvalidate    = "false";
        String isDelements   = "false";
        String isDtime       = "false";
        String _writeJSP     = "false";
        String _split        = "false";
        String _browser      = null;

        boolean invaliderror = false;
        boolean usingInterface = false;
        
        // determine how many .uiml and/or .html files are specified on the command line.  If -jsp is specified
		// then the output file will be a .jsp
		int numofFiles = u2html.determineNumberOfFiles(args);
		// checkFileNameArguments accepts a trailing output name only if it ends with this
		// extension, and otherwise derives one from the input name with it.
		String ext = ".html";


        int nextArg = 0;
        // Example: for "-validate -jsp a.uiml a.jsp" numofFiles is 2, so the loop reads indexes 0
        // and 1 only. Options that take a value advance nextArg themselves so their value is not
        // read as an option.
        for (; nextArg < (args.length - numofFiles); nextArg++)
        {
            // invaliderror is raised when an option's value starts with "-" and is acted on at the
            // start of the next iteration, which is why the message names args[nextArg-2]: for
            // "-style -debug -validate a.uiml" the error appears at index 2 and names -style.
            if (invaliderror)
            {
                System.err.println("");
                System.err.println("Missing command line argument after " + args[nextArg-2] + ".");
                System.err.println("");
                showUsage();
            }

            // Any argument before the file names that does not start with "-" is rejected as an
            // invalid option.
            if (args[nextArg].startsWith("-"))
            {
                if (args[nextArg].equalsIgnoreCase("-validate"))
                {
                    isvalidate = "true";
                }
                else if (args[nextArg].equalsIgnoreCase("-debug"))
                {
                    DEBUG = true;
                }
                else if (args[nextArg].equalsIgnoreCase("-Delements"))
                {
                    isDelements = "true";
                }
				else if (args[nextArg].equalsIgnoreCase("-Dtime"))
                {
                    isDtime = "true";
                }
                else if (args[nextArg].equalsIgnoreCase("-accessible"))
				{
					// The guideline text is printed as soon as the option is parsed, before any
					// file is read.
					accessibility=true;
					showAccessibility();
				}
                else if (args[nextArg].equalsIgnoreCase("-nosource"))
                {
                    writeSource = false;
                }
                else if (args[nextArg].equalsIgnoreCase("-noautoid"))
                {
                    autoID = false;
                }
                else if (args[nextArg].equalsIgnoreCase("-relative"))
                {
                    changeSRC = true;
                }
                else if (args[nextArg].equalsIgnoreCase("-split"))
				{
				    // -split takes an optional directory. If the next argument is another option
				    // or the input file (contains .uiml or ends with .ui), the working directory
				    // plus a trailing separator is used and nextArg steps back so that argument is
				    // parsed again; otherwise getDir resolves the given directory.
				    _split="true";
				    if (usingInterface)
				    {
				        System.err.println("Error:  You cannot use the -interface option along with the -split option");
		                System.err.println("");
		                showUsage();
		                break;
				    }
				    // Two trailing file names mean an output file was given; with -split,
				    // per-interface files are written instead and this name only supplies the
				    // pattern for interfaces without an id.
				    if (numofFiles==2)
				    {
				    	System.err.println("Warning:  -split option declared, Ignoring output .html file");
				    }
				    nextArg++;
				    String optional = args[nextArg];
				    if (optional.indexOf("-") == 0 || optional.indexOf(".uiml")!=-1 || optional.endsWith(".ui"))
				    {
				    	String OS = System.getProperty("os.name");
					    outDir = System.getProperty("user.dir");
					    // Windows takes a backslash; every other system (Linux, Mac OS X, ...) a slash.
					    if (OS.indexOf("Windows") != -1)
						{
							outDir += "\\";
						}
						else
						{
							outDir += "/";
						}
						nextArg--;
				    }
				    else
				    {
					    outDir = u2html.getDir(optional);
				    }
				}
				else if (args[nextArg].equalsIgnoreCase("-jsp"))
				{
					// Only a -split that appeared earlier on the command line is detected here.
					if (_split.equalsIgnoreCase("true"))
				    {
				        System.err.println("Error:  You cannot use the -jsp option along with the -split option");
		                System.err.println("");
		                showUsage();
		                break;
				    }
					// The extension change means a trailing output name must end in .jsp to be
					// taken as the output file.
					RendererProperties.renderingMode = RendererProperties.GENERATE_JSP;   // JSP mode
					_writeJSP = "true";
					ext = ".jsp";
				}
				else if (args[nextArg].equalsIgnoreCase("-interface"))
				{
					nextArg++;
					interfaceName = args[nextArg];
					if (_split.equalsIgnoreCase("true"))
				    {
				        System.err.println("Error:  You cannot use the -interface option along with the -split option");
		                System.err.println("");
		                showUsage();
		                break;
				    }
					// A value starting with "-" is taken as a missing argument; the flag is acted
					// on in the next iteration of the loop.
					if (interfaceName.startsWith("-"))
					{
						invaliderror = true;
					}
					usingInterface = true;
				}
                else if (args[nextArg].equalsIgnoreCase("-structure"))
                {
                    nextArg++;
                    structureName = args[nextArg];
					if (structureName.startsWith("-"))
					{
						invaliderror = true;
					}
                }
                else if (args[nextArg].equalsIgnoreCase("-content"))
                {
                    nextArg++;
                    contentName = args[nextArg];
					if (contentName.startsWith("-"))
					{
						invaliderror = true;
					}
                }
                else if (args[nextArg].equalsIgnoreCase("-style"))
                {
                    nextArg++;
                    styleName = args[nextArg];
					if (styleName.startsWith("-"))
					{
						invaliderror = true;
					}
                }
                else if (args[nextArg].equalsIgnoreCase("-behavior"))
                {
                    nextArg++;
                    behaviorName = args[nextArg];
					if (behaviorName.startsWith("-"))
					{
						invaliderror = true;
					}
                }
                else if (args[nextArg].equalsIgnoreCase("-peers"))
                {
                    nextArg++;
                    peersName = args[nextArg];
                    if (peersName.startsWith("-"))
					{
						invaliderror = true;
					}
                }
                else if (args[nextArg].equalsIgnoreCase("-presentation"))
                {
                    nextArg++;
                    presentationName = args[nextArg];
					if (presentationName.startsWith("-"))
					{
						invaliderror = true;
					}
                }
                else if (args[nextArg].equalsIgnoreCase("-logic"))
                {
                    nextArg++;
                    logicName = args[nextArg];
					if (logicName.startsWith("-"))
					{
						invaliderror = true;
					}
                }
                else if (args[nextArg].equalsIgnoreCase("-platform"))
                {
                    // The value is either a bare browser name or one of the listed name_version
                    // pairs, which are split at the underscore: NS_6.1 gives _browser NS and
                    // platversion 6.1. A bare name clears any version, and translate later reads
                    // _browser as the syntax rules, defaulting to W3C.
                    nextArg++;
                    String platform = args[nextArg];
                    if (!(platform.indexOf("-") == 0))
					{
					    if (platform.indexOf("_")==-1)
					    {
							if (platform.equalsIgnoreCase("NS"))					    
							{
								_browser = "NS";
							}
							else if (platform.equalsIgnoreCase("PocketIE"))					    
							{
								_browser = "PocketIE";
							}
							else if (platform.equalsIgnoreCase("IE"))						
							{
								_browser = "IE";
							}
							else if (platform.equalsIgnoreCase("W3C"))						
							{
								_browser = "W3C";
							}
							else
							{
								System.err.println("Syntax Error:  please specify either \"PIE\",\"IE\",\"NS\", or \"W3C\" when using the -platform option");
								u2html.showUsage();
							}
							platversion = null;
					    }
					    else if ( (platform.equalsIgnoreCase("NS_4.7"))  || 
					      (platform.equalsIgnoreCase("IE_5.5"))  ||
					      (platform.equalsIgnoreCase("NS_6.1")) ||
					      (platform.equalsIgnoreCase("NS_6.0"))  ||
						  (platform.equalsIgnoreCase("PocketIE_3.0")))
					    {
							platversion = platform.substring(platform.indexOf("_")+1);
							_browser = platform.substring(0,platform.indexOf("_"));
					    }	
					    else if (platform.equalsIgnoreCase("NS_6"))
					    {
							// NS_6 is normalised by appending ".0", so it gives _browser NS and
							// platversion 6.0.
							platversion = platform.substring(platform.indexOf("_")+1) + ".0";
							_browser = platform.substring(0,platform.indexOf("_"));
					    }																		
					    else
					    {
					    	System.err.println("Syntax Error:  Unrecognized platform version");
					    	u2html.showUsage();
					    }
					}
                }
                else if (args[nextArg].equalsIgnoreCase("-version"))
                {
                    nextArg++;
                    lversion = args[nextArg];
					if (lversion.startsWith("-"))
					{
						invaliderror = true;
					}
                }
                else if (args[nextArg].startsWith("-"))
                {
                    System.err.println("");
                    System.err.println("Invalid option:  " + args[nextArg]);
                    System.err.println("");
                    showUsage();
                }
            }
            else
            {
				System.err.println("");
				System.err.println("Invalid option:  " + args[nextArg]);
				System.err.println("");
				showUsage();
			}
        }
        
		// Reads the trailing file names and stores them as in.ui and out.html before the other
		// settings are added.
		u2html.checkFileNameArguments(args, params, ext, numofFiles);
				
        // Every setting is stored even when null; init and translate treat a null or missing key
        // as not given. The empty if bodies only discard the previous value returned by put.
        if (params.put("outputDirectory", outDir) != null) {}
		if (params.put("init.interface", interfaceName) != null) {}
		if (params.put("init.structure", structureName) != null) {}        
        if (params.put("init.behavior", behaviorName) != null) {}
        if (params.put("init.presentation", presentationName) != null) {}
        if (params.put("init.logic", logicName) != null) {}
        if (params.put("init.isvalidate", isvalidate) != null) {}
        if (params.put("init.isdelements", isDelements) != null) {}
    	if (params.put("init.isSplit", _split) != null) {}
    	if (params.put("init.isJSP", _writeJSP) != null) {}
	    if (params.put("init.style", styleName) != null) {}
        if (params.put("init.content", contentName) != null) {}
        if (params.put("init.peers", peersName) != null) {}
        if (params.put("init.browser", _browser) != null) {}
        if (params.put("init.bVersion", platversion) != null) {}
        if (params.put("init.langVersion", lversion) != null) {}
        // These start empty; init replaces UIMLDoc with the parsed document, which translate
        // requires.
        if (params.put("in.domDoc", null) != null) {}        
        if (params.put("docBase", null) != null) {}
        if (params.put("UIMLDoc", null) != null) {}
        // With no stream given, output relies on translate opening the file named by out.html.
        params.put("init.Caller","CommandLine");
        params.put("init.InStream", null);
        params.put("init.OutStream", null);
        params.put("SessionLogic", null);
        
        Date _bparsingdate    = null;
        Date _dparsingdate    = null;
		Date _brenderingdate  = null;
		Date _drenderingdate    = null;
        
        try
	    {
    		
    		// With -Dtime, the first pair of dates times init, reported as parsing, and the same
    		// two variables are then reused to time translate, reported as rendering.
    		if ( isDtime.equalsIgnoreCase("true"))
    		{
    			_brenderingdate = new Date();
    		}
            u2html.init(params);
            if ( isDtime.equalsIgnoreCase("true"))
    		{
				_drenderingdate     = new Date();
				System.out.println("Parsing: " + (_drenderingdate.getTime()-_brenderingdate.getTime()) + " ms");
			} 

     if ( isDtime.equalsIgnoreCase("true"))
            {
				_brenderingdate = new Date();
			}
	    	u2html.translate(params);
			if ( isDtime.equalsIgnoreCase("true"))
			{
				_drenderingdate = new Date();
				System.out.println("Rendering: " + (_drenderingdate.getTime()-_brenderingdate.getTime()) + " ms");
			}
	    }
	    catch (TranslationException te)
	    {
	    	if (DEBUG)
	    	{
	       		te.printStackTrace();
	    	}
	    	System.err.println(te.getMessage());
	    	System.err.println("Rendering Halted");
	    	System.exit(1);
	    }
    }
    
    
    /**
     * Decides from the tail of args only. If the second-to-last argument ends in .uiml or .ui, the
     * last is an output file and 2 is returned; else if the last ends in .uiml or .ui, 1. For
     * "-jsp a.uiml a.jsp" the result is 2, for "-validate a.uiml" it is 1; anything else prints
     * the usage text, which exits.
     */
    private int determineNumberOfFiles(String[] args)
    {
    	if (args.length < 1)
	    {
	    	System.err.println("\nSyntax Error: .uiml file expected\n");
	    	showUsage();
	    	return 0;
	    }
	    else
	    {
	    	// A lone argument must itself be the input file.
	    	if (args.length == 1)
	    	{
	    		if (args[0].endsWith(".uiml") || args[0].endsWith(".ui"))
	    		{
	    			return 1;
	    		}
	    		else
	    		{	    			
	    			System.err.println("\nSyntax Error:  .uiml file expected\n");
	    			showUsage();
	    			return 0;
	    		}
    		}
	    	else
	    	{
    			// The second-to-last test comes first, so "a.uiml b.uiml" counts as 2 and
    			// checkFileNameArguments ends up taking b.uiml as the input, since it lacks the
    			// output extension.
    			if (args[args.length-2].endsWith(".uiml") || args[args.length-2].endsWith(".ui"))
    			{	
    				return 2;
    			}	    			
    			else if (args[args.length-1].endsWith(".uiml") || args[args.length-1].endsWith(".ui"))
    			{
    				return 1;
    			}
    			else
    			{	    			
	    			System.err.println("\nSyntax Error:  .uiml file expected\n");
	    			showUsage();
	    			return 0;
    			}
    		}	    		
    	}
    }
    
	/**
	 * Resolves the input and output names from the last one or two arguments and stores them as
	 * in.ui and out.html; when no usable output name is present it is derived from the input with
	 * determineOutputFile.
	 */
	private void checkFileNameArguments(String[] args, HashMap p, String ext, int numfiles)
	{		
		// Starts from any in.ui already in the map; main passes a fresh map, so it starts null
		// there.
		String in = (String)p.get("in.ui");
		String out = null;		

    	if (numfiles == 1)
    	{
    		if (args[args.length - 1].endsWith(".uiml") || args[args.length - 1].endsWith(".ui"))
	    	{
	    		in = args[args.length - 1];
	    		out = determineOutputFile(ext, in);        	    		        	
	    	}
	    	else
	    	{
	    		System.err.println("\nSyntax Error:  .uiml file expected\n");
	    		showUsage();
	    	}
    	}
    	else if (numfiles == 2)
    	{
    		// With two trailing names, the last is the output only if it ends with the current
    		// extension: "a.uiml b.html" gives input a.uiml and output b.html, while "a.uiml
    		// b.jsp" without -jsp fails both tests and prints the usage text.
    		if (args[args.length - 1].endsWith(ext))
	    	{
	    		out = args[args.length - 1];
	    		if (args[args.length - 2].endsWith(".uiml") || args[args.length - 2].endsWith(".ui"))
	    		{	    			
	    			in = args[args.length - 2];	    			
	    		}
	    		else
	    		{
	    			System.err.println("\nSyntax Error:  .uiml file expected\n");
	    			showUsage();
	    		}
	    		boolean tmp_changeSRC = changeSRC;	    		
	    	}
	    	else if (args[args.length - 1].endsWith(".uiml") || args[args.length - 1].endsWith(".ui"))
	    	{
	    		in = args[args.length - 1];	    		
	    		out = determineOutputFile(ext, in);	    		        	    
	    	}
	    	else
	    	{
	    		System.err.println("\nSyntax Error:  .uiml file expected\n");
	    		showUsage();
	    	}    		
	    }    	
	    else
	    {
	    	System.err.println("\nError:  A fatal error occuring while parsing the command string.\n");
	    	System.exit(1);
	    }
    	if (p.put("in.ui", in) != null) {}                
        if (p.put("out.html", out) != null) {}
        
	}
	
	/**
	 * For names containing file: or http: only the base name after the last slash or backslash is
	 * kept, so the output goes to the working directory; other names keep their directory. For
	 * example dir/a.uiml gives dir/a.html, and a file: name ending in /ui/a.uiml gives a.html.
	 */
	private String determineOutputFile(String ext, String inf)
	{
  		if (inf.indexOf("file:")!=-1 || inf.indexOf("http:")!=-1)
  		{
    		int lastForward = inf.lastIndexOf("/");
    		int lastBackward = inf.lastIndexOf("\\");
    		int largest = lastForward;
    		if (lastBackward > lastForward)
    		{
    			largest = lastBackward;
    		}
    		try
    		{
    			// The substring throws when no dot follows the last separator, e.g. a name ending
    			// in /a; the user is told to name an output file and the process exits.
    			return  inf.substring(largest + 1, inf.lastIndexOf(".")) + ext;
    		}
    		catch (StringIndexOutOfBoundsException stringex)
    		{
    			System.err.println("Error:  An error occured while trying to process your output.");
    			System.err.println("        Try rerunning the renderer and specifying an output " + ext + " file to");
    			System.err.println("        place the output in.");
    			System.exit(1);
    		}
  		}
  		else
  		{  		
	  		return inf.substring(0,inf.lastIndexOf(".")) + ext;
  		}
  		return null;  		
	}

	/*
	 * Called from UIML Server version
	 */
	public void renderUIML(HashMap arguments) throws TranslationException
	{
        // Server entry point: init is not called, so the parsed document and the presentation must
        // already be in the arguments under UIMLDoc and PresentationObject, and the logic is read
        // from the document's peers.
        RendererProperties.renderingMode = RendererProperties.IN_SERVER;   // server mode
		
    	try
    	{
            // out.html and outputDirectory are cleared, so no file name is available and output
            // relies on the stream the caller put under init.OutStream.
            arguments.put("init.streams", "true");
            arguments.put("init.Caller", "UIMLServer");
            arguments.put("out.html",null);
            arguments.put("outputDirectory",null);
			// Here we set the MessageReporter error stream for the entire
			// UIMl2HTML session. Any component using MessageReporter should
			// use this stream through MessageReporter class.
            MessageReporter.setErrorStream((OutputStream) arguments.get("US.errorStream"));

    		// Unlike the document-based authoring paths, the presentation comes from the arguments
    		// rather than from the document's peers.
    		UIMLDocument uimlDOM = (UIMLDocument) arguments.get("UIMLDoc");
    		this._presentation =  (Presentation) arguments.get("PresentationObject");
    		_logic = uimlDOM.getUIML().getPeers().getLogic();
    		// Passed on to every part object and to ProcessInit for logic calls.
    		sessionObj = arguments.get("US.sessionObject");
    		
    		translate(arguments);
    	}
    	catch (TranslationException te)
    	{
    		if (DEBUG)
    		{
    			te.printStackTrace();
    		}
    		throw te;    		
    	}
    	catch (Exception e)
    	{
    		if (DEBUG)
    		{
    			e.printStackTrace();
    		}
    		// Any other failure, such as a missing key causing a cast or null error, is rethrown
    		// as a TranslationException carrying its message.
    		throw new TranslationException("Internal Error rendering UIML Document :  " + e.getMessage());
    	}                
	}

	public void renderUIML(InputStream inStream, OutputStream outStream) 
	{
		
	}

	
    /**
     * This method allows you to pass a UIML document as a String,
     * the translator will translate this document into a markup language (html) and
     * return it as a String.
     * <p>
     * <B>Note:</B> This method requires writing to system resources so that the
     * string input can be converted into a UIML .uiml file.  Afterwards another temporary
     * file is created to write the output to.  The File API Does not allow writing to
     * read-only File systems like a CD-ROM, so if this method is called when this
     * applications resides on a read-only file system like a server running on a CD-ROM
     * it will fail.
     */
	public String renderUIML(String inString) 
	{
	    // Goes through two temporary files in the working directory: the input string is written
	    // to a generated .uiml file, init and translate run on a fresh instance with out.html set
	    // to the second file, and that file is read back.
	    try
	    {
	        HashMap params = new HashMap();
	        UIML2HTML u2html = new UIML2HTML();
	        File tempUIML, tempOut = null;
	        FileWriter fw = null;        
	        String tmp;
	        String output = "";
	        File tempdir  = new File(System.getProperty("user.dir"));
	        
	        // Temporary files get generated names in the working directory; the parameters below
	        // pass those names on.
	        tempUIML = File.createTempFile("tempUIML",".uiml", tempdir);
	        // The generated names reach init and translate only through the parameter map.
	        tempOut  = File.createTempFile("tmpOut",".html",tempdir);
	        
	        fw = new FileWriter(tempUIML);
	        fw.write(inString);
	        fw.close();
	    	
	    	if (params.put("in.ui", tempUIML.getPath()) != null) {}
	    	params.put("out.html",tempOut.getPath());
	    	// Both the file name and an open stream on it are passed; translate writes through the
	    	// stream unless the rendering mode makes it open out.html itself.
	    	params.put("init.OutStream", new FileOutputStream(tempOut));
	    	if (params.put("in.domDoc", null) != null) {}
	    	if (params.put("docBase", null) != null) {}
	    	if (params.put("UIMLDoc", null) != null) {}
	    	params.put("init.Caller", "AuthoringTool");	 
	    	RendererProperties.renderingMode = RendererProperties.IN_AT;   // authoring tool mode
	        u2html.init(params);
	        u2html.translate(params);
             
	        // readLine drops line terminators and the loop adds none, so the returned markup is a
	        // single line.
	        BufferedReader br = new BufferedReader(new FileReader((String)params.get("out.html")));
	        tmp = br.readLine();
	        output = "";
	        while(tmp != null)
	        {
	            output += tmp;
	            tmp = br.readLine();
	        }
	        br.close();
	        // The temporary files are removed only after the output has been read.
	        tempUIML.delete();
	        tempOut.delete();
	        return output;
	    }
	    catch(Exception e)
	    {
	        // Any failure is printed and an empty string returned instead of throwing.
	        System.err.println("There was an error in HTML translation " + e);
	        return "";
	    }
	}

	// called from UIML Authoring Tool Version
	public boolean renderUIML(UIMLDocument uimlDOM, OutputStream outStream)
	{
	    // Authoring-tool entry point: a fresh instance translates without init, taking the
	    // presentation and logic straight from the document's peers, so no template merge,
	    // vocabulary expansion or transformation happens; failures come back as false.
	    UIML2HTML u2html = new UIML2HTML();
		HashMap args = new HashMap();
	    
		args.put("init.OutStream", outStream);
		args.put("UIMLDoc", uimlDOM);
		args.put("init.Caller", "AuthoringTool");
		args.put("init.streams","true");
		args.put("out.html",null);
		args.put("outputDirectory",null);
		
		u2html._presentation = uimlDOM.getUIML().getPeers().getPresentation();
		u2html._logic = uimlDOM.getUIML().getPeers().getLogic();		
		RendererProperties.renderingMode = RendererProperties.IN_AT;   // authoring tool mode
		
	    try 
	    {
	        
	        u2html.translate(args);	        
	        return true;
	    }
	    catch (TranslationException te)
	    {  
	        return false;
	    }
	}
		
	/*
	 * Renders the document into the file named by "out.html" and returns its URL.
	 */
    public static URL renderUIML(UIMLDocument uimlDOM, HashMap args) throws TranslationException 
    {
        // Renders in command-line mode into the file named by out.html and returns that name as a
        // URL, kept as is when it starts with file: and otherwise converted from a File; like the
        // authoring path, init is skipped.
        String outFile = (String) args.get("out.html");
        args.put("UIMLDoc",uimlDOM);
        
        UIML2HTML u2html = new UIML2HTML();

        RendererProperties.renderingMode = RendererProperties.IN_STAND_ALONE;   // command-line mode
        u2html._presentation = uimlDOM.getUIML().getPeers().getPresentation();
		u2html._logic = uimlDOM.getUIML().getPeers().getLogic();
        
        try
        {
            u2html.translate(args);
        
	        File tempFile = new File(outFile);
	        URL urlOut;
	        if (outFile.startsWith("file:"))
	        {
	            urlOut = new URL(outFile);
	        }
	        else
	        {
	        urlOut = tempFile.toURL();
	        }
	        return urlOut;
        }
        catch (MalformedURLException  murle)
        {
            throw new TranslationException ("Error:  Cannot determine URL of output. ", murle);
        }
        catch (TranslationException te)
        {
            throw te;
        }
    }
 
    /**
     * Runs the full init and translate on this instance; errors are printed rather than thrown,
     * with a stack trace only when the map has a debug key.
     */
    public void renderUIML(HashMap args, boolean test)
    {
        try 
        {
            init(args);
            translate(args);
        }
        catch (TranslationException te)
        {
            if (args.get("debug")!=null)
            {
                te.printStackTrace();
            }
            System.out.println("Error " + te.getMessage());
        }
    }


    /**
     * Parses the UIML input and prepares the presentation and logic sections for rendering.
     * params: HashMap parameters:  stores the Initialization parameters extracted from the command line
     * or from any other source which calls this initialization method in a Key,Object form.
     * Keys:
     *      init.interface     - stores the id for the interface element to be rendered
     *      init.structure     - stores the id of the desired structure
     *      init.content       - stores the id of the desired content
     *      init.style         - stores the id of the desired style
     *      init.behavior      - stores the ID of the desired behavior
     *      init.peers         - stores the id of the desired peers
     *      init.presentation  - stores the ID of the desired presentation
     *      init.logic         - stores the ID of the desired logic element.
     *      in.ui              - Name of the .uiml file to be used for input
     * The parsed document is stored under "UIMLDoc" and the interface to render
     * under "templateInterface".
     */
    public void init(HashMap parameters) throws TranslationException
    {
        String presentationName = (String) parameters.get("init.presentation");
        String logicName        = (String) parameters.get("init.logic");
        String interfaceName    = (String) parameters.get("init.interface");
        String structureName    = (String) parameters.get("init.structure");
        String contentName      = (String) parameters.get("init.content");
        String styleName        = (String) parameters.get("init.style");
        String behaviorName     = (String) parameters.get("init.behavior");
        String _peers           = (String) parameters.get("init.peers");
        String fName            = (String) parameters.get("in.ui");
        InputStream istream     = (InputStream) parameters.get("init.InStream");

        boolean isvalidate = false;
        boolean disableshands = false;
        // A missing init.isvalidate makes the cast value null and the call throw
        // NullPointerException, which is read as false; any value other than true also leaves
        // validation off.
        try
        {
            if (((String) parameters.get("init.isvalidate")).equalsIgnoreCase("false"))
            {
                isvalidate = false;
            }
            else if (((String) parameters.get("init.isvalidate")).equalsIgnoreCase("true"))
            {
                isvalidate = true;
            }
        }
        catch (NullPointerException npe)
        {
            isvalidate = false;
        }

        String lver            = (String) parameters.get("init.langVersion");
        String implementation  = (String) parameters.get("init.browser");
        String iver            = (String) parameters.get("init.bVersion");
        // Kept for setSyntaxRules on every part object.
        this.bVersion    = iver;

        // The section ids choose which interface, structure, style and other elements the parser
        // keeps; isvalidate turns on the DTD check described by the -validate option.
        UIML2Parser docParser = new UIML2Parser(fName, interfaceName,
                                   structureName, contentName, styleName,
                                   behaviorName, _peers, presentationName,
                                   logicName, isvalidate);      
        docParser.setShorthand(true);
        docParser.setExpandSource(true);

        UIMLDocument uimlDoc = null;
		UIMLDocument tempdoc = null;		
        try
        {
            // Parser exceptions of any type are rethrown as a TranslationException with only their
            // message.
            uimlDoc = docParser.parseUIML();
        }
        catch (Exception e)
        {
            throw new TranslationException(e.getMessage());
        }
        if (uimlDoc == null)
        {
            throw new TranslationException("Fatal Error:  XML Parser Returned empty document, check UIML source");
        }

        // get the root element
        UIML uimlElt = uimlDoc.getUIML();

        Vector templates = uimlElt.getTemplates();
        Peers temp    = uimlElt.getPeers();
        Vector temp2 = uimlElt.getAllInterfaces();
        Vector tmpElements = null;
        // template elements are only used when the document itself lacks them
        boolean usetemplatePeers = (temp == null);
        // Template elements fill gaps only: a template's peers is used when the document has none,
        // and template interfaces are added only when the document defines no interface.
        boolean usetemplateInterface = (temp2.size() == 0);
        
        // loop to add elements from template to appropriate place in document
        for (int x = 0; x<templates.size(); x++)
        {
        	// When several templates supply peers, each one found replaces the previous, so the
        	// last template's peers wins.
        	tmpElements = ((Template)templates.elementAt(x)).getUIMLChildren();
        	for (int y = 0; y<tmpElements.size(); y++)
        	{
        		if (tmpElements.elementAt(y) instanceof Peers
                    && usetemplatePeers)
                {
        			temp = (Peers) tmpElements.elementAt(y);
                }
                else if (tmpElements.elementAt(y) instanceof Interface
                    && usetemplateInterface)
            	{
                    temp2.add((Interface) tmpElements.elementAt(y));
                }
            }
        }

		// A valid UIML file needs the peers section to render, if for
        // some reason we have not found it, we need to return
        if (temp == null)
            throw new TranslationException("Fatal Error:  No peers section found - cannot determine how to render parts.");

        //  A valid UIML file also contains a presentation section
        Presentation temp1 = temp.getPresentation();            
        if (temp1 == null)
        {
            throw new TranslationException("Fatal Error:  No presentation section found - cannot determine how to render parts.");
        }
        
		// These checks run after the template merge, so a document whose peers or interface come
		// only from templates is accepted.
		if (temp2.size()==0)
		{
			throw new TranslationException("Fatal Error:  Cannot find a valid <interface> element to render.");
		}
        
        // the transformation engine is only needed when the base vocabulary is not HTML
        try
        {
            // Target platform string for HTML, built from this renderer's version and the
            // -platform browser and version.
            String vocabmeta = CommonUtils.createPlatformString("HTML", productversion, implementation, iver, null, null);
            
            // A peers without a base vocabulary stops rendering; the message shows the
            // presentation element.
            String tempmeta = CommonUtils.getBaseVocabString(temp);
            if (tempmeta == null)
            {
            	throw new TranslationException(System.getProperty("line.separator")
            	                               + "             The following element must contain attribute \"base\"" 
            						           + System.getProperty("line.separator") + temp1.toString());
            }
            // Matching is case-insensitive on "html" anywhere in the base, so a base such as
            // HTML_3.2_x is rendered directly; any other vocabulary is first transformed by
            // TransformEngine towards the HTML platform string.
            tempmeta = tempmeta.toLowerCase();
            if (tempmeta.indexOf("html")==-1)
            {  	   
               TransformEngine transformer = new TransformEngine();
               transformer.setDebugging(DEBUG);
               tempdoc = transformer.transform(uimlDoc, vocabmeta);
            }
        }
        catch (TranslationException te)
        {
            // Errors here, including the missing-base error above, are rewrapped under one generic
            // message with the cause attached.
            if (DEBUG)
            {
                te.printStackTrace();
            }
            throw new TranslationException ("Fatal Error:  UIMLDocument cannot be rendered", te);
        }
        catch (Exception e)
        {
            if (DEBUG)
            {
                e.printStackTrace();
            }
            throw new TranslationException ("Fatal Error:  UIMLDocument cannot be rendered", e);
        }

        // now all parsing checks are done and transformations have been applied

        //just to make sure that _presentation is not null
        try
        {
            // After a transformation, presentation and logic are read from uimlDoc's own peers;
            // otherwise from temp, which may be a template's peers.
            if (tempdoc != null)
            {
                UIML peersUiml = uimlDoc.getUIML();
                Peers peers = peersUiml.getPeers();
                this._presentation = peers.getPresentation();
                this._logic  = peers.getLogic();
            }
            else
            {
                this._presentation = temp.getPresentation();
		        this._logic        = temp.getLogic();
            }
            // expandVocab may replace _presentation with a vocabulary from VocabDirectory; a null
            // presentation or base reached in this block surfaces as NullPointerException and is
            // reported as a missing section.
            expandVocab(this._presentation.getBase());
            if (this._presentation == null)
            {
                throw new TranslationException("Fatal Error:  No presentation section found, cannot determine how to render parts.");
            }
        }
        catch (NullPointerException nulle)
        {
            throw new TranslationException("Fatal Error:  No peers, presentation, or logic section found.");	
        }
        catch (Exception e)
        {
            throw new TranslationException(e.getMessage());
        }

        // translate reads the parsed document back from UIMLDoc.
        if (parameters.put("UIMLDoc", uimlDoc) != null) {}
        // The last interface found is kept for translate, which uses it when the document has no
        // interface of its own; with two templates each holding one interface, the second
        // template's interface is rendered.
        parameters.put("templateInterface", (Interface) temp2.lastElement());
    }

    /**
     * Called from both - CL and UIML Server versions
     *
     * Renders the document stored under "UIMLDoc".  The markup is written to the
     * stream in "init.OutStream" or, in command-line and JSP modes, to the file
     * named by "out.html" (one file per interface in "outputDirectory" when splitting).
     */
    public HashMap translate(HashMap parameters) throws TranslationException
    {
    	// A fresh class registry per call means part objects of one translation never share it
    	// with an earlier one.
    	classRegistry = new LocalClassRegistry();
        String output = "";
        String outputDir = (String)parameters.get("outputDirectory");
        String outputFile = (String) parameters.get("out.html");
    	OutputStream fout = (OutputStream) parameters.get("init.OutStream");       //   stores stream until a file is to be written out
        SyntaxRules = (String) parameters.get("init.browser");
        htmlVersion = (String) parameters.get("init.langVersion");
        // Without -platform or -version the output follows W3C rules and HTML 3.2.
        if (SyntaxRules == null)
		{
			SyntaxRules = "W3C";			
		}
		if (htmlVersion == null)
		{
			htmlVersion = "3.2";
		}

        // init or the calling entry point must have stored the document first.
        UIMLDocument uimlDoc = (UIMLDocument) parameters.get("UIMLDoc");
		if (uimlDoc==null)
		{
			throw new TranslationException("Internal Error:  cannot find valid UIMLDocument reference.");
		}        

        boolean elements = false;
        try
        {
        	// Same convention as init: a missing flag throws NullPointerException on the cast
        	// result and is treated as false.
        	if (((String)parameters.get("init.isdelements")).equalsIgnoreCase("false"))
        	{
        		elements = false;
        	}
        	else if (((String)parameters.get("init.isdelements")).equalsIgnoreCase("true"))
        	{
        		elements = true;
        	}
        }
        catch (NullPointerException npe)
        {
        	elements = false;
        }
		boolean split = false;
		try
		{
			if ( ((String) parameters.get("init.isSplit")).equalsIgnoreCase("false") )
			{
				split = false;
			}
			else if ( ((String) parameters.get("init.isSplit")).equalsIgnoreCase("true") )
			{
				split = true;
			}
		}
		catch (NullPointerException npe)
		{
			split = false;
		}
		
		// -Delements prints the resolved elements before any part is rendered.
		if (elements)
		{
			System.out.println("");
			System.out.println("=========Elements Used In Rendering=========");
			UIMLPrinter.print(uimlDoc.getUIML());
			System.out.println("============================================");
		}
        Structure _structure = null;
        
        UIML _uimlElt = uimlDoc.getUIML();
        _uimlElt.getHead();
        Vector _AllInterfaces = new Vector();
        Vector _AllPartRegistries = new Vector();
        Vector _AllBehaviors = new Vector();
        
		// With splitting, every interface in the document is rendered to its own output; otherwise
		// only one, the document's interface or, when it has none, the interface init picked from
		// the templates.
		if (split)
		{
			_AllInterfaces = _uimlElt.getAllInterfaces();
		}
		else
		{
			if (_uimlElt.getInterface()==null)
			{
				_AllInterfaces.add((Interface) parameters.get("templateInterface"));
			}
			else
			{
				_AllInterfaces.add(_uimlElt.getInterface());
			}
		}
		// Numbers the output files of interfaces that have no id, counting across the whole split
		// loop.
		int filecount = 1;
		for(int loopint = 0; loopint<_AllInterfaces.size(); loopint++)
		{
			
			// Per interface, the structure, behavior and a fresh part registry are set so
			// renderPart, expandRepeat and ProcessInit see the current interface.
			_structure = ((Interface)_AllInterfaces.elementAt(loopint)).getStructure();
			_behavior  = ((Interface)_AllInterfaces.elementAt(loopint)).getBehavior();
			_partRegistry = new PartRegistry();
			_AllPartRegistries.add(_partRegistry);
			
			
			// check to see if there are any parts defined
        int partsLength       = 0;
        String tmpnxt, tmpprv;              // Holds the id of the next, previous parts -
                                            // use for linked lists in partObjects
        Part name;
        Vector parts = new Vector();
        
        if (_structure != null)
        {
            parts = _structure.getPartList();
            partsLength = parts.size();
        }
        // An interface without structure or parts aborts the whole call, including any split
        // interfaces not yet written.
        if (_structure == null || partsLength < 1)
        {
            throw new TranslationException("Error:  There are no parts to render.");
        }

        // loop through the parts and continue to process parts until we
        // have rendered the entire interface.
        for (int count = 0; count < partsLength; count++)
        {
   	        // Top-level parts are chained by id: each gets the next part's id and the previous
   	        // part's id, and the first id is recorded so writing can start there. For parts a, b,
   	        // c, b gets prev a and next c, while c gets next null.
   	        tmpnxt = null;
            tmpprv = null;
            if (count != (partsLength-1))
            {
               tmpnxt = ((Part)parts.elementAt(count+1)).getID();
            }
            if (count == 0)
            {
            	_partRegistry.setFirst(((Part)parts.elementAt(count)).getID());
            }
            if (count >= 1)
            {
               if ((Part)parts.elementAt(count-1) != null)
               {
                  tmpprv = ((Part)parts.elementAt(count-1)).getID();
               }
            }
            else
            {
               tmpprv = null;
            }
	        // A TranslationException from a part stops the translation; a false result does not.
	        try
            {
                if (!renderPart((Part) parts.elementAt(count), null, tmpnxt, tmpprv))
                {
                    name = (Part) parts.elementAt(count);
                }
            }
            catch (TranslationException trans)
            {
                throw trans;
            }
        }
        
        //After the parts have been initialized, now do translateRules    
     	Enumeration _temp = _partRegistry.elements();
     	HtmlPartObject tmpObj = null;
        // Rules are translated only after every part, nested ones included, has been registered.
        while (_temp.hasMoreElements())
        {
			tmpObj = (HtmlPartObject) _temp.nextElement();
			tmpObj.translateRules();
     	}
         
        // run the behavior's init actions once all parts are registered
		ProcessInit preProcessor = new ProcessInit(_behavior);		
		// Behavior init actions run after rules, with the registry filled and the session object
		// available to logic calls.
		preProcessor.executeInit(classRegistry, _partRegistry, _presentation, _logic, sessionObj);
		
		// write out the markup of the individual parts
	    HtmlPartObject _pobj = null;
		String infile = null;
		
	    try
	    {
			// Writing starts at the first top-level part recorded during the chain setup.
			_pobj = (HtmlPartObject) _partRegistry.get(_partRegistry.getFirst());
					
			// command-line (0), JSP (3) and JSP source (4) modes write to a file
			if (RendererProperties.renderingMode == 0 
					|| RendererProperties.renderingMode == 3 
					|| RendererProperties.renderingMode == 4)
			{
				// Splitting writes one file per interface under outputDir, which is created with
				// its parents when missing.
				if (split)
				{
					try
					{
						File tempD = new File(outputDir);
						if (!tempD.exists())
						{
							String newDir = tempD.getAbsolutePath();
							File tempDir = new File(newDir);
							tempDir.mkdirs();
						}
						// The interface id names the file; it must resolve inside outputDir, so an
						// id such as ../x is rejected before any file is opened. main does not
						// allow -split with -jsp, and the extension here is .html.
						String file = ((Interface)_AllInterfaces.elementAt(loopint)).getID();
						if (file.length()>0)
						{
							File interfaceFile = new File(outputDir, file + ".html");
							if (!isInsideDirectory(tempD, interfaceFile))
							{
								throw new TranslationException("Fatal Error:  Interface id " + file + " does not name a file inside output directory " + outputDir + "." +
																System.getProperty("line.separator") + "        Output file cannot be generated." + 
																System.getProperty("line.separator"));
							}
							fout = new FileOutputStream(interfaceFile);	
						}
						else
						{
							// An interface with an empty id takes the output file name with a
							// counter inserted before its extension: out.html becomes out1.html,
							// then out2.html.
							int period = outputFile.lastIndexOf(".");				
							fout = new FileOutputStream(outputDir + File.separator + outputFile.substring(0,period) + filecount +
											outputFile.substring(period));
							filecount++;
						}					
					}
					catch (FileNotFoundException fnfe)
					{
						throw new TranslationException("Fatal Error:  Output directory " + outputDir + " cannot be accessed or does not exist." +
														System.getProperty("line.separator") + "        Output file cannot be generated." + 
														System.getProperty("line.separator"), fnfe);
					}				
				}
				else
				{
					try				
					{					
				        
				        File tempF = new File(outputFile);
				        if (!tempF.exists())
				        {
				        	String tempname = outputFile.toLowerCase();
				        	String newDir = null;
				        	
				        	if (tempname.indexOf("file:///")!=-1)
				        	{
				        		newDir = outputFile.substring(File.separatorChar == '\\' ? 8 : 7);
				        	}
				        	else if (tempname.indexOf("file:/")!=-1)
				        	{
				        		newDir = outputFile.substring(File.separatorChar == '\\' ? 6 : 5);
				        	}
				        	else
				        	{
				        		newDir = outputFile;
				        	}				        	
				        	
					        File tempDir = new File(newDir);
					        outputFile = tempDir.toString();
				        }
				        
						fout = new FileOutputStream(outputFile);					
					} 
					catch (Exception e)
					{					
						throw new TranslationException("Fatal Error:  Cannot write to output file. " 
													+ System.getProperty("line.separator"), e);
					}
				}							
			}
			// In modes that do not open a file, fout is the caller's stream from init.OutStream.
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fout));
            JavaWrapper jWrap = null;
            
            // In mode 1 the caller learns through US.generateCacheFile whether the output may be
            // cached; if some part needs Java caching and caching is still allowed, a Java wrapper
            // class named US.cacheName is written instead of a plain head.
            if (RendererProperties.renderingMode == 1)
            {
                parameters.put("US.generateCacheFile", new Boolean(cacheDynamicFile));
                if (jwrapper)
                {
                    if (cacheDynamicFile)
                    {
                        String classname = (String) parameters.get("US.cacheName");
                        if (classname == null)
                        {
                            System.err.println("Internal Warning:  UIML Server has no specified a class name for the wrapper class to be cached.");
                            // Clearing jwrapper makes the closing step skip printJavaCloser, since
                            // no wrapper was started.
                            jwrapper = false;
                            _pobj.printHead(out);
                        }
                        else
                        {
                            parameters.put("US.cacheType", ".java");
                            jWrap = new HtmlJavaWrapper(out, classname);
                            jWrap.printJavaHeader(arrayOfLocalCallClasses, (String)parameters.get("init.browser"),(String)parameters.get("init.bVersion"), product, productversion);
                        }
                    }
                }
                else
                {
                    infile = (String) parameters.get("in.ui");
                    _pobj.printHead(out);
                }
            }
			else if (RendererProperties.renderingMode == 3 
					|| RendererProperties.renderingMode == 4)
			{
				// JSP modes wrap the markup in a JSP header that receives the collected local call
				// classes and the platform settings.
				jWrap = new HtmlJspWrapper(out);
				jWrap.printJavaHeader(arrayOfLocalCallClasses, (String)parameters.get("init.browser"),(String)parameters.get("init.bVersion"), product, productversion);
			}
			else
			{
				// Other modes start with a generated comment naming the source file, or "none"
				// when there is no file name, followed by the head.
				infile = (String) parameters.get("in.ui");

	            if (infile == null)
	            {
	                printGenerateMsg(out, "none");
	            }
	            else
					printGenerateMsg(out,infile);
			    _pobj.printHead(out);
			}

            // Only the top-level chain set up above is walked, following each part's next id
            // through the registry until it is null.
            while (_pobj != null)
            {

                _pobj.getTargetMarkup(0,out,jWrap,appletGenerator);
				
				if (_pobj.getNext()!=null)
				{
					_pobj = (HtmlPartObject)_partRegistry.get(_pobj.getNext());	
				}
				else
				{
					_pobj = null;
				}
            }


            // Wrappers opened above are closed here; mode 1 flushes even without a wrapper.
            if (RendererProperties.renderingMode == 1)
            {
                if (jwrapper && cacheDynamicFile)
                {
                    jWrap.printJavaCloser();
                }
                out.flush();
            }
			else if (RendererProperties.renderingMode == 3 
					|| RendererProperties.renderingMode == 4)
			{
				jWrap.printJavaCloser();
			}
            
            
			// Closing the writer also closes fout, including a stream supplied by the caller.
			out.close();
		}
		catch(TranslationException te)
		{
			// On a translation error the output stream is closed before rethrowing, and close
			// failures are ignored.
			if (fout != null)
			{
				try
				{
					fout.close();
				}
				catch (IOException ioe)
				{
				}
			}
			throw te;
		}
		catch(IOException e)
		{
			// Write errors are printed and rethrown as a TranslationException.
			System.err.println(e);
			throw new TranslationException("Fatal Error:  Cannot write to output file. " 
										+ System.getProperty("line.separator"), e);
		}
		}
        // The same map is returned; in mode 1 it now carries US.generateCacheFile and possibly
        // US.cacheType.
        return parameters;
    }

    /**
     * Renders a single part based on the rules associated with that part and the
     * properties associated with that part.  This method may be called recursively if
     * we have nested parts.
     */
    private boolean renderPart(Part part, String parent, String next, String prev) throws TranslationException
    {
        HtmlPartObject _pObject = null;
        boolean inRule = false;
        Part temppart  = null;
        Part restructuredPart = null;
		
		// While a restructuring exception is pending, parts are skipped and left unregistered
		// until the matching parent clears the flag.
		if (exceptionHappened)
		{
			return true;
		}
        try
        {
            try
            {
                // The part's class name is tried as a Java class; an unknown name falls back to
                // the generic HtmlPartObject, and any other reflection or cast failure reaches the
                // outer catch.
                _pObject = (HtmlPartObject) Class.forName(part.getClassName()).newInstance();
            }
            catch (ClassNotFoundException e)
            {
			    _pObject = new HtmlPartObject();
			} 

            if (_pObject != null)
			{
				// expandRepeat removes any repeat property and may return a replacement part, an
				// exception handler's part, which is rendered in place of this one.
				temppart = expandRepeat(part);
				
				if (temppart!=null)
				{
					part = temppart;
				}

    			try
    			{
    				// A false result from register aborts with an error; a NullPointerException
    				// here is only printed and rendering continues.
    				if (!_partRegistry.register(part.getID(), _pObject))
                    {
                        throw new TranslationException ("Internal Error:  while registeing the part to partregistry");
                    }
                }
                catch (NullPointerException e)
                {
                    System.err.println("Internal Error:  " + e.getMessage());
                }
                // The session object is set before init, which also receives the registry, logic
                // and presentation; inRule is always false on this path.
                _pObject.setSessionLogicObject(sessionObj);
    		
                /* initialize the obtained PartObject
                 * params:  Properties/the properties of the part to render
                 *          rule: the part rules to apply
                 */
                if (!_pObject.init(part.getProperties(),   // properties
                                   part.getID(),           // the part's id property
                                   part.getRules(),        // Vector of rules for the part
                                   parent,                 // the parent
                                   next, prev,
                                   part.getClassName(),
                                   _partRegistry,
                                   this._logic,
                                   this._presentation,
								   inRule,                 // is this part inside another part
                                   classRegistry))
				{
					 throw new TranslationException ("Internal Error:  Could not initialize partObject");
				}
                // A non-null result means the part restructured because of an exception: the else
                // branch records the parent id to resume at, raises exceptionHappened and turns
                // off caching, and the part's children are not rendered.
                restructuredPart = _pObject.checkForExceptions();
                if (restructuredPart == null)
                {
                    _pObject.checkIdProp(part.getID());
                    
                    // Set the version information for this part
                    _pObject.setSyntaxRules(htmlVersion,SyntaxRules,bVersion);
                    _pObject.setAccessibility(accessibility);
                    
                    // When expandRepeat flagged this part, its parent is marked as a collection
                    // with the repeat count and this part receives the count and call details,
                    // which are then cleared so the next part starts clean.
                    if (repeatFlag)
                    {
                        ((HtmlPartObject) _partRegistry.lookup(_pObject.getParent())).setCollectionInformation(true, repeatTimes);
                        _pObject.setRepeatInformation(true, repeatTimes, repeatMethodObj, repeatCallObj);
						
						// need to reset the information about the call objects
						// once repeat has been found.
						repeatMethodObj = null;
						repeatCallObj = null;
						repeatFlag = false;
                    }
                    
                    if (!jwrapper )
                    {
                        jwrapper = _pObject.checkforJavaCache();
                    }
                    // Handling the calls within the objects
                    if (jwrapper)
                    {
                        // Each entry that is a Hashtable with callType local adds its ClassName
                        // once to arrayOfLocalCallClasses; other entries are passed over.
                        Hashtable tempClasses = _pObject.getDynamicInfoHashtable();
                        if (tempClasses != null)
                        {
                            Enumeration elements1 = tempClasses.keys();

                            while (elements1.hasMoreElements())
                            {
                                 String attr=(String)elements1.nextElement();
                                 Object tempObj = tempClasses.get(attr);
                                 if (tempObj instanceof Hashtable)
                                 {
                                    String callType = (String) ((Hashtable) tempObj).get("callType");

                                    if (callType.equals("local"))
                                    {
						              if (!arrayOfLocalCallClasses.contains((String) ((Hashtable) tempObj).get("ClassName")))
						              {
						                 arrayOfLocalCallClasses.add((String) ((Hashtable) tempObj).get("ClassName"));
                                      }
                                    }
                                 }

                            }
                        }
                    }

                    if (part.getClassName() != null)
                    {
                    	if (part.getClassName().equals("Script"))
                    	{
                    		System.err.println("Warning:  The HTML Script class is not recommended for use.");
                    		System.err.println("          Use the UIML <script> element.");
                    	}
                    }
                    // Nested parts are rendered recursively with this part's id as parent and the
                    // same next and previous linking as the top level; a false result from a child
                    // is passed up at once.
                    Vector _parts = part.getPartList();			
                    if (!_parts.isEmpty())
                    {

                        int partsLength = _parts.size();
                        if (partsLength > 0)
                        {
                            for (int count = 0; count < _parts.size(); count++)
                            {
            					String tmpnxt = null;
                                String tmpprv = null;
                                if (count != (_parts.size()-1))
                                {
                                   tmpnxt = ((Part)_parts.elementAt(count+1)).getID();
                                }
                                if (count >= 1)
                                {
                                   if ((Part)_parts.elementAt(count-1) != null)
                                   {
                                      tmpprv = ((Part)_parts.elementAt(count-1)).getID();
                                   }
                                }
                                else
                                {
                                   tmpprv = null;
                                }

								if (!renderPart((Part) _parts.elementAt(count),_pObject.getPartId(),tmpnxt,tmpprv))
								{
									return false;
								}
								// If a child raised a restructuring exception naming this part as
								// the parent to resume at (compared ignoring case), the flag is
								// cleared and the child is not added; otherwise the child's id is
								// added to this part.
								if (exceptionHappened && (restructuredAtParent.equalsIgnoreCase(part.getID())))
								{
									exceptionHappened = false;
								}
								else
								{
									_pObject.addChild(((Part)_parts.elementAt(count)).getID());
								}
		                    }
                            return true;
	                    }
                    }
                }
				else
				{
					restructuredAtParent = _pObject.getRestructuredAtParent();
					exceptionHappened = true;
					cacheDynamicFile = false;
				}

                return true;
            }
            else
            {
		        return false;
            }
        }
        catch (Exception e)
        {
            if (DEBUG)
            {
                e.printStackTrace();
            }
            // Any failure, including reflection and registry errors, becomes a
            // TranslationException with only the message.
            throw new TranslationException (e.getMessage());
        }

    }

	private Part expandRepeat(Part repeatPart) throws Exception
	{
		// A repeat property is removed before it is handled, so a part whose repeat is ignored or
		// rejected renders without it. Returns null unless an exception handler supplies a
		// replacement part.
		Properties tempProps = repeatPart.getProperties();
		Property repeating = tempProps.getRepeat();
		int tempRepeat = 0;
        HtmlCallObject tempCallObj = null;		
		try
		{
			if (repeating != null)
			{
				// remove the property from the part regardless
				tempProps.removeProperty(repeating);

                // In mode 4 the count is not computed now: repeatTimes is 0 and only the call's
                // component and method are recorded. A component location without "://" counts as
                // local and uses the method's maps-to name; otherwise the call object's proxy call
                // is used.
                if (RendererProperties.renderingMode == 4)
                {
                    Object tempObj = repeating.getValue();
                    if (tempObj instanceof Property)
                    {
                        tempObj = ((Property) tempObj).getValue();
                        if (tempObj instanceof Call)
                        {                            
                            tempCallObj = new HtmlCallObject();
							this.repeatCallObj = (D_Component) ((Call)tempObj).getD_Method().getParent();
							if (this.repeatCallObj.getLocation().indexOf("://")==-1)
							{
								this.repeatMethodObj = ((Call)tempObj).getD_Method().getMapsTo();
							}
							else
							{
								this.repeatMethodObj = tempCallObj.getProxyCall();									
							}
						}
                    }
					else if (tempObj instanceof Call)
					{
                        tempCallObj = new HtmlCallObject();                      
                        this.repeatCallObj = (D_Component) ((Call)tempObj).getD_Method().getParent();
                        if (this.repeatCallObj.getLocation().indexOf("://")==-1)
                        {
                            this.repeatMethodObj = ((Call)tempObj).getD_Method().getMapsTo();
                        }
                        else
                        {
                            this.repeatMethodObj = tempCallObj.getProxyCall();
                        }						
					}					
                    this.repeatTimes = 0;
					this.repeatFlag = true;

				}
				else if (RendererProperties.renderingMode == 1)
				{
				
					// In mode 1 the count is computed during translation, from a literal string or
					// by running the call through HtmlCallObject.init and parsing its result; a
					// call returning "3" gives repeatTimes 3.
					Object tempObj = repeating.getValue();
					
					if (tempObj instanceof String)
					{										
						tempRepeat = Integer.parseInt((String)tempObj);																
						// A literal below 1, e.g. "0", drops the repeat and the part renders
						// without it.
						if (tempRepeat < 1)
						{
							System.err.println("Error:  You cannot specified value of < 1 for a repeat property ");
							System.err.println("        Ignoring property");
							return null;
						}
					}
					else if (tempObj instanceof Property)
					{
						tempObj = ((Property) tempObj).getValue();
						if (tempObj instanceof Call)
						{
                            tempCallObj = new HtmlCallObject();                            
							tempRepeat = Integer.parseInt(tempCallObj.init((Call)tempObj, _partRegistry, _logic, _presentation, sessionObj, classRegistry));
							
							repeatCallObj = (D_Component) ((Call)tempObj).getD_Method().getParent();
							if (repeatCallObj.getLocation().indexOf("://")==-1)
							{
								repeatMethodObj = ((Call)tempObj).getD_Method().getMapsTo();
							}
							else
							{
								repeatMethodObj = tempCallObj.getProxyCall();									
							}							
						}
						else if (tempObj instanceof String)
                        {                            
                            tempRepeat = Integer.parseInt((String)tempObj);
                        }						
						else
						{
							// Unsupported content leaves tempRepeat at 0; unlike a literal, a
							// count below 1 from these paths only warns and still sets repeatFlag.
							System.err.println("Warning:  The repeat <property> can only contain one nested <call> element within a");
							System.err.println("          <property> element.");						
						}
					}				
					else if (tempObj instanceof Call)
					{
                        tempCallObj = new HtmlCallObject();						
						tempRepeat = Integer.parseInt(tempCallObj.init((Call)tempObj, _partRegistry, _logic, _presentation, sessionObj, classRegistry));		
													
						repeatCallObj = (D_Component) ((Call)tempObj).getD_Method().getParent();
						if (repeatCallObj.getLocation().indexOf("://")==-1)
						{
							repeatMethodObj = ((Call)tempObj).getD_Method().getMapsTo();
						}
						else
						{
							repeatMethodObj = tempCallObj.getProxyCall();									
						}						
					}				
					else if (tempObj instanceof Op)
					{						
						System.err.println("Warning:  Cannot include <op> elements within the value of the repeat <property>.");
					}
					else if (tempObj instanceof Event)
					{
						System.err.println("Warning:  Cannot include <event> elements within the value of the repeat <property>.");
					}
					else if (tempObj instanceof Constant)
					{
						System.err.println("Warning:  Cannot include nested <constant> elements within the value of the repeat <property>.");
					}				
					if (tempRepeat < 1)
					{
						System.err.println("Warning:  The repeat value obtained for the call is < 1, this may cause unexpected results");
					}
					repeatTimes = tempRepeat;
					repeatFlag = true;
				}
				else
				{
					// Other rendering modes ignore the repeat property after the message.
					System.err.println("Error:  The use of the repeat property for part");
					System.err.println(repeatPart.toStringBrief().trim());
					System.err.println("        Is only supported in the UIML Server version of the HTML renderer.");
					System.err.println("        The repeat property will be ignored. For more information concerning ");
					System.err.println("        licensing,  please contact www.renderer-vendor.example");
					System.err.println("");
					return null;					
				}			
			}           
		}
		catch (NumberFormatException nfe)
		{
			// A non-integer literal or call result drops the repeat property.
			System.err.println("Warning:  the resulting <call> or <property> did not contain an integer value for the repeat property : ");
			System.err.println("         " + repeating);
			return null;
		}
		catch (TranslationException te)
		{
			// This exact message means the call set up an exception handler; a clone of its
			// exception part is returned and rendered instead of the original part.
			if (te.getMessage().equalsIgnoreCase("ExceptionHandler initialized"))
			{				
				Part dummy = tempCallObj.getExceptionPart();	
				return (Part) dummy.clone();
			}
			else
			{
				System.err.println("Warning:  Error executing <call> for the <property> ");
				System.err.println("         " + repeating);			
				System.err.println("          repeat property will be ignored.");
				return null;
			}
		}
		return null;		
	}
	

    /**
     * Returns true if the given file lies within the given directory.
     */
    private static boolean isInsideDirectory(File dir, File f)
    {
        // Compares canonical paths, which resolve .. segments, so out/../x.html lies outside out.
        // A separator is appended to the base so a sibling sharing a prefix does not match: /out/
        // is not a prefix of /outside/a.html. An IOException counts as outside, which makes
        // translate reject the id.
        try
        {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator))
            {
                base += File.separator;
            }
            return f.getCanonicalPath().startsWith(base);
        }
        catch (IOException ioe)
        {
            return false;
        }
    }

    /**
     * Method to allow a session to cleanup.
     */
    public void destroy()
    {
    }
    
    public ArrayList getPassivatedObjRefs()   
    {
    
        // The list holds the version number, presentation and logic, in that order.
        ArrayList refs = new ArrayList();
        
        refs.add(this._versionNumber);
        refs.add(this._presentation);
        refs.add(this._logic);

        return refs;
    }

    /**
     * @return HashMap           - A HashMap containing required init parameters
     */    
    public HashMap getProperties()
    {
		// Returns an empty map.
		HashMap props = new HashMap();        
        return props;
    }
    
    /**
     * Creates an String to generate a message at the top of the
     * output file.
     */
    private String printGenerateMsg(String fname)
    {

        // Builds an HTML comment block using the platform line separator; the translation date is
        // included in every header.
        Date time = new Date();
        String str = null;
        str  =        "<!--"                                     + System.getProperty("line.separator");
        str += " This .html file was automatically produced from a User Interface Markup"
                                                                 + System.getProperty("line.separator");
        str += " Language (UIML) file by the "    ;
        str += product                                           ;
        str += productversion                                    + System.getProperty("line.separator");
        str += " from Renderer Vendor Inc."                      + System.getProperty("line.separator")
                                                                 + System.getProperty("line.separator");
        str += " See www.renderer-vendor.example and www.uiml.org for more information"
                                                                 + System.getProperty("line.separator")
                                                                 + System.getProperty("line.separator");

        // -nosource clears writeSource, leaving an empty line where the source name would be.
        if (writeSource)
        {
	        str +=  " Source .uiml file: ";
            str += fname;
        }

        str += System.getProperty("line.separator");
        str +=  " Translation  date: "
                                                                + time.toString()
                                                                + System.getProperty("line.separator");
        str +=  "-->"                                            + System.getProperty("line.separator");

        return str;
    }
    
    /**
     * Prints the actual header information to the buffered writer.
     */
    private void printGenerateMsg(BufferedWriter out,String fname)
    {
        try
        {
	        // A write failure only prints a notice; translation continues without the header.
	        out.write(printGenerateMsg(fname));
        }
        catch (IOException ioe)
        {
            System.err.println("Failed to include generated message");
        }
    }

    public String printHeader()
    {
    	return null;
    }   
    
    public void setVersionNumber()
    {
    
    }

    public String getVersionNumber()
    {
    	return null;
    }

    public void convertFileName()
    {
    
    }

    public void printToFile()
    {
        
    }
    
	private String getDir(String dir)
	{	
  		// Resolves the -split directory argument against the working directory and returns it with
  		// a trailing separator. Any OS name without "Windows" is treated as Unix. Example on Unix
  		// with working directory /home/u/proj: out gives /home/u/proj/out/, ../out gives
  		// /home/u/out/ and ../../out gives /home/out/.
  		String cwd = System.getProperty("user.dir");
  		int goup = 0;
  		String unix = "/";
  		String windows = "\\";
  		String OS = System.getProperty("os.name");
  		// Every system other than Windows (Linux, Mac OS X, ...) takes the Unix paths below.
  		if (OS.indexOf("Windows") == -1) OS = "Unix";
		  		
		// A bare .. gets a trailing separator so the loop below can strip it like ../.
		if (dir.equals("..")) 
		{			
			if (OS.indexOf("Windows") != -1)
			{
				dir = dir + windows;
			}
			else if (OS.indexOf("Unix") != -1)
			{
				dir = dir + unix;
			}
		}
		
		// A colon after the first character (a drive path) or a leading "/" is taken as an
		// absolute path and returned unchanged.
		if (dir.indexOf(":", 1) != -1 || dir.startsWith(unix)) 
		{
			// Absolute names come back without the trailing separator that relative results
			// receive.
			return dir;
		}
		else 
		{
		  // process any leading ..\..\ or /../../
		  while (dir.indexOf("..") != -1) 
		  {
		     // Each .. found counts one level up and drops everything up to and including the
		     // first separator, so ../../out leaves out with goup 2.
		     goup++;
		     // windows
		  	 if (OS.indexOf("Windows") != -1)
		  	 {
		  		dir = dir.substring(dir.indexOf(windows) + 1, dir.length());
		  	 }
		     // unix
		     else if (OS.indexOf("Unix") != -1)
		     {
		        dir = dir.substring(dir.indexOf(unix) + 1, dir.length());   
		     }
		  }
		  // append the dir to the cwd
		  
		  // windows
		  if (OS.indexOf("Windows") != -1)
		  {
		  	 // With no levels up, a separator is put in front so the name can be appended to the
		  	 // unchanged working directory; the trailing one is added in both cases.
		  	 if( goup == 0 )
		  	 {
		  	    dir = windows + dir;
		  	 }
		     dir += windows;
		  }
		  // unix
		  else if (OS.indexOf("Unix") != -1) 
		  {
		  	 if( goup == 0 )
		  	 {
		  	    dir = unix + dir;   
		  	 }
		     dir += unix;
		  }
		  
		  while( goup > 0 ) 
		  { 
		    // windows
		    if (OS.indexOf("Windows") != -1)
		    {
		    	if (cwd.lastIndexOf(windows) == -1) 
			    {
			       cwd += windows;
			       break;
			    }
			    // Starting the search before the last character skips a trailing separator left by
			    // the previous step: /home/u/proj becomes /home/u/, then /home/. A working
			    // directory without any separator just gets one appended and the loop stops.
			    cwd = cwd.substring(0,cwd.lastIndexOf(windows, Math.max(cwd.length() - 2, cwd.indexOf(windows))) + 1);
		    }
		    else if (OS.indexOf("Unix") != -1)
		  	{
		  		if( cwd.lastIndexOf(unix) == -1 ) 
			    {
			      // if there is no /, then just setup dir
			      cwd += unix;
			      break;
			    }
			    // otherwise get the next up directory
			    cwd = cwd.substring(0,cwd.lastIndexOf(unix, Math.max(cwd.length() - 2, cwd.indexOf(unix))) + 1);
		  	}
		    else
		    {
		    	break;
		    }
		    goup--;
		  }
		  cwd += dir;
		}
		return cwd;
	}
	
	private static void showAccessibility()
	{
		// Printed once to standard error when -accessible is parsed; rendering itself only passes
		// the flag to part objects.
		System.err.println();
		System.err.println("The guidelines below, explained in Section 508 Standard 1194.22 (b),(j),(k)," + System.getProperty("line.separator") +
 						   "(o),(p) respectively and must be met for any page to be considered accessible."	+ System.getProperty("line.separator") +
 						   "These guidelines are general and may not apply to this output file." + System.getProperty("line.separator") +
						   "However, it is suggested that you manually review the webpage to check if " + System.getProperty("line.separator") +
						   "you fail to meet the requirements stated below."
 						   );
 		System.err.println();
		System.err.println(" (b) Equivalent alternatives for any multimedia presentation shall be " + System.getProperty("line.separator") +
						   "     synchronized with the presentation."					
						  );
		System.err.println(" (j) Pages shall be designed to avoid causing the screen to flicker with " + System.getProperty("line.separator") +
						   "     a frequency greater than 2Hz and lower than 55 Hz."					
						  );
		System.err.println(" (k) A text-only page, with equivalent information or functionality, must " + System.getProperty("line.separator") +
						   "     be created when complicance cannot be accomplished in any other way.  " + System.getProperty("line.separator") +
						   "     Futhermore the text-only version must be current with respect to the "  + System.getProperty("line.separator") +
						   "     main version."					
						  );
		System.err.println(" (o) A link is provided to skip over lengthy lists of links or navigational " + System.getProperty("line.separator") +
						   "     menus."					
						  );
		System.err.println(" (p) The user has control over the timing of content changes.");
		System.err.println();
		System.err.println();
	}
	
    /**
     * Showing the user some output if they haven't provided the correct arguments
     */
    private static void showUsage()
    {
    	// Prints the usage text to standard error and ends the process with status 1, so callers
    	// do not continue after it.
    	String[] usageText = new String[] {
			"Usage: u2h [<options>] [-jsp] [-split [<dir name>]] <uiml file> [<output file>]",
			"",
			"where",
            "  -split [<dir name>]  Splits UIML document into multiple interfaces each of",
            "                       which generates an output file named by the value of",
            "                       'id' in each <interface> element defined within the",
            "                       UIML document. May take an optional directory which",
            "                       specifies where to place the output files.",
			"                                                                         ",
			"  -jsp                 Generates a .jsp page instead of .html output.    ",
            "                                                                         ",
        	"  <uiml file> names a UIML2 document (MUST end with.uiml)",
        	"                                                                         ",
        	"  <output file> names the output file (if -jsp option is used, jsp file ",
        	"                will be written out, otherwise .html will be written) "
    	};
    
    	for (int i = 0; i < usageText.length; i++) 
    	{
    		System.err.println(usageText[i]);
    	}
    	                        
        System.err.println("\nand\n");
        System.err.println("<options> are any of the following:");
        System.err.println("");
        System.err.println("  -validate            Check syntax of the <uiml file> using DTD.");
        System.err.println("  -nosource            Suppresses writing source file in generated header.");
        System.err.println("  -noautoid            Suppresses automatic generation of ids for parts.");
        System.err.println("");
        System.err.println("  -behavior      <id>  Specify which <behavior>     element to use.");
        System.err.println("  -content       <id>  Specify which <content>      element to use.");
        System.err.println("  -interface     <id>  Specify which <interface>    element to use.");
        System.err.println("  -peers         <id>  Specify which <peers>        element to use.");
        System.err.println("  -presentation  <id>  Specify which <presentation>  element to use.");
        System.err.println("  -logic         <id>  Specify which <logic>        element to use.");
        System.err.println("  -structure     <id>  Specify which <structure>    element to use.");
        System.err.println("  -style         <id>  Specify which <style>        element to use.");
        System.err.println("");
        System.err.println("  -Delements           List elements from UIML doc actually used in rendering.");
        System.err.println("");
        System.err.println("  -platform <p>        Output HTML file should follow syntax rules of <p>. ");
        System.err.println("                       Legal values for <p> are \"IE\"|\"NS\"|\"W3C\" with \"W3C\"");
        System.err.println("                       as a default if -platform is not used.  ");
        System.err.println("                       IE denotes Internet Explorer.  NS denotes Netscape. ");
        System.err.println("                       W3C denotes the W3C's 4.01 specification.");
        System.err.println("                       Optionally, a platform version [ver] may be specified");
        System.err.println("                       for Netscape and Internet Explorer.");
        System.err.println("                       Legal values are:");
        System.err.println("                       for Netscape - NS_4.7, NS_6.0, NS_6.1");
        System.err.println("                       for Internet Explorer - IE_5.5");
        System.err.println("                       for Pocket Internet Explorer - PocketIE_3.0");
        System.err.println("");
		System.err.println("  -accessible          Evaluates HTML output against Section 508 of the Federal");
		System.err.println("                       IT Accessibility Initiative. Outputs Accessibility");
		System.err.println("                       report.");
		System.err.println("");        
        System.exit(1);
    }
    
    public void checkvocab()
    {
    	// Keeps only the part of the presentation source before '#', and for two known local
    	// vocabulary file names, compared ignoring case, replaces the source with the matching
    	// published vocabulary address; other sources are left as they were.
    	String tempvocab = _presentation.getSource();
    	tempvocab =  tempvocab.substring(0,tempvocab.indexOf("#"));
    		
    	if (tempvocab.equalsIgnoreCase("Html_3.2_Soltano_1.0.uiml"))
    	{
    		_presentation.setSource("http://uiml.org/toolkits/HTML_3.2_Soltano_1.0.uiml#vocab");
    	}
    	else if (tempvocab.equalsIgnoreCase("Html_4.01frameset_Soltano_0.1.uiml"))
    	{
    		_presentation.setSource("http://uiml.org/toolkits/HTML_4.01frameset_Soltano_0.1.uiml#vocab");
    	}
    }

    public void expandVocab(String base)  throws Exception
    {
        
    	// Runs after init has chosen _presentation. When the presentation has no child elements
    	// after source expansion, the vocabulary is looked up by its base name with the part
    	// before the first underscore uppercased, so html_3.2_x becomes HTML_3.2_x.
    	_presentation.expandSource();
    	Vector children = _presentation.getUIMLChildren();
    	String vocabSource = _presentation.getSource();
    	if (children.isEmpty())
    	{
    		// A base without an underscore makes substring throw, which init reports as a
    		// TranslationException.
    		String chop = base.substring(0,base.indexOf("_")).toUpperCase();
    		base = chop+base.substring(base.indexOf("_"));
    		
    		try 
    		{
    			_presentation = VocabDirectory.getVocabulary(base);
    		}
    		catch (Exception e)
    		{
    			// If the lookup fails, the built-in HTML definitions are loaded on demand and the
    			// lookup retried; a second failure propagates to init.
    			System.out.println("Using predefined HTML Vocabulary Definitions.");
    			VocabDirectory.initializeLoadOnDemand("HTML");
    			_presentation = VocabDirectory.getVocabulary(base);
    		}
    	}        
    }
}
