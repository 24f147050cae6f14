/*
 * Stand-in for the Jimi image codec library (com.sun.jimi.core), which no registry serves:
 * only the members the project calls, reading and writing images through javax.imageio.
 */
package com.sun.jimi.core;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class Jimi {

	/** The file extensions (lower case) of the formats images can be read from. */
	public static String[] getDecoderTypes() {
		return lowerCase(ImageIO.getReaderFileSuffixes());
	}

	/** The file extensions (lower case) of the formats images can be written in. */
	public static String[] getEncoderTypes() {
		return lowerCase(ImageIO.getWriterFileSuffixes());
	}

	/** Reads the image at url; null if it cannot be read or decoded. */
	public static Image getImage(URL url) {
		try {
			return ImageIO.read(url);
		} catch (IOException e) {
			return null;
		}
	}

	/** Writes img to the file named by filename, in the format of its extension. */
	public static void putImage(Image img, String filename) throws JimiException {
		int dot = filename.lastIndexOf('.');
		String format = dot == -1 ? "" : filename.substring(dot + 1).toLowerCase();
		if (img == null) {
			throw new JimiException("No image to write to " + filename);
		}
		// make sure the pixels are there before they are copied
		img = new ImageIcon(img).getImage();
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		if (width <= 0 || height <= 0) {
			throw new JimiException("The image to write to " + filename + " has no size");
		}
		boolean alpha = !format.equals("jpg") && !format.equals("jpeg") && !format.equals("bmp");
		BufferedImage buffered = new BufferedImage(width, height,
				alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = buffered.createGraphics();
		g.drawImage(img, 0, 0, null);
		g.dispose();
		try {
			if (!ImageIO.write(buffered, format, new File(filename))) {
				throw new JimiException("No encoder for the format \"" + format + "\"");
			}
		} catch (IOException e) {
			throw new JimiException("Could not write " + filename, e);
		}
	}

	private static String[] lowerCase(String[] suffixes) {
		Set set = new LinkedHashSet();
		for (int i = 0; i < suffixes.length; i++) {
			set.add(suffixes[i].toLowerCase());
		}
		return (String[])set.toArray(new String[set.size()]);
	}
}
