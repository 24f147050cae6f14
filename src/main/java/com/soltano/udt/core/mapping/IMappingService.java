/*
 * Contract for per-vocabulary lookups: platforms, a class's properties, fully qualified and
 * registered class names, and rendering options, after an optional initialization from a mapping
 * file location.
 */
package com.soltano.udt.core.mapping;

import java.util.Vector;

public interface IMappingService {

	public boolean  initializeAll(String mappingFileLocation) throws Exception;

	public String   getVocabulary();
	public boolean  isValidPlatform(String platform);
	public Vector   getPlatforms();
	public Vector   getProperties(String className, String platform);
	public String   getFullyQualifiedClassName(String className);
	public String   getClassName(String key);
	public Vector   getRenderingOptions(String string1, String string2);	
}
