/*
 * Resolves tool directories inside this plug-in's Eclipse state location. The home is
 * tkservers/default, or tkservers/<host> when a host was given, and the palette, vocab, mapping
 * and doxygen folders sit under home/config. Each call recomputes its path from the platform.
 */
package com.soltano.udt.core.adapter;

import com.soltano.udt.core.CommonConstants;
import com.soltano.udt.core.CorePlugin;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

public class EclipsePlatformAdapter implements IPlatformAdapter {

	private String _host;

	public EclipsePlatformAdapter(String host)
	{
		_host = host;
	}

	public EclipsePlatformAdapter()
	{
		_host = null;
	}

	public String getHomeDir() {
	
		if (_host == null)
			return Platform
					.getStateLocation(Platform.getBundle(getPluginID()))
					.append("tkservers")
					.append("default")
					.toOSString();
		else 
		  	return Platform
		  			.getStateLocation(Platform.getBundle(getPluginID()))
		  			.append("tkservers")
		  			.append(_host)
		  			.toOSString();
			
	}

	/**
	 * Returns the bare relative name config, not an absolute path; the other getters append it to
	 * the home directory.
	 */
	public String getConfigDir() {
		return new Path(CommonConstants.CONFIG_DIR_NAME).toOSString();
	}

	public String getPaletteDir() {

		return new Path(getHomeDir())
				.append(getConfigDir())
				.append(CommonConstants.PALETTE_DIR_NAME)
				.toOSString();
				
	}

	public String getVocabDir() {

		return new Path(getHomeDir())
				.append(getConfigDir())
				.append(CommonConstants.VOCAB_DIR_NAME)
				.toOSString();		

	}
	
	public String getPluginID() {
		return CorePlugin.PLUGIN_ID;
	}
	
	public String getMappingDir() 
	{
	  	return new Path(getHomeDir())
	  			.append(getConfigDir())
	  			.append(CommonConstants.MAPPING_DIR_NAME)
	  			.toOSString();          	  		
	}
	
	public String getDoxyDir() {
		return new Path(getHomeDir())
				.append(getConfigDir())
				.append(CommonConstants.DOXYGEN_DIR_NAME)
				.toOSString();
	}

	/**
	 * Unlike the other paths, this comes from the LIQUIDUI system property and is null when that
	 * property is unset.
	 */
	public String getLiquidUIInstallDir() {
		return System.getProperty("LIQUIDUI");
	}

}
