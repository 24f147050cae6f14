package com.soltano.transform.engine.stub;

import com.soltano.dom.UIMLDocument;

import java.io.File;
import java.io.FileWriter;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * A TransformEngine stub that writes the UIML out and returns it unchanged
 */
public class TransformEngine extends AbstractUIPlugin  {
	
	/**
	 * Stubbed-out version.<br/>
	 * <br/>
	 * Writes the UIML document to a file and returns it unchanged.
	 * <br/>
	 * @throws Exception if the UIML cannot be written
	 * @see TransformEngine#transform(UIMLDocument, String)
	 *
	 */
	public UIMLDocument transform(UIMLDocument uimlInitVocabDom, String platform) throws Exception {
	
		System.out.println("Transform engine test stub called.");
 		System.out.println("Transform engine started.");
 		printUIML(uimlInitVocabDom);	// Write out the UIML for review
 		System.out.println ("Transform engine finished.");
 		return uimlInitVocabDom;
	}
	
	
	/**
	 * Generate UIML text for a UIML document and write it to a file.
	 * 
	 * @param tempDoc The UIML document to write.
	 * @throws Exception if the file cannot be written
	 */
	private void printUIML(UIMLDocument tempDoc) throws Exception {

		// Write the output to interim-transform.uiml in the working directory
		System.err.println(
			"Writing interim-transform uiml to current working directory . . .");
		// The file is written relative to the working directory and is overwritten on every
		// call.
		try (FileWriter output = new FileWriter(new File("interim-transform" + ".uiml"))) {
			if (output == null) {
				System.err.println("The output object is null");
			}
			// The XML declaration and DOCTYPE are written before the document body so the file
			// parses against the UIML 2.0 DTD.
			output.write("<?xml version=\"1.0\"?>\n");
			
			// Output the DTD instruction
			output.write("<!DOCTYPE uiml SYSTEM \"UIML2_0g.dtd\">\n");
			output.write(tempDoc.getUIML().toString());
			output.flush();
			output.close();

		} catch (Exception e) {
			// Any failure is logged and rethrown as a plain Exception carrying only the message
			// text of the cause.
			System.err.println("Error writing UIML" + e);
			e.printStackTrace();
			throw new Exception("Unable to write transformed UIML to file: " + e);
		}    

	}

}
