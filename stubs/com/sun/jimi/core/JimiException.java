/*
 * Stand-in for the Jimi image codec library (com.sun.jimi.core), which no registry serves:
 * the exception Jimi throws when an image cannot be encoded or written.
 */
package com.sun.jimi.core;

public class JimiException extends Exception {
	public JimiException(String message) {
		super(message);
	}

	public JimiException(String message, Throwable cause) {
		super(message, cause);
	}
}
