/*
 * Contract for a registry that loads mapping services from a ConfigInfoRegistry and returns one by
 * vocabulary name.
 */
package com.soltano.udt.core.mapping;

import com.soltano.udt.core.registry.ConfigInfoRegistry;

public interface IMappingDirectory {

	public void initializeLoadAll(ConfigInfoRegistry registry) throws Exception;
	public boolean isInitialized();

	public IMappingService getMappingService(String vocabulary) throws Exception;
	public void printAvailableServices() throws Exception;

}
