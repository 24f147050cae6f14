/*
 * Contract for resolving the home, configuration, palette, vocabulary, mapping, doxygen and
 * install directory paths as strings.
 */
package com.soltano.udt.core.adapter;

public interface IPlatformAdapter {

	public String getHomeDir();
	public String getConfigDir();
	public String getPaletteDir();
	public String getVocabDir();
	public String getMappingDir();
	public String getDoxyDir();
	public String getLiquidUIInstallDir();
}
