/*
 * Stand-in for the Qt Java bindings (org.kde.qt): the base widget. It keeps its size and draws
 * itself as a plain panel of the Qt background colour.
 */
package org.kde.qt;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public class QWidget {
	static final Color BACKGROUND = new Color(0xd4, 0xd0, 0xc8);

	private int w = 100;
	private int h = 30;

	public QWidget() {
	}

	public int width() {
		return w;
	}

	public int height() {
		return h;
	}

	public void resize(QSize size) {
		w = size.width();
		h = size.height();
	}

	/** Draws the widget at its size; subclasses add their frame and text. */
	void paint(Graphics2D g) {
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, w, h);
	}

	/** Draws text centred in the widget, as Qt's labels and buttons do by default. */
	void drawCentredText(Graphics2D g, String text) {
		if (text == null || text.length() == 0)
			return;
		g.setColor(Color.black);
		FontMetrics fm = g.getFontMetrics();
		g.drawString(text, (w - fm.stringWidth(text)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
	}
}
