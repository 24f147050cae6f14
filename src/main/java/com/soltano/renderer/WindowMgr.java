package com.soltano.renderer;

import java.awt.Window;
import java.util.Vector;

public abstract class WindowMgr {
	/**
	 * Static and shared by all renderers. Windows are never removed, so their references are held
	 * for the life of the JVM.
	 */
	private static Vector windowRegistry = new Vector();
	
	
	/**
	* @return true if any registered window is visible
	*/
	public static boolean anyWindowsVisible() {
		boolean rv = false;
		
		int size = windowRegistry.size();
		for (int i = 0; i < size; ++i) {
			Window w = (Window) windowRegistry.elementAt(i);
			if (w.isShowing())	return true;
			}
		return false;
		}
	
	/**
	* Register a window to potentially show up later.
	* Windows are never de-registered.
	*/
	public static void register(Object w) {
		// The contains check, which uses equals, makes repeated windowOpened events register a
		// window only once.
		if (!windowRegistry.contains(w)) 
			windowRegistry.addElement(w);
		}
	}
