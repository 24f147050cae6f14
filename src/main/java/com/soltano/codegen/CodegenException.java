package com.soltano.codegen;

/**
 * Thrown by Codegen when code cannot be generated: a missing UIML file or
 * codegen.xml, an invalid target entry, or a failed transform.
 */
public class CodegenException extends Exception {

	private static final long serialVersionUID = 1L;

	public CodegenException() {
	}

	public CodegenException(String message, Throwable cause) {
		super(message, cause);
	}

	public CodegenException(String message) {
		super(message);
	}

	public CodegenException(Throwable cause) {
		super(cause);
	}

}
