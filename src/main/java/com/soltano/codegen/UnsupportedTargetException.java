/*
 * Thrown by Codegen when no loaded target has the requested name; it carries only
 * CodegenException's message and cause.
 */
package com.soltano.codegen;

public class UnsupportedTargetException extends CodegenException {

	private static final long serialVersionUID = -6952071811925291022L;

	public UnsupportedTargetException() {
	}

	public UnsupportedTargetException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnsupportedTargetException(String message) {
		super(message);
	}

	public UnsupportedTargetException(Throwable cause) {
		super(cause);
	}

}
