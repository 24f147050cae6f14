package com.soltano.translator.logging;

import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.PrintWriter;

public class TranslatorLogger {

    // class attributes

    public static int DEBUG      	= -1;	// Verbose debugging messages
    public static int VERBOSE  		= 0;	// For Unplanned Output
    public static int QUIET      	= 1;	// For Planned Output Only
    public static int ULTRA_QUIET   = 2;	// For Result Object Printing Only (i.e. VoiceXML Page Formating)
    public static int SILENT    	= 3;	// For Nothing to be output.

    // class variables
    public static int MESSAGE_LEVEL = VERBOSE;		// Initial Output Level

    private PrintWriter pw;
    private File logFile = null;
    private FileWriter fw = null;

    /**
     * Set by toggleLogFile, but neither print method here reads it.
     */
    private boolean writeLog = false;

    /**
     * Creates a Translator Logger with System.err
     */
    public TranslatorLogger() {
	pw = new PrintWriter(System.err, true);
    }

    /**
     * Creates a Translator logger with the OutputStream provided
     * @param out Output Stream where all the output will be directed
     */
    public TranslatorLogger(OutputStream out) {
	pw = new PrintWriter(out, true);
    }

    /**
     * Creates a Translator logger with the OutputStream provided.
     * The second parameter has no bearing on the action of this constructor.
     * @param out Output Stream where all the output will be directed
     */
    public TranslatorLogger(OutputStream out, int size) {
	pw = new PrintWriter(out, true);
    }

    public void toggleLogFile(boolean b) { writeLog = b; }

    public void messageln(String line) {
	// Prints at DEBUG and VERBOSE only.
	if (MESSAGE_LEVEL < QUIET) {
	    pw.println(line);
	}
    }

    public void errorln(String line) {
	// Errors also print at QUIET, and are suppressed from ULTRA_QUIET upward.
	if (MESSAGE_LEVEL < ULTRA_QUIET) {
	    pw.println(line);
	}
    }

}
