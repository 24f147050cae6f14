package com.soltano.transform.mapping;

import com.soltano.udt.core.util.FileDecrypter;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parses one mapping file and reports its own parse diagnostics to stderr as the ErrorHandler.
 */
class MappingDom extends DOMParser implements ErrorHandler {

  private ElementTable elementTable;

  private String filePath;

  private String ancestry;

  private Element topElement;

  private String platform;
  
  /**
   * Places shared data in DataStructures. Such as <Property> and <Event> tags
   * that are shared among several classes.
   */
  private Hashtable shared;

  /**
   * Create a new MappingDom object.
   * @param _elementTable The table that receives the parsed mapping data.
   * @param _filePath Path to the mapping file so formatting errors may be displayed correctly.
   * @exception Exception if the parser cannot be configured.
   */
  public MappingDom(ElementTable _elementTable, String _filePath) throws Exception{
    elementTable = _elementTable;
    filePath = _filePath;
    shared = new Hashtable();
    // ISA ErrorHandler
    setErrorHandler(this);
    // External general and parameter entities are switched off, so references to outside files are
    // not loaded during the parse.
    setFeature("http://xml.org/sax/features/validation", false);
    // Do not resolve external entities
    setFeature("http://xml.org/sax/features/external-general-entities", false);
    setFeature("http://xml.org/sax/features/external-parameter-entities", false);
  }


  /**
   * Loads in the associated mapping file for this DOM.  Any errors or warnings in the parsing will be passed on to stderr.
   * @exception Exception if the mapping file is missing or is malformed.
   */
  protected String load() throws Exception{
    // The file is decrypted before parsing, so filePath is passed to the decrypter and not
    // straight to the parser.
    FileDecrypter fileDecrypter = new FileDecrypter();
    try{
      // Parse the file
      parse(new InputSource(fileDecrypter.decrypt(filePath)));
    }catch(Exception e){
      System.err.println("Error parsing mapping file "+filePath+": "+e.getMessage());
      throw(e);
    }
    // Set the platform property
    platform = new String(setPlatformString(filePath));
    // Set the ancestry property
    ancestry = setAncestryString(filePath);

    try{
      // Get the top level element of the Document
      Document document = getDocument();
      // A failure here is only logged, leaving topElement null, so the MapMappings parse below
      // then sees a null element.
      topElement = document.getDocumentElement();
    }catch (Exception e){
      System.err.println("Error retrieving top element: "+e);
    }
    // Parse the Mapping
    new MapMappings(topElement, elementTable, ancestry).parse();
    return platform;
  }


  /**
   * Retrieves the list of <Source> tags from a given file.
   * @return Vector list of all the <Source> tags found in a given file.
   * @exception Exception if there is a problem with the mappings file.
   */
  public Vector getSources() throws Exception{
    Vector sourcesTable = new Vector();

    // Seek out the needed list of <Source> elements
    NodeList secondLevelElementList = topElement.getElementsByTagName("Source");
    // Parse the sources and create an unordered list of source locations
    for (int i = 0; i < secondLevelElementList.getLength(); i++){
      parseSource((Element) secondLevelElementList.item(i), sourcesTable);
    }

    return sourcesTable;
  }

  /**
   * Retrieves the attributes from the given <Source> tag.
   * @param sourceTag The potential <Source> tag to parse
   * @param sourcesTable The collection to place the result of the parsing.
   * @exception Exception if there are problems in parsing a tag, or the prerequisites
   * for successful parsing are not met.
   */
  private void parseSource(Element sourceTag, Vector sourcesTable) throws Exception{
    // obtain tags name-value pairs
    NamedNodeMap nodeMap = sourceTag.getAttributes();
    // check the attribute list
    if (nodeMap == null)
      throw new Exception("Invalid mappings file "+filePath+" - a <Source> tag contains no attribute");

    // get the name attribute
    Node attribNameNode = nodeMap.getNamedItem("name");
    if (attribNameNode == null)
      throw new Exception("Invalid mappings file "+filePath+" - a <Source> tag contains no name attribute");

    // get the location attribute
    Node attribLocationNode = nodeMap.getNamedItem("location");
    if (attribLocationNode == null)
      throw new Exception("Invalid mappings file "+filePath+" - a <Source> tag contains no location attribute");

    // The table now contains the location names
    sourcesTable.addElement(attribLocationNode.getNodeValue());
  }

  /**
   * Retrieves the attributes and children from a given <Shared>
   * @param sharedTag The <Shared> tag to parse
   * @exception Exception if there are problems in parsing a tag, or the prerequisites
   * for successful parsing are not met.
   */
  private void parseShared(Element sharedTag) throws Exception{
    // creates Vector to hold tags in a <Shared> tag.
    Vector sharedList = new Vector();
    // obtain tags name-value pairs
    NamedNodeMap nodeMap = sharedTag.getAttributes();
    // check the attribute list
    if (nodeMap == null)
      throw new Exception("Invalid mappings file "+filePath+" - a <Shared> tag contains no attribute");

    // get the name attribute
    Node attribNameNode = nodeMap.getNamedItem("name");
    if (attribNameNode == null)
      throw new Exception("Invalid mappings file "+filePath+" - a <Shared> tag contains no name attribute");

    // check for duplicate keys
    if (shared.containsKey(attribNameNode.getNodeValue()))
      throw new Exception("Invalid mappings file "+filePath+" - two <Shared> tags contain the same name attribute value");
    // Both lists search every descendant, and all properties come before all events whatever their
    // order in the document.
    NodeList sharedPropList = sharedTag.getElementsByTagName("Property");
    NodeList sharedEventList = sharedTag.getElementsByTagName("Event");
    // Put all the nodes in a vector, so they can be accessed generically.
    for (int i = 0; i < sharedPropList.getLength(); i++){
      sharedList.add(sharedPropList.item(i));
    }
    for (int i = 0; i < sharedEventList.getLength(); i++){
      sharedList.add(sharedEventList.item(i));
    }
    // The table now contains the shared nodes keyed by name
    shared.put(attribNameNode.getNodeValue(), sharedList);
  }

  /**
  * <p> This sets the ancestry string that is going to be used to qualify
  * the source class name for storage in the DataStructure.  I.e. This
  * string is used to further qualify the <SourceClass> tag. </p>
  * @return The path to snippet for this mapping file where directories are separated by an _ .
  */
  private String setAncestryString(String path) throws Exception {

    // The expected name of the directory containing the mapping files.  If this does not match the name of any directory
    // in the path, an exception is thrown.
    String baseDirName = "config"+File.separator+"mapping";
    File filePath = new File(path);
    String filePathString = filePath.getPath();
    String separator = File.separator;
    // Get the pathname that lies below the base mappings directory.  For local mappings, this will also include
    // the file name where the mapping information is stored in ALL cases.
    int baseDirIndex = filePathString.lastIndexOf(separator + baseDirName + separator);
    if (baseDirIndex == -1) throw new Exception("Illegal mapping file location - mapping files must be under a " + baseDirName + " directory");
    // The +2 skips the separators on both sides of baseDirName. For example,
    // ".../config/mapping/a/b/f.xml" gives "a/b/f.xml".
    String mappingsPath = filePathString.substring(baseDirIndex + baseDirName.length() + 2, filePathString.length());
    // To get rid of the file name, simply find the last separator character, and eliminate that and all text after it
    int lastSeparatorIndex = mappingsPath.lastIndexOf(separator);
    String ancestryPath;
    if (lastSeparatorIndex != -1) {
        // Text must be pre-separator char
        ancestryPath = mappingsPath.substring(0, lastSeparatorIndex);
        // change the path to use vocabulary standard separator char
        ancestryPath = ancestryPath.replace(File.separatorChar, '_');
    } else {
        ancestryPath = new String("");
    }
    return ancestryPath;
  }

  /**
  * <p> This sets the platform string: the directories below the base mapping
  * directory, without the first one and the file name, separated by an _ . </p>
  */
  private String setPlatformString(String path) throws Exception {

    // The expected name of the directory containing the mapping files.  If this does not match the name of any directory
    // in the path, an exception is thrown.
    String baseDirName = "config"+File.separator+"mapping";
    File filePath = new File(path);
    String filePathString = filePath.getPath();
    String separator = File.separator;
    // Get the pathname that lies below the base mappings directory.  For local mappings, this will also include
    // the file name where the mapping information is stored in ALL cases.
    int baseDirIndex = filePathString.lastIndexOf(separator + baseDirName + separator);
    if (baseDirIndex == -1) throw new Exception("Illegal mapping file location - mapping files must be under a " + baseDirName + " directory");
    String mappingsPath = filePathString.substring(baseDirIndex + baseDirName.length() + 2, filePathString.length());
    // To get rid of the file name, simply find the last separator character, and eliminate that and all text after it
    int lastSeparatorIndex = mappingsPath.lastIndexOf(separator);
    String platformPath;
    if (lastSeparatorIndex != -1) {
        // Text must be pre-separator char
        platformPath = mappingsPath.substring(0, lastSeparatorIndex);
        // Then drop the first directory
        lastSeparatorIndex = platformPath.indexOf(separator);
        if (lastSeparatorIndex == -1){
            platformPath = new String("");
            return platformPath;
        }
        platformPath = platformPath.substring(lastSeparatorIndex+1, platformPath.length());
        // change the path to use vocabulary standard separator char
        platformPath = platformPath.replace(File.separatorChar, '_');

    } else {
        platformPath = new String("");
    }
    return platformPath;
  }

  /**
  * 	Provides a meaningful error report for nonfatal conditions
  */
  public void warning(SAXParseException ex) {
    System.err.println("");
    System.err.println("[Warning] " + getLocationString(ex));
    System.err.println("     " + ex.getMessage());
  }

  /**
  * 	Provides a meaningful error report for errors
  */
  public void error(SAXParseException ex) {
    System.err.println("");
    System.err.println("[Error] " + getLocationString(ex));
    System.err.println("     " + ex.getMessage());
  }

  /**
  * 	 Provides a meaningful error report for fatal errors
  */
  public void fatalError(SAXParseException ex) throws SAXException {
    System.err.println("");
    System.err.println("[Fatal Error] " + getLocationString(ex));
    System.err.println("     " + ex.getMessage());
    // The exception is rethrown so that fatal errors stop the parse, while warnings and errors
    // above are only logged.
    throw ex;
  }

  /**
  * 	 Returns a string of the location.
  */
  private String getLocationString(SAXParseException ex) {
    StringBuffer str = new StringBuffer("In ");
    // If located in a file, prepend the file name
    String systemId = ex.getSystemId();
    if (systemId != null) {
      // Only the last segment of the URL-style system id is shown.
      int index = systemId.lastIndexOf('/');
      if (index != -1)
        systemId = systemId.substring(index + 1);
      str.append(systemId);
    }
    str.append(" (line ");
    str.append(ex.getLineNumber());
    str.append(", column ");
    str.append(ex.getColumnNumber());
    str.append("):");
    return str.toString();
  }

}
