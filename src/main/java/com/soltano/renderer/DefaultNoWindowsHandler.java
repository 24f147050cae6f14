package com.soltano.renderer;

/**
 * The Renderer's handler when the host program sets none: with no window
 * left on the screen the interface is over, so the program ends.
 */
public class DefaultNoWindowsHandler implements NoWindowsHandler {
	public void noWindowsVisible() {
		System.exit(0);
		}
	}
