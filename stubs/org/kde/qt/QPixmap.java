/*
 * Stand-in for the Qt Java bindings (org.kde.qt): a pixmap made by drawing a widget at its
 * current size.
 */
package org.kde.qt;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class QPixmap {
	private BufferedImage image;

	private QPixmap(BufferedImage image) {
		this.image = image;
	}

	public static QPixmap grabWidget(QWidget widget) {
		BufferedImage image = new BufferedImage(Math.max(widget.width(), 1), Math.max(widget.height(), 1),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		widget.paint(g);
		g.dispose();
		return new QPixmap(image);
	}

	public QImage convertToImage() {
		return new QImage(image);
	}
}
