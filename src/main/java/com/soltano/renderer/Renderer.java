package com.soltano.renderer;

import com.soltano.dom.Restructure;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLPrinter;
import com.soltano.dom.UIMLSourceElement;
import com.soltano.parser.UIML2Parser;
import com.soltano.transform.engine.TransformEngine;
import com.soltano.util.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.xml.sax.SAXException;

/** Renders UIML documents.
 *
 */
public class Renderer {

    /**
     * Base vocabularies this renderer draws directly. Any other non-empty base vocabulary is first
     * transformed to JAVA_PLATFORM before rendering.
     */
    static final private String[] JAVA_VOCABS = {"Java_1.3_Soltano_1.0",
    											 "Java_1.3_Soltano_1.1",
    											 "Java_1.3_Soltano_1.2",
    											 "Java_1.3_Soltano_1.3",
    											 "Java_1.4_Soltano_1.0",
    											 "Java_1.4_Soltano_1.1",
    											 "Java_1.4_Soltano_1.2",
    											 "Java_1.4_Soltano_1.3",
    											 "Java_1.5_Soltano_1.0"};
    
    /**
     * Target platform string for the transform engine, built once when the class loads.
     */
    static final private String JAVA_PLATFORM;
    
    static {
    	JAVA_PLATFORM = CommonUtils.createPlatformString("Java", "1.4", "Swing", null, null, null);
    }
    /**
     * Timing marks are set only when timing is requested. The parse marks are set only by the URL
     * overload of renderUIML.
     */
    Date _bparsingdate = null;
    Date _dparsingdate = null;
    Date _brenderingdate = null;
    Date _drenderingdate= null;
	/**
	 * Version of Renderer
	 */
	public static String version = "4.0";
	/**
	 * Static and shared by every Renderer. While true, WindowEventListener neither tracks windows
	 * nor reports that none are visible.
	 */
	public static boolean runningAsApplet = true;

	public static String product = "Java Renderer version " + version + " for UIML2";
	/**
	 * Renderer intro line.
	 */
	public static String introLine = product + " from www.acme-software.example.";

	/**
	 * While true, every renderUIML call returns false without doing any work.
	 */
	private boolean _expired = false;
	/**
	 * Created with no debug stream, so register prints no trace. The same registry is reused
	 * across documents, so names from an earlier render stay until unregistered.
	 */
	private UIRegistry _partRegistry = new UIRegistry(null);
	private Object _externalContainer = null;
	/**
	 * Null until a document passes the DOM overload of renderUIML. renderRestructure depends on
	 * it.
	 */
	private Render2JFC _renderer = null;

	/** if true, all verbose output will be printed */
	public static boolean verbose = false;
	/** if true, trace output (e.g., stack traces) will be printed */
	public static boolean trace = false;

	public static int verbose_indent     = 0;
	public static String v_indentation = "";

    /**
     * Part ID to prototype object. Passed unchanged to Render2JFC.render on every render.
     */
    private Hashtable _componentInstances = null;
    private NoWindowsHandler _noWindowsHandler = new DefaultNoWindowsHandler();
    
	/** Constructor for the Renderer.  Prints the intro line on creation.
	 */
	public Renderer()
		throws RendererExpiredException
	{
		this(false);
	}

	public Renderer(boolean newSession)
		throws RendererExpiredException
	{
		 _componentInstances = new Hashtable();
		 
		 System.out.println(introLine);
	}

    /**
     * Registers with the Renderer an object to represent a Part.
     * E.g., suppose the Renderer finds Part "fred" in the UIML document.
     * In the usual course of events, rendering of the Part proceeds using
     * the Part vocabulary specified in the UIML document.
     *
     * By registering a component instance for the Part, the Renderer instead
     * assigns the object given in parameter protoPart.
     *
     * For example, to force rendering of a Button to a Java AWT Label instance,
     * create a Label instance "lab" and call
     *       registerComponentInstance("button1ID", lab);
     *
     * Note that this feature requires the corresponding part ID to be maintained,
     * and this ID is invisible in the source UIML document.
     */
     public void registerComponentInstance(String ID, Object protoPart)
     {
         // Hashtable rejects a null ID or object with NullPointerException. Registering the same
         // ID again replaces the earlier object.
         _componentInstances.put(ID, protoPart);
     }

	/** If the parent renderer has performed its own initialization, it may request
	 *  that this Renderer insert the UIML interface directly into a passed container.
	 */
	public void setExternalContainer( Object externalContainer )
	{
		_externalContainer = externalContainer;
	}

    public void setNoWindowsHandler (NoWindowsHandler hndlr) {
        _noWindowsHandler = hndlr;
    }

    public boolean renderUIML (String url) {
        // Defaults: shorthand on, everything else off or null.
        return renderUIML (url, null, null, null, null, null, null, null, null, false, false, false, false, false, false, true, false, false);
    }

    /**
     * Here logging comes first and catalogPath precedes dtdPath. Shorthand is fixed on and
     * isApplet off.
     */
    public boolean renderUIML (boolean logging, String url, String uimlbase, String includePath, String stylePath, String resourcePath, String vocabPath, String schemaPath, String catalogPath, String dtdPath, boolean timing, boolean norender, boolean prtdbg, boolean dbg, boolean trace, boolean validation) {
        return renderUIML (url, uimlbase, includePath, stylePath, resourcePath, vocabPath, schemaPath, dtdPath, catalogPath, timing, norender, prtdbg, dbg, trace, validation, true, false, logging);
    }

    /** Render a file. */
    public boolean renderUIML( String url, String uimlbase, String includePath, String stylePath, String resourcePath, String vocabPath, String schemaPath, boolean timing, boolean norender, boolean prtdbg, boolean dbg, boolean trace, boolean validation) {
        // No DTD or catalog, shorthand on, not an applet, no logging.
        return renderUIML (url, uimlbase, includePath, stylePath, resourcePath, vocabPath, schemaPath, null, null, timing, norender, prtdbg, dbg, trace, validation, true, false, false);
    }

    public boolean renderUIML( String url, String uimlbase, String includePath, String stylePath, String resourcePath, String vocabPath, String schemaPath, boolean timing, boolean norender, boolean prtdbg, boolean dbg, boolean trace, boolean validation, boolean shorthand) {
        return renderUIML (url, uimlbase, includePath, stylePath, resourcePath, vocabPath, schemaPath, null, null, timing, norender, prtdbg, dbg, trace, validation, shorthand, false, false);
     }

    /**
     * Render the UIML document found at the given URL.
     * @param url			url of document to be rendered
     * @param uimlbase        a base URL for resolution of all relative URL's
     * @param timing		true if timing information is desired; false otherwise
     * @param norender		true if the parsing is to continue but rendering to be halted
     *                      (for testing parsing only)
     * @param prtdbg		print list of parsed elements after parsing is completed
     * @param dbg			verbose debugging mode
     * @param validation   true if XML parser should validate the document
     * @return 				whether rendering completed successfully
     */
    public boolean renderUIML (String url, String uimlbase, String includePath, String stylePath, String resourcePath, String vocabPath, String schemaPath, String dtd, String catalog, boolean timing, boolean norender, boolean prtdbg, boolean dbg, boolean trace, boolean validation, boolean shorthand, boolean isApplet, boolean logging)
    {
        if (_expired)  return false;

        // trace and verbose are static, so these assignments change them for every Renderer in the
        // JVM.
        this.trace = trace; // this is used in "catch" below
        this.verbose = dbg;
        if (timing) {
            _bparsingdate = new java.util.Date();
            }

        System.out.println("Parsing UIML document \"" + url + "\" ...");

        // parse the UIML code
        UIMLDocument domDoc = null;
        UIML2Parser webReader = new UIML2Parser (url, uimlbase, includePath, stylePath, resourcePath, vocabPath, schemaPath, catalog, dtd, validation);
        webReader.setShorthand (shorthand);

        try {
            domDoc = webReader.parseUIML ();

            // Once the UIML document is parsed, remember its directory as the
            // working directory for this document.
            int lastSep = url.lastIndexOf (File.separator);
            if (lastSep != -1 && domDoc != null) {
                String workspaceDir = url.substring (0, lastSep + 1 /* include the separator */);
                // Keyed by the document's hashCode; WorkspaceMonitor.getcwd expects the same key.
                WorkspaceMonitor.setcwd (domDoc.hashCode (), workspaceDir);
                }

            // check parse status
            if (domDoc == null) {
                return false;
                }
        } // end of try block
        catch (SAXException e) {
            // Only a generic line is printed here. The stack trace appears only when trace is on.
            System.err.println("");
            System.err.println("Skipping rendering due to error detected during parsing.");
            if (Renderer.trace) e.printStackTrace();
            return false;
            }
	    catch (Exception e) {
            System.err.println("");
            System.err.println("Skipping rendering due to error detected during parsing:");
            System.err.println (e.getMessage ());

            if (Renderer.trace) e.printStackTrace();
            return false;
	    } // end of catch

        if (timing) {
            _dparsingdate = new java.util.Date();
            }
        System.out.println("Parsing done.");

     	// Hands the parsed document to the DOM overload with the same flags.
     	boolean rendered = (domDoc == null  ?  false  :  renderUIML(domDoc, timing, norender, prtdbg, isApplet, logging));
     	_bparsingdate = null;
     	_dparsingdate = null;
     	return rendered;
   } // renderUIML


    public boolean renderUIML (UIMLDocument domDoc) {
        return renderUIML (domDoc, false, false, false, false, false);
    }

    public boolean renderUIML (UIMLDocument domDoc, boolean timing, boolean norender, boolean prtdbg, boolean isApplet) {
        return renderUIML (domDoc, timing, norender, prtdbg, isApplet, false);
    }

    public boolean renderUIML (UIMLDocument domDoc, boolean timing, boolean norender, boolean prtdbg, boolean isApplet, boolean logging) {
        if (_expired) return false;

        String baseVocab = CommonUtils.getBaseVocabString(domDoc);
        // The result is true only for a non-empty base vocabulary that is not in JAVA_VOCABS. For
        // example, "Java_1.4_Soltano_1.2" renders directly, while an unlisted name is
        // transformed. A null or empty base vocabulary means no transform.
        boolean platformSpecific = true;
        
        if (baseVocab == null || baseVocab.equals("")) {
            platformSpecific = false;
        } else {
        	for (int i = 0; i < JAVA_VOCABS.length; i++) {
        		if (baseVocab.equals(JAVA_VOCABS[i])) {
        			platformSpecific = false;
        			break;
        		}
        	}
        }
        
        UIML rootUIML = domDoc.getUIML();
        // A document without a root element fails silently.
        if (rootUIML == null) return false;	 //todo:  print message?
            
        // Source elements are expanded before the transform and the debug print, so both see the
        // expanded tree.
        recursiveExpand(rootUIML);
        
        if (platformSpecific) {
            // transform the document to the Java vocabulary
            try {
            	System.getProperty("LIQUIDUI");
                // A null result from the transform is turned into an exception so the generic
                // handler below reports it.
                if (new TransformEngine().transform(domDoc, JAVA_PLATFORM) == null) throw new Exception("Got a bad DOM back from the transform engine");
            } catch (FileNotFoundException e) {
            	System.err.println("[Error]: The UIML document could not be transformed");
                System.err.println("         to a vocabulary recognizable by the Java");
                System.err.println("         renderer.");
                System.err.println("         Reason: Your license does not authorize use of the Transform Engine");
                System.err.println("                 (Code FNF001).");
                System.err.println("                 Please contact Acme Software, Inc at sales@acme-software.example to upgrade");
                System.err.println("                 your license.");
            	return false;
            } catch (InvocationTargetException e) {
            	System.err.println("[Error]:" + e.getTargetException().getMessage());
            	System.err.println("[Error]: The UIML document could not be transformed");
                System.err.println("         to a vocabulary recognizable by the Java");
                System.err.println("         renderer.");
                System.err.println("         Reason: Your license does not authorize use of the Transform Engine");
                System.err.println("                 (Code ITE001).");
                System.err.println("                 Please contact Acme Software, Inc at sales@acme-software.example to upgrade");
                System.err.println("                 your license.");
            	return false;
            } catch (Exception e) {
                System.err.println("");
                System.err.println("[Error]:  The UIML document could not be rendered.");
                System.err.println("        Reason: " + e.getMessage());
                return false;
            }
        } // end of if platform specific

        if (prtdbg) {
            System.out.println("=========Elements Used In Rendering=========");
            UIMLPrinter.print(rootUIML);
            System.out.println("============================================");
            }

		_partRegistry.setUIML(rootUIML);
        // A new Render2JFC replaces any earlier one on each call, even when norender is set.
        _renderer = new Render2JFC (rootUIML, _partRegistry);

        // With norender this mark is still taken, so the reported rendering time covers almost
        // nothing.
        if (timing)  _brenderingdate = new java.util.Date();

        if (norender) {
            // do nothing at this point
        } else {
            System.out.println("Rendering interface ...");
            if (!_renderer.render(_externalContainer, _componentInstances, _noWindowsHandler, isApplet)) {
                System.err.println("");
                System.err.println("An error has terminated rendering.");
                return false;
            }
            System.out.println("Rendering done.");
        }

        if (timing)  _drenderingdate = new java.util.Date();

        if (timing) {
            // Parsing time is printed only when the document came through the URL overload with
            // timing on. For example, marks 1000 ms and 1250 ms print "Parsing: 250 ms".
            if (_bparsingdate != null && _dparsingdate != null)
                System.out.println("Parsing: " + (_dparsingdate.getTime() - _bparsingdate.getTime()) + " ms");
            System.out.println("Rendering: " + (_drenderingdate.getTime() - _brenderingdate.getTime()) + " ms");
            }

        return true;
	}

    /**
     * Descends only through UIMLSourceElement children. Children of any other type, and everything
     * below them, are not visited.
     */
    private void recursiveExpand(UIML tuiml) {
        Vector children = tuiml.getUIMLChildren();
        for (int i = 0; i < children.size(); i++) {
            Object e = children.get(i);
            if (e instanceof UIMLSourceElement) {
                recursiveExpand((UIMLSourceElement)e);
            }
        }
    }

    private void recursiveExpand(UIMLSourceElement tuise) {
        // Expansion happens before the children are read, so children produced by the expansion
        // are expanded too.
        tuise.expandSource();
        Vector children = tuise.getUIMLChildren();
        for (int i = 0; i < children.size(); i++) {
            Object e = children.get(i);
            if (e instanceof UIMLSourceElement) {
                recursiveExpand((UIMLSourceElement)e);
            }
        }
    }

	public Object getPartByName(String name) {
		// Returns the object wrapped by the named part's PresentationObject, or null if no part
		// has that name.
		if (_partRegistry == null) return null;
		
		return _partRegistry.lookup(name);
	}

    /**
     * Must follow a successful DOM-level renderUIML call; otherwise _renderer is null.
     */
    public boolean renderRestructure (Restructure mod) { return _renderer.renderRestructure (mod); }
}
