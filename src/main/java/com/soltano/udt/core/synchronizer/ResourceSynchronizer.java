package com.soltano.udt.core.synchronizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * The <b>ResourceSynchronizer</b> class manages shared resources (such as contents of text fields,
 * loaded images, and so forth) between a client (source) GUI and a target GUI.
 */
public class ResourceSynchronizer {
	
	/**
	 * Returns a {@link File} object representing a specified resource (using the present directory as
	 * the path of reference).  Any case-sensitive matches with regard the actual file must be performed manually.
	 * @param path  the path to the resource, which may be either absolute or relative-to-present-directory
	 */
	public File getResource(String path) {
		File file = new File(path);
		return file;
	}

	public File getResource(String cwd, String path) {
		// Only the lower-case "http:" and "file:" prefixes are recognised; other schemes,
		// including "https:", are treated as file paths.
		if (path.startsWith("http:") || path.startsWith("file:")) {
			return getResourceFromURL(path);
		}
		
		File file = getResource(path);
		// cwd is joined by plain concatenation, so it has to end with a separator: "img/" plus
		// "a.png" gives "img/a.png".
		if (!file.isAbsolute() && cwd != null) {
			return getResource(cwd + path);
		}
		else {
			return file;
		}
	}
	
	public File getResourceFromURL(String path) {
		File file = null;
		
		if (path.startsWith("file:")) {
			try {
				java.net.URI uri = new java.net.URI(path);
				// new File(URI) accepts only hierarchical file URIs with no authority or query; a
				// URI that fails to parse falls through and returns null.
				file = new File(uri);
				return file;
			} catch (java.net.URISyntaxException e) {
				e.printStackTrace();
			}
		}
		else {
			// Use HTTP protocol:
			try {
				java.net.URL url = new java.net.URL(path);
				java.net.URLConnection sock = url.openConnection();
				String contentType = null;
				
	            // contentType is always null at this point, so this assignment always runs and its
	            // value is never used.
	            if (contentType == null)
	            {
	                contentType = "application/binary";
	            }
	            
	            sock.setRequestProperty("Content-Type", "image/jpeg");
	            sock.setUseCaches(false);
	            sock.connect();
					
	            java.io.InputStream inStream = sock.getInputStream();
	            java.io.BufferedInputStream bis = new java.io.BufferedInputStream(inStream);
	            FileOutputStream outStream = null;
	            try {
				
	            // The reported content length, or -1 if the server did not report one:
	            long n = sock.getContentLength();
					
	            // Write out the image to a temporary file:
	            File tempFile = File.createTempFile("tk_xferf",null);
	            // The downloaded copy lives only for the JVM's lifetime, so saved references to it
	            // become invalid after exit.
	            tempFile.deleteOnExit();
	            
	            outStream = new FileOutputStream(tempFile,false);
				
	            // Copy from the socket's InputStream until the reported length is reached or the stream ends:
	            byte buffer[] = new byte[8192];
	            long offset = 0;
	            while (n < 0 || offset < n) {
	                int len = buffer.length;
	                // Limits the last read to the bytes that remain, so a reported length of 10000
	                // reads 8192 and then 1808.
	                if (n >= 0 && n - offset < len) {
	                    len = (int) (n - offset);
	                }
	                int count = bis.read(buffer, 0, len);
	                // A stream that ends early stops the copy; a truncated file is rejected below.
	                if (count < 0) {
	                    break;
	                }
	                outStream.write(buffer, 0, count);
	                offset += count;
	            }
		        outStream.flush();
		        outStream.close();
	            if (n >= 0 && offset < n) {
	                throw new IOException("Stream ended before the reported content length");
	            }
		        file = tempFile;
	            } finally {
	                if (outStream != null) {
	                    outStream.close();
	                }
	                // Close the InputStream
	                bis.close();
	                inStream.close();
	            }
			}
			catch (java.net.MalformedURLException e) {
				e.printStackTrace();
			}
			catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		
		// Returns null if the URI or connection failed, and callers such as getImage then call
		// methods on it.
		return file;
	}

	/**
	 * Copies a file to the specified directory, optionally translating the contents of the file to
	 * the specified format.
	 * @param file  the source <b>File</b> to save
	 * @param format  the extension given to the copy (the contents are not translated by this base class)
	 * @param destination  the destination directory
	 */
	public void saveResource(File file, String format, String destination) {
		String path = file.getPath();
		String name = getStrippedFileName(path);
		// Adds a trailing separator so the name is appended inside the destination directory
		// rather than onto its name.
		if (!destination.endsWith(File.separator)) {
			destination += File.separator;
		}
			
		try {
		    // The output name is always base name, a dot and the format; an existing file with
		    // that name is overwritten.
		    File outputFile = new File(destination + name + "." + format);
		    FileInputStream fin = new FileInputStream(file);
		    FileOutputStream fout = null;
		    try {
		    FileChannel f0 = fin.getChannel();
		      
		    fout = new FileOutputStream(outputFile);
		    FileChannel f1 = fout.getChannel();
		      
		    // A single transferFrom call is not guaranteed to move every byte.
		    f1.transferFrom(f0,0,f0.size());
		      
		    f0.close();
		    f1.close();
			fout.close();
		    fin.close();
		    } finally {
		        if (fout != null) {
		            fout.close();
		        }
		        fin.close();
		    }
		}
		catch (IOException e) {
			System.out.println("An error occurred while performing a save operation." + 
					"  The source file was:\n\n" + 
					"    " + path + "\n\n" + 
					" The destination was:\n\n" + 
					"    " + destination + name);
			e.printStackTrace();
		}
	}
	
	public Object getHandlerSpecificObject(File file) {
		return file;
	}

	public Object getHandlerSpecificObject(String path) {
		File file = getResource(path);
		return file;
	}

	public Object getHandlerSpecificObject(String cwd, String path) {
		File file = getResource(cwd, path);
		return file;
	}

	/**
	 * Returns the directory portion of the specified path, using '/' as the delimiter (converted
	 * from backslashes as necessary via
	 * {@link ResourceSynchronizer#validatePath(String)}).
	 * @param path  the path from which to strip the file name
	 * @return the directory portion of the specified path; otherwise, the empty <b>String</b> ""
	 */
	public static String getDirectory(String path) {
		path = validatePath(path);
		// The trailing slash is kept, so "a/b/c.png" gives "a/b/".
		int dir = path.lastIndexOf("/");
		if (dir != -1) {
			String name = path.substring(0,dir+1);
			return name;
		}
		return "";
	}

	/**
	 * Returns the file name portion of the specified path, using '/' as the delimiter (converted
	 * from backslashes as necessary via
	 * {@link ResourceSynchronizer#validatePath(String)}).
	 * @param path  the path from which to strip the directory name
	 * @return the file name portion of the specified path
	 */
	public static String getFileName(String path) {
		path = validatePath(path);
		int dir = path.lastIndexOf("/");
		int end = path.length();
		if (dir != -1) {
			String name = path.substring(dir + 1, end);
			return name;
		}
		
		return path;
	}

	/**
	 * Returns the file name portion of the specified path, using '/' as the delimiter (converted
	 * from backslashes as necessary via
	 * {@link ResourceSynchronizer#validatePath(String)}), with any file extension also stripped off.
	 * @param path  the path from which to strip the directory name
	 * @return the file name portion of the specified path, without any file extension
	 */
	public static String getStrippedFileName(String path) {
		// The directory is removed before the dot is searched for, so "my.dir/file" gives
		// "file" and "dir/.hidden" becomes "".
		path = getFileName(path);
		int ext = path.lastIndexOf(".");
		if (ext != -1) {
			String name = path.substring(0,ext);
			return getFileName(name);
		}
		return getFileName(path);
	}


	/**
	 * Returns the file extension portion of the specified path, using the last '.' character in
	 * the file name portion.
	 * @param path  the path from which to extract the file extension
	 * @return the file extension portion of the specified path, without the leading period (such as
	 *         "png", "gif", "doc", and so forth); otherwise, <b>null</b> if no file extension
	 *         could be found
	 */
	public static String getExtension(String path) {
		// Only the file name portion is searched, so "dir.x/file" has no extension.
		path = getFileName(path);
		int ext = path.lastIndexOf(".");
		int end = path.length();
		if (ext != -1) {
			String extension = path.substring(ext+1,end);
			return extension;
		}
		return null;
	}

	/**
	 * Returns a path <b>String</b> suitable for parsing with the "/" as the delimiter.
	 * @param path  the path to validate
	 * @return a "corrected" <b>String</b> in which all backslash characters within the
	 *         specified path are replaced by '/'
	 */
	public static String validatePath(String path) {
		// replaceAll takes a regex, so four backslashes in Java source match one literal
		// backslash.
		return path.replaceAll("\\\\","/");
	}
}
