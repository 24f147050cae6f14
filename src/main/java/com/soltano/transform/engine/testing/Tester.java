/*
 * Transforms one UIML file for a platform chosen at the console and writes the result into the
 * same fixed base directory. main reads the platform letter and then the file name, parses the
 * file, transforms it with a platform meta string from createPlatformString, and writes the output
 * under the input's base name plus a target suffix. Failures while choosing, reading or parsing
 * end the process, while transform and write failures are only printed.
 */
package com.soltano.transform.engine.testing;

import com.soltano.dom.UIMLDocument;
import com.soltano.parser.UIML2Parser;
import com.soltano.transform.engine.TransformEngine;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xml.sax.InputSource;

/**
 * The Tester class transforms a single UIML file, read from the base
 * directory, for a chosen platform (Java 1.3, HTML 4.01 or Motif) and
 * writes the result next to the input file.
 */
public class Tester {
    public static void main(String[] args) {
	TransformEngine transformer = new TransformEngine();
	BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

	UIMLDocument doc = null;
	UIML2Parser parser = null;

	String fileName = null;
	String baseDir = "/home/testuser/dropzone/";
	String target = new String();;
	
	// The LIQUIDUI system property is set before any transform runs and is echoed to the console.
	System.setProperty("LIQUIDUI","/home/testuser/workspace/UIML.Namespace/lib-run/");
	System.out.println("Current Working Directory: " + System.getProperty("LIQUIDUI"));

	try {
	    System.out.print("Platform: (J)ava, (H)TML or (M)otif: ");
	    String rTarget = in.readLine();
	    // The answer is searched case-insensitively for the letters J, H and M in that order, and
	    // the first hit decides: "html" gives html because it has no J, and "jh" gives java. An
	    // answer with none of these letters, or end of input, exits.
	    if(rTarget.toUpperCase().indexOf("J")!=-1)
	    	target = "java";
	    else if(rTarget.toUpperCase().indexOf("H")!=-1)
	    	target = "html";
	    else if(rTarget.toUpperCase().indexOf("M")!=-1)
	    	target = "motif";
	    else { 
	    	System.out.println("Platform must be one of (J)ava, (H)TML, or (M)otif");
	    	System.exit(-1);
	    }
	} catch(Exception e) {
		System.out.println("Cannot Select Platform: " + e);
		System.exit(-1);
	}

	try {
	    System.out.print("File to transform: ");
	    fileName = in.readLine();
	} catch(Exception e) {
	}

	// A read exception is ignored above, which leaves fileName null, so this check ends the run.
	if(fileName == null) {
	    System.out.println("No file name given");
	    System.exit(-1);
	}
	// A name without a dot is used whole, e.g. "menu" becomes "menu_transformed_java_1.3.uiml".
	String baseName = (fileName.lastIndexOf('.') == -1) ? fileName : fileName.substring(0,fileName.lastIndexOf('.'));

	String java13FileName = baseName+"_transformed_java_1.3.uiml";
	String java14FileName = baseName+"_tranformed_java_1.4.uiml";
	String java15FileName = baseName+"_transformed_java_1.5.uiml";

	String html32FileName = baseName+"_transformed_html_3.2.uiml";
	String html401FileName = baseName+"_transformed_html_4.01.uiml";
	String motif10FileName = baseName+"_transformed_motif_1.0.uiml";

	try {
	    // The name is appended to baseDir as typed, so it is taken relative to that directory
	    // rather than to the working directory.
	    FileInputStream uimlIS = new FileInputStream(baseDir + fileName);
	    parser = new UIML2Parser(new InputSource(uimlIS), new HashMap());
	    doc = parser.parseUIML(new InputSource(uimlIS), new HashMap());
	    uimlIS.close();
	}
	catch(Exception e) {
	    System.out.println("Cannot load or parse UIML Document: " + e);
	    System.exit(-1);
	}

	if(doc == null) {
	    System.out.println("UIML Document is null, something bad in parsing happened...");
	    System.exit(-1);
	}

	UIMLDocument trans13 = null;
	UIMLDocument trans14 = null;
	UIMLDocument trans15 = null;
	UIMLDocument trans32 = null;
	UIMLDocument trans401 = null;
	UIMLDocument transMotif10 = null;

	try {
	    // Exactly one transform runs, chosen by the target word set above. A failure leaves its
	    // result null, and the matching write below then hits that null and reports it as a write
	    // failure.
	    if(target.equals("java"))
		trans13 = transformer.transform(doc, createPlatformString("Java", "1.3", "Swing", null, null, null));
	    else if(target.equals("html"))
		trans401 = transformer.transform(doc, createPlatformString("HTML", "4.0", "IE", "5.5", null, null));
		else if(target.equals("motif"))
	    	transMotif10 = transformer.transform(doc, createPlatformString("MotifXRT", "1.2", null, null, null, null));
	}
	catch(Exception e) {
	    System.out.println("Transform failed: " + e);
	    e.printStackTrace();
	}

	try {
	    FileWriter fr = null;
	    if(target.equals("java")) {
		fr = new FileWriter(baseDir + java13FileName);
		fr.write(trans13.getUIML().toString());
		fr.close();
	    } else if(target.equals("html")) {
		fr = new FileWriter(baseDir + html401FileName);
		fr.write(trans401.getUIML().toString());
		fr.close();
	    } else if(target.equals("motif")) {
		fr = new FileWriter(baseDir + motif10FileName);
		// Motif output is written with toStringClean, while the other targets use toString.
		fr.write(transMotif10.getUIML().toStringClean());
		fr.close(); }

	}
	catch(Exception e) {
	    System.out.println("Cannot write out translated file: " + e);
	}
    }

    /**
     * This is the same builder as in the directory tester, made static here because main calls it
     * directly. Each non-null argument adds one child element in fixed order, and the Motif call
     * fills only language and language_version.
     */
    private static String createPlatformString(String language, String languageVersion, String implementation, String implementationVersion, String os, String osVersion) {
	String platform = "<meta name=\"platform\">\n";
	if(language != null)
	    platform += " <language>" + language +"</language>\n";
	if(languageVersion != null)
	    platform += " <language_version>" + languageVersion + "</language_version>\n";
	if(implementation != null)
	    platform += " <implementation>" + implementation + "</implementation>\n";
	if(implementationVersion != null)
	    platform += " <implementation_version>" + implementationVersion + "</implementation_version>\n";
	if(os != null)
	    platform += " <os>" + os + "</os>\n";
	if(osVersion != null)
	    platform += " <os_version>" + osVersion + "</os_version>\n";

	platform += "</meta>";
	return(platform);
    }
}
