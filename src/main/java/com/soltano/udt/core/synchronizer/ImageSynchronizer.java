package com.soltano.udt.core.synchronizer;

import com.sun.jimi.core.JimiException;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.net.URL;

/**
 * Image resource handler built on the Jimi codec library; the supported read and write formats are
 * fixed once at class load from whatever decoders and encoders Jimi reports.
 */
public class ImageSynchronizer extends ResourceSynchronizer {
	private static java.util.HashSet readExtensions;
	private static java.util.HashSet writeExtensions;
	private static java.util.HashMap preferredConversions;
	
	static {
		// Maps a format that has no encoder to a substitute format; saveImage falls back to this
		// only when the requested format is missing from writeExtensions.
		preferredConversions = new java.util.HashMap();
		preferredConversions.put("gif", "png");
		
		readExtensions = new java.util.HashSet();
	    String[] decoders = com.sun.jimi.core.Jimi.getDecoderTypes();
	    for (int i = 0; i < decoders.length; i++) {
	      String decoder = decoders[i];
	      readExtensions.add(decoder);
	    }
	    
	    // Lookups in writeExtensions are exact string matches, so a format such as "GIF" is
	    // treated as different from "gif".
	    writeExtensions = new java.util.HashSet();
	    String[] encoders = com.sun.jimi.core.Jimi.getEncoderTypes();
	    for (int i = 0; i < encoders.length; i++) {
	      String encoder = encoders[i];
	      writeExtensions.add(encoder);
	    }
	}
	
	/**
	 * Returns the decoded Image rather than the File the base class returns, so callers of the
	 * shared API receive image data from this handler.
	 */
	public Object getHandlerSpecificObject(File file) {
		return getImage(file);
	}

	public Object getHandlerSpecificObject(String path) {
		File file = getResource(path);
		return getHandlerSpecificObject(file);
	}

	public Object getHandlerSpecificObject(String cwd, String path) {
		File file = getResource(cwd, path);
		return getHandlerSpecificObject(file);
	}

	/**
	 * Copies a file to the specified directory, optionally translating the contents of the file to
	 * the specified format.
	 * @param file  the source file
	 * @param format  the format in which to save the new file, or <b>null</b> to perform a copy operation
	 *                only
	 * @param destination  the destination directory
	 */
	public void saveResource(File file, String format, String destination) {
		// When the extension already equals the target format, the bytes are copied unchanged,
		// which avoids a decode and re-encode cycle; a null format also copies while keeping the
		// extension "null".
		String path = file.getPath();
		String ext = getExtension(path);
		
		if (format != null) {
			// Save the image using a new filter
			if (ext != null && ext.equals(format)) {
				// If the extension of the specified file matches the specified
				// new format, perform a simple copy
				super.saveResource(file, format, destination);
			}
			else {
				// Perform the re-encoding and attempt the save
				saveImage(file,format,destination);
			}
		}
		else {
			// Perform a simple copy operation
			super.saveResource(file,format,destination);
		}
	}

	public Image getImage(String path) {
		return getImage(null,path);
	}

	public Image getImage(String cwd, String path) {
		return getImage(cwd,path,null,null,(Dimension) null);
	}

	public Image getImage(String cwd, String path, Dimension size) {
		return getImage(cwd,path,null,null,size);
	}

	public Image getImage(String cwd, String path, String destination) {
		return getImage(cwd,path,null,destination,(Dimension) null);
	}

	/**
	 * Returns the specified image.  If a destination is given, the image file is also saved there,
	 * translated to the specified format if one is given.
	 * @param cwd  the current working directory
	 * @param path  the path to the image
	 * @param format  a recognized file format extension (without leading period - such as "png", "gif", etc.)
	 * @param destination  a valid directory for which a valid save operation would be possible (optional)
	 */
	public Image getImage(String cwd, String path, String format, String destination) {
		return getImage(cwd,path,format,destination,(Dimension) null);
	}

	/**
	 * Returns the specified image.  If a destination is given, the image file is also saved there,
	 * translated to the specified format if one is given.
	 * @param cwd  the current working directory
	 * @param path  the path to the image
	 * @param newFormat  a recognized file format extension (without leading period - such as "png", "gif", etc.)
	 * @param destination  a valid directory for which a valid save operation would be possible (optional)
	 * @param scale  the scale to which the image should be rescaled
	 */
	public Image getImage(String cwd, String path, String newFormat, String destination, Dimension scale) {
		// A URL path is fetched through getResource, so an http path downloads to a temporary file
		// before the existence check runs.
		File file = getResource(cwd,path);
		// getResource can return null when a URL download fails, so a null file here would throw
		// before this check is reached.
		if (file.exists()) {
			Image img = getImage(file);
			
			if (scale != null) {
				// Scaling happens after decoding, so the saved copy below is written from the
				// original file at its original size, not the scaled image.
				img = scaleImage(img,scale);
			}
			
			if (destination != null) {
				saveResource(file,newFormat,destination);
			}
			return img;
		}
		else {
			System.err.println("The specified file does not appear to exist:  \"" + file.getPath() + "\"");
			return null;
		}
	}
	
	/**
	 * The returned Image may still be loading asynchronously, so its width and height can be
	 * unknown when it is first returned.
	 */
	public Image getImage(File file) {
		try {
			URL url = file.toURL();
			Image img = com.sun.jimi.core.Jimi.getImage(url);
			return img;
		}
		catch (java.net.MalformedURLException e) {
			System.err.println("An error occurred while attempting to form a URL from the specified file:  " + file.toString());
			e.printStackTrace();
		}
		
		return null;
		
	}
	
	public void saveImage(File file, String format, String destination) {
		String path = file.getPath();
		// The new name keeps the base file name, so "dir/logo.bmp" with format "png" is saved as
		// "logo.png".
		String name = getStrippedFileName(path);
		name += "." + format;
		
		Image img = getImage(file);
		saveImage(img,destination,name);
	}
	
	public void saveImage(Image img, String destination, String name) {
		try {
			// The format is taken from the name's final extension, so "a.b.gif" yields "gif".
			String format = getExtension(name);
			if (!writeExtensions.contains(format)) {
				System.out.println("The specified format \"" + format + "\" is not supported by the available encoders.  The image cannot be saved in this format.");
				// Get a substitute extension
				String conversion = (String) preferredConversions.get(format);
				if (conversion != null) {
					System.out.println("This format can be supported after translation.  The image will be copied using the format \"" + conversion + "\".");
					name = getStrippedFileName(name);
					name += "." + conversion;
				}
				else {
					return;
				}
			}

			// The separator is always added, so a destination that already ends in a separator
			// produces a doubled separator.
			destination += File.separator + name;
			com.sun.jimi.core.Jimi.putImage(img,destination);
			
		}
		catch (JimiException e) {
			System.err.println("An error occurred while attempting to save the specified image.");
			e.printStackTrace();
		}
	}
	
	/**
	 * Resamples an image to a new size.
	 * @param img  the source <b>Image</b>
	 * @param newSize  the new image <b>Dimension</b>
	 */
	public Image scaleImage(Image img, Dimension newSize) {
		int width = (int) newSize.width;
		int height = (int) newSize.height;
		// SCALE_SMOOTH trades speed for quality, and each call resamples the whole image again.
		return img.getScaledInstance(width,height,Image.SCALE_SMOOTH);
	}

}
