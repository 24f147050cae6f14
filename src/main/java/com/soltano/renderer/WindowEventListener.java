package com.soltano.renderer;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/* 	A general-purpose listener for window events.    This allows the rendering engine
	to keep track of windows that are opened and displayed.  This information
	is useful for deciding when the UI is no longer active.
*/
public class WindowEventListener implements WindowListener {

	/**
	 * Must be non-null whenever runningAsApplet is false, or windowClosing throws.
	 */
	private NoWindowsHandler _handler = null;
	
	public WindowEventListener (NoWindowsHandler handler) {
		_handler = handler;	
		}

	// WindowListener interface
	public void	windowOpened(WindowEvent we) {
		Window w = we.getWindow();
		if (!Renderer.runningAsApplet) WindowMgr.register (w);
		}
	public void	windowClosing(WindowEvent we) {
		Window w = we.getWindow();
		
		// Disposing here means the visibility check below no longer counts this window. The
		// handler fires when the last visible window closes.
		w.dispose();
		
		if (!Renderer.runningAsApplet && !WindowMgr.anyWindowsVisible())  _handler.noWindowsVisible();
		}
	public void	windowClosed(WindowEvent we) {}
	public void	windowIconified(WindowEvent we) {}
	public void	windowDeiconified(WindowEvent we) {}
	public void	windowActivated(WindowEvent we) {}
	public void	windowDeactivated(WindowEvent we) {}
	}
