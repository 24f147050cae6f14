/*
 * Loads an image file, scales it into an RGB buffer and writes that buffer out as a JPEG. The
 * constructor records the natural width and height and already scales to that size, so saveAsJPEG
 * has something to encode even if scale is never called. A later scale call replaces the buffer,
 * so it must come before saveAsJPEG to change the output size.
 */
package com.soltano.transform.engine.helper.html.PocketIE;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.ImageIcon;

public class ImageTransform {

	private Image image;
	private BufferedImage scaledImage;
	private int new_w, new_h;
	private int image_width, image_height;    
	private String imagename; 

	public ImageTransform(String filename) {		
		File f = new File (filename); 
		try {  
			System.out.println("");
			System.out.println("Retrieve image at location ");
			System.out.println( f.toURL() );
			System.out.println("");
			ImageIcon img = new ImageIcon( f.toURL() );
			imagename = f.toURL().toString();  
			image = img.getImage();
			scale(img.getIconWidth(), img.getIconHeight());  
			image_width = img.getIconWidth();
			image_height = img.getIconHeight(); 
		
		} catch (Exception e) { 
			System.err.println("error perform image transform");
			e.printStackTrace();			
		}
	}
	

	public int getImageWidth() { 
		return image_width; 
	}

	public int getImageHeight() { 
		return image_height;
	}
	
	
	/**
	 * Draws the image scaled to the given size into a new buffered image.
	 */
	public void scale(int width, int height) {
		try {
			new_w = width;
			new_h = height;	
			// TYPE_INT_RGB has no alpha channel, so transparent areas of the source are not kept.
			scaledImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			//try to get as high a quality image as possible
		
			Graphics2D graphics2D =  scaledImage.createGraphics();
			
			graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION,  RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		
			// Drawing into the given width and height stretches the image; the aspect ratio is
			// whatever the caller's sizes give.
			graphics2D.drawImage(image, 0, 0, width, height, null);
		} catch (Exception e) {
			System.out.println();
			System.out.println("Error: An error occurred while scaling the image " + System.getProperty("line.separator") +  imagename);
			System.out.println(e.getMessage());
			e.printStackTrace();
			System.out.println();
		}   
	}
	
	
	
	/**
	 * This method encodes the scaled image as a jpg.
	 */
	public void saveAsJPEG(String outfile) { 

		try { 
		
		// outfile must contain File.separator: the text before the last one is taken as its
		// directory and created first.
		File f = new File(outfile.substring(0, outfile.lastIndexOf( File.separator)) );
		f.mkdirs(); 
		
		File file = new File (outfile);
		FileOutputStream out = new FileOutputStream (file);
		try {

		//create encoder
		JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
		JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(scaledImage); 
		
		//parameterize JPEG
		param.setQuality(1.0f,false);
		encoder.setJPEGEncodeParam(param);
		encoder.encode(scaledImage);

		out.flush();
		} finally {
		out.close(); 
		}
		} catch (IOException ioe) {
			System.out.println(ioe);
		}
	}
	
}
