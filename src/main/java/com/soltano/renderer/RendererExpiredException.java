/*
 * Unchecked exception with a message, declared by both Renderer constructors.
 */
package com.soltano.renderer;

/**
 * As a RuntimeException, callers may skip catching or declaring it.
 */
public class RendererExpiredException extends RuntimeException {
	public RendererExpiredException(String msg) {
		super(msg);
	}
}
