/*
 * Stand-in for the Qt Java bindings (org.kde.qt, "QtJava"), which no package registry serves.
 * Only the members the toolkit server's Qt renderer calls are here; the widgets keep their size
 * and text and draw themselves with Java2D instead of through a native Qt library.
 */
package org.kde.qt;

/**
 * Entry point of the bindings. The real one loads the native Qt library; this stand-in has no
 * native part, so there is nothing to load.
 */
public class qtjava {
	public static void initialize() {
	}
}
