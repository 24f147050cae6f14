/*
 * Extends a URL class loader so that jar locations can be added after construction, and keeps the
 * most recently constructed instance in a static field, which getJarClassLoader returns.
 */
package com.soltano.udt.core.util;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * This class allows to add *.jar files to the classpath
 *
 */
public class JarClassLoader 
		extends URLClassLoader {

	protected static JarClassLoader loader =  null;
	
	public JarClassLoader(URL url) {
		super(new URL[] {url});
		loader = this;
	}

	public void addJar(URL url) {
		addURL(url);
	}
	
	public static JarClassLoader getJarClassLoader() {
		return loader;
	}
	
	public void addJarFile(String jarfile) {
		try {
			// Prefixing "file:" turns a plain path into a URL; a malformed result is only reported
			// to stderr, and nothing is added.
			URL url = new URL("file:"+jarfile);
			addURL(url);
		}
		catch (IOException ex) {
			System.err.println("JarClassLoader. Bad URL: "+jarfile);
		}
	}
	
}
