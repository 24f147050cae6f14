package com.soltano.udt.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * This class reads a Jar file and extracts its contents to a defined
 * directory on the file system
 */
public final class JarResources {

	/**
	 * this is the class loader who knows how to read the resources from a
	 * Jar file
	 */
	private ClassLoader _loader = null;

	/**
	 * this is the root for the resources path
	 */
	private File _resourcePath;

	/**
	 * create a JarResources instance and load its contents. The Jar file is
	 * located in the classpath, so we use a resource stream
	 * 
	 * @param resourceName
	 *            name of the Jar resource
	 * @param loader
	 *            the class loader that is able to find the resource
	 * @param resourcePath
	 *            the root path of the resource (where to store its contents)
	 */
	public JarResources(String resourceName, ClassLoader loader,
	        String resourcePath)
		throws Exception {
		
		// the name of the jar file (resourceName: resource, not local file)
		InputStream in = loader.getResourceAsStream(resourceName);
		_resourcePath = new File(resourcePath);

		extractResource(in, resourcePath);
	}

	/**
	 * create a JarResources instance and load its contents. As the Jar file is
	 * located elsewhere, we use a stream reader over the URL to access to the
	 * Jar file
	 * 
	 * @param jarFileName
	 *            the url of the jar file (including fileName)
	 * @param resourcePath
	 *            the root path of the resource (where to store its contents)
	 */
	public JarResources(URL jarFileName, String resourcePath)
			throws Exception {

		// create the loader that reads into the resource jar
		_loader = new JarClassLoader(jarFileName);
		
		// the stream reader over the URL
		InputStream in = jarFileName.openStream();
		_resourcePath = new File(resourcePath);
		
		extract(in);
	}

	/**
	 * this constructor fetches the Jar file from a toolkit server and
	 * extracts its contents
	 */
	public JarResources(String host, int port, String resourcePath) 
			throws Exception {

		// first, create a connection on the server to fetch resource
		ToolkitServerHelper tkHelper = new ToolkitServerHelper(host, port);
		
		// we need to create a temporary file
		File tempFile = File.createTempFile("config", ".jar");
		tempFile.deleteOnExit();
		
		FileOutputStream fos = new FileOutputStream(tempFile);
		
		try {
		InputStream is = tkHelper.performRequest(0, null);
		byte s[] = tkHelper.performBinaryRead(is, 4);
		
		// file size, sent as a little-endian int
		int fs = 0;
        fs = ((int) ((s[3] & (int) 0xff)) << 24);
        fs |= ((int) ((s[2] & (int) 0xff)) << 16);
        fs |= ((int) ((s[1] & (int) 0xff)) << 8);
        fs |= (int) (s[0] & (int) 0xff);

		fos.write(tkHelper.performBinaryRead(is, fs));
		
		// flush results to file system
		fos.flush();
		} finally {
			try {
				// close connection
				tkHelper.close();
			} finally {
				fos.close();
			}
		}
		
		_loader = new JarClassLoader(tempFile.toURL());
		FileInputStream in = new FileInputStream(tempFile);
		_resourcePath = new File(resourcePath);
		extract(in);
		in.close();
		
		_loader = null;
	}

	private void extractResource(InputStream in, String resourcePath)
			throws Exception {
		
		// we need to create a temporary file
		File tempFile = File.createTempFile("config", ".jar");
		tempFile.deleteOnExit();

		FileOutputStream fos = new FileOutputStream(tempFile);
		
		byte buf[] = new byte[1024];
		int bytesRead = 0;
		while ((bytesRead = in.read(buf)) != -1) {
			fos.write(buf, 0, bytesRead);
		}
		
		fos.flush();
		fos.close();
		
		_loader = new JarClassLoader(tempFile.toURL());
		
		FileInputStream fis = new FileInputStream(tempFile);
		_resourcePath = new File(resourcePath);
		
		extract(fis);
		in.close();	
		
		_loader = null;
	}
	
	private void extract(InputStream in)
			throws Exception {
		try {

			// read the input stream and extract the contents
			JarInputStream JIS = new JarInputStream(in);
			JarEntry entry = null;

			String basePath = _resourcePath.getCanonicalPath();
			String basePrefix = basePath.endsWith(File.separator)
					? basePath : basePath + File.separator;

			while ((entry = JIS.getNextJarEntry()) != null) {
				
				// get the file reference
				File file = new File(_resourcePath.getAbsolutePath()
						+ File.separator + entry.getName());

				// the entry must stay inside the resource path
				String filePath = file.getCanonicalPath();
				if (!filePath.equals(basePath)
						&& !filePath.startsWith(basePrefix)) {
					throw new IOException("Jar entry outside of resource path: "
							+ entry.getName());
				}

				// if it is a directory, just create it
				if (!entry.getName().endsWith("/")) {
					
					// get resource loader as stream
					InputStream istream = _loader
							.getResourceAsStream(entry.getName());
					
					// create file as a file output stream
					file.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(file);

					byte[] buffer = new byte[1024];
					int bytesRead;
					while ((bytesRead = istream.read(buffer)) != -1) {
						fos.write(buffer, 0, bytesRead);
					}

					fos.close();
					istream.close();

					buffer = null;
				}
				else {
					file.mkdirs();
				}
			}
			JIS.close();
			
		} 
		catch (Exception ex) {
			throw ex;
		}
	}

}
