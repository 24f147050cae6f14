/*
 * Signals that the configuration holds no vocabulary files, with a fixed message.
 */
package com.soltano.udt.core.registry;

public class MissingVocabException extends Exception {
	private static final long serialVersionUID = 1L;

	public MissingVocabException() {
		super("There are no vocabulary files in the path.");
	}
	
}
