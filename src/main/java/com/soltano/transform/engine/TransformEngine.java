/*
 * Runs UIML vocabulary transformations through one shared TransformController and, depending on
 * the entry point, either returns the transformed tree or writes it to a file. Every file written
 * gets an XML declaration and a DOCTYPE line before the serialized UIML. The public overloads pass
 * a null vocabulary, and any exception without a message is turned into "Internal error" after its
 * stack trace is printed. When debugging is on, the document overload also saves an interim copy
 * to the working directory. The command line entry point transforms a source URL and writes the
 * result to a second path.
 */
package com.soltano.transform.engine;

import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;

import java.io.File;
import java.io.FileWriter;

public class TransformEngine {
  /**
   * Every transform call on this engine goes through this same controller instance.
   */
  TransformController controller = new TransformController();
  /**
   * Starts false; only the UIMLDocument overload checks it.
   */
  boolean debug;


  /**
   * The same path string goes both to the controller and to FileWriter, so the output file is
   * overwritten; it returns true or throws.
   */
  private boolean transform(UIMLDocument uimlInitVocabDom,
                            String uimlTransformedVocabUrl,
                            String vocabulary,
                            String platform)
  throws Exception {
    UIMLDocument transformedUimlDom;
    transformedUimlDom = controller.transform(uimlInitVocabDom, uimlTransformedVocabUrl, vocabulary, platform);

    // now write out the new one.
    try (FileWriter output = new FileWriter(new File(uimlTransformedVocabUrl))) {
      // Any failure while opening or writing is rethrown as a plain Exception carrying only the
      // original's string form, so the original stack trace is lost.
      //add header information
      output.write("<?xml version=\"1.0\"?>\n");
      output.write("<!DOCTYPE uiml SYSTEM \"UIML3_1b.dtd\">\n");
      output.write(transformedUimlDom.getUIML().toString());
      output.flush();
      output.close();
    }
    catch (Exception e) {
      throw new Exception("Unable to write transformed UIML to file: " + e);
    }
    return true;
  }

  //currently throws exception if called
  private boolean transformCopy(UIMLDocument uimlInitVocabDom,
                            String uimlTransformedVocabUrl,
                            String vocabulary,
                            String platform)
  throws Exception {
    throw new Exception("Method not yet implemented");
  }

  /**
   * Used by main: the controller loads the source from a URL string, and the result is written
   * like the DOM overload above.
   */
  private boolean transform(String uimlInitVocabUrl,
                            String uimlTransformedVocabUrl,
                            String vocabulary,
                            String platform)
  throws Exception {
    UIMLDocument transformedUimlDom;
    transformedUimlDom = controller.transform(uimlInitVocabUrl, uimlTransformedVocabUrl, vocabulary, platform);

    //now write out the new one.
    try (FileWriter output = new FileWriter(new File(uimlTransformedVocabUrl))) {
      //add header information
      output.write("<?xml version=\"1.0\"?>\n");
      output.write("<!DOCTYPE uiml SYSTEM \"UIML3_1b.dtd\">\n");
      output.write(transformedUimlDom.getUIML().toString());
      output.flush();
      output.close();
    }
    catch (Exception e) {
      throw new Exception("Unable to write transformed UIML to file: " + e);
    }
    return true;
  }

  /**
   * Returns the transformed document without writing anything.
   */
  private UIMLDocument transform(String uimlInitVocabUrl,
                                 String vocabulary,
                                 String platform)
  throws Exception {
    return controller.transform(uimlInitVocabUrl, vocabulary, platform);
  }

  public UIMLDocument transform(UIMLDocument uimlInitVocabDom,
                                String platform)
  throws Exception {
    String vocabulary = null;
    UIMLDocument tempDoc;
    try {
      // The vocabulary argument is always null here, since the local is never reassigned.
      tempDoc = controller.transform(uimlInitVocabDom, vocabulary, platform);
    }
    catch (Exception e) {
      // A message-less exception is printed and replaced, so callers always get a message;
      // exceptions with a message are rethrown unchanged.
      if (e.getMessage() == null) {
        e.printStackTrace();
        throw new Exception("Internal error");
      }
      else {
        throw e;
      }
    }
    // If the debug dump fails, its exception propagates and the already transformed document is
    // not returned.
    if (debug) {
      printUIML(tempDoc);
    }
    return tempDoc;
  }

  /**
   * Same error handling as the document overload, but no debug dump.
   */
  public UIML transform(UIML uiml,
			String targetPlatform)
  throws Exception {
    String vocabulary = null;
    UIML tempUIML;
    try {
      tempUIML = controller.transform(uiml,vocabulary,targetPlatform);
    }
    catch (Exception e) {
      if (e.getMessage() == null) {
        e.printStackTrace();
        throw new Exception("Internal error");
      }
      else {
        throw e;
      }
    }
    return tempUIML;
  }

  // currently throws exception if called
  private UIMLDocument transformCopy(UIMLDocument uimlInitVocabDom,
                                String vocabulary,
                                String platform)
  throws Exception {
    throw new Exception("Method not yet implemented");
  }

  public void setDebugging(boolean _debug) {
    debug = _debug;
  }

  private void printUIML(UIMLDocument tempDoc) throws Exception{
     System.err.println("Writing interim-transform uiml to current working directory . . .");
     // Each call overwrites the same fixed filename, so only the latest interim result is kept.
     try (FileWriter output = new FileWriter(new File("interim-transform.uiml"))) {
       if (output == null) {
         System.err.println("The output object is null");
       }
       //add header information
       output.write("<?xml version=\"1.0\"?>\n");
       output.write("<!DOCTYPE uiml SYSTEM \"UIML3_1b.dtd\">\n");
       output.write(tempDoc.getUIML().toString());
       output.flush();
       output.close();
     }
     catch (Exception e) {
       System.err.println("Error writing UIML" + e);
       e.printStackTrace();
       throw new Exception("Unable to write transformed UIML to file: " + e);
     }
  }

  public static void main(String[] args) {
    // Exactly three arguments are required; otherwise the usage line is printed and main returns
    // normally.
    if (args.length != 3) {
        System.err.println("Usage:  transformengine <URL for UIML-initial vocabulary> <URL for UIML-transformed vocabulary> <platform>");
    }
    else {
        TransformEngine transformEngine = new TransformEngine();
        try {
				    // Arguments map to source URL, output path and platform; the vocabulary is
				    // null.
				    transformEngine.transform(args[0],args[1],null,args[2]);
            System.err.println("Transformation complete");
        }
        catch (Exception e) {
            System.err.println("Error during transformation:  " + e.getMessage());
            e.printStackTrace();
            // A failed transformation exits with status 1.
            System.exit(1);
        }
    }
  }
}
