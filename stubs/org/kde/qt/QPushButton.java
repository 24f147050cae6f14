/*
 * Stand-in for the Qt Java bindings (org.kde.qt): a push button drawn as a raised panel with its
 * text centred.
 */
package org.kde.qt;

import java.awt.Color;
import java.awt.Graphics2D;

public class QPushButton extends QWidget {
	private String text = "";

	public QPushButton() {
	}

	public void setText(String text) {
		this.text = text;
	}

	void paint(Graphics2D g) {
		super.paint(g);
		int w = width();
		int h = height();
		g.setColor(Color.white);
		g.drawLine(0, 0, w - 1, 0);
		g.drawLine(0, 0, 0, h - 1);
		g.setColor(Color.darkGray);
		g.drawLine(0, h - 1, w - 1, h - 1);
		g.drawLine(w - 1, 0, w - 1, h - 1);
		drawCentredText(g, text);
	}
}
