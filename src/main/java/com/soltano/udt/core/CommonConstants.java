/*
 * Shared string and integer constants: directory names that the platform adapters join into
 * configuration paths, file suffixes, a line separator, an end marker character, and numeric
 * command and status codes.
 */
package com.soltano.udt.core;

public class CommonConstants {

	public static final String CONFIG_DIR_NAME               =    "config";
	public static final String VOCAB_DIR_NAME                =    "vocab";
	public static final String PALETTE_DIR_NAME              =    "palette";
	public static final String MAPPING_DIR_NAME              =    "mapping";
	public static final String DOXYGEN_DIR_NAME              =    "doxygen";

	/**
	 * These image and XML suffixes include the leading dot, while the UIML extension names below
	 * do not.
	 */
	public static final String JPG                           =    ".jpg";
	public static final String GIF                           =    ".gif";
	public static final String XML                           =    ".xml";

	public static final String UIML_EXT                      =     "uiml";
	public static final String TUIML_EXT					 =     "tuiml";   
	public static final String DUIML_EXT                     =     "duiml";   

	public static final String ENDL                          =    "\n";
	public static final char EOF                             =    (char)26;

	// common communication command codes
	public static final int CMD_LOGON              =   0;
	public static final int CMD_DISCONNECT         =   1;
	public static final int CMD_RENDER_UIML        =   2;
	public static final int CMD_DEL                =   3;
	public static final int CMD_VOCAB_LIST         =   4;
	public static final int CMD_SET_LOOK_AND_FEEL  =   5;

	/**
	 * Status codes use 0 for success and 1 for error, so a nonzero code means failure.
	 */
	public static final int CODE_ERROR             =   1;
	public static final int CODE_SUCCESS           =   0;

	public static final int BUFFER_SIZE            =   100;

}
