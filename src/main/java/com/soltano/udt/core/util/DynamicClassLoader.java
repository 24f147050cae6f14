package com.soltano.udt.core.util;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * Extends URLClassLoader to allow for dynamic loading of external renderer libraries.  
 */
public class DynamicClassLoader extends URLClassLoader
{

	/**
	 * Constructor passes an empty URL array.
	 */
	public DynamicClassLoader()
	{
		// With no URLs, classes come only from the parent loader until addResource is called.
		super(new URL[] {});
	}

	/**
	 * Constructor for DynamicClassLoader.
	 *
	 * @param parent
	 */
	public DynamicClassLoader(ClassLoader parent)
	{
		super(new URL[] {}, parent);
	}

	/**
	 * Pass through to URLClassLoader constructor.
	 *
	 * @param urls
	 */
	public DynamicClassLoader(URL[] urls)
	{
		super(urls);
	}

	/**
	 * Pass through to URLClassLoader constructor.
	 *
	 * @param urls URL array to include in parent
	 * @param parent ClassLoader to inherit
	 */
	public DynamicClassLoader(URL[] urls, ClassLoader parent)
	{
		super(urls, parent);
	}

	/**
	 * Loads and resolves the named class.
	 * @see java.lang.ClassLoader#loadClass(String)
	 */
	public Class loadClass(String className) throws ClassNotFoundException
	{
		// Loading with resolve set to true links the class before it is returned.
		return super.loadClass(className, true);
	}

	/**
	 * Adds a resource URL to the search path.
	 *
	 * @param resource URL
	 */
	public void addResource(URL resource)
	{

		// Exposes the protected addURL; a URL added later applies only to lookups made after it.
		addURL(resource);
	}

}
