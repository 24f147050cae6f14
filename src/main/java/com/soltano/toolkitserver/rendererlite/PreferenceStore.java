/*
 * Holds the toolkit server's settings and creates one renderer per vocabulary on demand. Settings
 * start from built-in defaults, are overridden by serverconfig.properties in the platform home
 * directory, and are then overridden again by the command-line options that processArgs parses.
 * They live in a static Properties object shared by all instances. getRenderer reads a
 * vocabulary's renderer class name from these settings, instantiates that class once and caches
 * the result, and stopAllRenderers empties the cache, stopping each renderer. getInstance returns
 * the most recently constructed instance and creates one if none exists.
 */
package com.soltano.toolkitserver.rendererlite;

import com.soltano.udt.core.registry.ConfigInfoRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class PreferenceStore {
	/**
	 * Maps a vocabulary name to its renderer instance. getRenderer fills it and stopAllRenderers
	 * empties it.
	 */
	private static HashMap rendererCache = new HashMap();
	private static Properties props = new Properties();
	
	private static PreferenceStore instance;
	/**
	 * These Class objects are loaded on first use and reused on later calls to getRenderer.
	 */
	static Class genericRendererClass;
    static Class stringClass;
	
	/**
	 * Each construction becomes the shared instance and rebuilds the static props, which replaces
	 * any values set earlier through processArgs.
	 */
	public PreferenceStore() {
		instance = this;
		initializeServerProperties();
	}
	
    //This method returns a renderer that corresponds to the target retlem.
	public synchronized RendererLite getRenderer(String vocab) throws Exception {
		try {			
			// A renderer is created only on the first request for a vocabulary. Because the method
			// is synchronized, two threads cannot both create one.
			if(! rendererCache.containsKey(vocab)) {
				String className = props.getProperty(vocab);
				Class cls = Class.forName(className);
				Class genericClass = genericRendererClass;
				if (genericClass == null) {
				    try {
				        genericClass = Class.forName("com.soltano.toolkitserver.renderers.GenericRendererLite");
				    }
				    catch(java.lang.ClassNotFoundException e) {
				        throw new java.lang.NoClassDefFoundError(e.getMessage());
				    }
					genericRendererClass = genericClass;
				}
				// True when the configured class is GenericRendererLite or one of its supertypes.
				// Such a class is built through its String constructor with the generic-target
				// setting, which defaults to "java"; any other class is built through its
				// no-argument constructor.
				if (cls.isAssignableFrom(genericClass)){
				    Class[] paramTypes = new Class[1];
					Class stringType = stringClass;
					if (stringType == null) {
		                try {
		                    stringType = Class.forName("java.lang.String");
		                }
		                catch(java.lang.ClassNotFoundException e) {
		                    throw new java.lang.NoClassDefFoundError(e.getMessage());
		                }
						stringClass = stringType;
					}
					paramTypes[0] = stringType;
                    Constructor constructor = cls.getConstructor(paramTypes);
                    String genericTarget = props.getProperty("generic-target");
                    Object[] args = {genericTarget};
                    rendererCache.put(vocab, constructor.newInstance(args));
                }
                else{
                    rendererCache.put(vocab, cls.newInstance());
                }
			}
		}
		catch(Exception e) {
			// A failure, such as an unknown class name or a missing constructor, is printed and
			// rethrown. Nothing is cached for the vocabulary, so a later call tries again.
			System.err.println(e.getMessage());
			throw e;
		}
		if (rendererCache.containsKey(vocab)) {
			System.out.println("Returning instance: " + rendererCache.get(vocab));
			return (RendererLite) rendererCache.get(vocab);
		}
		else {
			System.out.println("Renderer for " + vocab + "was not found.");
			return null;
		}
    }
	
	private void initializeServerProperties(){
        Properties defaults = new Properties();
		defaults.put("port", "2056");
		defaults.put("Java_1.3_Soltano_1.0", "com.soltano.toolkitserver.renderers.JavaRendererLite");
		defaults.put("Java_1.3_Soltano_1.1", "com.soltano.toolkitserver.renderers.JavaRendererLite");
        defaults.put("Java_1.3_Soltano_1.2", "com.soltano.toolkitserver.renderers.JavaRendererLite");
		defaults.put("Java_1.3_Soltano_1.3", "com.soltano.toolkitserver.renderers.JavaRendererLite");
        defaults.put("Java_1.4_Soltano_1.0", "com.soltano.toolkitserver.renderers.JavaRendererLite");
        defaults.put("Java_1.4_Soltano_1.1", "com.soltano.toolkitserver.renderers.JavaRendererLite");
        defaults.put("Java_1.4_Soltano_1.2", "com.soltano.toolkitserver.renderers.JavaRendererLite");
        defaults.put("Java_1.4_Soltano_1.3", "com.soltano.toolkitserver.renderers.JavaRendererLite");
        defaults.put("GenericJH_1.0_Soltano_1.0", "com.soltano.toolkitserver.renderers.GenericRendererLite");
        defaults.put("GenericJH_1.1_Soltano_1.0", "com.soltano.toolkitserver.renderers.GenericRendererLite");
        defaults.put("Generic_1.2_Soltano_1.0", "com.soltano.toolkitserver.renderers.GenericRendererLite");
        defaults.put("generic-target", "java");
		defaults.put("referral-host-list", "localhost:3056");
        
        // Properties built on defaults: getProperty and propertyNames fall back to the defaults
        // for any key the file does not set.
        props = new Properties(defaults);
		FileInputStream in = null;
		try {
			in = new FileInputStream(ConfigInfoRegistry.getInstance().getPlatform().getHomeDir()
						    + File.separator + "serverconfig.properties");
			props.load(in);
		}
		catch(FileNotFoundException fnfe) {
			//ignore; there's no preference file.
		}
		catch(IOException ioe) {
			ioe.printStackTrace();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			if(in != null) {
				try {
					in.close();
				}
				catch(IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Accepts only --name=value arguments. An unknown name, a non-numeric port or a malformed host
	 * ends the process through usage. The port is reparsed and stored in canonical form, so
	 * --port=08080 stores 8080.
	 */
	public void processArgs(String[] args) {
		if(args == null) {
			return;
		}
		
		for(int i = 0; i < args.length; i++) {
			String[] pair = args[i].split("=");
			if(pair[0].equalsIgnoreCase("--port")) {
				try {
					int port = Integer.parseInt(pair[1]);
					props.setProperty("port", Integer.toString(port));
				}
				catch(NumberFormatException nfe) {
					usage(true);
				}
			}
			else if(pair[0].equalsIgnoreCase("--generic-target")) {
			    props.setProperty("generic-target", pair[1]);
			}
			else if(pair[0].equalsIgnoreCase("--referral-host-list")) {
			    // Every host must pass verifyHost, and the hosts are joined with commas. For
			    // example, --referral-host-list=a:1,b:2 stores a:1,b:2 and replaces the default
			    // list.
			    String[] hosts = pair[1].split(",");
				StringBuffer buffer = new StringBuffer();
				for(int n = 0; n < hosts.length; n++) {
				    if(verifyHost(hosts[n])) {
					    if(n > 0) {
						    buffer.append(",");
							buffer.append(hosts[n]);
						}
						else {
						    buffer.append(hosts[n]);
						}
					}
					else {
					    usage(true);
					}
				}
				String referralList = buffer.toString();
				props.setProperty("referral-host-list", referralList);
			}
			else {
				usage(true);
			}
		}
	}
	
	/**
	 * Throws NumberFormatException if the configuration file supplied a non-numeric port, because
	 * only ports given on the command line are checked.
	 */
	public int getServerPort() {
		return Integer.parseInt(props.getProperty("port"));
	}
	
	/**
	 * Splits the comma-separated list into a set, so duplicate hosts collapse into one entry.
	 */
	public Set getReferralHosts() {
	    Set referrals = new HashSet();
		String[] table = props.getProperty("referral-host-list").split(",");
		for(int i = 0; i < table.length; i++) {
		    referrals.add(table[i]);
		}
		return referrals;
	}
	
	/**
	 * The constructor itself assigns instance, so creating the object is enough to set the value
	 * returned here.
	 */
	public static PreferenceStore getInstance() {
		if(instance == null) {
			new PreferenceStore();
		}
		return instance;
	}
	
	public Set getPropertiesKeySet() {
		Enumeration propNames = props.propertyNames();
		Set set = new HashSet();
		while(propNames.hasMoreElements()) {
			String val = (String) propNames.nextElement();
		    set.add(val);
		}
		return set;
	}
	
	/**
	 * Each entry is removed through the iterator before its renderer is stopped, so the next
	 * getRenderer call for that vocabulary builds a fresh renderer.
	 */
	public void stopAllRenderers() {
		Iterator iter = rendererCache.keySet().iterator();
		while(iter.hasNext()) {
			String key = (String) iter.next();
			IRenderer renderer = (IRenderer) rendererCache.get(key);
			iter.remove();
			renderer.stop();
		}
	}

    /**
     * When exit is true the process ends with status -1, so processArgs never continues past a
     * call to usage.
     */
    private void usage(boolean exit) {
        System.out.println("Available Parameters:");
        System.out.println("  --port=<port>");
		System.out.println("  --generic-target=<java|motif>");
		System.out.println("  --referral-host-list=<hostname:port,[hostname:port,...]>");
        if(exit) {
          System.exit(-1);
        }
    }
	
	/**
	 * Requires exactly one colon with an integer after it: host:3056 passes, while host and a:b:1
	 * fail. Neither the port's range nor the host name is checked.
	 */
	private boolean verifyHost(String host) {
	    String[] pair = host.split(":");
	    if(pair.length != 2) {
	        return false;
	    }
	    else {
	        try {
                Integer.parseInt(pair[1]);
		    }
		    catch(NumberFormatException nfe) {
	            return false;
		    }
	    }
		return true;
	}
}
