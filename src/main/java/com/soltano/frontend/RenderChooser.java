/*
 * Chooses an output renderer from the vocabulary a UIML document actually uses and runs it with
 * settings read from the per-renderer option singletons. render() detects the vocabulary, warns
 * when it differs from the caller's, and dispatches to the Java, HTML, VXML or WML path. The three
 * markup paths first expand the presentation vocabulary, loading a predefined one when the
 * document defines none, then call the matching translator with an argument map.
 */
package com.soltano.frontend;

import com.soltano.dom.Peers;
import com.soltano.dom.Presentation;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.liquidui.UIML2HTML;
import com.soltano.liquidui.UIML2VXML;
import com.soltano.liquidui.UIML2WML;
import com.soltano.renderer.Renderer;
import com.soltano.renderer.RendererExpiredException;
import com.soltano.translator.mapping.VocabDirectory;
import com.soltano.uiserver.xlat.TranslationException;
import com.soltano.util.CommonUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

public class RenderChooser {

  /**
   * Read only by the HTML path to decide whether the written file is opened; it is set through the
   * three-argument render.
   */
  private boolean viewRendered = true;


  /**
   * Sets the view flag and renders, discarding the result; the flag persists for later calls on
   * this instance.
   */
  public void render(String vocab, UIMLDocument docToRender, boolean view) throws TranslationException {
    viewRendered = view;
    render(vocab, docToRender);
    }


  /**
   * Dispatch uses the vocabulary detected from the document, not inVocab, so a mismatch only
   * prints a warning. Returns true only when VXML or WML output was written. Java and HTML return
   * false, an Unrecognized vocabulary throws, and any other value returns false without rendering.
   */
  public boolean render(String inVocab, UIMLDocument docToRender) throws TranslationException {
    String vocab = CommonUtils.getBaseVocabString(docToRender);
    vocab = LiquidUIDriver.determineUsableVocab(vocab);
    if(!vocab.equals(inVocab)) {
      System.out.println("\nWarning: The vocabulary of the selected presentation differs from");
      System.out.println("the initially detected vocabulary.  Only options common to all");
      System.out.println("renderers will be used.\n");
      }
    if(vocab.equals("Java")) {
      renderToJava(docToRender);
      return false;
      }
    else if(vocab.equals("HTML")) {
      renderToHTML(docToRender);
      return false;
      }
    else if(vocab.equals("VXML")) {
      return renderToVXML(docToRender);
      }
    else if(vocab.equals("WML")) {
      return renderToWML(docToRender);
      }
    else if(vocab.equals("Unrecognized")) {
      System.err.println("Error: Unable to render: Unrecognized Vocabulary");
      throw new TranslationException("Unable to render: Unrecognized Vocabulary");
      }
    return false;
    }


  /**
   * Reads the elements flag from CommonOptions and the Java-specific flags, then renders
   * in-process. An expired renderer is reported on standard error and not rethrown, so the caller
   * sees a normal return.
   */
  private void renderToJava(UIMLDocument docToRender) {
    boolean elements = CommonOptions.getInstance().getElementsFlag();
    boolean time = JavaOptions.getInstance().getTimeFlag();
    boolean noVocab = JavaOptions.getInstance().getNoBuiltInVocabFlag();
    boolean noRender = JavaOptions.getInstance().getNoRenderFlag();
    try {
      Renderer render = new Renderer();
      render.trace = JavaOptions.getInstance().getTraceFlag();
      render.renderUIML(docToRender, time, noRender, elements, noVocab);
      }
    catch (RendererExpiredException e) {
      System.err.println("Error: This version of the Java Renderer has expired.");
      System.err.println("       Please visit www.vendor.example to purchase a new one.");
      }
    }



  
  /**
   * Writes to the configured HTML out file for the configured platform. Translation errors are
   * rethrown unchanged, and any other exception is wrapped in a TranslationException carrying its
   * message.
   */
  private void renderToHTML(UIMLDocument docToRender) throws TranslationException {
    boolean elements = CommonOptions.getInstance().getElementsFlag();
    expandVocabulary(docToRender);
    HashMap args = new HashMap();
    args.put("out.html", HTMLOptions.getInstance().getOutFile());
    args.put("init.isdelements", new Boolean(elements).toString());
    args.put("init.browser", HTMLOptions.getInstance().getPlatform());
    try {
      new UIML2HTML();
      java.net.URL outURL =  UIML2HTML.renderUIML(docToRender, args);
      System.out.println("File rendered to: " + outURL.toString());
      if(viewRendered) {
        LiquidUIDriver.displayURL(outURL.toString());
        }
      }
    catch (TranslationException e) {
      System.err.println("ERROR: There has been an error translating the UIML to HTML.");
      System.err.println(e.getMessage());
      throw e;
      }
    catch (Exception e) {
      System.err.println("ERROR: There has been a general error translating the UIML to HTML.");
      System.err.println(e.getMessage());
      throw new TranslationException(e.getMessage());
      }
    }



  /**
   * Same argument scheme as HTML, using the out.vxml key and no platform; stack traces are also
   * printed before rethrowing.
   */
  private boolean renderToVXML(UIMLDocument docToRender) throws TranslationException {
    boolean elements = CommonOptions.getInstance().getElementsFlag();
    HashMap args = new HashMap();
    expandVocabulary(docToRender);
    args.put("out.vxml", VXMLOptions.getInstance().getOutFile());
    args.put("init.isdelements", new Boolean(elements).toString());
    try {
      java.net.URL outURL =  UIML2VXML.renderUIML(docToRender, args);
      System.out.println("File rendered to: " + outURL.toString());
      return true;
      }
    catch (TranslationException e) {
      System.err.println("ERROR: There has been an error translating the UIML to VXML.");
      System.err.println(e.getMessage());
      e.printStackTrace();
      throw e;
      }
    catch (Exception ex) {
      System.err.println("ERROR: There has been an error translating the UIML to VXML.");
      System.err.println(ex.getMessage());
      ex.printStackTrace();
      throw new TranslationException(ex.getMessage());
      }
    }


  /**
   * Mirrors the VXML path, using the out.wml key and the WMLOptions file.
   */
  private boolean renderToWML(UIMLDocument docToRender) throws TranslationException {
    boolean elements = CommonOptions.getInstance().getElementsFlag();
    expandVocabulary(docToRender);
    HashMap args = new HashMap();
    args.put("out.wml", WMLOptions.getInstance().getOutFile());
    args.put("init.isdelements", new Boolean(elements).toString());
    try {
      java.net.URL outURL =  UIML2WML.renderUIML(docToRender, args);
      System.out.println("File rendered to: " + outURL.toString());
      return true;
      }
    catch (TranslationException e) {
      System.err.println("ERROR: There has been an error translating the UIML to WML.");
      System.err.println(e.getMessage());
      throw e;
      }
    catch (Exception ex) {
      System.err.println("ERROR: There has been an error translating the UIML to WML.");
      System.err.println(ex.getMessage());
      throw new TranslationException(ex.getMessage());
      }
    }


     /**
   *  Expands the source of the document's presentation.  If the presentation
   *  has no children afterwards, a predefined vocabulary matching its base is
   *  loaded from the VocabDirectory, added to the peers and made active.
   */
  private void expandVocabulary(UIMLDocument docToRender) throws TranslationException {
    UIML peersUiml = docToRender.getUIML();
    
    Peers peers = peersUiml.getPeers();
    Presentation pres = peers.getPresentation();
    pres.expandSource();
    // Children are read after expandSource, so a source that supplies definitions prevents the
    // predefined fallback.
    Vector children = pres.getUIMLChildren();
    pres.getSource();
    String base = pres.getBase();
  
    // Example: a base of "html_x" is rewritten to "HTML_x" by upper-casing the part before the
    // first underscore. A base without an underscore makes substring fail, which the catch reports
    // as a TranslationException.
    if(children.isEmpty()) {
      try {
        System.out.println("Using predefined " + base.substring(0,base.indexOf("_")) + " Vocabulary Definitons");
        VocabDirectory.initializeLoadAll();
        String chop = base.substring(0,base.indexOf("_")).toUpperCase();
        base = chop + base.substring(base.indexOf("_"));
        pres = VocabDirectory.getVocabulary(base);

        // The fixed ID lets setActivePresentation select the loaded vocabulary instead of the
        // empty presentation.
        pres.setID("_PresFromVocabDir_");
        peers.addPresentation(pres);
        peers.setActivePresentation("_PresFromVocabDir_");
     
        }
      catch (Exception e) {
        System.err.println("Error: There has been an error retrieving the predefined vocabulary.");
        throw new TranslationException(e.getMessage());
        }
      }
  
  }
        
}
