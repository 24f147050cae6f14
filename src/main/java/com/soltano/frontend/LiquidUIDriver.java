package com.soltano.frontend;

import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.parser.UIML2Parser;
import com.soltano.renderer.Renderer;
import com.soltano.renderer.RendererExpiredException;
import com.soltano.util.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JTextArea;

/**
 * Acts as interface between front end and back end classes.
 * This class is called from the front end as well as the
 * classes that act as wrappers to Parser and Renderer classes.
 */
public class LiquidUIDriver {
  public static final String JAVA_VOCAB = "Java";
  public static final String WML_VOCAB  = "WML";
  public static final String VXML_VOCAB = "VXML";
  public static final String HTML_VOCAB = "HTML";
  public static final String UNRECOGNIZED = "Unrecognized";
  
  /**
   * Wraps the renderer and the parsed browser interface; it is created only after the log window
   * and file filter are installed.
   */
  private static UIMLRenderer ur;
  private static Renderer render;
  /**
   * Parsed UIML of the browser's own interface; passed to the options dialog alongside the user's
   * document.
   */
  private static UIMLDocument myInterfaceUIMLDoc;
  /**
   * Null until a .uiml file has been parsed successfully; render() refuses to run while it is
   * null.
   */
  private static UIMLDocument interfaceToRender;
  private static JFileChooser fc;
  private static String renderString;
  private static File fileToRender;
  private static LogWindowBackend lwb;
  /**
   * True after any failed or refused open attempt; read back through setOpenState().
   */
  private static boolean openFlag;
  private static boolean renderSuccess;
  private static boolean successShowFlag = true;
  /**
   * Guards showOptionsPane against re-entry; only an error path or resetOptions() sets it back to
   * true.
   */
  private static boolean okToShowOptions = true;

  /**
   * Presents the interface for the LiquidUI Browser.
   */
  public static void main(String[] args) {
    showInterface();
  }

  /**
   * Presents the interface for the LiquidUI Browser.
   */
  public static void showInterface() {
    try {
      // If LIQUIDUI is unset, homeDir is null and the path begins with the text "null", so parsing
      // fails and the stack trace is printed.
      String homeDir = System.getProperties().getProperty("LIQUIDUI");

      // LiquidUI p0 interface itself represented in UIML.
      String file = homeDir + File.separator + "frontend" + File.separator + 
		      "p0interface.uiml";
      UIML2Parser uiml2Parser = new UIML2Parser(file, false);
      myInterfaceUIMLDoc = uiml2Parser.parseUIML();

      // Render the UIML representation of the GUI interface.
      render = new Renderer();
      // Rendering the browser's own interface is what creates the parts named "fileChooser" and
      // "logWindowTextArea" that are looked up below.
      if(!render.renderUIML(myInterfaceUIMLDoc, false, false, false, false, false)) {
        System.out.println("Error: Unable to render the following UIML document:\n "
                            + file);
        // Exits with a failure status, since the browser cannot work without its own
        // interface.
        System.exit(1);
      } else {
        
        // The details window was already rendered above while rendering
        // the main interface's UIML document.  Now we need to grab it
        // and install the back end so that it serves as our logging
        // window.
        setLogWindow();

        // Similarly, the file dialog was created and rendered above
        // while rendering the main interface's UIML document.  Now we
        // need to grab it and set its filter so that it sees only .uiml
        // files.
        setFileChooserFilter();

        // Display a welcome message on the log window.
        System.out.println("Welcome to the LiquidUI(TM) UIML Browser version 4.0.");
        System.out.println("To open a file, select 'Open' from the 'File' menu above.");
        System.out.println("---");
        System.out.println("You can find many UIML examples in the following directory:");
        System.out.println(homeDir + File.separator + "examples");
	// Built last, so a failure in the steps above leaves ur null.
	ur = new UIMLRenderer(render, myInterfaceUIMLDoc);
      } 
    } catch(RendererExpiredException e) {
      System.err.println("Error: This version of the Java Renderer has expired.");
      System.err.println("       Please visit www.renderer-vendor.example purchase a new one.");
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Installs a file filter of .uiml files on our JFileChooser.
   * This way the dialog won't list any files except those that
   * all have ".uiml" at the end.
   */
  private static void setFileChooserFilter() {

    // Retrieve the JFileChooser that is the open dialog window.
    fc = (JFileChooser) render.getPartByName("fileChooser");

    // Only UIML files to appear in the file chooser on this filter.
    ExampleFileFilter eff = new ExampleFileFilter("uiml");
    // Registers the upper-case extension as well, so "FILE.UIML" is listed alongside "file.uiml".
    eff.addExtension("UIML");
    eff.setDescription("UIML files");
    fc.setFileFilter(eff);
    
    // Filter the fileChooser so that only uiml files appear.
    fc.setAcceptAllFileFilterUsed(false);
  }

  /**
   * Retrieves a JTextArea from presented GUI dialog and installs
   * the back end so that it serves as our logging window.
   */
  private static void setLogWindow() {

    // Retrieve a JTextArea from the main browser window.
    JTextArea jt = (JTextArea) render.getPartByName("logWindowTextArea");  

    // Install back end to listen for log information on new JTextArea
    // rather than the standard System.out. 
    lwb = new LogWindowBackend(jt);  
  }

  /**
   * Parses the file selected in the file chooser, determines its
   * vocabulary and shows the options of the selected document
   * through OptionBoxRestructure.
   */
  public static void showOptionsPane() {

    // Only do anything at all if it's ok to show options
    // dialog.
    if (okToShowOptions) {
      
      // Set okToShowOptions to false.  It is set back to true
      // on an error below or by resetOptions().
      okToShowOptions = false;
      // Cleared before each attempt; every failure branch sets it back to true.
      openFlag = false;

      // Clear the log window.
      lwb.clear();
      
      try {

	// Check that there is actually a fileChooser to get
	// information from.
	if (fc == null) {
	  // fc is null when showInterface did not finish, so no dialog exists to read from.
	  System.out.println("Rendering browser interface before invoking it. Disabling backend.");
	  openFlag = true;
	  okToShowOptions = true;
	} else {

	  // Obtain the file that the user selected in the dialog.
	  fileToRender = fc.getSelectedFile();
	  
	  // Check that we will be getting UIML from the user.  
	  if (fileToRender.toString().toLowerCase(Locale.ROOT).endsWith(".uiml")) {
	    UIML2Parser uiml2Parser = new UIML2Parser(fileToRender.toURL().toString(), 
						      false);
	    UIML uiml = null;
	    interfaceToRender = uiml2Parser.parseUIML();
	    
	    // Determine the base vocabulary. This must be one recognized 
	    // as Java, WML, VXML, or HTML. No other vocabulary can be 
	    // rendered by the browser.  Prepare the string appropriately.
	    String vocab = CommonUtils.getBaseVocabString(interfaceToRender);
	    // Bases are matched by substring, so the order of the checks in determineUsableVocab
	    // decides the result.
	    renderString = determineUsableVocab(vocab);

	    if (renderString.equals(UNRECOGNIZED)) {
	      System.err.println("\nError: Unrecognized Vocabulary found " +
				 "in the <presentation> tag");
	      openFlag = true;
	      okToShowOptions = true;
			// Returns with the flags already reset, so the user can choose another file.
			return;
	    } 
	    // Restructure the Options Panel according to the UIML file
	    // chosen by the user.
	    OptionBoxRestructure.getInstance().show(renderString, 
			  interfaceToRender, myInterfaceUIMLDoc);
	  } else {
	    System.err.println("\nError: The selected file is not a .uiml file. " +
			       "Please select a different file.");
	    openFlag = true;
	    okToShowOptions = true;
	  }
	}
      } catch (NullPointerException e) {
	System.err.println("\nError: Unable to extract a base tag from the UIML.");
	System.err.println("         Please ensure that the UIML file specifies an appropriate base tag");
	System.err.println("         and vocabulary.");
	openFlag = true;
	okToShowOptions = true;
      } catch (FileNotFoundException e) {
	System.err.println("\nError: The specified file does not exist.  Please selects a different file.");
	openFlag = true;
	okToShowOptions = true;
      } catch (Exception e) {
	System.err.println("\nError: Unable to display the options dialog.");
	System.err.println("         Please check that the file is a UIML file.\n");		
	openFlag = true;
	okToShowOptions = true;
      }
    }
  }
  
  /**
  * Resets the classpath to include the specified File object if 
  * that directory is not already on the classpath.   
  */
  private static void addFileDirToClasspath(File file) {
    
    // Do nothing if specified file is null or doesn't exist.
    if (file != null && file.exists()) {
      
      // Trim the filepath of the specified file so that it contains 
      // only the path.
      String path = file.getAbsolutePath();
      // Keeps the trailing separator, for example "/a/b/x.uiml" becomes "/a/b/".
      int lastOcc = path.lastIndexOf(File.separator);
      path = path.substring(0, lastOcc+1);
      
      // Get the current classpath from the system.
      String cp = System.getProperty("java.class.path");
      
      // Add the path of the selected file if it isn't already 
      // there.
      if (cp.indexOf(path) == -1) {
	System.out.println("DEBUG: Setting class path.");
	cp = cp + File.pathSeparator + path;
      }
      
      System.out.println("DEBUG: cp is " + cp);
      
      // Set the classpath property and save the old one.
      String oldPath = System.setProperty("java.class.path", cp);
      System.out.println("DEBUG: oldPath is " + oldPath);
      System.out.println("DEBUG: classpath is " + 
			     System.getProperty("java.class.path"));
    }
  }

  /**
   * Gets the current reference to the actual renderer in LiquidUI.
   *
   * @return LiquidUI renderer.
   */
  public static Renderer getRenderer() {
    return render;
  }

  /**
   * Processes the given vocabulary String, determines whether
   * it's a valid one and whether the back end can render it.
   *
   * @param vocab vocabulary String we wish to check.
   * @return a String in the form that would be acceptable
   *		 to the render method - "Java", "WML", "VXML" or "HTML",
   *		 or "Unrecognized" otherwise.
   */
  public static String determineUsableVocab(String vocab) {
    // Throws NullPointerException on a null vocab; showOptionsPane turns that into the base-tag
    // error message.
    String comp = vocab.toLowerCase();
    // "generic" or "java" are checked first, so a name containing both "java" and "html" maps to
    // Java.
    if (comp.indexOf("generic") != -1 || comp.indexOf("java") != -1) {
      return JAVA_VOCAB;
    } else if (comp.indexOf("wml") != -1) {
      return WML_VOCAB;
    } else if (comp.indexOf("vxml") != -1) {
      return VXML_VOCAB;
    } else if (comp.indexOf("html") != -1) {
      return HTML_VOCAB;
    } else {
      return UNRECOGNIZED;
    }
  }
    
  /**
   * Displays a web page specified by a URL or HTML filename using the
   * browser command given by the UIML2IDE_IE property.
   *
   * @param url the URL or filename of the page to display.
   */
  public static void displayURL(String url) {
    try {       
    	String iecmd = System.getProperties().getProperty("UIML2IDE_IE");
      // The URL is handed on as one argument, so paths with spaces stay whole; an unset
      // property gives the command "null", which fails with the message below.
      Runtime.getRuntime().exec(new String[] {String.valueOf(iecmd), url});
    }
    catch(IOException e) {
      System.out.println("Error opening URL: Check to be sure the UIML2IDE_IE environment variable is set.");
    }
  }
    
  /**
   * Displays the documentation.
   */
  public static void displayDocumentation() {
    try {
      String liquidUIDir = System.getProperties().getProperty("LIQUIDUI");
			String indexFile = liquidUIDir + File.separator + "docs"
								+ File.separator + "index.html";
      File index = new File(indexFile);
      // Every exception, including a failure to build the URL, is dropped without a message.
      displayURL(index.toURL().toString());
    }
    catch(Exception e) {
      // No action.
    }     
  }
    
  /**
   * Displays the UIML Browser documentation.
   */
  public static void displayBrowserDocumentation() {
    try {
      String liquidUIDir = System.getProperties().getProperty("LIQUIDUI");
			String indexFile = liquidUIDir + File.separator + "docs"
									 + File.separator + "uimlbrowsermanual"
									 + File.separator + "LUIBUserMan.htm";
      File index = new File(indexFile);
      displayURL(index.toURL().toString());
    }
    catch(Exception e) {
      // No action.
    }     
  }

  /**
   * Calls the renderer in LiquidUI.
   */
  public static void render() {
    // Records success of rendering.
    renderSuccess = true;
    
    // Only render if a file has already been chosen to be rendered.
    if (interfaceToRender != null) {
      try {
	// Reparse the UIML using the new options before rendering.
	interfaceToRender = ParserOptions.getInstance().parseWithOptions(
		      fileToRender.toURL().toString());
		
	// Render the UIML Document with the requested options.
	RenderChooser renderNow = new RenderChooser();
	// RenderChooser receives the vocabulary worked out when the file was opened, not one read from
	// the reparsed document.
	renderSuccess = renderNow.render(renderString, interfaceToRender);
      } catch (Exception e) {
	  System.err.println("Error: There has been an error during rendering");
		System.err.println(e.getMessage());
	  renderSuccess = false;
      }
    } else {
      System.err.println("Error: No file has been chosen to render yet.");
      renderSuccess = false;
    }
  }

  /**
   * Called when the interface has been changed.
   *
   * @param index the index of the selected alternate interface.
   */
  public static void interfaceChange(int index) {
    // The eight handlers below differ only in the option key they pass along with the chosen
    // index.
    OptionBoxRestructure.getInstance().setParserOption( 
	"interfaceName", index);
  }

  /**
   * Called when the structure has been changed.
   *
   * @param index the index of the selected structure.
   */
  public static void structureChange(int index) {
    OptionBoxRestructure.getInstance().setParserOption( 
	"structureName", index);
  }

  /**
   * Called when the style has been changed.
   *
   * @param index the index of the selected style.
   */
  public static void styleChange(int index) {
    OptionBoxRestructure.getInstance().setParserOption( 
	"styleName", index);
  }

  /**
   * Called when the content has been changed.
   *
   * @param index the index of the selected content.
   */
  public static void contentChange(int index) {
    OptionBoxRestructure.getInstance().setParserOption( 
	"contentName", index);
  }

  /**
   * Called when the behavior has been changed.
   *
   * @param index the index of the selected behavior.
   */
  public static void behaviorChange(int index) {
		OptionBoxRestructure.getInstance().setParserOption( 
		"behaviorName", index);
  }

  /**
   * Called when the peers has been changed.
   *
   * @param index the index of the selected peers.
   */
  public static void peersChange(int index) {
		OptionBoxRestructure.getInstance().setParserOption(
		"peersName", index);
  }

  /**
   * Called when the presentation element has been changed.
   *
   * @param index the index of the selected vocabulary
   */
  public static void presentationChange(int index) {
		OptionBoxRestructure.getInstance().setParserOption(
		"presentationName", index);
  }

  /**
   * Called when the logic element has been changed.
   *
   * @param index the index of the selected backend.
   */
  public static void logicChange(int index) {
		OptionBoxRestructure.getInstance().setParserOption(
	"logicName", index);
  }

  /**
   * Sets the validate parser option.
   */
  public static void setValidate(boolean val) {
    ParserOptions.getInstance().setValidate(val);
  }

  /**
   * Sets the elements flag of the common options.
   *
   * @param val the new value of the elements flag.
   */
  public static void setElements(boolean val) {
    CommonOptions.getInstance().setElementsFlag(val);
  }

  /**
   * Sets the no-render flag of the Java options.
   *
   * @param val the new value of the no-render flag.
   */
  public static void setJavaNoRender(boolean val) {
    JavaOptions.getInstance().setNoRenderFlag(val);
  }

  /**
   * Sets the time flag of the Java options.
   *
   * @param val the new value of the time flag.
   */
  public static void setJavaTime(boolean val) {
    JavaOptions.getInstance().setTimeFlag(val);
  }

  /**
   * Sets the trace flag of the Java options.
   *
   * @param val the new value of the trace flag.
   */
  public static void setJavaTrace(boolean val) {
    JavaOptions.getInstance().setTraceFlag(val);
  }

  /**
   * Sets the no-built-in-vocabulary flag of the Java options.
   *
   * @param val the new value of the no-built-in-vocabulary flag.
   */
  public static void setJavaNoBuiltInVocab(boolean val) {
    JavaOptions.getInstance().setNoBuiltInVocabFlag(val);
  }

  /**
   * Called when the HTML platform has changed.
   *
   * @param index the index of the selected platform.
   */
  public static void htmlPlatformChange(int index) {
    HTMLOptions.getInstance().setPlatform(index);
  }

  /**
   * Resets all options and allows the options to be shown again.
   */
  public static void resetOptions() {
    ParserOptions.getInstance().resetOptions();
    CommonOptions.getInstance().resetOptions();
    JavaOptions.getInstance().resetOptions();
    HTMLOptions.getInstance().resetOptions();
    WMLOptions.getInstance().resetOptions();
    VXMLOptions.getInstance().resetOptions();
    // Cleared last so the options dialog can only reopen once every option set is back at its
    // defaults.
    okToShowOptions = true;
  }

  /**
   * Gets the LiquidUI Icon.
   *
   * @return location of the LiquidUI Icon.
   */
  public static String getLiquidUIIconLocation() {
    // Get LiquidUI directory from id LIQUIDUI.
    String liquidUIDir = System.getProperties().getProperty("LIQUIDUI");
		String iconFile = liquidUIDir + File.separator + "frontend"
								+ File.separator + "LUIlogo.jpg";
    return iconFile;
  }

  /**
   * Gets the big logo Icon.
   *
   * @return location of the big logo Icon.
   */
  public static String getBigLogoIconLocation() {
    // Get LiquidUI directory from id LIQUIDUI.
    String liquidUIDir = System.getProperties().getProperty("LIQUIDUI");
		String iconFile = liquidUIDir + File.separator + "frontend"
								+ File.separator + "logobig.jpg";
    return iconFile;
  }

  /**
   * Gets the logo Icon.
   *
   * @return location of the logo Icon.
   */
  public static String getLogoIconLocation() {
    // Get LiquidUI directory from id LIQUIDUI.
    String liquidUIDir = System.getProperties().getProperty("LIQUIDUI");
		String iconFile = liquidUIDir + File.separator + "frontend"
									 + File.separator + "logo.gif";
    return iconFile;
  }

  /**
   * Gets the UIML Icon.
   *
   * @return location of the UIML Icon.
   */
  public static String getUIMLIconLocation() {
    // Get LiquidUI directory from id LIQUIDUI.
    String liquidUIDir = System.getProperties().getProperty("LIQUIDUI");
		String iconFile = liquidUIDir + File.separator + "frontend" 
								+ File.separator + "Uimllogo.gif";
    return iconFile;
  }  

  /**
   * Returns value of openFlag, which is true when opening
   * a file has failed or was not possible.
   */
  public static boolean setOpenState() {
    return openFlag;
  }

  /**
   * Returns a boolean showing the result of rendering.
   */
  public static boolean getRenderSuccess() {
    // When the flag is off this reports failure whatever the real result of rendering was.
    if (successShowFlag) {
      return renderSuccess;
    } else return false; // Always false if the flag is not to be shown
  }

  /**
   * Changes the value of the flag that controls whether
   * getRenderSuccess() reports the result of rendering.
   */
  public static void setSuccessShowFlag(boolean val) {
    successShowFlag = val;
  }
}
