package com.soltano.transform.mapping;

import java.io.File;
import java.util.Vector;

/** This class contains the interface routines for the inner workings of 
 *  MapReader.  Methods include the loading of a mapping file and
 *  access to the raw mapping data.
 *
 *  
 */

class ElementTable extends VectorHash {

  /**
   * Platform names in load order; empty names are never added, but the same name may be added more
   * than once.
   */
  private Vector platforms = new Vector(); 

  public ElementTable() {
    super();
  }
  
  /** Initialize the table.  This method will return true on 
    * success, or false on failure.  If false is returned, access
    * to the MapReader data will not succeed.  This method instead returns
    * a boolean rather than throwing an exception to provide more 
    * meaningful error messages to the user. 
    */
  public boolean initialize(String mappingFileLocation) throws Exception {
    // An empty platform means load() found none, so nothing is recorded.
    String platform = "";
    String currentDir = "";
    // Runs before loading, so a location with no separator throws instead of returning false.
    currentDir = setCurrentDirectory(currentDir, mappingFileLocation);

    MappingDom newMappingDom = new MappingDom(this,mappingFileLocation);
    try {
      // A load failure at the top level returns false; failures in referenced sources are only
      // printed.
      platform = newMappingDom.load();
    }
    catch (Exception e) {
      System.err.println("Error loading file "+mappingFileLocation+": ");
      e.printStackTrace();
      return false;
    }

     // This check depends on load() returning a non-null value; a null value would throw here.
     if (platform.compareTo("") != 0)
      this.platforms.addElement(platform);

    Vector sources = newMappingDom.getSources();
    for (int i=0; i<sources.size(); i++)
      initializeSources((String)sources.elementAt(i), currentDir);
    return true;
  }

  /**
   * Returns currentDir followed by the part of the location before its last separator, with that
   * separator dropped. For example, "" and "maps/a.xml" with separator "/" give "maps".
   */
  private String setCurrentDirectory(String currentDir, String mappingFileLocation) throws Exception {
    File filePath = new File(mappingFileLocation);
    String filePathString = new String(filePath.getPath());
    String separator = File.separator;
    int lastSeparatorIndex = filePathString.lastIndexOf(separator);
    if (lastSeparatorIndex != -1) {
      // The trailing separator is not kept, so the later currentDir + name joins them with no
      // separator between.
      currentDir += filePathString.substring(0,lastSeparatorIndex);
    }
    else
      throw new Exception("Illegal mapping file location");
    return currentDir;
  }

  /**
   * Loads a file referenced as a Source and recurses into its own sources, with each level's
   * location taken relative to the current directory.
   */
  private void initializeSources(String mappingFileLocation, String currentDir) throws Exception {
    String platform = "";
    MappingDom mappingDom = new MappingDom(this, currentDir+mappingFileLocation);
    try {
      platform = mappingDom.load();
    } 
    catch (Exception e) {
      // On a load error the file's sources are still read from the partly loaded DOM, and the
      // recursion continues.
      System.err.println("Error loading file "+currentDir+mappingFileLocation+": ");
      e.printStackTrace();
    }
    if (platform.compareTo("") != 0)
      this.platforms.addElement(platform);  
    Vector sources = mappingDom.getSources();
    // The directory is updated only after this file's sources are listed, so each nested path
    // builds on its parent's directory.
    currentDir = new String(setCurrentDirectory(currentDir, mappingFileLocation));
    for (int i=0; i<sources.size(); i++) {
      initializeSources((String)sources.elementAt(i), currentDir);
    }
  }

  
  /** Checks for the existence of a given platform name in the list of
    * valud platform names.
    */
  public boolean isValidPlatform(String platform) {
    boolean validPlatformName = false;
    for (int i=0; i<this.platforms.size(); i++)
      if (((String)this.platforms.elementAt(i)).compareTo(platform)==0)
        validPlatformName = true;
    return validPlatformName;
  }
  
  /** Checks for the existence of a class entry for a given platform
    * in a given vocabulary.
    */
  public boolean isValidTransformedVocabClassName(String transformedVocabClassName, String platform) {
    boolean retVal = false;
    return retVal;
  }
  
  /** The method for which the class exists for. */
  public Vector getMappingData(String className, String platform, String vocabulary) {
    // Keys have the form vocabulary_platform_className. For example, "v1", "web" and "Button" give
    // "v1_web_Button". Returns null when no entry matches, assuming VectorHash.get does so.
    return super.get(vocabulary+"_"+platform+"_"+className);
  }

  /** Gets the list of loaded platform names. */
  public Vector getPlatforms() {
    return this.platforms;
  }

}
