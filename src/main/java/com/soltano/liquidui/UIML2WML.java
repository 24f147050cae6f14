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
import com.soltano.translator.uiml2wml.WmlCallObject;
import com.soltano.translator.uiml2wml.WmlPartObject;
import com.soltano.uiserver.xlat.IStatelessTranslator;
import com.soltano.uiserver.xlat.TranslationException;
import com.soltano.util.CommonUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This system renders from UIML 2 to WML 1.1.  <p>
 *
 * PreRequisties: UIML2 files must be valid and contain a peers section
 *                with a reference to a vocabulary, such as <p>
 *
 *                <peers base="http://some.path/to/a/vocabulary#vocab">
 *                  <presentation/>
 *                  <logic/>
 *                </peers>
 *
 * Command line syntax is as follows: <br>
 *   java com.soltano.liquidui.UIML2WML [<options>] uiml_file [out_file] <p>
 *
 * where <br>
 *
 *   <options> can be one or more of the following <br>
 *
 *       -validate               Validate source document against DTD <p>
 *
 *       -structure <name>       Use only the named structure element <p>
 *
 *       -interface <name>       Use only the named iterface element <p>
 *
 *       -content   <name>       Use only the named content  element <p>
 *
 *       -style     <name>       Use only the named style    element <p>
 *
 *       -behavior  <name>       Use only the named behavior element <p>
 *
 *       -peers     <name>       Use only the named peers    element <p>
 *
 *       -presentation <name>    Use only the named presentation element <p>
 *
 *       -logic <name>           Use only the named logic element <p>
 *
 *       -Delements            After rendering, display all UIML elements
 *                               used in the rendering <p>
 *
 *   and <br>
 *
 *     uiml_file   names a UIML input file (MUST end with .uiml or .ui)
 *
 *   and <br>
 *
 *     out_file    names the output WML file (MUST end with .wml) <br>
 *
 *
 */
public class UIML2WML implements IStatelessTranslator {


    public static String version = "4.0";
    public static String product = "WML Renderer version ";
    public static String introLine = product + version + " for UIML2 from www.vendor.example.";
    public static Integer _versionNumber;

    public Presentation _presentation;
    public Behavior _behavior ;
    public Logic _logic;

    public Vector _logics;

    public PartRegistry _partRegistry = new PartRegistry();
    
    /* session logic object handed in by the caller */
	public java.lang.Object  sessionObj=null;
	private LocalClassRegistry classRegistry =null;
	

    /**
     * This is a flag to indicate that the renderer is being called as a "servlet"
     * from the UIML-Server, and hence should not try accessing the system's
     * files for input or output.
     */
    public static boolean useStreams = false;

    private String platform = "Wml_1.3_projects/soltano_0.3";
    /**
     * This is the default runtime entry point for u2w, the UIML2 to WML
     * technology implementation for Liquid UI.  Given a UIML document, this
     * routine parses the UIML it throws it at an transform 
     * engine in order to get a UIML document written in terms of the WML
     * vocabulary.  It then walks the DOM tree converting
     * the generic vocabulary elements to their equivalent
     * WML mappings by using a registry of WML classes which
     * know how to convert themselves to their equivalent WML mapping.
     *
     *  <p>
     *  Syntax information is detailed in the javadoc comments of the
     *  headline.
     *
     * @see com.soltano.liquidui for more information
     */
    public static void main(String[] args) {

        System.out.println(introLine);

        try {
            com.soltano.util.OK.check();
        }
        catch (com.soltano.util.RegistrationKeyException rke) {
            System.err.println(rke.getMessage());
            System.exit(1);
        }

	UIML2WML u2wml= new UIML2WML();

        //***Process the command line.
        //***Some initializations here.
        String    _inputFile = null;
        String    _outputFile = null;
        String	  outDir = null;
	
        int _numberArguments = args.length;
	

        //***Validate first command line parm.
        if (args.length < 1) {
		System.err.println("\nSyntax Error: .uiml file expected\n");
		showUsage();
	}
	
        else if (args.length == 1) {
            
	     if( !(args[0].endsWith(".uiml") || args[0].endsWith((".ui"))) )		 {
	         System.err.println("\nSyntax Error: .uiml file expected\n");
	         showUsage();
		   
	    }
	    else {
		_inputFile = args[0];
         //***Create output file name, WML filename is uiml filename up to dot and
         //***then add .wml.
		_outputFile =  _inputFile.substring(0, _inputFile.lastIndexOf(".")) + ".wml" ;
	    }
	}
	else if (args[args.length-1].endsWith(".wml")) {
	    _outputFile=args[args.length-1];
	    if( !(args[args.length-2].endsWith(".uiml") || args[args.length-2].endsWith(".ui"))) {
		System.err.println("\nSyntax Error: .uiml file expected\n");
		showUsage();
	    }	
	    else{
		_inputFile = args[args.length-2];
	    }
	}    
	else if(args[args.length-1].endsWith(".uiml") || args[args.length-1].endsWith(".ui")) {   
	    _inputFile = args[args.length-1];
	    _outputFile = _inputFile.substring(0, _inputFile.lastIndexOf(".")) + ".wml" ;	
	}

		

        
        String interfaceName = null;
        String structureName = null;
        String contentName   = null;
        String styleName     = null;
        String behaviorName  = null;
        String peersName  = null;
        String presentationName  = null;
        String logicName  = null;

        String isvalidate = "false";
        String isDelements = "false";

        boolean _noshorthand = false;  /* not implemented as yet */
        boolean _split       = false;
	HashMap params= new HashMap() ;

        //***Look for command line options.
        //***NOTE: only arguments starting with - are interpreted as options.
        //***
        int nextArg = 0;
        while (nextArg < args.length) {
            if (args[nextArg].startsWith("-")) {
                //***Flag setup.
                if      (args[nextArg].equalsIgnoreCase("-validate")) {
                    isvalidate = "true";
                }
                //***Check here for program options
                //***that require a name in the next slot.
                else {
                    //***See if we have an extra command line argument;
                    //***if so increment and set the value now.
                    //*** NOTE:  This realy is not safe,
                    //***        should check for next command line arg
                    //***        that starts with "-", or for the end of line,
                    //***        to make sure that this call is safe.
                    //***
                    if (nextArg + 1 >= args.length) {
                        System.err.println("Missing command line argument after " + args[nextArg] + ".");
                        System.err.println("");
                        showUsage();
                        break;
                    }
                    //***Grab name now.
                    else if (args[nextArg].equalsIgnoreCase("-interface")) {
                        nextArg++;
                        interfaceName = args[nextArg];
                    }
                    else if (args[nextArg].equalsIgnoreCase("-structure")) {
                        nextArg++;
                        structureName = args[nextArg];
                    }
                    else if (args[nextArg].equalsIgnoreCase("-content")) {
                        nextArg++;
                        contentName = args[nextArg];
                    }
                    else if (args[nextArg].equalsIgnoreCase("-style")) {
                        nextArg++;
                        styleName = args[nextArg];
                    }
                    else if (args[nextArg].equalsIgnoreCase("-behavior")) {
                        nextArg++;
                        behaviorName = args[nextArg];
                    }
                    else if (args[nextArg].equalsIgnoreCase("-peers")) {
                        nextArg++;
                        peersName = args[nextArg];
                    }
                    else if (args[nextArg].equalsIgnoreCase("-presentation")) {
                        nextArg++;
                        presentationName = args[nextArg];
                    }
                    else if (args[nextArg].equalsIgnoreCase("-logic")) {
                        nextArg++;
                        logicName = args[nextArg];
                    }
                    else if (args[nextArg].equalsIgnoreCase("-Delements")) {
                        isDelements = "true";
                    }
                    else if (args[nextArg].equalsIgnoreCase("-split")) {
                        _split = true;
			nextArg++;
			String optional= args[nextArg];
			 if( optional.indexOf("-")==0 || optional.indexOf(".uiml") !=-1 || optional.endsWith(".ui")) {
			     if (optional.indexOf("-")==0) nextArg--;
			     //use the current working dir 
			     String OS= System.getProperty("os.name");
			    outDir= System.getProperty("user.dir") ;
			     if(OS.indexOf("Windows") !=-1)  
                          outDir+="\\";
			     else
			  outDir+="/"; 
			 }
			 
			 else{
			      outDir=u2wml.getDir(optional);
			 }   
                    }
                    else if (args[nextArg].startsWith("-")) { //check for bad options
                        System.err.println("Invalid option:  " + args[nextArg]);
                        System.err.println("");
                        showUsage();
                    }
                }
            }
            nextArg++;
        }//end while

	if(params.put("in.ui",_inputFile) != null);
	if(params.put("out.wml",_outputFile) != null);
	if(params.put("outputDirectory",outDir) != null);
	if(params.put("init.interface",interfaceName) != null);
	if(params.put("init.structure",structureName) != null);
	if(params.put("init.behavior",behaviorName) != null);
	if(params.put("init.presentation",presentationName) != null);
	if(params.put("init.logic",logicName) != null);
	if(params.put("init.validate",isvalidate) != null);
	if(params.put("init.isdelements",isDelements) != null);
	if(params.put("docBase",(String)null) != null);
	if(params.put("init.style",styleName) != null);
	if(params.put("init.content",contentName) != null);
	if(params.put("in.domDoc",(UIMLDocument)null) != null);
	Boolean shandObj = new Boolean(_noshorthand);
	Boolean splitObj = new Boolean(_split);
	if(params.put("init.isShorthandDisabled",shandObj) != null);
	if(params.put("init.isSplit",splitObj) != null);
	if(params.put("init.style",styleName) != null);
	if(params.put("init.content",contentName) != null);
	if(params.put("init.peers",peersName) != null);
	params.put("init.InStream",(InputStream)null);
	params.put("init.OutStream",(OutputStream)null);
	params.put("SessionLogic",null);
	params.put("IS.FileOutputStream", (OutputStream)null); 

	
	try{
		u2wml.init(params);
		u2wml.translate(params);
	}
	catch (TranslationException te) {
		System.out.println(te.getMessage());
		System.err.println("Rendering Halted");
	}
    }//end main
    
    /**
     * @param udoc     A UIML document which has previously been
     *                 parsed.
     * @param outstream an output stream to where the draw commands are to be written
     * @param errorstream an error stream (not used)
     * @param arguments a map of configuration values
     * @param session a session reference, passed on as "SessionLogic"
     */
    public void renderUIML 
	( UIMLDocument  udoc,
          java.io.OutputStream          outstream,
          java.io.OutputStream          errorstream,
          java.util.HashMap          arguments,
          java.lang.Object session)
	throws TranslationException
    {
	if(arguments.put("init.OutStream",outstream) !=null);
	if(arguments.put("SessionLogic", session) !=null);
	arguments.put("UIMLDoc",udoc);
	arguments.put("init.Caller","UIMLServer");
	useStreams=true;

	try{
		translateForServer(arguments);
	}catch(TranslationException te) {
		throw te;
	}
    }


    public static void renderUIML(java.io.InputStream inStream, java.io.OutputStream outStream) {
    }
    

    public static boolean renderUIML(UIMLDocument uimlDOM, java.io.OutputStream outStream) {
        // rendering for the authoring tool

	UIML2WML u2wml= new UIML2WML();
	HashMap args = new HashMap();
	
	
	args.put("init.OutStream",outStream);
	args.put("UIMLDoc",uimlDOM);
	args.put("init.Caller","AuthoringTool");
	
	args.put("out.wml",(String)null);
	args.put("outputDirectory",(String)null);
	u2wml._presentation = uimlDOM.getUIML().getPeers().getPresentation(); 
	u2wml._logic = uimlDOM.getUIML().getPeers().getLogic();  
	useStreams=true;
	
	try{
		u2wml.translate(args);
	}
	catch (TranslationException te) {
		return false;
	}
	return true;
    }
    

    public static URL renderUIML(UIMLDocument uimlDOM, java.util.HashMap args) 
	throws TranslationException
    {
	//the out.wml key contains a fullpath file name 

	String outFile=(String)args.get("out.wml");
	
	args.put("UIMLDoc",uimlDOM);
	args.put("init.Caller","LiquidUIBrowser");
	UIML2WML u2wml= new UIML2WML();
	u2wml._presentation = uimlDOM.getUIML().getPeers().getPresentation(); 
	u2wml._logic = uimlDOM.getUIML().getPeers().getLogic();  
	RendererProperties.renderingMode=RendererProperties.IN_STAND_ALONE;
	useStreams=false;

	URL urlOut;
	File tempFile;

	try{
		u2wml.translate(args); 

		tempFile = new File(outFile);
		if(!(outFile.startsWith("file:")))
			urlOut=tempFile.toURL();
		else
			urlOut=new URL(outFile);
		return urlOut;
		
	}
	catch( java.net.MalformedURLException murle) {
		throw new TranslationException("Error: Cannot determine URL of output. " ,murle );
	}
	catch (TranslationException te) {
		throw te;
	}
    }

    /**
     * The intialization code  should extract 
     * information from the UIML document and
     * return up a reference to the UIMLDocument

     */
    public void init(java.util.HashMap parameters) 
	throws TranslationException {

	    String _peers     = (String) parameters.get("init.peers");
	    String presentationName  = (String) parameters.get("init.presentation");
	    String logicName  = (String) parameters.get("init.logic");

	    String interfaceName = (String) parameters.get("init.interface");
	    String structureName = (String) parameters.get("init.structure");
	    String contentName   = (String) parameters.get("init.content");
	    String styleName     = (String) parameters.get("init.style");
	    String behaviorName  = (String) parameters.get("init.behavior");
	    String fName = (String) parameters.get("in.ui");

	    InputStream istream  = (InputStream)parameters.get("init.InStream");
	    
	    String isvalidate = (String) parameters.get("init.validate");
     
	     
	    boolean noshand		 = false;
	    UIML2Parser parsePeers;

            try {
                if (isvalidate.equalsIgnoreCase("true")) {
                    parsePeers = new UIML2Parser(fName, interfaceName, structureName, contentName,
                                                 styleName, behaviorName, 
						 _peers, 
                                                 presentationName, logicName,
						 true);
                }
                else {
                    parsePeers = new UIML2Parser(fName, interfaceName, structureName, contentName,
                                                 styleName, behaviorName,
                                                 _peers,
                                                 presentationName, logicName,false);
                }
	    }
            catch (Exception pe) {
		parsePeers=null;
                throw new TranslationException("Error: The command line parameters are incorrect.");
            }

            UIMLDocument uimlDoc = null;
            
            try {
            
            uimlDoc = parsePeers.parseUIML();

            }catch (Exception pe)
            {
		throw new com.soltano.uiserver.xlat.TranslationException (pe.getMessage());
            }

	    if (uimlDoc == null) {
                throw new TranslationException ("Fatal Error: XML Parser Returned empty document, check UIML source");
            }


            UIML tempUIML  = uimlDoc.getUIML();

            Peers tempPEERS = tempUIML.getPeers();
            if (tempPEERS == null) {
                //Error: No peers section found - cannot determine how to render parts
                throw new TranslationException("Fatal Error: No peers section found - cannot determine how to render parts.");
            }

            Presentation tempPRESENTATION = tempPEERS.getPresentation();
            
            if (tempPRESENTATION == null) {
                //No presentation section found - cannot determine how to render parts
                throw new TranslationException("Fatal Error: No presentation section found - cannot determine how to render parts.");
            }
            
            Vector checkInterface = tempUIML.getAllInterfaces();
            
            if (checkInterface.size() == 0) {
                //No interface element to render
                throw new TranslationException("Fatal Error: Cannot find a valid <interface> element to render.");
            }
            
	    /**
	     * Test whether the vocabulary in the presentation
	     * is a WML vocabulary; if not, apply the uiml
	     * transform engine to get wml
	     */	
	    try {
		String tempmeta = CommonUtils.getBaseVocabString(uimlDoc);
		if (tempmeta == null) {
			String errElement = uimlDoc.getUIML().getPeers().getPresentation().toString();
			throw new TranslationException(System.getProperty("line.separator") + "             The following element must contain attribute \"base\""
					+ System.getProperty("line.separator") + errElement);
		}
	    
	    	tempmeta = tempmeta.toLowerCase();
            
            	if (tempmeta.indexOf("wml") == -1) {
                   TransformEngine transformer = new TransformEngine();
                   uimlDoc = transformer.transform(uimlDoc, platform);
                   
            	}
          
         }
	 catch (TranslationException te) {
             throw new TranslationException("Fatal Error: UIMLDocument cannot be rendered ", te);
         }                                                                                                                                                                                                                         
         catch(Exception e){
	     throw new TranslationException("Fatal Error: UIMLDocument cannot be rendered ", e);
         }
	
	 UIML peersUiml = uimlDoc.getUIML();
	
	 try{
	    Peers peers=peersUiml.getPeers();
	    
	    _presentation=peers.getPresentation();
	    _logic=peers.getLogic();
	   
	    expandVocab (_presentation.getBase()) ;
	    if(_presentation==null) {
		throw new TranslationException ("Fatal Error: No presentation section found, cannot determine how to render parts.");
	    }	
	}
	 
	catch (NullPointerException nulle) {
	    throw new TranslationException("Fatal Error: No peers, presentation, or logic section found.");
	}
	catch (Exception e) {
	    throw new TranslationException(e.getMessage());
	}
	 	
        if(parameters.put("UIMLDoc",uimlDoc) != null);
	parameters.put("templateInterface",(Interface)checkInterface.lastElement());
    }	

    //Main entry point for rendering
    public HashMap translate(HashMap parameters) 
	throws TranslationException {
	     
	classRegistry= new LocalClassRegistry();
	sessionObj=parameters.get("SessionLogic");
      
	String _inputFile	      = (String)parameters.get("in.ui");
	String outputDir       = (String)parameters.get("outputDirectory");
	String outputFile	      = (String)parameters.get("out.wml");

	OutputStream fout	      = (OutputStream)parameters.get("init.OutStream");
	
	BufferedWriter isFileOut =null;

	int outputFlag		= 0;  //flag for rendering

	if (useStreams) {
	    
	    if (fout == null) { //throw exception
		throw new TranslationException ("Interal Error: No output file or stream found.");
	    }
	    
	    outputFlag 	= 1;

	    //write on server cache
	    
	    String caller		=(String)parameters.get("init.Caller");
	    if(caller.equalsIgnoreCase("InterfaceServer")){
		//get the isFileOutputStream
		try{
		    OutputStream tempfile=(OutputStream)parameters.get("IS.FileOutputStream"); //this shud nt be null for the server
		    //Buffered writer for it
		 	isFileOut = new BufferedWriter(new OutputStreamWriter(tempfile));      
		}catch (NullPointerException npe) {
		    System.err.println("Internal Warning: No reference of an output stream for a file to write on the Interface Server.");
		    System.err.println("Internal Warning : No reference of an output stream for a file to write on the Interface Server, Caching may or may not be possible");
		}
	    }
			
	}
    
	String elements      	= (String)parameters.get("init.isdelements");
	String interfaceName 	= (String)parameters.get("init.interface");
	String structureName 	= (String)parameters.get("init.structure");
	String contentName   	= (String)parameters.get("init.content");
	String styleName     	= (String)parameters.get("init.style");
	String behaviorName  	= (String)parameters.get("init.behavior");
	String isvalidate	 	= (String)parameters.get("init.validate");
	String _peers			= (String)parameters.get("init.peers");
	
	/////////////////////////////////////////////////////
	//	get the Document thats being rendered
	//
	/////////////////////////////////////////////////////
	
	UIMLDocument uimlDoc    = (UIMLDocument)parameters.get("UIMLDoc");
	if (uimlDoc == null) {
	    throw new TranslationException ("Internal Error: cannot find valid UIMLDocument reference.");
	}
	
	/////////////////////////////////////////////////////
	//Print out list of elements used in the rendering
	//////////////////////////////////////////////////////
	if ("true".equalsIgnoreCase(elements)) {
	    System.out.println ("=========Elements Used In Rendering=========");
	    UIMLPrinter.print (uimlDoc.getUIML()) ;
	    System.out.println ("============================================");	
        }

	////////////////////////////////////////////////////////////
	//	Get all the required elements for rendering behavior
	////////////////////////////////////////////////////////////
        UIML _uimlElt       = uimlDoc.getUIML();
        Interface _interface = null;
	Structure _structure	= null;
	_uimlElt.getHead();
        Vector _AllInterfaces  = new Vector();
	_logics = _uimlElt.getPeers().getLogics();
	
	if (interfaceName != null){
           
            if (_uimlElt.getInterface(interfaceName) == null){
                System.err.println("Warning: No match <interface> found with the id " + interfaceName );
                System.err.println("         Using last defined <interface>");	
                if (!_uimlElt.getAllInterfaces().isEmpty())
                    _AllInterfaces.add(_uimlElt.getAllInterfaces().lastElement());
               
             }	
            else{
	       _AllInterfaces.add(_uimlElt.getInterface(interfaceName));
            }
        }
	else _AllInterfaces = _uimlElt.getAllInterfaces();	
       	

	//now get and render all the interface elements 
	int loopint =0;
	while (loopint < _AllInterfaces.size()){

		
	  _structure		= ((Interface)_AllInterfaces.elementAt(loopint)).getStructure();
	  _behavior			= ((Interface)_AllInterfaces.elementAt(loopint)).getBehavior();

         
	
	int partsLength     = 0;
	Vector parts = null;		
		
	if(_structure != null){
	 	parts       =  _structure.getPartList();
		partsLength = parts.size();
	}	
	if (_structure == null || partsLength <1){
	    	throw new TranslationException("There are no parts to render.");
       	}
       		
	////////////////////////////////////////////////////////////
	//		for every part in the structure
	//		get the appropriate mapping and
	//		render the part			
	/////////////////////////////////////////////////////////////
	
	for (int count=0; count < partsLength; count++) {
		// This code is for registering all the parts in 
		//the interface and also to gather up all the next and previous
		// part ids so that we can pass the nextID , prevID's  for
		//the render part method 
		String tmpnxt =null;
		String tmpprv =null;
		if( count != (partsLength -1))
			tmpnxt = ((Part)parts.elementAt(count+1)).getID();	
		
			
		if (count >= 1) 
			if ((Part)parts.elementAt(count-1) != null)
				tmpprv =((Part)parts.elementAt(count-1)).getID();
		else 
			tmpprv= null;	
		
			
		if(count ==0)
			_partRegistry.setFirst(((Part)parts.elementAt(count)).getID());
			
		try{
			if (!renderPart( (Part)parts.elementAt(count) , null ,tmpnxt ,tmpprv )){
				Part part = (Part)parts.elementAt(count);
			}
		}
		catch(Exception ex) {
			throw new TranslationException("Translation Error: Could not render the following Part. " + System.getProperty("line.separator") +
				((Part)parts.elementAt(count)).toStringBrief() + System.getProperty("line.separator") + ex.getMessage() );
		}
       	}
	
	Enumeration _temp =_partRegistry.elements();// this will contain all the partObjects created
	
	while(_temp.hasMoreElements()) {
		WmlPartObject tmpObj = (WmlPartObject)_temp.nextElement();
		tmpObj.translateRules();
		
	}	
	
	
	if(_behavior !=null){
        	Vector _rules=_behavior.getRules();
        	Event _event=null;
        	for(int i=0;i < _rules.size() ;i++) {
				
        		_event=((Rule)_rules.get(i)).getCondition().getEvent();
        		if(_event.getName().equalsIgnoreCase("renderInit")) {
        			System.out.println("Hey I have a RENDERINIT");
        			boolean cdntrue = false;
        			Condition _condtn= ((Rule)_rules.get(i)).getCondition();
        			Op _op=_condtn.getOp();
				if(_op != null) {
					Vector _ops=_op.getOps();
					if(_ops.size() !=0) {
					 		Call _call=null;
					 		Constant _const=null;
					 	// get the left property from calls and the rightProp from constants
							_op=(Op)_ops.get(0);
							if(_op.getCalls().size() != 0) {
									_call=(Call)_op.getCalls().get(0);
							}
							if(_op.getConstants().size() !=0) {
									_const=(Constant)_op.getConstants().get(0);
							}
							if(_call !=null && _const !=null) {
								WmlCallObject _callObj=new WmlCallObject();
								_callObj.init(_call,_partRegistry,_logic,_presentation,sessionObj,true);
								String left=_callObj.execCall(_call);
								System.out.println("the left is -" + left);
								String right=_const.getValue();
								System.out.println("the right is -" + right);
								if(left.equalsIgnoreCase(right)){
										System.out.println("the condition is true");
										cdntrue=true;
								}//end left.equalsignorecase right
							}//call n const !=null
					}//_ops
				}//if _op != null	
        			if(cdntrue) {
        				//do the action now
        				Action _action= ((Rule)_rules.get(i)).getAction();
 					Vector _acList =_action.getActionNodes();
 					for(int count=0;count < _acList.size();count++) {					
 						try{
 							Hashtable _actnHash=(Hashtable)_acList.elementAt(count);
 							if((_actnHash.get("Call")) != null) {
 								Call _actn = (Call)_actnHash.get("Call");
 								WmlCallObject _callObj=new WmlCallObject();
								_callObj.init(_actn,_partRegistry,_logic,_presentation,sessionObj,true);
  							}
  							else if((_actnHash.get("Property")) != null) {
  							
  							}
  							else if ((_actnHash.get("Event")) !=null) {
  							
  							}
  							else if  ((_actnHash.get("Restructure")) !=null) {
  							
  							}
  							else if  ((_actnHash.get("Op")) !=null) {
  							
  							}
 							else{
 								System.out.println("Undefined Action");
				
 							}
  						}
 						catch(Exception e) {
 							throw new TranslationException( e.getMessage());
				
 						}
				
       	    				}//for actions
        			}//if cdntrue	
        		}//renderInit
		
				
    			}// for the size of rules

		
	}// if behaviour !=null

	
	       try {
			  if (outputFlag == 0) { //Not writing to the output stream though server
				if (outputDir == null) {
					try {
						File tempF = new File(outputFile);
						if(!(tempF.exists())){
							String tempname=outputFile.toLowerCase();
							String newDir;
							if((tempname.indexOf("file:///")) != -1){
								newDir =outputFile.substring(File.separatorChar == '/' ? 7 : 8);
							}
							else if((tempname.indexOf("file:/")) != -1){
								newDir =outputFile.substring(File.separatorChar == '/' ? 5 : 6);
							}
							else newDir = outputFile;
							File tempDir= new File(newDir);
							outputFile= tempDir.toString();
						}
						fout = new FileOutputStream(outputFile);
					}
					catch (Exception e) {
						throw new TranslationException ("Fatal Error: Cannot write to output file. " + System.getProperty("line.separator") , e);
					}
				} 
				else {
					try {
						File tempD = new File(outputDir);
						if(!(tempD.exists())){
							String newDir = tempD.getAbsolutePath();
							File tempDir= new File(newDir);
							tempDir.mkdirs();
						}
						String file =  ((Interface)_AllInterfaces.elementAt(loopint)).getID();
						if(file.length()>0){ 
								fout = new FileOutputStream(outputDir + File.separator + file + ".wml");
						}
						else{
								fout = new FileOutputStream(outputDir + File.separator + outputFile);
	
						}
					}
					catch (FileNotFoundException fnfe) {
						throw new TranslationException ("Fatal Error: Output directory " + outputDir + " cannot be accessed or does not exist." + System.getProperty("line.separator") + 
								"        Output file cannot be generated." + System.getProperty("line.separator"), fnfe);
					}
				}
			  }
			  
			  BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fout)); 
	
			 String line = "" ; 		
			 line = "<?xml version=\"1.0\"?>" ; 		 
			 out.write(line,0,line.length());
			 out.newLine();

			 if(isFileOut != null){
			 	isFileOut.write(line, 0, line.length());
			 	isFileOut.newLine();	
			 }
			 
			
			 line = "<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">";  	     
                     	
			 out.write(line,0,line.length());     
                     	out.newLine();
			
			 if(isFileOut != null){
			 	isFileOut.write(line, 0, line.length());
			 	isFileOut.newLine();		
			 }

			PartObject _pobj = (PartObject)_partRegistry.get(_partRegistry.getFirst());
		
			String infile = (String)parameters.get("in.ui");
				
		 	if (infile == null) {
		 		printGenerateMsg (out, "none" ) ;
	
		 	}			
			while(_pobj != null){
				_pobj.getTargetMarkup(0,out);  
				
				if(isFileOut != null){
				 _pobj.getTargetMarkup(0,isFileOut);	
				}
 
				if(_pobj.getNext() != null)
					_pobj = (PartObject)_partRegistry.get(_pobj.getNext());
				else 
					_pobj=null;
			}   

			if (isFileOut != null){
				isFileOut.flush();
			}
	
			if (outputFlag == 0)
				out.close() ;
			else
				out.flush() ;
		}
		catch (IOException  e ) {
			  if (outputFlag == 0 && fout != null) {
				  try { fout.close(); } catch (IOException ce) { }
			  }
			  throw new TranslationException ("Error: Writing output  " + System.getProperty("line.separator") 
					+ e.getMessage()) ;
			  }
	 loopint++;
	  
	  }	
		
	
		return parameters;
    }

public HashMap translateForServer(HashMap parameters) 
	throws TranslationException {
	     
	classRegistry= new LocalClassRegistry();
	sessionObj=(java.util.HashMap)parameters.get("SessionLogic");
	
	
	OutputStream fout	      = (OutputStream)parameters.get("init.OutStream");
	UIMLDocument uimlDoc    = (UIMLDocument)parameters.get("UIMLDoc");
	if (uimlDoc == null) {
	    throw new TranslationException ("Internal Error: cannot find valid UIMLDocument reference.");
	}
	
        UIML _uimlElt       = uimlDoc.getUIML();
        Interface _interface = null;
	Structure _structure	= null;
	_uimlElt.getHead();
        
	_logic= _uimlElt.getPeers().getLogic();
	_presentation= _uimlElt.getPeers().getPresentation();
	
	//get the default structure , to render additional info 
	//the interface ids have to be known by the Server
	_structure = _uimlElt.getInterface().getStructure();
	_behavior =  _uimlElt.getInterface().getBehavior();
	
	// had to expand and get the generic vocabulary for the constants
	try {
		expandVocab (_presentation.getBase()) ;
	}catch(Exception e) {
		throw new TranslationException("Fatal Error: UIMLDocument cannot be rendered ", e);
	}	
			
	if(_behavior !=null){
        	Vector _rules=_behavior.getRules();
        	Event _event=null;
        	for(int i=0;i < _rules.size() ;i++) {
        		    					
        		_event=((Rule)_rules.get(i)).getCondition().getEvent();
        		if(_event.getClassName().equalsIgnoreCase("renderInit")) {
        			boolean cdntrue = false;
        			Condition _condtn= ((Rule)_rules.get(i)).getCondition();
        			Op _op=_condtn.getOp();
				if(_op != null) {
					Vector _ops=_op.getOps();
					if(_ops.size() !=0) {
					 		Call _call=null;
					 		Constant _const=null;
					 	// get the left property from calls and the rightProp from constants
						_op=(Op)_ops.get(0);
						if(_op.getCalls().size() != 0) {
							_call=(Call)_op.getCalls().get(0);
						}
						if(_op.getConstants().size() !=0) {
							_const=(Constant)_op.getConstants().get(0);
						}
						if(_call !=null && _const !=null) {
							WmlCallObject _callObj=new WmlCallObject();
							_callObj.init(_call,_partRegistry,_logic,_presentation,sessionObj,true);
							String left=_callObj.execCall(_call);
							String right=_const.getValue();
							if(left.equalsIgnoreCase(right)){
									cdntrue=true;
							}//end left.equalsignorecase right
						}//call n const !=null
					}
				 	else {
						cdntrue=true;
				 	}
				}
				else cdntrue =true;
        			if(cdntrue) {
        				//do the action now
        				Action _action= ((Rule)_rules.get(i)).getAction();
 					Vector _acList =_action.getActionNodes();
 					for(int count=0;count < _acList.size();count++) {					
 					try{
 						Hashtable _actnHash=(Hashtable)_acList.elementAt(count);
 						if((_actnHash.get("Call")) != null) {
 							Call _actn = (Call)_actnHash.get("Call");
 							WmlCallObject _callObj=new WmlCallObject();
							_callObj.init(_actn,_partRegistry,_logic,_presentation,sessionObj,true);
  						}
						else if((_actnHash.get("Property")) != null) {
							
						}else if ((_actnHash.get("Event")) !=null) {
							
						}
						else if  ((_actnHash.get("Restructure")) !=null) {
							
						}
						else if  ((_actnHash.get("Op")) !=null) {
							
						}
 						else{
 							System.out.println("Undefined Action");
				
 						}
				
 					}
					catch(Exception e) {
						throw new TranslationException( e.getMessage());				
					}
       	    			}
        			}
        		}
    		}// for the size of rules
	}// if behaviour !=null
	
		
		int partsLength     = 0;
		Vector parts = null;		
		
		if(_structure != null){
	 		parts       =  _structure.getPartList();
			partsLength = parts.size();
		}	
		
		if (_structure != null && partsLength >=1){
       		
			////////////////////////////////////////////////////////////
			//		for every part in the structure
			//		get the appropriate mapping and
			//		render the part			
			/////////////////////////////////////////////////////////////
			  
			for (int count=0; count < partsLength; count++) {
			// This code is for registering all the parts in 
			//the interface and also to gather up all the next and previous
			// part ids so that we can pass the nextID , prevID's  for
			//the render part method 
				String tmpnxt =null;
				String tmpprv =null;
				if( count != (partsLength -1))
					tmpnxt = ((Part)parts.elementAt(count+1)).getID();	
		
			
				if (count >= 1) 
					if ((Part)parts.elementAt(count-1) != null)
						tmpprv =((Part)parts.elementAt(count-1)).getID();
				else 
					tmpprv= null;	
		
				if(count ==0)
					_partRegistry.setFirst (	((Part)parts.elementAt(count)).getID());
		
			  try {
					if ( !renderPart( (Part)parts.elementAt(count) , null ,tmpnxt ,tmpprv )) {
						Part part ;
						part = (Part)parts.elementAt(count); 
						
					}
		
			   }
			   catch( Exception ex) {
					throw new TranslationException("Translation Error: Could not render the following Part. " + System.getProperty("line.separator") +
						((Part)parts.elementAt(count)).toStringBrief() + System.getProperty("line.separator") + ex.getMessage() );
			   }
       		}//end for loop
		
		
		Enumeration _temp =_partRegistry.elements();// this will contain all the partObjects created
	
		while(_temp.hasMoreElements()) {
			WmlPartObject tmpObj = ( WmlPartObject)_temp.nextElement();
			tmpObj.translateRules();		
		}	
	
	}// if structure !-null
	else{
				
		System.out.println("WML Debug  no parts to render");
		throw new TranslationException("There are no parts to render.");
	}

	try {
		  
		  BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fout)); 
		 
		 String line = "" ; 		
		 line = "<?xml version=\"1.0\"?>" ; 		 
		 out.write(line,0,line.length());
		 out.newLine();

		 line = "<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">";  	     
                     	out.write(line,0,line.length()); 
                     	out.newLine();


		PartObject _pobj = (PartObject)_partRegistry.get(_partRegistry.getFirst());
		
			String infile = (String)parameters.get("in.ui");	
		 	if (infile == null) {
		 		printGenerateMsg (out, "none" ) ;
	
		 	}			
			while(_pobj != null){
			
				_pobj.getTargetMarkup(0,out);  

				if(	_pobj.getNext() != null)
				_pobj=(PartObject)_partRegistry.get(_pobj.getNext());
				else 
					_pobj=null;
			}   

			
	
			out.close() ;
		}
		catch (IOException  e ) {
			  throw new TranslationException ("Error: Writing output  " + System.getProperty("line.separator") 
					+ e.getMessage()) ;
			  }

	
	
		
	
return parameters;
}



    /**
     * Render the given part and recurse for children.
     */
    boolean renderPart
	(Part part ,  String parent, String next, String prev )
	throws TranslationException
    {
	boolean inRule = false;
	try{
	PartObject _pObject = null;
	
	try {

		Class partClass = Class.forName(part.getClassName(), false, UIML2WML.class.getClassLoader());
		if (!PartObject.class.isAssignableFrom(partClass)) {
			throw new TranslationException("Error: " + part.getClassName() + " is not a part class");
		}
		_pObject =  (PartObject)partClass.newInstance();
	}catch(ClassNotFoundException e) {
		_pObject =new WmlPartObject();
	}
		
	if(_pObject != null) {
	 	try{
		    if ( !_partRegistry.register (part.getID(), _pObject) ) {
				throw new TranslationException("Error: while registeing the part to partregistry");
			}
	 	} catch( NullPointerException e){
		  System.out.println(e.getMessage());
	 	}
	 	if (!_pObject.init(part.getProperties(), part.getID(), 
				part.getRules(), parent, next, prev,part.getClassName(),_partRegistry,_logic,_presentation,inRule,classRegistry)) {
		    throw new TranslationException("Error: Could not initialize partObject");
			
	 	}
		
		Vector _parts =part.getPartList() ;
		
		if (_parts == null) {
			return true ;
		}
		else {
			int partsLength = _parts.size();
			if(partsLength > 0) {
				for (int count=0; count < partsLength; count++) {
					// This code is for registering all the parts in 
					//the interface and also to gather up all the next and previous
					// part ids so that we can pass the nextID , prevID's  for
					//the render part method 
					String tmpnxt =null;
					String tmpprv =null;
					if( count != (partsLength -1))
						tmpnxt = ((Part)_parts.elementAt(count+1)).getID();	
			
			
					if (count >= 1) 
						if ((Part)_parts.elementAt(count-1) != null)
							tmpprv =((Part)_parts.elementAt(count-1)).getID();
				else tmpprv= null;	
		           		 if( renderPart( (Part)_parts.elementAt(count) , _pObject.getPartId(),tmpnxt ,tmpprv ) ) {
		           		 	_pObject.addChild (	((Part)_parts.elementAt(count)).getID());
		           		 }
		        	 else return false ;
		    	 }
		    return true ;
			}//if part
		}//else	     
    		
    	 return true;
	}
	else 
		return false ;
		}
	 catch(Exception e) {
		throw new TranslationException ( e.getMessage());
	 }
    
	
    }//end renderpart
   
    
    /**
     * Nothing to clean up.
     */
    public void destroy() {
    }

    /**
     * Returns the references to passivate: the version number,
     * the presentation and the logic.
     */
    public ArrayList getPassivatedObjRefs() {
	ArrayList a = new ArrayList();
	a.add(_versionNumber);
	a.add(_presentation);
	a.add(_logic);
	
	return a;
    }//end getPassivatedObjRefs


    /**
     * Returns the internal state variables of the translator that should be
     * passivated; this translator has none, so the map is empty.
     */
    public HashMap getProperties() {
	HashMap h = new HashMap();
	return h;
    }


    /**
     * Prints a generated-by comment at the top of the file.
     *
     */
    private void printGenerateMsg (BufferedWriter out, String fname) {

        Date time = new Date();
        try {
            out.write("<!--");
	    out.newLine();
	    out.write(" This .wml file was automatically produced from a User Interface Markup"); 
	    out.newLine();
            out.write(" Language (UIML) file by the "); 
	    out.write(product);
	    out.write(version);
	    out.newLine();
	    out.write(" See www.vendor.example and www.uiml.org for more information");
	    out.newLine();
	    out.newLine();
	    out.write(" Source .uiml file: ");
	    out.write(fname);
	    out.newLine();
	    out.write(" Translation  date: ");
	    out.write( time.toString() );
	    out.newLine();
	    out.write("-->");
	    out.newLine();
	    out.newLine();
        }
        catch (java.io.IOException ioe) {
            System.err.println("Failed to include generated message");
        }

    }//end printGenerateMsg



    /**
     * This routine prints out straight text within the System.err
     * instance variable and then exits.  It really is nothing more than a
     * utility routine that is meant to help "unclutter" the main routine.
     */
    private static void showUsage() {

        final String[] usageText = {

        "Usage: u2w [<options>] <uiml file> [<output WML file>]",
        "",
        "where",
        "  <uiml file> names a UIML2 document (MUST end with.uiml)",
        "  and <output WML file> names the output WML file (MUST end with .wml)"            

        };

        for (int i = 0; i < usageText.length; i++) {
            System.err.println(usageText[i]);
        }

        System.err.println("\nand\n");
        System.err.println("<options> are any of the following");

        System.err.println("  -validate           Check syntax of the <uiml file> using DTD.");
        System.err.println("");
        System.err.println("  -behavior   <name>  Specify which <behavior>  element to use.");
        System.err.println("  -content    <name>  Specify which <content>   element to use.");
        System.err.println("  -interface  <name>  Specify which <interface> element to use.");
        System.err.println("  -peers      <name>  Specify which <peers>     element to use.");
        System.err.println("  -structure  <name>  Specify which <structure> element to use.");
        System.err.println("  -style      <name>  Specify which <style>     element to use.");
        System.err.println("");
		System.err.println("  -Delements          List elements from UIML doc actually used in rendering.");
		
        
        System.exit(1);


    }//end showUsage


public String printHeader () {return null;}
public void setVersionNumber () {}
public String getVersionNumber () {return null;}
public void convertFileName () {}
public String getTargetMarkup () {return null;}
public void printToFile () {}

/**
 * Resolves a relative output directory against the current working
 * directory; a path containing a drive colon or starting with "/" is returned unchanged.
 */
public String getDir(String dir) {
           
             String cwd = System.getProperty("user.dir");
	     int goup=0;
	     String target;
	     String unix = new String("/");
	     String windows = new String("\\");
  	     String OS= System.getProperty("os.name");
  	     // Every system other than Windows (Linux, Mac OS X, ...) takes the Unix paths below.
  	     if (OS.indexOf("Windows") == -1) OS = "Unix";
	     
  	     if (dir.equals("..")) {
  	     
  	         if(OS.indexOf("Windows") !=-1)  
                    dir=dir + windows;
  	         else if (OS.indexOf("Unix") !=-1)
                    dir=dir + unix;
  	     }
  	     
  	     if (dir.indexOf(":" , 1) == -1 && !dir.startsWith(unix)) {
  	     
  	         System.out.println(dir);
  	         while (dir.indexOf("..") != -1) {
  	             goup++;
  	             if(OS.indexOf("Windows") !=-1) {
  	                 target= dir.substring((dir.indexOf(windows)+1), dir.length());
  	                 dir=target;
  	             }
  	             else if (OS.indexOf("Unix") !=-1) {
  	                
  	                 target= dir.substring((dir.indexOf(unix)+1),dir.length());
  	                 dir= target;
  	             }
  	         }
  	         
  	         if(OS.indexOf("Windows") !=-1) {
  	             if (goup ==0)
                   dir = windows +dir;
                 dir= dir + windows;
             }  
  	         else if (OS.indexOf("Unix") !=-1) {
  	             if( goup ==0)
                    dir = unix +dir;
  	             dir= dir + unix;
  	         }
  	  
  	         while (goup > 0) {
  	         
  	             if(OS.indexOf("Windows") !=-1) {
  	                 if (cwd.lastIndexOf(windows) ==-1) {
  	                     cwd=cwd+windows;
  	                     break;
  	                 }
  	                 else 
                        cwd  = cwd.substring(0, (cwd.lastIndexOf(windows, Math.max(cwd.length()-2, cwd.indexOf(windows)))+1));
              }
  	             else if (OS.indexOf("Unix") !=-1) {
  	                 if (cwd.lastIndexOf(unix) ==-1) {
  	                     cwd=cwd+unix;
	  	                 break;
  	                 }
                    else   	
  	                    cwd  = cwd.substring(0, (cwd.lastIndexOf(unix, Math.max(cwd.length()-2, cwd.indexOf(unix)))+1));
  	             }
  	             goup--;
  	         } 
 
  	  
  	         cwd = cwd + dir;
  	         return cwd;
  	     }
  	     
  	     else return dir; 
  	     
    }
    
public void 
	checkvocab()
	{ //replace a bare vocabulary file name with its full URL
			String tempvocab=_presentation.getSource();
			tempvocab=tempvocab.substring(0,tempvocab.indexOf("#"));
			
			if(tempvocab.equalsIgnoreCase("Wml_1.3_Soltano_0.3.uiml")){
				_presentation.setSource ("http://uiml.org/toolkits/Wml_1.3_Soltano_0.3.uiml#vocab");
			}
	}		


public void expandVocab (String base) throws Exception {
		_presentation.expandSource();
		Vector children=_presentation.getUIMLChildren();
		String source =_presentation.getSource();
		
		if (children.isEmpty()){
			String chop = base.substring(0,base.indexOf("_")).toUpperCase();
			base = chop + base.substring(base.indexOf("_"));
			try {
				_presentation=VocabDirectory.getVocabulary(base);
			} catch ( Exception e) {
     				System.out.println("Using predefined Wml Vocabulary Definitions.");
				try{
				VocabDirectory.initializeLoadOnDemand("WML");
				}catch(Exception ex) {
					System.err.println("There was an error initializing the vocabulary "+ex.getMessage());
				}
     				_presentation=VocabDirectory.getVocabulary(base);
			}
				
		}
    					
		




}

}//end class UIML2WML
