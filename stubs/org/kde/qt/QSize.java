/*
 * Stand-in for the Qt Java bindings (org.kde.qt): a width and height pair.
 */
package org.kde.qt;

public class QSize {
	private int w;
	private int h;

	public QSize(int w, int h) {
		this.w = w;
		this.h = h;
	}

	public int width() {
		return w;
	}

	public int height() {
		return h;
	}
}
