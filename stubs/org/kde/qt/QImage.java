/*
 * Stand-in for the Qt Java bindings (org.kde.qt): an image of packed 0xAARRGGBB pixels, held in a
 * java.awt.image.BufferedImage.
 */
package org.kde.qt;

import java.awt.image.BufferedImage;

public class QImage {
	private BufferedImage image;

	QImage(BufferedImage image) {
		this.image = image;
	}

	public int width() {
		return image.getWidth();
	}

	public int height() {
		return image.getHeight();
	}

	public int pixel(int x, int y) {
		return image.getRGB(x, y);
	}
}
