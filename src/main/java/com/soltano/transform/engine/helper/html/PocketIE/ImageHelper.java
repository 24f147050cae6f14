package com.soltano.transform.engine.helper.html.PocketIE;

import com.soltano.dom.Part;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.transform.engine.Helper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Random;

/**
 * This class is the helper for modifying of the <image> element for PocketIE.
 * It looks for image sources and scales them down to fit the browser window for viewing by WinCE devices.
 * If the image is below a certain treshold it will be left alone.   
 *  
 */
public class ImageHelper implements Helper {

	//maximum image height / width that is displayed unchanged.
	//larger images are replaced by a thumbnail that links to a page showing the original image
	public static final int MAX_HEIGHT = 320;      
	/**
	 * An image wider than this is thumbnailed; MAX_HEIGHT only affects the thumbnail height
	 * computed in analyzeImage.
	 */
	public static final int MAX_WIDTH = 220;

	public static final int THUMBNAIL_WIDTH = 200;
	/**
	 * Static and overwritten by analyzeImage, so the value from one image carries into later
	 * images and into other instances; it is also part of the thumbnail file name.
	 */
	public static int THUMBNAIL_HEIGHT = 100;
   	public static double ASPECT_RATIO = 1;
	
	/**
	 * Set in help and read by cacheOriginalImage, so help must assign it before createThumbnail
	 * runs.
	 */
	private String cache_orig_file = "";
	
	ImageTransform imgT;

	/**
	 * @see com.soltano.transform.engine.Helper#help(Part)
	 */
	public void help(Part part) throws Exception { 

		boolean imageTransformed = false;
		//file path to the current document 
		String current_file_path = convertToFileSystemFormat(System.getProperty("liquidui.current.url.path"));    
		System.out.println("");
		System.out.println("current file path is " + current_file_path);
		// Without the current path property, the working directory with a trailing separator
		// stands in for the document path.
		if (current_file_path == null) {
	 		current_file_path = System.getProperty("user.dir");

			//add a slash to user.dir if necessary
			if (! current_file_path.endsWith(File.separator))
				current_file_path += File.separator; 
		}

		String actual_url = System.getProperty("liquidui.current.url"); 
		System.out.println("actual_url is " + actual_url); 
		
		//try to retrieve the image associated with this part
		Properties properties = part.getProperties(); 
		Property property = properties.getProperty("G:image-source");
		if ( (property != null) && (current_file_path != null)) { 
			String imageSourceValue = (String)property.getValue(); 
			String test_val = imageSourceValue.toLowerCase();
			System.out.println("imageSourceValue: " + imageSourceValue);
			String cache_path = System.getProperty("liquidui.current.url.cache.path");
			
			//this is the location of the original and unmodified image
			cache_orig_file = cache_path + convertToFileSystemFormat(imageSourceValue);
			// Every path built from the image source is checked against its base so a source
			// containing ".." cannot reach files outside it; checkInside throws IOException and
			// aborts the helper.
			checkInside(cache_path, cache_orig_file);
			System.out.println("cache_orig_file :" + cache_orig_file);
			
			// Cut after the last separator, so "dir/page.uiml" gives root "dir/"; a path with no
			// separator gives an empty root.
			int index =  current_file_path.lastIndexOf(File.separator) + 1;
			String root_path = current_file_path.substring(0, index);

			System.out.println("root_path  = " + root_path);
			System.out.println("cache_path = " + cache_path);

			String image_filename = null;
								
			//check to see if the image is an external image or not
			if (test_val.indexOf("http:") != -1) {	
				//download external image
				image_filename = retrieveExternalImage(imageSourceValue);
				if (image_filename == null) {
					//the online image could not be downloaded, so we have to leave it alone
					System.err.println("Warning: UIML contained external image that could not be downloaded, page may not display correctly");
					image_filename = imageSourceValue; 
				} else {
					// Keeps the path from "download" on, so the cache-relative source becomes
					// "downloaded/name.ext" under the gen directory used by retrieveExternalImage.
					int dint = image_filename.indexOf("download"); 
					imageSourceValue = image_filename.substring( dint);	
				}

			} else {
				image_filename = root_path + convertToFileSystemFormat(imageSourceValue);
				checkInside(root_path, image_filename);
			}

			System.out.println("image filename = " + image_filename);

			//image thumbnail filename (if necessary)
			String thumbnail_filename = null;  
		
			//perform transform
			ImageTransform imgT = new ImageTransform(image_filename); 
			
			analyzeImage(imgT); 	
		
			//figure out name of file that is used for storing both the compressed and uncompressed images
			String cache_file = cache_path + convertToFileSystemFormat(imageSourceValue);
			checkInside(cache_path, cache_file);

			index =  cache_file.lastIndexOf(".") ;  

			// Requires a dot after the first character of the cache path; a dot in a directory
			// name also satisfies this even if the file itself has no extension.
			if (index <= 0) {
				String msg = "Warning:  the value of G:image-source does not have a file extension associated with it." + 
						System.getProperty("line.separator") + "transforming of image aborted";
				throw new Exception(msg);
			} else {
				// Example: "img/cat.gif" with a 100 high thumbnail becomes "img/cat_200x100.jpg".
				thumbnail_filename = cache_file.substring(0, index) + "_" +  THUMBNAIL_WIDTH + "x" +  THUMBNAIL_HEIGHT + ".jpg"; 
				checkInside(cache_path, thumbnail_filename);
			} 

			System.out.println("image thumbnail filename = " + thumbnail_filename);

			String url_image = null;
			String url_thumbnail = null;

			if (actual_url != null) {
				index = actual_url.lastIndexOf("/") + 1;
				url_image = actual_url.substring(0, index) + imageSourceValue; 
				// Assumes imageSourceValue has a dot; otherwise substring(0,-1) throws.
				url_thumbnail = actual_url.substring(0, index) + imageSourceValue.substring(0, imageSourceValue.lastIndexOf(".")) +
					"_" +  THUMBNAIL_WIDTH + "x" +  THUMBNAIL_HEIGHT + ".jpg";
			} else {
				File f = new File(thumbnail_filename);
				url_thumbnail =  f.toURL().toString();		
			}


			//now that we have the image thumbnail filename we can transform the image
			imageTransformed = createThumbnail(imgT, thumbnail_filename, image_filename); 


			if (imageTransformed) {
				//generate a random number to use on file names 
				Random randomizer = new Random();
				// Modulo keeps sign, so nxt ranges roughly from -2343310 to 2343330; abs makes the
				// names positive and both names share the same number.
				int nxt = randomizer.nextInt() % 2343321 + 10; 
				String genFileName = "_xx" + Math.abs(nxt);
				String genAnchorName = "anchor" + Math.abs(nxt);

				// The full-size page is written before the part links to it, so a failed write
				// leaves the part unchanged.
				String newUIMLTempDoc = null; 
				if (actual_url == null)	{
					newUIMLTempDoc = current_file_path; 
				} else {
					// Uses the page file name without extension inside the cache path, e.g.
					// ".../page" plus "_xx123.uiml".
					newUIMLTempDoc = cache_path + actual_url.substring(actual_url.lastIndexOf("/")+1 , actual_url.lastIndexOf(".")); 
				}

				File newFile = new File (newUIMLTempDoc + genFileName + ".uiml");

				if (actual_url == null) {
					// Without a URL the back link is the fixed text "original file name".
					generateUIMLDocument(newFile, "original file name", imageSourceValue);
				} else {
					generateUIMLDocument(newFile,  actual_url  + "#"  + genAnchorName, imageSourceValue);
				}
				
				//add <anchor> to image's style part to link to a new UIML file which will display the original image
				
				Property newProperty = new PropertyImpl((UIMLDocumentImpl) part.getParentUIMLDocument() ); 
				newProperty.setPartName(part.getID());
				newProperty.setName("H:ref");
		
				if (actual_url == null) {
					//using a local file reference...we need to convert it to a uri 
					File f = new File( current_file_path +  genFileName + ".html" );
					newProperty.setValue(f.toURL().toString());
				} else {
					newProperty.setValue(actual_url.substring(0, actual_url.lastIndexOf(".")) + genFileName + ".html" ); 
				}

				newProperty.init(); 
				part.addPropertyOrRule(newProperty);
			
				newProperty = new PropertyImpl((UIMLDocumentImpl) part.getParentUIMLDocument() ); 
				newProperty.setPartName(part.getID());
				newProperty.setName("H:name");
				newProperty.setValue(genAnchorName); 
				part.addPropertyOrRule(newProperty);
				
				newProperty = new PropertyImpl((UIMLDocumentImpl) part.getParentUIMLDocument() ); 
				newProperty.setPartName(part.getID());
				newProperty.setName("G:text");
				newProperty.setValue("Click Image to see original size <br>"); 
				part.addPropertyOrRule(newProperty);
			
				//show the thumbnail instead of the original image
				Property p = part.getProperties().getProperty("G:image-source");
				// Replaces the source only after the link properties exist, so the thumbnail is
				// what the generated anchor wraps.
				p.setValue(url_thumbnail);

				System.out.println("");
				System.out.println("");
				System.out.println("file name of new file is " + newFile.toString());

				System.out.println("file link is " + actual_url + "#"  + genAnchorName + ".uiml");

				System.out.println("");
				System.out.println("");
			}
		} else { 
			System.err.println("Warning: ImageHelper couldn't find reference to orginial file");  
		}
	}
	
	/**
	 * Writes a UIML document that shows the original image with a link back to the original document.
	 */
	private void generateUIMLDocument(File newFile , String originalDoc, String originalImg){
		try {
			//Write to a file as xml 			
			PrintWriter pw = new PrintWriter (new FileWriter(newFile));
			pw.println("<?xml version=\"1.0\"?>");
			pw.println("<uiml>");
			pw.println("<interface>");
			pw.println("<structure>");
			pw.println("<part class=\"G:TopContainer\">");

			pw.println(" <part class=\"H:Link\">");
			
			pw.println("  <style>");
			pw.println("   <property name=\"G:text\">Back</property>");
			pw.println("   <property name=\"H:ref\">" + escapeXml(originalDoc) + "</property>");
			pw.println("  </style>");

			pw.println(" </part>");

			pw.println(" <part class=\"G:Image\">");
			pw.println("  <style>");

			pw.println("   <property name=\"G:scalable\">false</property>");
			pw.println("   <property name=\"G:image-source\">" + escapeXml(originalImg) + "</property>");

			pw.println("  </style>");
			
			pw.println(" </part>");

			pw.println(" <part class=\"G:Text\">"); 
			pw.println("  <style>"); 
			
			pw.println("   <property name=\"G:text\">Note: In order to see the image in its original size, please make sure you have the fit to screen option turned off</property>");
			pw.println("  </style>"); 
			pw.println(" </part>"); 
				
			pw.println("</part>");
			
			pw.println("</structure>");
			pw.println("</interface>");
			pw.println("<peers>");
			pw.println(" <presentation base=\"GenericJH_1.1_Soltano_1.0\"/>");
			pw.println("</peers>");
			pw.println("</uiml>");
			pw.flush();
			pw.close();
		} catch (Exception e) { 
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	//escapes text that is written into the generated XML
	static String escapeXml(String text) {
		if (text == null) return null;
		// The ampersand is replaced first so the entities produced afterwards are not escaped
		// again.
		return text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;");
	}

	//makes sure that a path built from the given base stays below that base
	private void checkInside(String base, String path) throws IOException {
		String basePath = new File(base == null || base.length() == 0 ? "." : base).getCanonicalPath();
		// A base ending in a separator keeps a trailing separator so "/a/b" is not accepted as
		// inside "/a/bc"; a base without one matches by plain prefix.
		if (base == null || base.length() == 0 || base.endsWith(File.separator)) {
			if (!basePath.endsWith(File.separator)) basePath += File.separator;
		}
		String target = new File(path).getCanonicalPath();
		if (!target.startsWith(basePath)) {
			throw new IOException("image path " + path + " lies outside of " + basePath);
		}
	}

	private String convertToFileSystemFormat(String path) {
		if (path == null) return null;
		String new_path = path.replace('/', File.separatorChar); 
		return new_path;
	}

	private void analyzeImage(ImageTransform imgT) {
		int width = imgT.getImageWidth();
		int height = imgT.getImageHeight();

		// Zero height gives infinity or NaN; zero width makes the next division throw.
		ASPECT_RATIO = (double) width / (double) height;
	
		if (( imgT.getImageWidth() > MAX_WIDTH ) || (imgT.getImageHeight() > MAX_HEIGHT)) {
			// Example: a 440x300 image gives 200*300/440 = 136.
			THUMBNAIL_HEIGHT = THUMBNAIL_WIDTH * height / width ;  
		}
	}


	private boolean createThumbnail(ImageTransform imgT, String output_path, String image_filename) {
		System.out.println(imgT.getImageWidth() + " > " + MAX_WIDTH);
			
		// Only width decides thumbnailing, so a tall narrow image over MAX_HEIGHT is left
		// unscaled.
		if (imgT.getImageWidth() > MAX_WIDTH) {
			imgT.scale(THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT); 
		
			imgT.saveAsJPEG(output_path);
			System.out.println("createThumbnail " + output_path + ": " + new Date().toString());	
			// The original is copied into the cache in both branches so the generated full-size
			// page can find it.
			cacheOriginalImage(image_filename);
			return true;
		}
		
		cacheOriginalImage(image_filename);
		return false; 
	}
	
	private void cacheOriginalImage(String image_filename) {
		try {  
			// Requires cache_orig_file to contain a separator, else substring(0,-1) throws
			// StringIndexOutOfBoundsException, which the IOException catch does not handle.
			File f = new File(cache_orig_file.substring(0, cache_orig_file.lastIndexOf( File.separator)) );
			f.mkdirs(); 
		
			File file = new File (cache_orig_file);

			FileOutputStream out = new FileOutputStream (file);
			try {
			FileInputStream in = new FileInputStream (image_filename); 
			try {

			int i; 

			// Both streams are closed in the finally blocks below.
			while ( (i = in.read() ) != -1) {
				out.write(i);
			}

			out.flush();
			out.close();
			} finally {
				in.close();
			}
			} finally {
				out.close();
			}
		
			System.out.println("cache unresized image " + cache_orig_file + " : " + new Date().toString());	

		} catch (IOException io) {
			io.printStackTrace(); 
		}
	}

	private String retrieveExternalImage(String source) {			
		try {
			URL url = new URL( source );
			URLConnection connection = url.openConnection();
			InputStream stream = connection.getInputStream(); 
			try {
			
			String req = convertToFileSystemFormat(System.getProperty("req.getPathInfo")); 
			// Needs req.getPathInfo set and containing a separator; otherwise this throws an
			// unchecked exception that escapes the caught types.
			req = req.substring(0, req.lastIndexOf(File.separator)); 

			String path = System.getProperty("liquidui.cache.dir") + File.separator 
						+ "gen" + File.separator	+ req + File.separator;
						
			String tmp  =  path +  "downloaded" ; 

		 	File f = new File(tmp); 
		 	f.mkdirs();   	
			
			String download_dir = tmp + File.separator;
			// Only the last URL segment names the file, so two images with the same name overwrite
			// each other.
			tmp += File.separator + source.substring( source.lastIndexOf("/") + 1); 
			checkInside(download_dir, tmp);
		   	System.out.println("this is tmp " + tmp);

			BufferedInputStream in = new BufferedInputStream ( stream );
			FileOutputStream file = new FileOutputStream (tmp);
			BufferedOutputStream out = new BufferedOutputStream (file);
			try {

			int i; 

			while ( (i = in.read() ) != -1) {
				out.write(i);
			}

			out.flush();
			// The output is closed by the finally block below.
			return tmp;
			} finally {
				out.close();
			}
			} finally {
				stream.close();
			}
		} catch (UnknownHostException e) {
			System.out.println(e);
		} catch (MalformedURLException e) {
			System.out.println(e);
		} catch (IOException e) {
			System.out.println(e);	
		}
		
		return null;
	}	
}
