/*
 * Batch-transforms UIML test files from three fixed subdirectories under a Windows base path and
 * writes each result next to its input. main lists the untransformed inputs of each directory up
 * front, asks which set to run, and passes the file arrays and one shared TransformEngine to the
 * per-directory methods. Each of those methods parses a file, builds a platform meta string with
 * createPlatformString, transforms the document, and writes the result under a name from baseName.
 * A parse failure ends the whole process, while transform and write failures are printed and the
 * loop moves on to the next file.
 */
package com.soltano.transform.engine.testing;

import com.soltano.dom.UIMLDocument;
import com.soltano.parser.UIML2Parser;
import com.soltano.transform.engine.TransformEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xml.sax.InputSource;

/**
 * The TestDirectory class runs some simple tests over several directories
 * of files. It produces the following output:
 * <OL>
 *  <LI> Java 1.3 Output Files (java/&lt;filename&gt;_transformed_java_1_3.uiml) </LI>
 *  <LI> HTML 4.01 Output Files (html/&lt;filename&gt;_transformed_html_4.01.uiml) </LI>
 *  <LI> Generic Based HTML 4.01 Output Files ("Pure Generic/&lt;filename&gt;_transformed_html_4_0_1.uiml") </LI>
 *  <LI> Generic Based Java 1.3 Output Files ("Pure Generic/&lt;filename&gt;_transformed_java_1_3.uiml") </LI>
 * </OL>
 * Input Files are specified in java/&lt;filename&gt;.uiml , html/&lt;filename&gt;.uiml and
 * "Pure Generic/&lt;filename&gt;.uiml".
 */
public class TestDirectory {
    public static void main(String[] args) {
	TransformEngine transformer = new TransformEngine();

	UIMLDocument doc = null;
	UIML2Parser parser = null;

	// The directory strings are joined as they are, so each one needs its trailing separator. The
	// per-directory methods repeat these same literals rather than receiving them, so a new
	// location must be set in every place.
	String testBaseDir = "c:\\temp\\";
	String javaDir = "java\\";
	String htmlDir = "html\\";
	String genericDir = "Pure Generic\\";

	File baseDirFile = new File(testBaseDir + javaDir);
	// Accepts names that contain no "transformed" anywhere and end in "uiml", so outputs from
	// earlier runs, which all carry "_transformed_", are not read again as inputs. listFiles
	// yields null when the directory is missing or unreadable, and the per-directory loops allow
	// for that.
	File[] javaTestFiles = baseDirFile.listFiles(new FileFilter() {
		public boolean accept(File f) {
		    if((f.getName().indexOf("transformed") == -1) &&
		       (f.getName().endsWith("uiml")))
			return true;
		    else
			return false;
		}
	    });

	baseDirFile = new File(testBaseDir + htmlDir);
	File[] htmlTestFiles = baseDirFile.listFiles(new FileFilter() {
		public boolean accept(File f) {
		    if((f.getName().indexOf("transformed") == -1) &&
		       (f.getName().endsWith("uiml")))
			return true;
		    else
			return false;
		}
	    });

	baseDirFile = new File(testBaseDir + genericDir);
	File[] genericTestFiles = baseDirFile.listFiles(new FileFilter() {
		public boolean accept(File f) {
		    if((f.getName().indexOf("transformed") == -1) &&
		       (f.getName().endsWith("uiml")))
			return true;
		    else
			return false;
		}
	    });

	TestDirectory td = new TestDirectory();

	try {
	    System.out.print("Which directories to run? (J)ava (H)TML (G)eneric (A)ll: ");

	    boolean done = false;
	    while(!done) {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String input = in.readLine();

		// done is set before matching so that any recognised choice ends the loop; only the
		// fallback branch clears it to ask again.
		done = true;
		// Matching is a case-insensitive prefix test, so "j", "Ja" or "java" all select Java.
		// Every string starts with the empty string, so an empty line also matches here and runs
		// Java. At end of input readLine returns null, and toUpperCase then throws into the catch
		// below, which leaves without running anything.
		if("Java".toUpperCase().startsWith(input.toUpperCase())) {
		    td.doJavaDirectory(javaTestFiles, transformer);
		}
		else if("HTML".startsWith(input.toUpperCase())) {
		    td.doHTMLDirectory(htmlTestFiles, transformer);
		}
		else if("Generic".toUpperCase().startsWith(input.toUpperCase())) {
		    td.doGenericDirectory(genericTestFiles, transformer);
		}
		else if("All".toUpperCase().startsWith(input.toUpperCase())) {
		    // All runs the three sets in the order Java, HTML, Generic, and the Generic step asks
		    // its own target question.
		    td.doJavaDirectory(javaTestFiles, transformer);
		    td.doHTMLDirectory(htmlTestFiles, transformer);
		    td.doGenericDirectory(genericTestFiles, transformer);
		}
		else {
		    System.out.println("Please Choose one of: (J)ava (H)TML (G)eneric (A)ll");
		    done = false;
		}
	    }
	}
	catch(Exception e) {
	    System.out.println("Exception: " + e);
	}

    }


    /**
     * Builds a platform meta element with one child line for each non-null argument, always in the
     * order language, language_version, implementation, implementation_version, os, os_version.
     * For example, ("Java", "1.3", "Swing", null, null, null) yields the opening tag, three child
     * lines and the closing tag.
     */
    private String createPlatformString(String language, String languageVersion, String implementation, String implementationVersion, String os, String osVersion) {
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

    /**
     * Strips only the last extension: "a.b.uiml" gives "a.b", and a name with no dot comes back
     * unchanged.
     */
    private String baseName(String name) {
	int dot = name.lastIndexOf('.');
	return (dot == -1) ? name : name.substring(0, dot);
    }

    private void doJavaDirectory(File[] javaTestFiles, TransformEngine transformer) {

	String testBaseDir = "c:\\temp\\";
	String javaDir = "java\\";
	UIML2Parser parser = null;
	UIMLDocument doc = null;

	System.out.println("----- Start Java Files -----");
	// The null check makes a missing directory behave like an empty one instead of throwing.
	for(int i=0; javaTestFiles != null && i<javaTestFiles.length; i++) {
	    // Output name is the input name up to its last dot (or the whole name if it has none) plus
	    // a suffix, e.g. "login.uiml" becomes "login_transformed_java_1_3.uiml".
	    String java13FileName = baseName(javaTestFiles[i].getName())+"_transformed_java_1_3.uiml";
	    String java14FileName = baseName(javaTestFiles[i].getName())+"_transformed_java_1_4.uiml";
	    String java15FileName = baseName(javaTestFiles[i].getName())+"_transformed_java_1_5.uiml";

	    System.out.println("----- File: " + javaTestFiles[i].getName() + " -----");

	    try {
		// The file is reopened by name under the fixed base and subdirectory, not through the File
		// object. The same stream backs both the parser's construction and parseUIML, and it is
		// closed only when parsing completes without an exception.
		FileInputStream uimlIS = new FileInputStream(testBaseDir + javaDir + javaTestFiles[i].getName());
		parser = new UIML2Parser(new InputSource(uimlIS), new HashMap());
		doc = parser.parseUIML(new InputSource(uimlIS), new HashMap());
		uimlIS.close();
	    }
	    catch(Exception e) {
		System.out.println("Cannot load or parse UIML Document: " + e);
		// Exiting here stops every remaining file and any directory still queued by an All run.
		System.exit(-1);
	    }

	    if(doc == null) {
		System.out.println("UIML Document is null, something bad in parsing happened...");
		System.exit(-1);
	    }

	    UIMLDocument trans13 = null;
	    UIMLDocument trans14 = null;
	    UIMLDocument trans15 = null;

	    try {
		// A transform exception is printed and leaves trans13 null. The write block below then
		// fails on getUIML and reports through its own catch, so this file gets no output and the
		// loop continues.
		trans13 = transformer.transform(doc, createPlatformString("Java", "1.3", "Swing", null, null, null));
	    }
	    catch(Exception e) {
		System.out.println("Transform failed: " + e);
		e.printStackTrace();
	    }

	    try {
		String uiml13 = trans13.getUIML().toString();
		// FileWriter overwrites any existing output of the same name.
		FileWriter fr = new FileWriter(testBaseDir + javaDir + java13FileName);
		fr.write(uiml13);
		fr.close();
	    }
	    catch(Exception e) {
		System.out.println("Cannot write out translated file: " + e);
	    }


	}
	System.out.println("----- End Java Files -----");
    }
    

    private void doHTMLDirectory(File[] htmlTestFiles, TransformEngine transformer) {

	String testBaseDir = "c:\\temp\\";
	String htmlDir = "html\\";
	UIML2Parser parser = null;
	UIMLDocument doc = null;

	System.out.println("----- Start HTML Files -----");
	for(int i=0; htmlTestFiles != null && i<htmlTestFiles.length; i++) {
	    String html32FileName = baseName(htmlTestFiles[i].getName())+"_transformed_html_3.2.uiml";
	    String html401FileName = baseName(htmlTestFiles[i].getName())+"_transformed_html_4.01.uiml";

	    System.out.println("----- File: " + htmlTestFiles[i].getName() + " -----");

	    try {
		FileInputStream uimlIS = new FileInputStream(testBaseDir + htmlDir + htmlTestFiles[i].getName());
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

	    UIMLDocument trans32 = null;
	    UIMLDocument trans401 = null;

	    try {
		// Only the HTML 4.01 output is produced, with a platform of HTML 4.0 on IE 5.5.
		trans401 = transformer.transform(doc, createPlatformString("HTML", "4.0", "IE", "5.5", null, null));
	    }
	    catch(Exception e) {
		System.out.println("Transform failed: " + e);
		e.printStackTrace();
	    }

	    try {
		FileWriter fr = null;
		String uiml401 = trans401.getUIML().toString();
		fr = new FileWriter(testBaseDir + htmlDir + html401FileName);
		fr.write(uiml401);
		fr.close();
	    }
	    catch(Exception e) {
		System.out.println("Cannot write out translated file: " + e);
	    }
	}
	System.out.println("----- End HTML Files -----");
    }    

    private void doGenericDirectory(File[] genericTestFiles, TransformEngine transformer) {
	UIML2Parser parser = null;
	UIMLDocument doc = null;

	String testBaseDir = "c:\\temp\\";
	String genericDir = "Pure Generic\\";

	boolean javaTarget = false;
	boolean html = false;

	try {
	    System.out.print("Choose a target: (J)ava (H)TML (B)oth: ");

	    // Loops until at least one target flag is set. An unrecognised answer prints the choices
	    // and reads again, and Both sets both flags.
	    while(!html && !javaTarget) {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String input = in.readLine();

		if("Java".toUpperCase().startsWith(input.toUpperCase())) {
		    javaTarget = true;
		}
		else if("HTML".startsWith(input.toUpperCase())) {
		    html = true;
		}
		else if("Both".toUpperCase().startsWith(input.toUpperCase())) {
		    html = true;
		    javaTarget = true;
		}
		else {
		    System.out.println("Please Choose one of: (J)ava (H)TML (B)oth");
		}
	    }

	}
	catch(Exception e) {
	    // If reading fails, for instance when readLine returns null at end of input, both flags
	    // stay false, and the loop below still parses each file but transforms and writes nothing.
	    System.out.println("Exception: " + e);
	}

	System.out.println("----- Start Generic Files -----");
	for(int i=0; genericTestFiles != null && i<genericTestFiles.length; i++) {
	    String html32FileName = baseName(genericTestFiles[i].getName())+"_transformed_html_3_2.uiml";
	    String html401FileName = baseName(genericTestFiles[i].getName())+"_transformed_html_4_0_1.uiml";
	    String java13FileName = baseName(genericTestFiles[i].getName())+"_transformed_java_1_3.uiml";
	    String java14FileName = baseName(genericTestFiles[i].getName())+"_transformed_java_1_4.uiml";
	    String java15FileName = baseName(genericTestFiles[i].getName())+"_transformed_java_1_5.uiml";

	    System.out.println("----- File: " + genericTestFiles[i].getName() + " -----");

	    try {
		FileInputStream uimlIS = new FileInputStream(testBaseDir + genericDir + genericTestFiles[i].getName());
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

	    UIMLDocument trans32 = null;
	    UIMLDocument trans401 = null;
	    UIMLDocument trans13 = null;
	    UIMLDocument trans14 = null;
	    UIMLDocument trans15 = null;

	    // The HTML transform runs before the Java one in the same try, so an exception from the
	    // HTML transform also skips the Java transform for this file.
	    try {
		if(html)
		    trans401 = transformer.transform(doc, createPlatformString("HTML", "4.0", "IE", "5.5", null, null));
		if(javaTarget)
		    trans13 = transformer.transform(doc, createPlatformString("Java", "1.3", "Swing", null, null, null));
	    }
	    catch(Exception e) {
		System.out.println("Transform failed: " + e);
		e.printStackTrace();
	    }

	    try {
		FileWriter fr = null;

		// The writes follow the same order inside one try, so a failed HTML write also skips the
		// Java write for this file.
		if(html) {
		    String uiml401 = trans401.getUIML().toString();
		    fr = new FileWriter(testBaseDir + genericDir + html401FileName);
		    fr.write(uiml401);
		    fr.close();
		}

		if(javaTarget) {
		    String uiml13 = trans13.getUIML().toString();
		    fr = new FileWriter(testBaseDir + genericDir + java13FileName);
		    fr.write(uiml13);
		    fr.close();
		}

	    }
	    catch(Exception e) {
		System.out.println("Cannot write out translated file: " + e);
	    }

	}
	System.out.println("----- End Generic Files -----");
    }    
}
