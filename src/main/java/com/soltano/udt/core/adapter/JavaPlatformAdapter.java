/*
 * Builds every directory from the LIQUIDUI system property. Home is that value, config is home
 * plus the platform separator and config, and palette, vocab, mapping and doxygen sit under
 * config.
 */
package com.soltano.udt.core.adapter;

import com.soltano.udt.core.CommonConstants;

import java.io.File;

public class JavaPlatformAdapter implements IPlatformAdapter {


	public JavaPlatformAdapter()
	{
	}

	public String getHomeDir() {
		// If LIQUIDUI is unset this returns null, and StringBuffer.append then writes the text
		// null, so the derived paths begin with null.
		return System.getProperty("LIQUIDUI");
	}

	public String getConfigDir() {
		return new StringBuffer().append(getHomeDir())
								.append(File.separator)
								.append(CommonConstants.CONFIG_DIR_NAME)
								.toString();
	}

	public String getPaletteDir() {
		return new StringBuffer().append(getConfigDir())
								.append(File.separator)
								.append(CommonConstants.PALETTE_DIR_NAME)
								.toString();

	}

	public String getVocabDir() {

		return new StringBuffer().append(getConfigDir())
								.append(File.separator)
								.append(CommonConstants.VOCAB_DIR_NAME)
								.toString();
	}

	public String getMappingDir() 
	{
		return new StringBuffer().append(getConfigDir())
								.append(File.separator)
								.append(CommonConstants.MAPPING_DIR_NAME)
								.toString();       		
	}
	
	public String getDoxyDir() {
		return new StringBuffer().append(getConfigDir())
								 .append(File.separator)
								 .append(CommonConstants.DOXYGEN_DIR_NAME)
								 .toString();
	}
	
	public String getLiquidUIInstallDir() {
		return System.getProperty("LIQUIDUI");
	}

}
