package com.soltano.renderer;

/**
 * Told by the renderer when the last visible window of the rendered interface
 * has been closed.
 */
public interface NoWindowsHandler {
	public void noWindowsVisible();
	}
