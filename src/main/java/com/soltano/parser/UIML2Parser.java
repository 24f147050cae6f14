package com.soltano.parser;

import com.soltano.dom.DOMParser;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.impl.UIMLDocumentImpl;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * A parser for UIML 2.0 interface definitions, producing UIMLDocument
 * trees.
 */


public class UIML2Parser extends DOMParser implements ErrorHandler
{
  // Filename of the UIML document.
  protected String fname;

  // The chosen subinterface structure, content, etc. (if any)
  // specified on the command-line.
  protected String interfaceName;
  protected String structureName;
  protected String contentName;
  protected String styleName;
  protected String behaviorName;
  protected String peerName;
  protected String presentationName;
  protected String logicName;

  // Is this UIML document going to be validated against the DTD?
  protected boolean validate;

  // Are we transforming (from one transform ruleset document to the
  // UIML matching document)?
  protected boolean transforming;

  // An optional reference to an object representing a user session.
  // This will be added to the UIMLDocument returned by parseUIML().
  public Object sessionObject;

  // Optionally may use a an InputSource instance rather than a
  // filename String.
  public InputSource inputSource;

  // The directory of the file (for corresponding files when loading
  // ref values)
  protected URL directory;


  public UIML2Parser(String fname,
                     URL directory,
                     String interfaceName,
                     String structureName,
                     String contentName,
                     String styleName,
                     String behaviorName,
                     String peerName,
                     String presentationName,
                     String logicName,
                     boolean validate,
                     Object sessionObj,
                     InputSource inputSrc) {
    super();

    this.fname            = fname;
    this.directory        = directory;
    this.interfaceName    = interfaceName;
    this.structureName    = structureName;
    this.contentName      = contentName;
    this.styleName        = styleName;
    this.behaviorName     = behaviorName;
    this.peerName         = peerName;
    this.presentationName = presentationName;
    this.logicName        = logicName;
    this.validate         = validate;
    this.transforming     = false; // Not transforming, by default

    this.sessionObject = sessionObj;
    this.inputSource = inputSrc;

    // The validating setting is static in UIMLDocumentImpl, so this affects every parser and
    // document, not just this instance.
    com.soltano.dom.impl.UIMLDocumentImpl.setValidating(validate);

    try {
      setValidation(validate);
    } catch (SAXException e) {
      System.err.println("Internal error initializing parser:");
      e.printStackTrace();
    }
    // Registering this object makes warning, error and fatalError below receive the SAX callbacks.
    setErrorHandler(this);
  }




  public UIML2Parser(String fname, String interfaceName, String structureName,
                     String contentName, String styleName, String behaviorName,
                     String peerName, String presentationName,
                     String logicName, boolean validate)
  {
    this(fname, null, interfaceName, structureName, contentName, styleName,
         behaviorName, peerName, presentationName, logicName, validate,
         null, null);
  }



  public UIML2Parser(String fname) {
    this(fname, true);
  }



  /**
   * Validation is off for InputSource-based parsing. fname and directory stay null, so only
   * parseUIML(InputSource, Object) applies here.
   */
  public UIML2Parser(InputSource inpSource, Object sessObj) {
    this(null, null, null, null, null, null, null, null, null, null, false,
         sessObj, inpSource);
  }


  public UIML2Parser(String fname, boolean validate) {
    this(fname, null, validate);
  }


  public UIML2Parser(String fname, URL directory, boolean validate) {
    this(fname, directory, null, null, null, null, null, null, null, null,
         validate, null, null);
  }



  /**
   * Takes effect only at the next parseUIML call, where useUIMLDocumentClass reads it.
   */
  public void setTransforming(boolean transforming) {
    this.transforming = transforming;
  }


  // shorthand methods really just delegate to the similar methods in
  // UIMLDocumentImpl

  public void allowShorthand() {
    // These setters change static state in UIMLDocumentImpl and therefore apply to all later
    // parses in the process.
    com.soltano.dom.impl.UIMLDocumentImpl.setShorthand(true);
  }


  public void disableShorthand() {
    com.soltano.dom.impl.UIMLDocumentImpl.setShorthand(false);
  }

  public void expandSourceAsNeeded() {
    com.soltano.dom.impl.UIMLDocumentImpl.setExpandSource(true);
  }


  public void neverExpandSource() {
    com.soltano.dom.impl.UIMLDocumentImpl.setExpandSource(false);
  }


  public void setShorthand(boolean shorthand) {
    com.soltano.dom.impl.UIMLDocumentImpl.setShorthand(shorthand);
  }


  public void setExpandSource(boolean expand) {
    com.soltano.dom.impl.UIMLDocumentImpl.setExpandSource(expand);
  }


  /**
   * Unlike the constructor, this does not call setValidation, so the underlying DOM parser keeps
   * its earlier setting.
   */
  public void setValidating(boolean validate) {
    this.validate = validate;
    com.soltano.dom.impl.UIMLDocumentImpl.setValidating(validate);
  }


  public void setInterfaceName(String interfaceName) {
    this.interfaceName = interfaceName;
  }


  public void setStructureName(String structureName) {
    this.structureName = structureName;
  }


  public void setContentName(String contentName) {
    this.contentName = contentName;
  }


  public void setStyleName(String styleName) {
    this.styleName = styleName;
  }


  public void setBehaviorName(String behaviorName) {
    this.behaviorName = behaviorName;
  }


  public void setPeerName(String peerName) {
    this.peerName = peerName;
  }


  public void setPresentationName(String presentationName) {
    this.presentationName = presentationName;
  }


  public void setSessionObject(Object sessionObj)
  {
    this.sessionObject = sessionObj;
  }

  public void setLogicName(String logicName) {
    this.logicName = logicName;
  }

  /**
   * Select the document class the parser builds, depending on whether
   * we are transforming.
   */

    public void useUIMLDocumentClass ()
   throws SAXException
  {
    try {
      if (transforming) {
        // The class name has to be set before parse(), because the DOM parser creates the document
        // from it.
        setDocumentClassName("com.soltano.dom.impl.UIMLTransformDocumentImpl");
      } else {
        setDocumentClassName("com.soltano.dom.impl.UIMLDocumentImpl");
      }
    } catch (SAXException e) {
      System.err.println("UIML2Parser - unexpected problem:  " + e);
      throw e;
    }

  }


  private Document parseHelper(String location)
    throws IOException, SAXException
  {
    try {
      parse(location);
    } catch (SAXException e) {
      System.err.println("");
      System.err.println("Terminating due to error that was detected during parsing:");
      System.err.println(e);
      throw e;
    } catch (IOException e) {
      System.err.println("");
      System.err.println("UIML2Parser - unexpected problem:  " + e);
      throw e;
    }

    return getDocument();
  }

  private Document parseHelper(InputSource inpSrc)
              throws Exception {
    try {
      parse(inpSrc);
    } catch (SAXException e) {
      System.err.println("");
      System.err.println("Terminating due to error that was detected during parsing:");
      System.err.println(e);
      throw e;
    } catch (Exception e) {
      System.err.println("");
      System.err.println("UIML2Parser - unexpected problem:  " + e);
      throw e;
    }

    return getDocument();
  }


  /**
   * Parse the UIML document, but without actually doing anything with
   * the resulting DOM tree.
   *
   * @return a DOM tree for the parsed file, or null on any problem.
   */
  public Document parseDOM()
  {
    URL location;

    try {
      // Every failure, including a missing file or a parse error, collapses to null, and no
      // document class is selected first.
      location = FileFinder.findFile(fname, directory);
      if (location != null) {
        // fname is replaced with the resolved absolute URL, so later calls and the document's file
        // name see that URL.
        fname = location.toExternalForm();
        return parseHelper(fname);
      }
      return null;
    } catch (Exception e) {
      return null;
    }

  }



  /**
   * Perform the parsing, saving the UIMLDocument representation of the
   * DOM tree.  If there is a problem, an exception is thrown
   */
  public UIMLDocument parseUIML()
   throws FileNotFoundException, IOException, SAXException
  {
    URL location;

    useUIMLDocumentClass();
    // findFile either returns a URL or throws, so the null branch below is never taken.
    location = FileFinder.findFile(fname, directory);

    if (location == null) {
      return null;
    } else {
      fname = location.toExternalForm();
    }

    // The cast works only because useUIMLDocumentClass chose a UIMLDocumentImpl class.
    UIMLDocumentImpl doc = ((UIMLDocumentImpl)parseHelper(fname));
    doc.setFileName(fname);
    doc.setSessionObject(this.sessionObject);
    // Set the directory
    URL directory = FileFinder.getDirectory(fname);
    if (directory != null) {
      doc.setDirectory(directory);
    }

    // Chosen names must be set before init(), which runs after them.
    setChosenNames(doc);

    // init() signals failure by returning false, and that is turned into an exception here.
    if (!doc.init()) {
      throw new SAXException("Terminating due to error that was detected during parsing.");
    }

    return doc;
  }


  public UIMLDocument parseUIML(InputSource inpSource, Object sessObj)
                      throws Exception {
    this.sessionObject = sessObj;
    this.inputSource = inpSource;
    useUIMLDocumentClass();
    // No file name, directory or chosen names are set on the document when the source is an
    // InputSource.
    UIMLDocumentImpl doc = (UIMLDocumentImpl)parseHelper(inpSource);

    doc.setSessionObject(sessObj);

    if (!doc.init()) {
      throw new SAXException("Terminating due to error that was detected during parsing.");
    }

    return doc;
  }


  /**
   * Set the requested interface/subinterface names for the
   * UIML Document.
   */
  private void setChosenNames(UIMLDocument doc)
  {
    if (interfaceName != null)
      doc.setUserChosenName("interface", interfaceName);
    if (structureName != null)
      doc.setUserChosenName("structure", structureName);
    if (contentName != null)
      doc.setUserChosenName("content", contentName);
    if (styleName != null)
      doc.setUserChosenName("style", styleName);
    if (behaviorName != null)
      doc.setUserChosenName("behavior", behaviorName);
    // The behavior is keyed "peers" (plural), unlike the peerName field.
    if (peerName != null)
      doc.setUserChosenName("peers", peerName);
    if (presentationName != null)
      doc.setUserChosenName("presentation", presentationName);
    if (logicName != null)
      doc.setUserChosenName("logic", logicName);

  }

  /**
   * Handlers for error/warning/fatalError, with accompanying utility
   * methods
   */

  public void warning(SAXParseException ex)
  {
    System.err.println("");
    System.err.println("[Warning] " + getLocationString(ex));
    System.err.println("     " + ex.getMessage());
  }


  public void error(SAXParseException ex)
  {
    System.err.println("");
    System.err.println("[Error] " + getLocationString(ex));
    System.err.println("     " + ex.getMessage());
  }


  public void fatalError(SAXParseException ex)
                           throws SAXException
  {
    System.err.println("");
    System.err.println("[Fatal Error] " + getLocationString(ex));
    System.err.println("     " + ex.getMessage());
    // Throwing here aborts the parse, and parseHelper reports it as a terminating error.
    throw ex; /* Throwing the exception aborts the parse */
  }



  /**
   * Returns "In <file> (line L, column C):" for the given exception,
   * using only the last path segment of its system id.
   */

  private String getLocationString(SAXParseException ex)
  {
    StringBuffer str = new StringBuffer("In ");

    String systemId = ex.getSystemId();
    if (systemId != null) {
      // Only the text after the last '/' is kept, e.g. file:/a/b/c.uiml becomes c.uiml. A system
      // id without '/' is used whole.
      int index = systemId.lastIndexOf('/');
      if (index != -1) {
        systemId = systemId.substring(index + 1);
      }
      str.append(systemId);
    }

    str.append(" (line ");
    str.append(ex.getLineNumber());
    str.append(", column ");
    str.append(ex.getColumnNumber());
    str.append("):");

    return str.toString();

  } /* end of getLocationString(SAXParseException) */


} /* end of class UIML2Parser */
