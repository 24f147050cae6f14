/*
 * Stand-in for the Qt Java bindings (org.kde.qt): a label showing its text centred.
 */
package org.kde.qt;

import java.awt.Graphics2D;

public class QLabel extends QWidget {
	private String text = "";

	public QLabel() {
	}

	public void setText(String text) {
		this.text = text;
	}

	void paint(Graphics2D g) {
		super.paint(g);
		drawCentredText(g, text);
	}
}
