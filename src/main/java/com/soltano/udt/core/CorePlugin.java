/*
 * Eclipse UI plug-in activator that, on start, fills in the platform.adapter system property from
 * its resource bundle and copies a configured jar resource into the plug-in state area under
 * tkservers/default. The resource bundle is looked up lazily by the class's own name and cached in
 * a static field. getResourceString falls back to returning the key itself, so a missing bundle or
 * entry still yields a non-null string. Any failure during init ends the whole JVM.
 */
package com.soltano.udt.core;

import com.soltano.udt.core.util.JarResources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class CorePlugin extends AbstractUIPlugin {

	public final static String PLUGIN_ID = "com.soltano.udt.core";

	// Resource bundle.
	private static ResourceBundle _resourceBundle;

	public void start(BundleContext context)throws Exception{
		super.start(context);

		System.out.println("Starting CorePlugin...");
		System.out.println("Symbolic Name: " + context.getBundle().getSymbolicName());
		System.out.println();
		System.out.print("com.soltano.udt.core.CorePlugin startup...");

		init();

		System.out.println("done!");
		System.out.println();
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void init() {

		try {

			// makes sure the platform adapter is set. set to default.

			String adapter = getResourceString("CorePlugin.default.adapter");

			// Only sets the default when no value is present, so a value given on the command line
			// takes precedence.
			if  (System.getProperty("platform.adapter")==null)
				System.setProperty("platform.adapter", adapter);
			 extractResource();

		} catch (Exception e) {

			e.printStackTrace();
			System.err.println("InitializationException:"+e);
			// Exits the whole VM with status 1, not just this plug-in.
			System.exit(1);

		}
	}

	/**
	 * Returns the plugin's resource bundle, or null if it is missing.
	 */
	static Class pluginClass;
	public static ResourceBundle getResourceBundle() {
		if (_resourceBundle == null) {
			try {
				Class c = pluginClass;

             	if( c == null ) {
                	try {
                    	c = Class.forName("com.soltano.udt.core.CorePlugin");
                	} catch( ClassNotFoundException e ) {
                    	throw new NoClassDefFoundError( e.getMessage() );
                	}
                	pluginClass = c;
            	}

				_resourceBundle = ResourceBundle.getBundle(c.getName());
				System.out.println("_resourceBundle = "+_resourceBundle);
			} catch (MissingResourceException x) {
				// Leaves the cache null, so each later call tries the lookup again.
				_resourceBundle = null;
			}
		}
		return _resourceBundle;
	}

	/**
	 * Returns the string from the plugin's resource bundle, or 'key' if not found.
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = getResourceBundle();
		if (bundle == null)
			return key;
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	private void extractResource() throws Exception {
		try {
			String CONFIG_RESRC = getResourceString("CorePlugin.default.resource");
			// Only the constructor's work is wanted; the instance is not kept. The target folder
			// matches EclipsePlatformAdapter's home directory when no host is given.
			new JarResources(
				CONFIG_RESRC,
				this.getClass().getClassLoader(),
				getStateLocation()
					.append("tkservers")
					.append("default")
					.toOSString());
		} catch (Exception ex) {
			throw ex;
		}
	}
}
