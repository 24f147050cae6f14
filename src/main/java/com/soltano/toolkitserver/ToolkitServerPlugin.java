package com.soltano.toolkitserver;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class ToolkitServerPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.soltano.udt.transform";

	private ToolkitServer toolkitServer;
	
	/**
	 * The constructor.
	 */
	public ToolkitServerPlugin() {
		super();
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		//Create the Toolkit Server
		System.out.println("Toolkit Server is starting up...");
		try {
			toolkitServer = new ToolkitServer(null);
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		
		//Stop the renderers; the server may not have started
		if (toolkitServer != null)
			toolkitServer.stop();
	} 

}
