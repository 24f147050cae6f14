/*
 * Stand-in for the Qt Java bindings (org.kde.qt): a colour set from a packed 0xAARRGGBB value.
 */
package org.kde.qt;

public class QColor {
	private int rgb;

	public QColor() {
		this.rgb = 0xff000000;
	}

	public void setRgb(int rgb) {
		this.rgb = rgb;
	}

	public int red() {
		return (rgb >> 16) & 0xff;
	}

	public int green() {
		return (rgb >> 8) & 0xff;
	}

	public int blue() {
		return rgb & 0xff;
	}
}
