/*
 * Builds JavaBeans property descriptors for classes from a vocabulary's property mappings and
 * caches them, keeping one cache per vocabulary. getCache returns a single MethodDescriptorCache
 * per vocabulary name. Its constructor first makes sure the shared vocabulary and constants
 * mapping directories are loaded, then takes that vocabulary's two mapping services.
 * getMethodDescriptor builds a class's descriptors on the first request and stores them by class
 * name, and the four-argument overload searches that stored array. getConstants and
 * getConstantValue pass straight through to the constants mapping service.
 */
package com.soltano.toolkitserver.mapping;

import com.soltano.dom.D_Property;
import com.soltano.udt.core.mapping.ConstantsMappingDirectory;
import com.soltano.udt.core.mapping.ConstantsMappingService;
import com.soltano.udt.core.mapping.IMappingDirectory;
import com.soltano.udt.core.mapping.IMappingService;
import com.soltano.udt.core.mapping.VocabularyMappingDirectory;
import com.soltano.udt.core.registry.ConfigInfoRegistry;
import com.soltano.udt.core.util.CommonUtils;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/*
  Caches, per vocabulary, the property descriptors built from the
  vocabulary's property mappings for each class.
*/
public class MethodDescriptorCache {
	
	/**
	 * Holds one cache per vocabulary name and is written only inside the synchronized getCache.
	 */
	private static Hashtable _managers = new Hashtable();
	/**
	 * Both directories are static, so every vocabulary's cache shares them, and init loads each
	 * one only while it reports that it is not initialized.
	 */
	private static IMappingDirectory _mappingDirectory = new VocabularyMappingDirectory();
	private static ConstantsMappingDirectory _constantsMappingDirectory = new ConstantsMappingDirectory();
	private IMappingService mappingService = null;
	private ConstantsMappingService constantsMappingService = null;
	/**
	 * Maps a class name to its PropertyDescriptor array, or to null when building that array
	 * failed.
	 */
	private HashMap propertyDescriptorRegistry = null;
	
  /**
   * Loads both mapping directories if needed, then looks up the vocabulary's services; a missing
   * vocabulary is reported and leaves the mapping service null, while other lookup errors are only
   * printed and leave the services null.
   */
  private MethodDescriptorCache(String vocab) {
    MethodDescriptorCache.init();
    this.propertyDescriptorRegistry = new HashMap();
    try {
      mappingService = _mappingDirectory.getMappingService(vocab);
	    constantsMappingService = _constantsMappingDirectory.getMappingService(vocab);
	    System.out.println("_constantsMappingService = " + constantsMappingService);
      if(mappingService == null) {
        System.err.println("Error: The " + vocab + " vocabulary could not be found.");
        System.err.println("   Please check and make sure that the " + vocab + ".uiml");
        System.err.println("   file is located in the correct working directory");
        System.err.println("   along with the UIML3_0a.dtd");
        return;
      }
    }
    catch(Exception e) {
      System.err.println(e);
    }
  }
    
  /**
   * Synchronized so that concurrent first calls for one vocabulary create and register only one
   * cache. Later calls return the stored instance even if its mapping service was not found.
   */
  public synchronized static MethodDescriptorCache getCache(String vocab) {
    MethodDescriptorCache cache = (MethodDescriptorCache) _managers.get(vocab);
	  if(cache == null) {
		  cache = new MethodDescriptorCache(vocab);
		  _managers.put(vocab, cache);
		}
	  return cache;
	}
	
	/**
	 * Loads each directory from the ConfigInfoRegistry only when it is not yet initialized, so the
	 * call every new cache makes is cheap once loading is done. A failure is printed and not
	 * rethrown.
	 */
	public static void init() {
		try {
      if(!_mappingDirectory.isInitialized()){
				_mappingDirectory.initializeLoadAll(ConfigInfoRegistry.getInstance());
			}
      if(!_constantsMappingDirectory.isInitialized()){
				_constantsMappingDirectory.initializeLoadAll(ConfigInfoRegistry.getInstance());
			}
		}
		catch(Exception e) {
			System.err.println(e);
		}
	}

  /**
   * Needs the vocabulary's mapping service, which is null when the vocabulary was not found.
   */
  public String getFullyQualifiedClassName(String className) {
    return mappingService.getFullyQualifiedClassName(className);
  }

  /**
   * Each entry from getProperties is a Vector of one or two D_Property mappings for one property,
   * and the first mapping's maps type decides which one is the getter. className only selects the
   * mappings; the descriptors are introspected against the bean's runtime class.
   */
  private PropertyDescriptor[] createPropDesc(Object bean, String className) {
    try {
      Vector properties;
      synchronized(this) {
        // Only this call is locked on the cache, so two threads sharing one cache never query the
        // mapping service at the same time.
        properties = mappingService.getProperties(className, "");
      }
      Vector descriptorVector = new Vector();
      for(int i = 0; i < properties.size(); i++) {
        Vector d_property = (Vector) properties.get(i);
        D_Property d0_property = (D_Property) d_property.get(0);
        String strippedPropName = CommonUtils.stripPropertyName(d0_property.getID());
        // A lone mapping gives a read-only descriptor when it is a getMethod and a write-only
        // descriptor otherwise.
        if(d_property.size() == 1) {
          try {
            PropertyDescriptor prop;
            if(d0_property.getMapsType().equalsIgnoreCase("getMethod")) {
              prop = new PropertyDescriptor(strippedPropName, bean.getClass(), d0_property.getMapsTo(), null);
            }
            else {
              prop = new PropertyDescriptor(strippedPropName, bean.getClass(), null, d0_property.getMapsTo());
            }
	          // The descriptor is marked bound and given the unstripped ID as its short
	          // description, so the raw mapping ID stays available while getName returns the
	          // stripped name.
	          prop.setBound(true);
	          prop.setShortDescription(d0_property.getID());
	          descriptorVector.add(prop);
          }
          catch(IntrospectionException e) {
            // PropertyDescriptor throws when the bean's class lacks a named method. That property
            // is skipped and the remaining ones are still built.
            System.err.println("Warning X: " + e.getMessage());
          }
        }
        else {
          D_Property d1_property = (D_Property) d_property.get(1);
          try {
            PropertyDescriptor prop;
            // With two mappings, the first is the getter when it is a getMethod: [getMethod getX,
            // other setX] gives (getX, setX). Otherwise the first mapping is used as the setter
            // and the second as the getter.
            if(d0_property.getMapsType().equalsIgnoreCase("getMethod")) {
              prop = new PropertyDescriptor(strippedPropName, bean.getClass(), d0_property.getMapsTo(), d1_property.getMapsTo());
            }
            else {
              prop = new PropertyDescriptor(strippedPropName, bean.getClass(), d1_property.getMapsTo(), d0_property.getMapsTo());
            }
	          prop.setBound(true);
	          prop.setShortDescription(d0_property.getID());
	          descriptorVector.add(prop);
          }          
          catch(IntrospectionException e) {
            System.err.println("Warning X: " + e.getMessage());
          }
        }
      }
      descriptorVector.trimToSize();      
      // Copies the descriptors into a typed array, keeping the order in which getProperties
      // returned them.
      PropertyDescriptor[] rv = new PropertyDescriptor[descriptorVector.size()];
      for(int j = 0; j < rv.length; j++) {
        rv[j] = (PropertyDescriptor) descriptorVector.get(j);
      }
      return rv;
    }
    catch(Exception e) {
      // Any other failure, such as an element of an unexpected type in the Vectors, ends with null
      // rather than a partial array.
      e.printStackTrace();
      System.err.println("MethodDescriptorCache::createPropDesc:" + e);
    }
    return null;
  }

  /**
    Returns the property descriptors for the given class, building and
    caching them on first use.
  */
  public PropertyDescriptor[] getMethodDescriptor(Object bean, String className, String platform) throws Exception {
  	// The registry is locked only around each read and write, so concurrent first calls for one
  	// class may each build the descriptors; a null result from createPropDesc is stored too and
  	// rebuilt on the next call.
  	PropertyDescriptor[] propertyDescriptor;
  	synchronized(propertyDescriptorRegistry) {
  	  propertyDescriptor = (PropertyDescriptor[]) propertyDescriptorRegistry.get(className);
  	}
    
  	if(propertyDescriptor == null) {
  	  propertyDescriptor = createPropDesc(bean, className);
  	  synchronized(propertyDescriptorRegistry) {
        propertyDescriptorRegistry.put(className, propertyDescriptor);
  	  }
    }
    return propertyDescriptor;
  }
    
  /**
   * Compares the stripped form of the property name with the descriptor names, which
   * createPropDesc also stripped, and returns the first match. When nothing matches it throws a
   * plain Exception.
   */
  public PropertyDescriptor getMethodDescriptor(Object bean, String className, String platform, String property) throws Exception {
    PropertyDescriptor[] propertyDescriptors = getMethodDescriptor(bean, className, platform);
    for(int i = 0; i < propertyDescriptors.length; i++) {
      if(CommonUtils.stripPropertyName(property).equals(propertyDescriptors[i].getName())) {
        return propertyDescriptors[i];
      }
    }
    throw new Exception("Warning: There was no property descriptor associated with the property " + property + ".");
  }

	//given a propertyName, it returns a Vector of the constants mapped to it
	public Vector getConstants(String propertyName) {		
	  System.out.println("Property Name: " + propertyName);
    return constantsMappingService.getConstants(propertyName);
	}
	
	/**
	 * Returns whatever the constants service maps for this constant under the property. It needs
	 * that service to have been found for the vocabulary.
	 */
	public String getConstantValue(String propertyName, String constantName) {
	  return constantsMappingService.getConstantValue(propertyName, constantName);              
	}	
}
