/*
 * Converts a UIML document into VoiceXML markup, either from the command line or for a caller that
 * passes a parameter map. main turns its arguments into a HashMap with keys such as in.ui,
 * out.vxml and init.*. init then parses and checks the document, runs a vocabulary transform when
 * the base vocabulary is not VXML, and stores the parsed document under UIMLDoc for translate to
 * read, so init must run before translate unless the caller puts UIMLDoc in the map itself, as
 * both renderUIML overloads do. Rendering builds a part object for every UIML part through the
 * recursive renderPart and registers each in _partRegistry with its parent, previous and next ids.
 * It then lets every object translate its rules, runs the renderInit behavior rules and writes
 * markup by following next links from the first part, with _presentation, _logic, _behavior and
 * the static useStreams and RendererProperties.renderingMode carrying state between the steps.
 */
package com.soltano.liquidui;

import com.soltano.dom.Action;
import com.soltano.dom.Behavior;
import com.soltano.dom.Call;
import com.soltano.dom.Condition;
import com.soltano.dom.Constant;
import com.soltano.dom.Event;
import com.soltano.dom.Interface;
import com.soltano.dom.Logic;
import com.soltano.dom.Op;
import com.soltano.dom.Part;
import com.soltano.dom.Peers;
import com.soltano.dom.Presentation;
import com.soltano.dom.Rule;
import com.soltano.dom.Structure;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLPrinter;
import com.soltano.parser.UIML2Parser;
import com.soltano.transform.engine.TransformEngine;
import com.soltano.translator.LocalClassRegistry;
import com.soltano.translator.PartObject;
import com.soltano.translator.PartRegistry;
import com.soltano.translator.RendererProperties;
import com.soltano.translator.mapping.VocabDirectory;
import com.soltano.translator.uiml2vxml.VxmlCallObject;
import com.soltano.translator.uiml2vxml.VxmlPartObject;
import com.soltano.uiserver.xlat.IStatelessTranslator;
import com.soltano.uiserver.xlat.TranslationException;
import com.soltano.util.CommonUtils;
import com.soltano.util.OK;
import com.soltano.util.RegistrationKeyException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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
 * UIML2VXML is the interface for a UIML to VXML translator.
 * This class implements the IStatelessTranslator interface.  It translates UIML2 into platform
 * specific format.
 */

public class UIML2VXML implements IStatelessTranslator {
	public static  String version = "4.0";
	public static  String product = "VoiceXML Renderer version ";
	/**
	 * Built once when the class loads from product and version, so reassigning either field later
	 * does not change this banner; printGenerateMsg reads product and version directly instead.
	 */
	public static  String introLine = product+version+" for UIML2 from www.soltano.com.";
	/**
	 * Not assigned in this class; getPassivatedObjRefs returns it as the first of its three
	 * references.
	 */
	public static Integer     _versionNumber;
    /**
     * Set by init or by either renderUIML overload, then possibly replaced inside expandVocab by a
     * vocabulary from VocabDirectory; renderPart and every VxmlCallObject receive whatever value
     * it holds when they run.
     */
    public Presentation  _presentation;
    public  Behavior _behavior;
	public  Logic _logic;
	/**
	 * Filled in translate from the peers element's logic list, while _logic holds the single logic
	 * element used by part and call objects.
	 */
	public Vector _logics;
	/**
	 * One registry for the whole instance: every interface rendered by translate adds its parts to
	 * it, and the output walk starts at whatever id setFirst stored last.
	 */
	public	PartRegistry _partRegistry = new  PartRegistry();
    /**
     * Recreated at the start of translate and translateForServer and passed to each part object's
     * init, so class lookups cached by one translation are not reused by the next.
     */
    private LocalClassRegistry classRegistry = null;
    /**
     * Taken from the SessionLogic parameter and handed to each VxmlCallObject; main stores null
     * there.
     */
    public Object sessionObj = null;
    /**
     * Static, so its value is shared by every instance: true makes translate write to the
     * init.OutStream stream instead of opening a file, and only the renderUIML overloads change
     * it.
     */
    public static boolean useStreams = false;
    private String platform = "VXML_1.0_projects/soltano_0.1";
    
  public static void 
  main (String[] args) {
	// The banner goes to standard output before any checking, so it is printed even when the
	// registration check below fails.
	System.out.println(introLine); 
	try {
		// A RegistrationKeyException prints its message and ends the process with status 1 before
		// any argument is read.
		OK.check();
	} catch (RegistrationKeyException e) {
		System.err.println(e.getMessage());
		System.exit(1);
	}
    UIML2VXML u2vxml = null;
	u2vxml = new UIML2VXML ();
	int _numberArguments = args.length;
    String _inputFile = null;
    String _outputFile = null;
    String outDir = null;
   	// File names are taken from the end of the argument list; options are handled afterwards. For
   	// example, "-validate menu.uiml" gives input menu.uiml and output menu.vxml, while "x.uiml
   	// out.vxml" gives input x.uiml and output out.vxml.
   	if (args.length < 1) {
   		System.err.println ("\nSyntax Error: .uiml file expected\n");
   		showUsage();
   	} else if(args.length == 1){
		// A lone argument must end in .uiml or .ui; the output name replaces everything after the
		// last dot, so "forms/app.ui" becomes "forms/app.vxml". showUsage exits the process, so
		// the error branches do not return here.
		if((args[0].endsWith(".uiml"))||(args[0].endsWith(".ui"))){
			_inputFile = args[0];
		    _outputFile = _inputFile.substring (0, _inputFile.lastIndexOf ("."))+".vxml";
		}else{
			System.err.println ("\nSyntax Error: .uiml file expected\n");	
	   		showUsage();
		}
   	}else if(args.length > 1){
   	// When the last argument names the .vxml output, the argument just before it must be the .uiml
   	// or .ui input.
   	if(args[args.length-1].endsWith(".vxml")) {
   		_outputFile = args[args.length-1];
     	if((args[args.length-2].endsWith(".uiml"))||(args[args.length-2].endsWith(".ui")))
  			_inputFile = args[args.length-2];
 	  	else{
			System.err.println ("\nSyntax Error: .uiml file expected\n");
			showUsage();
 	  	}
   	}else if((args[args.length-1].endsWith(".uiml"))||(args[args.length-1].endsWith(".ui"))){
     		_inputFile = args[args.length-1];
     		_outputFile = _inputFile.substring (0, _inputFile.lastIndexOf ("."))+".vxml";
     }
   	}
   	
		
    int nextArg;
    String          interfaceName   = null;
    String          structureName   = null;
    String          contentName     = null;
    String          styleName       = null;
    String          behaviorName    = null;
    String          peersName       = null;
    String          presentationName    = null;
    String 		    logicName = null;
    String 			dtd1 = null;
    String			isvalidate = "false";	
    String          isDelements = "false"; 
    boolean	 	    _split = false;
    
      
HashMap params = new HashMap ();

	// Arguments without a leading dash are skipped here because the file names were already taken
	// from the tail above.
	for (nextArg = 0; nextArg < args.length; nextArg++) {
    	if (!(args[nextArg].startsWith("-"))) {
    	} else {
    		if (args[nextArg].equalsIgnoreCase ("-validate")) {
				isvalidate = "true";
			} else if (args[nextArg].equalsIgnoreCase ("-nuancedtd")) {
				dtd1 = "nuance";
			} else if (args[nextArg].equalsIgnoreCase ("-voxpilotdtd")) {
				dtd1 = "voxpilot";
    		} else if ((nextArg+1) >= args.length) {
     			System.err.println ("Missing command line argument after " +
                   args[nextArg] + ".");
      			System.err.println ("");
      			showUsage ();
      			break;
      } else if (args[nextArg].equalsIgnoreCase ("-interface")) {
     nextArg = nextArg + 1;
      interfaceName  = args[nextArg];
    } else if (args[nextArg].equalsIgnoreCase ("-structure")) {
    nextArg = nextArg + 1;
      structureName  = args[nextArg];
    } else if (args[nextArg].equalsIgnoreCase ("-content")) {
    nextArg = nextArg + 1;
      contentName  = args[nextArg];
    } else if (args[nextArg].equalsIgnoreCase ("-style")) {
    nextArg = nextArg + 1;
      styleName  = args[nextArg];
    } else if (args[nextArg].equalsIgnoreCase ("-behavior")) {
    nextArg = nextArg + 1;
      behaviorName  = args[nextArg];
    } else if (args[nextArg].equalsIgnoreCase ("-peers")) {
    nextArg = nextArg + 1;
      peersName  = args[nextArg];
    } else if (args[nextArg].equalsIgnoreCase ("-presentation")) {
    nextArg = nextArg + 1;
      presentationName  = args[nextArg];
    } else if (args[nextArg].equalsIgnoreCase ("-logic")) {
    nextArg = nextArg + 1;
      logicName  = args[nextArg];
    } else if (args[nextArg].equalsIgnoreCase ("-Delements")) {
    isDelements = "true";
    } else if (args[nextArg].equalsIgnoreCase ("-split")) {
    _split = true;
      nextArg = nextArg + 1;
      String optional = args[nextArg];
      if(optional.indexOf("-")== 0 || optional.indexOf(".uiml")!= -1 || optional.endsWith(".ui")){
   			nextArg = nextArg - 1;
   			String OS = System.getProperty("os.name");
   			outDir=System.getProperty("user.dir");
   			if(OS.indexOf("Windows")!= -1)
   				outDir=outDir+"\\";
   			else
   				outDir=outDir+"/";
   		}else{
   			outDir=u2vxml.getDir(optional);
   		}
    } else if (args[nextArg].startsWith("-")) {
      // showUsage ends the process, so an unknown option stops the run here.
      System.err.println ("Invalid option:  " + args[nextArg]);
      System.err.println ("");
      showUsage ();
    }
  }
 }
 // These keys are the ones init and translate read back. The stream and session entries are null,
 // so translate opens a file instead of writing to a caller's stream. init.style and init.content
 // are stored twice with the same values.
 Object tempout = params.put ("in.ui", _inputFile);
 tempout = params.put("out.vxml", _outputFile);
 tempout = params.put ("outputDirectory", outDir); 
 tempout = params.put("init.interface",interfaceName);
 tempout = params.put("init.structure",structureName);
 tempout = params.put("init.behavior",behaviorName);
 tempout = params.put("init.presentation",presentationName);
 tempout= params.put("init.logic",logicName);
 tempout = params.put("init.validate",isvalidate);
 tempout = params.put("init.isdelements",isDelements);
 tempout = params.put("docBase",null);
 tempout = params.put("init.style",styleName);
 tempout = params.put("init.content",contentName);
 tempout = params.put("in.domDoc", null);
 tempout = params.put("init.dtd",dtd1);
 // Stored as a Boolean; the choice between one output file and per-interface files in translate
 // depends on outputDirectory rather than on this flag.
 tempout = params.put("init.isSplit",new Boolean(_split));
 tempout = params.put("init.style",styleName);
 tempout = params.put("init.content",contentName);
 tempout = params.put("init.peers", peersName);
 tempout = params.put("init.InStream", null);
 tempout = params.put("init.OutStream",null);
 tempout = params.put("SessionLogic",null);
 tempout = params.put("IS.FileOutputStream", null);
 
 try {
 	// init must come first because it parses the file and puts the UIMLDoc entry that translate
 	// requires; any TranslationException from either call prints its message and ends with status
 	// 1.
 	u2vxml.init (params);
 	u2vxml.translate (params);
   }catch(TranslationException e){
 	System.out.println(e.getMessage());
 	System.err.println("Rendering Halted");
 	System.exit(1);
   }
  }
  /**
   * Server entry point: the caller's stream, session and already-parsed document go into the
   * argument map, and translateForServer does the work without calling init.
   */
  public void renderUIML(UIMLDocument udoc,  OutputStream outstream, 
  		OutputStream errorstream, HashMap arguments, Object session) throws TranslationException {
  	// renderingMode is a static field, so this setting also applies to any other translation that
  	// runs in the same process.
  	RendererProperties.renderingMode = RendererProperties.IN_SERVER;
    Object tempout = arguments.put("init.OutStream", outstream);
    tempout = arguments.put("SessionLogic", session);
    tempout = arguments.put("UIMLDoc", udoc);
    tempout = arguments.put("init.Caller","UIMLServer");
    
    // _presentation must be set before translateForServer, which passes it straight to
    // expandVocab; a document without peers fails here with a NullPointerException.
    _presentation = udoc.getUIML().getPeers().getPresentation();
	_logic = udoc.getUIML().getPeers().getLogic();
    // Static, so concurrent stand-alone and server calls in one process see each other's value.
    useStreams = true;
  	try{
 		translateForServer(arguments);
  	}catch(TranslationException e){
 		throw e;
  	}
  }
  
  public static void 
  renderUIML (java.io.InputStream inStream, java.io.OutputStream outStream) {}
  
  /**
   * Stand-alone entry point that renders an already-parsed document to the file named by out.vxml
   * and returns that file's URL. Because init is skipped, no vocabulary transform or template
   * lookup happens. translate also calls equalsIgnoreCase on init.isdelements, so the caller must
   * supply that key.
   */
  public static URL renderUIML (UIMLDocument uimlDOM, HashMap args) throws TranslationException {

                String outFile = (String) args.get("out.vxml");
                Object tempout = args.put ("UIMLDoc",uimlDOM);
                tempout = args.put ("init.Caller","LiquidUIBrowser");
           		UIML2VXML u2vxml = null;
				u2vxml = new UIML2VXML();
				RendererProperties.renderingMode = RendererProperties.IN_STAND_ALONE;
				useStreams = false;
           		u2vxml._presentation = uimlDOM.getUIML().getPeers().getPresentation();
           		u2vxml._logic = uimlDOM.getUIML().getPeers().getLogic();
           		try
           		{
           			// With useStreams false, translate opens the output file itself and closes it
           			// when done.
           			u2vxml.translate (args);
	   				File tempFile = new File(outFile);
           			URL urlOut;
           			// A name already written as a file URL is parsed directly. Any other name is
           			// turned into a URL through File, which makes a relative name such as
           			// "out/a.vxml" absolute against the working directory.
           			if(!outFile.startsWith("file:"))
           				urlOut = tempFile.toURL();
           			else
           				urlOut = new URL(outFile);
           			return urlOut;
           		} catch (MalformedURLException murle)
           		{
           			throw new TranslationException ("Error: Cannot determine URL of output. ", murle);
           		} catch (TranslationException te)
           		{
                   	throw te;
                }
            }

  /**
   * Parses the UIML named by in.ui, finds a peers element, a presentation and at least one
   * interface, converts the vocabulary to VXML if needed and sets _presentation and _logic. It
   * puts UIMLDoc and templateInterface into the map for translate, and every failure is raised as
   * a TranslationException.
   */
  public void init(HashMap parameters) throws TranslationException{
 	String _peers = (String)parameters.get ("init.peers");
	String presentationName = (String)parameters.get("init.presentation");
	String logicName = (String)parameters.get("init.logic");
  String interfaceName = (String)parameters.get("init.interface");
	String structureName = (String)parameters.get("init.structure");
  String contentName = (String)parameters.get("init.content");
	String styleName = (String)parameters.get("init.style");
  String behaviorName = (String)parameters.get("init.behavior");
	String fName = (String) parameters.get("in.ui");
	InputStream istream = (InputStream) parameters.get("init.InStream");
	// Must be present in the map, since equalsIgnoreCase is called on it below; main always stores
	// "true" or "false".
	String isvalidate = (String) parameters.get("init.validate");
	//Attempt to parse the UIML file 
	UIML2Parser parsePeers;
	try {
			if (isvalidate.equalsIgnoreCase("true")){
				parsePeers = new UIML2Parser (fName,interfaceName,structureName,contentName, styleName,behaviorName, _peers, presentationName,logicName, true);
				}
			else{
				parsePeers = new UIML2Parser (fName,interfaceName,structureName,contentName, styleName,behaviorName, _peers, presentationName,logicName, false);
			}
		} catch (Exception e){
			parsePeers = null;
			// Any failure while constructing the parser, including a missing file name, is
			// reported as a command-line problem with the original exception dropped.
			throw new TranslationException("Error: The command line parameters are incorrect.");
	}
	UIMLDocument uimlDoc = null;
	UIMLDocument tempdoc = null;
	try {
		uimlDoc = parsePeers.parseUIML();
	} catch (Exception e){
		throw new TranslationException(e.getMessage());
	}
	if (uimlDoc == null){
			throw new TranslationException ("Fatal Error: XML Parser Returned empty document, check UIML source.");
	}
 	UIML tempUIML = uimlDoc.getUIML();
	Vector templates = tempUIML.getTemplates();
	Peers tempPEERS = tempUIML.getPeers();
	Vector checkInterface = tempUIML.getAllInterfaces();
	boolean usetemplatePeers = false;
	boolean usetemplateInterface = false;
	// Templates are used only to fill gaps: their peers are taken when the document has none of
	// its own, and their interfaces only when the document defines no interface.
	if (tempPEERS == null){
		usetemplatePeers = true;
	}
	if (checkInterface.size() == 0){
		usetemplateInterface = true;
	}
	for(int x = 0; x <templates.size();x++)
	{
		Vector tmpElements = ((Template)templates.elementAt(x)).getUIMLChildren();
		for (int y = 0; y < tmpElements.size(); y++)
		{   
			// Later templates overwrite earlier ones, so with several template peers elements the
			// last one found is used; all template interfaces are added to the vector returned by
			// getAllInterfaces.
			if(((tmpElements.elementAt(y) instanceof Peers)) &&  usetemplatePeers)
				tempPEERS = (Peers)tmpElements.elementAt(y);
			else if(((tmpElements.elementAt(y) instanceof Interface)) && usetemplateInterface)
				checkInterface.add((Interface)tmpElements.elementAt(y));
		}
	}
	if(tempPEERS == null){
		throw new TranslationException ("Fatal Error:  No peers section found - cannot determine how to render parts.");
	}
	Presentation tempPRESENTATION = tempPEERS.getPresentation();
	if(tempPRESENTATION == null){
		throw new TranslationException ("Fatal Error:  No presentation section found - cannot determine how to render parts.");
	}
	if (checkInterface.size()==0){
		throw new TranslationException ("Fatal Error:  Cannot find a valid <interface> element to render.");
	}
    try{
		// vocabmeta describes the VXML 1.0 target that TransformEngine converts to. The peers'
		// base vocabulary string is compared against it after lowercasing, so a base such as
		// "HTML_4.01_x" triggers a transform while "Vxml_1.0_x" does not.
		String vocabmeta = CommonUtils.createPlatformString("Vxml","1.0", null, null, null, null);
		String tempmeta = CommonUtils.getBaseVocabString(tempPEERS);
		if(tempmeta == null)
		{
				// A missing base attribute is reported together with the presentation element's
				// text, so the user can see which element needs it.
				String errElement = tempPEERS.getPresentation().toString();
				throw new  TranslationException(System.getProperty("line.separator")+"             "+"The following element must contain attribute \"base\""+System.getProperty("line.separator")+errElement);
		}
		tempmeta = tempmeta.toLowerCase();
		if(tempmeta.indexOf("vxml")== -1)
		{   
			TransformEngine transformer = new TransformEngine();
			tempdoc = transformer.transform(uimlDoc,vocabmeta);
		}
	}catch(TranslationException te){
		// Both branches wrap the cause, so the transform's original error stays attached as the
		// cause.
		throw new TranslationException ("Fatal Error:  UIMLDocument cannot be rendered",te);
	}catch(Exception e){
		throw new TranslationException ("Fatal Error:  UIMLDocument cannot be rendered",e);
	}
      try{
   		// After a transform, _presentation and _logic are read from uimlDoc's own peers; if those
   		// peers came only from a template they are null here, and the resulting
   		// NullPointerException is reported by the handler below.
   		if(tempdoc !=null){
   			UIML peersUiml = uimlDoc.getUIML();
   			Peers peers = peersUiml.getPeers();
   			_presentation = peers.getPresentation();
   			_logic = peers.getLogic();
   		}else{
     		_presentation = tempPEERS.getPresentation();
				_logic = tempPEERS.getLogic();
		}
   		// A null _presentation already fails inside expandVocab with a NullPointerException, which
   		// the handler below turns into the missing-section message before the explicit check is
   		// reached.
   		expandVocab(_presentation.getBase());
		if(_presentation == null)
		{
			throw new TranslationException ("Fatal Error:  No presentation section found, cannot determine how to render parts.");
        }
    }catch(NullPointerException nulle){
    	throw new TranslationException ("Fatal Error:  No peers, presentation, or logic section found.");
	}catch(Exception e){
		throw new TranslationException (e.getMessage());
	}
	// translate and the renderUIML paths read the document back from this key; templateInterface
	// holds the last interface found, whether from the document or from a template.
	Object tempout = parameters.put ("UIMLDoc", uimlDoc);
	tempout = parameters.put("templateInterface", checkInterface.lastElement());		
}

	/**
	 * Renders each selected interface and writes its markup, to a file when useStreams is false or
	 * to the init.OutStream stream when it is true. For each interface it registers all parts,
	 * translates their rules, runs the renderInit rules and then writes from the first registered
	 * part along the next links.
	 */
	public HashMap translate (HashMap parameters) throws TranslationException{
 		classRegistry = new LocalClassRegistry();
   		sessionObj = parameters.get ("SessionLogic");
   		String _inputFile = (String) parameters.get ("in.ui");
        String outputDir = (String) parameters.get("outputDirectory");
 		String outputFile = (String) parameters.get("out.vxml");
     	OutputStream fout = (OutputStream) parameters.get("init.OutStream");
     	BufferedWriter isFileOut = null;
     	int outputFlag = 0;
      // In stream mode outputFlag 1 means the caller owns the stream: it is flushed, not closed,
      // after writing, and with several interfaces every one of them goes into the same stream.
      if(useStreams){
		   if(fout == null)
		   		throw new TranslationException("Interal Error: No output file or stream found.");
		   else {
				outputFlag = 1;	                        
		   }
		   // init.Caller must be set in stream mode. For the InterfaceServer caller, a second copy
		   // of the output goes to IS.FileOutputStream; when that entry is null the
		   // OutputStreamWriter constructor throws NullPointerException, the warnings are printed
		   // and the copy is skipped.
		   if(((String)parameters.get ("init.Caller")).equalsIgnoreCase("InterfaceServer")){
				try{
					OutputStream tempfile = (OutputStream)parameters.get("IS.FileOutputStream");
					isFileOut = new BufferedWriter (new OutputStreamWriter(tempfile));
				}catch(NullPointerException npe){
					System.err.println("Internal Warning: No reference of an output stream for a file to write on the Interface Server.");
					System.err.println("Internal Warning : No reference of an output stream for a file to write on the Interface Server, Caching may or may not be possible");
				}
			}
			
	   }
	 	String elements = (String) parameters.get("init.isdelements");
		String interfaceName = (String) parameters.get("init.interface");
		String structureName = (String) parameters.get("init.structure");
  		String contentName = (String) parameters.get("init.content");
		String styleName = (String) parameters.get("init.style");
  		String behaviorName = (String) parameters.get("init.behavior");
		String isvalidate = (String) parameters.get("init.validate");
		String _peers = (String) parameters.get("init.peers");
	
		UIMLDocument uimlDoc = (UIMLDocument) parameters.get("UIMLDoc");
		if (uimlDoc == null){
			throw new TranslationException ("Internal Error: cannot find valid UIMLDocument reference.");
		}
	
	    // With -Delements the parsed element tree is printed to standard output before rendering.
	    if (elements.equalsIgnoreCase("true")){
			System.out.println ("");
			System.out.println ("=========Elements Used In Rendering=========");
			UIMLPrinter.print(uimlDoc.getUIML());
			System.out.println ("============================================");
	   }
	
		UIML _uimlElt = uimlDoc.getUIML ();
		
    	Interface 	 _interface = null;
    	Structure    _structure = null;
    	_uimlElt.getHead();
    	Vector _AllInterfaces = new Vector ();
    	_logics = _uimlElt.getPeers().getLogics();
    	  	
	// A named interface that is not found falls back to the last defined interface with a warning.
	// If no interface is defined at all, the list stays empty, the loop below does not run and no
	// output is written.
	if (interfaceName != null) {
	    if (_uimlElt.getInterface(interfaceName) == null) {
		  	System.err.println("Warning: No match <interface> found with the id "+interfaceName);
        		   System.err.println("         Using last defined <interface>");
			Vector definedInterfaces = _uimlElt.getAllInterfaces ();
			if (!definedInterfaces.isEmpty())
				_AllInterfaces.add(definedInterfaces.lastElement());
	   	} else {
			_AllInterfaces.add(_uimlElt.getInterface (interfaceName));
	    }
    } else {
	   _AllInterfaces = _uimlElt.getAllInterfaces ();
    }
    
     	// Each iteration renders, runs rules for, and writes one interface. In split mode each one
     	// gets its own file named after its id; otherwise each iteration reopens the same output
     	// file.
     	for (int loopint = 0; loopint < _AllInterfaces.size (); loopint++){
		  	_structure = ((Interface)_AllInterfaces.elementAt(loopint)).getStructure();
		  	_behavior = ((Interface)_AllInterfaces.elementAt(loopint)).getBehavior();
		  	part:{
		    	int partsLength = 0;
		    	Vector parts = null;
		    	if (_structure != null){
		        	parts = _structure.getPartList();
		        	partsLength = parts.size();
		    	}
		    	// One interface without a structure or parts aborts the whole call, including
		    	// interfaces not yet written.
		    	if (_structure == null || partsLength < 1){
		    		throw new TranslationException ("There are no parts to render.");
			    } else{
		    		Part part;
		    		// Sibling links are built from list positions: for parts A, B, C, A gets next
		    		// B and no prev, B gets next C and prev A, and C gets prev B and no next.
		    		// These next ids are what the output walk follows.
		    		for (int count = 0; count < partsLength; count++){
						String tmpnxt = null;
						String tmpprv = null;
						if(count != (partsLength-1)) 
							tmpnxt = ((Part)parts.elementAt(count+1)).getID();
						if(count>=1){
							if((Part)parts.elementAt(count-1)!= null) 
								tmpprv = ((Part)parts.elementAt(count-1)).getID();
						}else
							tmpprv = null;
						// setFirst is called again for each interface, so the output walk below
						// starts at the current interface's first top-level part.
						if(count == 0)
							_partRegistry.setFirst(((Part)parts.elementAt(count)).getID());
						try{
			    			// A false result does not stop the loop, while any exception ends the
			    			// translation and names the part that failed.
			    			if (!renderPart((Part) parts.elementAt(count), null, tmpnxt, tmpprv)){
			        			part = (Part)parts.elementAt(count);
			      			}
						}catch(Exception ex){	
			   				throw new TranslationException("Translation Error: Could not render the following render part. "+System.getProperty("line.separator")+((Part)parts.elementAt(count)).toStringBrief()+System.getProperty("line.separator")+ex.getMessage());
			  			}
    				}
    			}
			}	
    		//translation
			Enumeration _temp = _partRegistry.elements();
			while(_temp.hasMoreElements()){
				VxmlPartObject tmpObj = (VxmlPartObject)_temp.nextElement();
				tmpObj.translateRules();
			}   	
			// Only rules whose event class is renderInit are handled here. A rule fires when its
			// condition has no op, when its op has no sub-ops, or when the first call of the first
			// sub-op returns the same text as that sub-op's first constant, ignoring case.
			if (_behavior != null){
				Vector _rules = _behavior.getRules();
				Event _event = null;
				for (int i = 0; i < _rules.size(); i++)
				{
					_event = ((Rule)_rules.get(i)).getCondition().getEvent();
					if (_event.getClassName().equalsIgnoreCase("renderInit"))
					{
						boolean cdntrue = false;
						Condition _condtn = ((Rule)_rules.get(i)).getCondition();
						Op _op = _condtn.getOp();
						if (_op != null)
						{
							Vector _ops = _op.getOps();
							if (_ops.size() != 0)
							{
								Call _call = null;
								Constant _const = null;
								_op = (Op) _ops.get(0);
								if (_op.getCalls().size() != 0)
									_call = (Call) _op.getCalls().get(0);
								if (_op.getConstants().size() != 0)
									_const = (Constant)_op.getConstants().get(0);
								// If the first sub-op lacks either a call or a constant, the
								// condition stays false and the rule's actions are skipped. For
								// example, a call returning "yes" against the constant "YES"
								// counts as true.
								if ((_call != null) && (_const != null))
								{
									VxmlCallObject _callObj = new VxmlCallObject();
									_callObj.init(_call,_partRegistry,_logic,_presentation,sessionObj,true);
									String left = _callObj.execCall(_call);
									String right = _const.getValue();
									if (left.equalsIgnoreCase(right))
										cdntrue = true;
								}
							}else
								cdntrue = true;
						}else{
							cdntrue = true;
						}
						// Actions are hashtables keyed by kind. Only Call nodes are acted on, by
						// initialising a fresh VxmlCallObject with the shared registry, logic,
						// presentation and session; Property, Event, Restructure and Op nodes are
						// accepted without effect, and any other node prints Undefined Action.
						if (cdntrue)
						{
							Action _action = ((Rule)_rules.get(i)).getAction();
							Vector _acList = _action.getActionNodes();
							for(int count = 0; count < _acList.size(); count++)
							{
								try
								{
		        					Hashtable _actnHash = (Hashtable)_acList.elementAt(count);
		        					if (_actnHash.get("Call") != null)
									{
										Call _actn = (Call)_actnHash.get("Call");
										new VxmlCallObject().init(_actn,_partRegistry,_logic,_presentation,sessionObj,true);
									}
									else if ((_actnHash.get("Property") != null) ||
													 (_actnHash.get("Event") != null) ||
													 (_actnHash.get("Restructure") != null) ||
									 				 (_actnHash.get("Op") != null)	)
									{					
		    						}
									else
									{
										System.out.println("Undefined Action");
									}
								}catch (Exception e){
									throw new TranslationException(e.getMessage());
								}
		  					}
						}
					}
    			}
			}
		//generate
   			try{
				if (outputFlag==0){
		    		// Without an output directory, the single output file name is used. If no file
		    		// exists under that name and it contains a file URL prefix, the prefix is cut
		    		// by a fixed count that assumes it sits at the start.
		    		if(outputDir==null){
		    			try{
	    						File tempF = new File(outputFile);
		    					if(!tempF.exists()){
		    						String tempname = outputFile.toLowerCase();
		    						String newDir;
		    						if (tempname.indexOf("file:///") != -1){
		    							newDir = outputFile.substring(File.separatorChar == '/' ? 7 : 8);
		        					}
		   	    					else if(tempname.indexOf("file:/") != -1){
		   	    						newDir = outputFile.substring(File.separatorChar == '/' ? 5 : 6);
		   	    		    		}else{
		   	    		    			newDir = outputFile;
		   	    		    		}
		    						File tempDir = new File(newDir);
		    						outputFile = tempDir.toString();
		    					}

 	    						fout = new FileOutputStream (outputFile); 
	    					}catch(Exception e){
					    		throw new TranslationException("Fatal Error: Cannot write to output file. "+ System.getProperty("line.separator"),e);
					    	}
		    			}else{
					    	try{
	    						File tempD = new File(outputDir);
								// In split mode the directory is created with mkdirs if it is
								// missing.
								if(!tempD.exists()){
		        					String newDir = tempD.getAbsolutePath();
		        					File tempDir = new File(newDir);        
	    	    					tempDir.mkdirs();
			    				}
						
					   			// For example, output directory "out" and interface id "main" give
					   			// "out/main.vxml" on Unix; an empty id falls back to the out.vxml
					   			// name inside the directory.
					   			String file = ((Interface)_AllInterfaces.elementAt(loopint)).getID();
					   			if(file.length()>0)
					   				fout = new FileOutputStream(outputDir+File.separator+file+".vxml");
					   			else{
					   				fout = new FileOutputStream(outputDir+File.separator+outputFile);
					   			}					   			 
			    			}catch(FileNotFoundException fnfe){
					    		throw new TranslationException("Fatal Error: Output directory "+outputDir+" cannot be accessed or does not exist." + System.getProperty("line.separator")+ "        Output file cannot be generated."+System.getProperty("line.separator"),fnfe);
		   			 		} 	
					    }			    	
		    		}//end if for output stream.
										
		    	 	BufferedWriter out = new BufferedWriter (new OutputStreamWriter(fout));
			
					// Output order is the XML declaration, an optional DOCTYPE, the banner comment
					// when there is no source file name, and then each top-level part's markup.
					String line = "<?xml version=\"1.0\"?>";
					out.write(line, 0,	line.length ());
			   		out.newLine();
			   		generateDTD (out, (String)parameters.get("init.dtd")); //include dtd.
			   		if(isFileOut != null){
			   			isFileOut.write(line, 0, line.length());
						isFileOut.newLine();
				
			   		}
			   		PartObject _pobj = (PartObject)_partRegistry.get(_partRegistry.getFirst());
		       		String infile = (String) parameters.get ("in.ui");
				   	// The banner is written only when in.ui is null, and then with "none" as the
				   	// source, so command-line runs with an input file get no banner.
				   	if (infile == null)
						 printGenerateMsg (out,"none");
					// The walk follows only next links starting at the first top-level part, so
					// parts nested inside another part are not visited by this loop directly.
					while(_pobj != null){
						_pobj.getTargetMarkup(0,out);
						if(isFileOut != null)
				  			_pobj.getTargetMarkup(0,isFileOut);
						if(_pobj.getNext() != null)
							_pobj = (PartObject)_partRegistry.get(_pobj.getNext());
						else
							_pobj = null;
					}
					if(isFileOut != null)
						isFileOut.flush();
					// A file opened here is closed; a caller's stream is only flushed so the
					// caller can keep using it.
					if(outputFlag==0)
						out.close();
					else
						out.flush();
    		} catch (Exception e){
				e.printStackTrace();
				// In file mode the output stream is closed before rethrowing, so a failed write
				// does not leave the file open.
				try{ if(outputFlag==0 && fout != null) fout.close(); }catch(IOException ce){}
			   	throw new TranslationException("Error: Writing output  "+System.getProperty("line.separator")+e.getMessage());
			}
		}
		return parameters;
	}
	
	
/**
 * Server rendering of one interface to init.OutStream. Unlike translate, it runs the renderInit
 * rules before any part is rendered, it uses the document's default interface rather than a named
 * or split one, and it closes the output stream when finished.
 */
public HashMap 
 		translateForServer (HashMap parameters) throws TranslationException{
 	   	classRegistry = new LocalClassRegistry();
   		// The session must be a HashMap or null; any other type fails this cast with a
   		// ClassCastException.
   		sessionObj = (HashMap)parameters.get ("SessionLogic");
        OutputStream fout = (OutputStream) parameters.get("init.OutStream");
 		UIMLDocument uimlDoc = (UIMLDocument) parameters.get("UIMLDoc");
		if (uimlDoc == null){
			throw new TranslationException ("Internal Error: cannot find valid UIMLDocument reference.");
		}
		UIML _uimlElt = uimlDoc.getUIML ();
    	Interface 	 _interface = null;
    	Structure    _structure = null;
    	_uimlElt.getHead();
    	Vector _AllInterfaces = new Vector ();
    	_logic = _uimlElt.getPeers().getLogic();
    	_AllInterfaces = _uimlElt.getAllInterfaces ();
		// getInterface without an id selects the document's single interface, so several
		// interfaces are not rendered here.
		_structure = _uimlElt.getInterface().getStructure();
		_behavior = _uimlElt.getInterface().getBehavior();
		try{
			// Relies on renderUIML having set _presentation from the document's peers before this
			// call.
			expandVocab(_presentation.getBase());
		}catch(Exception e){
			throw new TranslationException ("Fatal Error:  UIMLDocument cannot be rendered",e);
		}
		// These rules run while _partRegistry still holds only what earlier calls registered,
		// since this call has not rendered any part yet.
		if (_behavior != null){
			Vector _rules = _behavior.getRules();
			Event _event = null;
			for (int i = 0; i < _rules.size(); i++)
			{
				_event = ((Rule)_rules.get(i)).getCondition().getEvent();
				if (_event.getClassName().equalsIgnoreCase("renderInit"))
				{
					boolean cdntrue = false;
					Condition _condtn = ((Rule)_rules.get(i)).getCondition();
					Op _op = _condtn.getOp();
					if (_op != null)
					{
						Vector _ops = _op.getOps();
						if (_ops.size() != 0)
						{
							Call _call = null;
							Constant _const = null;
							_op = (Op) _ops.get(0);
							if (_op.getCalls().size() != 0)
								_call = (Call) _op.getCalls().get(0);
							if (_op.getConstants().size() != 0)
								_const = (Constant)_op.getConstants().get(0);
							if ((_call != null) && (_const != null))
							{
								VxmlCallObject _callObj = new VxmlCallObject();
								_callObj.init(_call,_partRegistry,_logic,_presentation,sessionObj,true);
								String left = _callObj.execCall(_call);
								// The compared values are printed to standard output on every
								// renderInit rule, which shows in server logs.
								System.out.println("the left is -" +left);
								String right = _const.getValue();
								System.out.println("the right is -" +right);
								if (left.equalsIgnoreCase(right))
									{
										System.out.println ("the condition is true");
										cdntrue = true;
									}
							}
						}else
							cdntrue = true;
					}else{
						cdntrue = true;
					}
					if (cdntrue)
					{
						Action _action = ((Rule)_rules.get(i)).getAction();
						Vector _acList = _action.getActionNodes();
						for(int count = 0; count < _acList.size(); count++)
						{
							try
							{
		        				Hashtable _actnHash = (Hashtable)_acList.elementAt(count);
		        				if (_actnHash.get("Call") != null)
								{
									Call _actn = (Call)_actnHash.get("Call");
									new VxmlCallObject().init(_actn,_partRegistry,_logic,_presentation,sessionObj,true);
								}
								else if ((_actnHash.get("Property") != null) ||
												 (_actnHash.get("Event") != null) ||
												 (_actnHash.get("Restructure") != null) ||
										 		 (_actnHash.get("Op") != null)	)
								{					
		    					}
								else
								{
									System.out.println("Undefined Action");
								}
							}catch (Exception e){
								throw new TranslationException(e.getMessage());
							}
		  				}
					}
    			}
			}
		}
		    	// No structure or an empty part list aborts rendering before anything is written
		    	// to the stream.
		    	int partsLength = 0;
		    	Vector parts = null;
		    	if (_structure != null){
		        	parts = _structure.getPartList();
		        	partsLength = parts.size();
		    	}
		    	if (_structure == null || partsLength < 1){
		    		throw new TranslationException ("There are no parts to render.");
			    } else 
		    	{
		    		Part part;
		    		for (int count = 0; count < partsLength; count++)
		    		{
						String tmpnxt = null;
						String tmpprv = null;
						// Sibling next and prev ids are built the same way as in translate, and
						// the first part becomes the start of the output walk.
						if(count != (partsLength-1)) 
							tmpnxt = ((Part)parts.elementAt(count+1)).getID();
						if(count>=1){
							if((Part)parts.elementAt(count-1)!= null) 
								tmpprv = ((Part)parts.elementAt(count-1)).getID();
						}else
							tmpprv = null;
						if(count == 0)
							_partRegistry.setFirst(((Part)parts.elementAt(count)).getID());
						try
						{
			    			if (!renderPart((Part) parts.elementAt(count), null, tmpnxt, tmpprv))
			    			{	
			        			part = (Part)parts.elementAt(count);
			      			} 
						}catch(Exception ex){
			   				throw new TranslationException("Translation Error: Could not render the following Part. "+System.getProperty("line.separator")+((Part)parts.elementAt(count)).toStringBrief()+System.getProperty("line.separator")+ex.getMessage());
			  			}
    				}
					//translate
 					Enumeration _temp = _partRegistry.elements();
 					while(_temp.hasMoreElements())
 					{
 						VxmlPartObject tmpObj = (VxmlPartObject)_temp.nextElement();
 						tmpObj.translateRules();
 					}
					//generate
					try{
						// Any failure other than IOException, for example from a part's
						// getTargetMarkup, propagates as it is rather than as a
						// TranslationException.
						BufferedWriter out = new BufferedWriter (new OutputStreamWriter(fout));
   						String line = "<?xml version=\"1.0\"?>";
						out.write(line, 0,	line.length());
		   				out.newLine();
		   				generateDTD (out, (String)parameters.get("init.dtd")); //include dtd.   
        				PartObject _pobj = (PartObject)_partRegistry.get(_partRegistry.getFirst());
		   				String infile = (String) parameters.get ("in.ui");
			   			if (infile == null)
		  					printGenerateMsg (out,"none");
						while(_pobj != null)
						{
							_pobj.getTargetMarkup(0,out);
							if(_pobj.getNext() != null)
								_pobj = (PartObject)_partRegistry.get(_pobj.getNext());
							else
								_pobj = null;
						}
						// The caller's stream is closed here, unlike in translate's stream mode,
						// which only flushes.
						out.close();
    				} catch (IOException e){
    					throw new TranslationException("Error: Writing output  "+System.getProperty("line.separator")+e.getMessage());
					}
				}
		return parameters;
 }
   
 /**
  * Builds and registers the part object for one part and then, depth first, for all its children.
  * parent is the enclosing part's id, or null at top level, and next and prev are the sibling ids.
  * Returns false when a child returns false, which skips that part's remaining children.
  */
 boolean renderPart (Part part, String parent, String next, String prev) throws TranslationException {
 	boolean inRule = false;
 	PartObject _pObject =  null;
 	try{
		try{
 			// The part's class attribute is tried as a Java class name without running its static
 			// initialisers; a name that matches no class falls back to the default VxmlPartObject.
 			Class partClass = Class.forName(part.getClassName(), false, UIML2VXML.class.getClassLoader());
 			if (!PartObject.class.isAssignableFrom(partClass))
 				throw new TranslationException("Error: class " + part.getClassName() + " is not a PartObject");
 			// newInstance needs a public no-argument constructor; failures here reach the outer
 			// handler and become a TranslationException carrying only the message.
 			_pObject = (PartObject) partClass.newInstance();
		} catch (ClassNotFoundException e){
  			_pObject = new VxmlPartObject();
        }
		if (_pObject != null){
			try{
			// A false return from register aborts rendering. A NullPointerException from it is
			// printed and rendering continues without the registration.
			if (!_partRegistry.register(part.getID(), _pObject)) 
	  			throw new TranslationException("Error: while registeing the part to partregistry");
			}catch(java.lang.NullPointerException e){
				System.out.println(e.getMessage());
			}		
	    	// The object receives its properties, id, rules, parent and sibling ids, class name,
	    	// the shared registry, logic, presentation and class registry, with inRule false for
	    	// parts rendered from the structure.
	    	if (!_pObject.init(part.getProperties(), part.getID(), part.getRules(), parent, next, prev,part.getClassName(),_partRegistry, _logic, _presentation, inRule, classRegistry))
	    		throw new TranslationException("Error: Could not initialize partObject");
	  
	    	Vector _parts = part.getPartList();
	    	if(_parts != null){
		      	int partsLength = _parts.size();
	         	if (partsLength > 0) {
                         int count2 = 0;
                         while (count2 < partsLength) {
                         String tmpnxt = null;
                         String tmpprv = null;
					if(count2 != (partsLength-1)) 
						tmpnxt = ((Part)_parts.elementAt(count2+1)).getID();
					if(count2>=1){
						if((Part)_parts.elementAt(count2-1)!= null) 
							tmpprv = ((Part)_parts.elementAt(count2-1)).getID();
					}else
							tmpprv = null;
		
	        			// Children are rendered with this part's id as their parent, and each
	        			// child id is added to this object only after the child itself has
	        			// rendered and registered.
	        			if (!renderPart((Part) _parts.elementAt(count2), _pObject.getPartId(), tmpnxt, tmpprv)){
				   			return false;
			  			}
			  				_pObject.addChild(((Part)_parts.elementAt(count2)).getID());
			  				count2++;
	         			}
			   			
                    }
                }//if(_parts != null)
		}else{
			return false;
		}
   	}catch(Exception e){
		// Every failure, including the specific TranslationExceptions thrown above, is rewrapped
		// with only its message, so the cause and stack are lost.
		throw new TranslationException(e.getMessage());
	}
		return true;
	}
	
	
	public void destroy() {}
	
	/**
	 * Returns _versionNumber, _presentation and _logic in that order in a new list on each call.
	 */
	public ArrayList getPassivatedObjRefs() {
		ArrayList refs = new ArrayList();
		refs.add(_versionNumber);
		refs.add(_presentation);
		refs.add(_logic);
		return refs;
	}
	
	/**
	 * A new, empty map on every call.
	 */
	public HashMap getProperties() {
    	HashMap props = new HashMap();
    	return props;
	}

	/**
	 * Writes an XML comment naming the generator, the source file and the current date and time.
	 * The lengths passed to write are fixed counts, so editing a literal means editing its count
	 * too. A write failure is only reported on standard error, and the rest of the output
	 * continues.
	 */
	private void printGenerateMsg (BufferedWriter out, String fname) {
		Date	time = new Date ();
	 	try {
	 		out.write ("<!--",0,4);
	    	out.newLine ();
	    	out.write (" This .vxml file was automatically produced from a User Interface Markup",0,72);
	    	out.newLine ();
	    	out.write (" Language (UIML) file by the ",0,29);
	    	out.write (product,0,product.length());
	    	out.write (version,0,version.length());
	    	out.newLine ();
	    	out.write (" See www.soltano.com and www.uiml.org for more information",0,58);
	    	out.newLine ();
	    	out.newLine ();
	    	out.write (" Source .uiml file: ",0,20);
	    	out.write (fname,0,fname.length());
	    	out.newLine ();
	    	out.write (" Translation  date: ",0,20);
	    	out.write (time.toString (),0,(time.toString ()).length());
	    	out.newLine ();
	    	out.write ("-->",0,3);
	    	out.newLine ();
	    	out.newLine ();
	 	} catch (java.io.IOException ioe) {
	    	System.err.println ("Failed to include generated message");
	 	}
	}
	  
	/**
	 * Prints the usage text to standard error and ends the process with status 1, so no caller
	 * continues after it.
	 */
	private static void 
  	showUsage () {
    	String usageText[] = {
    	  "Usage: u2v [<options>] [-split [<dir name>]] <uiml file> [<output VXML file>]",
    	  "",
     	  "where",
    	  "  -split [<dir name>]  Splits UIML document into multiple interfaces each of",        
    	  "                       which generates an output file named by the value of",
    	  "                       'id' in each <interface> element defined within the",
    	  "                       UIML document. May take an optional directory which",
    	  "                       specifies where to place the output files.",
    	  "                                                                         ",
    	  "  <uiml file> names a UIML2 document (MUST end with.uiml)",
    	  "                                                                         ",
    	  "  and <output VXML file> names the output VXML file (MUST end with .vxml)",
    	};
    	for (int i = 0; i < usageText.length; i++) {
      		System.err.println (usageText[i]);
    	}
    	System.err.println ("\nand\n");
    	System.err.println("<options> are any of the following"); 
    	System.err.println ("  -validate           Check syntax of the <uiml file> using DTD.");
    	System.err.println ("");
    	System.err.println("  -behavior   <name>  Specify which <behavior>  element to use.");
    	System.err.println("  -content    <name>  Specify which <content>   element to use.");
    	System.err.println("  -interface  <name>  Specify which <interface> element to use.");
    	System.err.println("  -peers      <name>  Specify which <peers>     element to use.");
    	System.err.println("  -structure  <name>  Specify which <structure> element to use.");
    	System.err.println("  -style      <name>  Specify which <style>     element to use.");
    	System.err.println ("");	
    	System.err.println ("  -Delements          List elements from UIML doc actually used in rendering.");
    	System.err.println ("  -disable            Forces standard UIML compilation into VXML rendering.");
    	System.err.println ("");
    	System.err.println ("  -nuancedtd          generate VXML file with nuance DTD. Default uses no dtd.");
		System.err.println ("  -voxpilotdtd        generate VXML file with voxpilot DTD.");

    	System.exit (1);
    	}
    
    public String 
	printHeader () {
		return null;
	}
	public void setVersionNumber(){}
	public String getVersionNumber(){return null;}

	public void convertFileName(){}
	public String getTargetMarkup(){return null;}
	public void printToFile(){}

/**
 * Writes nothing when dtd is null, which is main's default. Each of the two names set by main's
 * DTD flags selects its own DOCTYPE line, any other non-null value gets a generic one, and write
 * errors are ignored.
 */
private void generateDTD(BufferedWriter out, String dtd)
{
	try{
	String line = null;
	if (dtd != null)	
	{	
		if (dtd.equals("nuance"))
		{
			System.out.println("Using nuance dtd");
			line = "<!DOCTYPE vxml PUBLIC '-//Nuance/DTD VoiceXML 1.0//EN' 'http://voicexml.nuance.com/dtd/nuancevoicexml-1-2.dtd' >";
		}else if (dtd.equals("voxpilot")){
			System.out.println("Using voxpilot dtd");
			line = "<!DOCTYPE vxml PUBLIC '-//Voxpilot/DTD VoiceXML 2.0//EN' 'http://dtd.voxpilot.com/voice/2.0/voxpilot_voicexml-2.0.dtd'>";
		}else{
			System.out.println("Using null dtd");
			line = "<!DOCTYPE vxml PUBLIC 'vxml' ''>";
		}	
		out.write(line);
		out.newLine();
		out.newLine();
	}
	}catch (java.io.IOException e){}
	
}        

/**
 * Turns a -split directory argument into a path ending with a separator. A path with a colon after
 * its first character, or starting with '/', is returned unchanged; a relative path is resolved
 * against the working directory after stripping one parent level for each leading "..".
 */
public String getDir(String dir)
{
	String cwd = System.getProperty("user.dir");
	int goup = 0;
	String unix = "/";
	String windows = "\\";
	String OS = System.getProperty("os.name");
	// Every system other than Windows (Linux, Mac OS X, ...) takes the Unix paths below.
	if (OS.indexOf("Windows") == -1) OS = "Unix";
	// A bare ".." gets a trailing separator so the stripping loop below can remove it like any
	// "../" prefix.
	if (dir.equals(".."))
	{
		if(OS.indexOf("Windows")!= -1)
			dir = dir + windows;					
		else if(OS.indexOf("Unix")!= -1)
			dir = dir + unix;					
		
	}
	if (dir.indexOf(":",1) == -1 && !dir.startsWith(unix))
	{
		System.out.println(dir);
		// Each pass counts one parent level and drops everything up to the first separator. With
		// working directory "/home/u/work", "../out" becomes "out" with goup 1, and the result is
		// "/home/u/out/".
		while(dir.indexOf("..") != -1)
		{
			goup++;
			if(OS.indexOf("Windows")!= -1)
				dir = dir.substring(dir.indexOf(windows)+1,dir.length());
			else if(OS.indexOf("Unix")!= -1)
				dir = dir.substring(dir.indexOf(unix)+1,dir.length());
		}
		
		if(OS.indexOf("Windows")!= -1){
			// Only a path without ".." gets a leading separator, because it is appended directly
			// to the working directory: "out" becomes "/out/", giving "/home/u/work/out/".
			if(goup == 0)
				dir = windows+dir;
			dir = dir + windows;
		}else if(OS.indexOf("Unix")!= -1){
			if(goup == 0)
				dir = unix+dir;
			dir = dir + unix;
		}
	
		while(goup > 0)
		{
			if(OS.indexOf("Windows")!= -1)
			{
				// A working directory without any separator cannot go up further, so one separator
				// is added and the remaining levels are dropped.
				if(cwd.lastIndexOf(windows) == -1)
				{
					cwd = cwd + windows;
					goup--;
					break;
				}else{
					// Searching from two characters before the end skips a trailing separator, so
					// both "C:\a\b" and "C:\a\b\" cut back to "C:\a\"; the max keeps the search
					// start at or after the first separator.
					cwd = cwd.substring(0,cwd.lastIndexOf(windows, Math.max(cwd.length() - 2, cwd.indexOf(windows))) + 1);
					goup--;
				}
			}else if(OS.indexOf("Unix")!= -1)
			{
				if(cwd.lastIndexOf(unix) == -1)
				{
					cwd = cwd + unix;
					goup--;
					break;
				}else{
					// The Unix case follows the same rule: "/home/u/work" becomes "/home/u/", and
					// "/home/u/" becomes "/home/".
					cwd = cwd.substring(0,cwd.lastIndexOf(unix, Math.max(cwd.length() - 2, cwd.indexOf(unix))) + 1);
					goup--;
				}
			}else{
				goup--;
			}
		}
		cwd = cwd + dir;
		return cwd;
	}	
	
	return dir;
}

/**
 * The presentation source must contain '#', because the text before it is taken with substring and
 * no '#' makes that call throw. Only one specific vocabulary file name is rewritten to its full
 * location with the "#vocab" suffix.
 */
public void checkvocab()
{
	String tempvocab = _presentation.getSource();
	tempvocab = tempvocab.substring(0,tempvocab.indexOf("#"));
	if(tempvocab.equalsIgnoreCase("Vxml_1.0_Soltano_0.1.uiml"))
	{
		_presentation.setSource("http://uiml.org/toolkits/Vxml_1.0_Soltano_0.1.uiml#vocab");
	}	
}

/**
 * When the presentation has no children after expandSource, _presentation is replaced with the
 * vocabulary VocabDirectory returns for base. Only the text before the first underscore is
 * uppercased, so "vxml_1.0_abc" is looked up as "VXML_1.0_abc"; base must then contain an
 * underscore or the substring call throws.
 */
public void expandVocab(String base) throws Exception{
	  _presentation.expandSource();
	  Vector children = _presentation.getUIMLChildren();
	  String tempUrl = _presentation.getSource();
	  if(children.isEmpty()){
		String chop = base.substring(0,base.indexOf("_")).toUpperCase();
		base = chop+ base.substring(base.indexOf("_"));
		try{
			// If the first lookup fails, the built-in VXML vocabularies are loaded on demand and
			// the lookup is retried once. A failure of that retry propagates to the caller, while
			// an error while loading is only printed.
			_presentation = VocabDirectory.getVocabulary(base);
		}catch(Exception e){
			System.out.println("Using predefined Vxml Vocabulary Definitions.");
			try{
	    		VocabDirectory.initializeLoadOnDemand("VXML");
			}catch(Exception ex){
				System.err.println("There was an error initializing the vocabulary "+ex.getMessage());
		    }
	   		_presentation = VocabDirectory.getVocabulary (base);
		}	  
	 }  
  }
}
