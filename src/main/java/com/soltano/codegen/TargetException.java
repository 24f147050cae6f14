package com.soltano.codegen;

/**
 * Thrown by an <code>ITarget</code> when it cannot report its options or
 * generate code or a preview.
 */
public class TargetException extends CodegenException {

	private static final long serialVersionUID = 1L;

	public TargetException() {
	}

	public TargetException(String message, Throwable cause) {
		super(message, cause);
	}

	public TargetException(String message) {
		super(message);
	}

	public TargetException(Throwable cause) {
		super(cause);
	}

}
