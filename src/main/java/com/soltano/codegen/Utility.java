package com.soltano.codegen;

import java.io.File;

/**
 * Utility provides a collection of static methods that can be used by 
 * targets.
 *
 */
public abstract class Utility {

	/**
	 * Based on the name of the UIML file, this method returns a 
	 * string that can be safely used in the target language
	 * as an identifier.
	 */
	public static String getSafeName(File uimlFile) {
		String safeName = uimlFile.getName();

		// A position of 0 means a leading dot, as in ".hidden", which is kept rather than
		// stripped, so the name becomes "_hidden".
		int extensionPos = safeName.lastIndexOf('.');
		if (extensionPos > 0) {
			//remove extension
			safeName = safeName.substring(0, extensionPos);
		}
		
		//remove spaces
		safeName = safeName.replaceAll(" ", "");
		
		//replace non-alphanumeric and underscore with underscore
		safeName = safeName.replaceAll("[^a-zA-Z0-9_]", "_");

		return safeName;
	}
}
