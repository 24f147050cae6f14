/*
 * Wraps a URLClassLoader that starts from one URL and can take more JARs later, and publishes the
 * most recently constructed instance through a static accessor.
 */
package com.soltano.util;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

public class ExtendedClassLoader extends URLClassLoader {

    /**
     * Every constructor overwrites this, so getJarClassLoader returns the last loader built, or
     * null before any.
     */
    protected static ExtendedClassLoader loader = null;

    public ExtendedClassLoader(URL url) {
        super(new URL[]{url});
        loader = this;
    }

    public ExtendedClassLoader(URL url, ClassLoader parent) {
        super(new URL[]{url}, parent);
        loader = this;
    }

    public void addJar(URL url) {
        addURL(url);
    }

    public static ExtendedClassLoader getJarClassLoader(){
    	return loader;
    }

    public void addJarFile(String jarfile) {
        try {
            // The path is prefixed with file: as given; a MalformedURLException is an IOException,
            // so it is only printed and the JAR is not added.
            URL url = new URL("file:"+jarfile);
            addURL(url);
        } catch (IOException ex) {
            System.out.println("JarClassLoader. Bad URL: "+jarfile);
        }
    }

}
