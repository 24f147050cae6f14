package com.soltano.transform.mapping;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * MappingService returns Mapping Data from the Mapping XML file for given vocabulary class names and platforms.
 *
 * @see <code>ClassData</code>
 * @see <code>MappingData</code>
 * @see <code>PropertyData</code>
 */
public class MappingService {

    private ElementTable elementTable;
    private String vocabulary;
    private Vector platforms;

    /**
     * Constructor
     */
    public MappingService() {
    }

    /**
     * Initalize Method
     * @param mappingFileLocation String representing the Mapping file location
     */
    public boolean initializeAll(String mappingFileLocation) throws Exception {
        String separator = File.separator;
        String filePath = new File(mappingFileLocation).getPath();
        // The vocabulary is the name of the directory that holds the mapping file, e.g.
        // "maps/html/mapping.xml" gives "html". A path with no separator makes lastIndexOf return
        // -1 and substring throw.
        vocabulary = filePath.substring(0, filePath.lastIndexOf(separator));
        // The arithmetic reduces to substring(lastIndexOf(separator) + 1), so only the last path
        // segment is kept; with no separator left, the whole string is kept.
        vocabulary = vocabulary.substring((vocabulary.length() - (vocabulary.length() - (vocabulary.lastIndexOf(separator) + 1))), vocabulary.length());
        // The vocabulary is set before the table is loaded, so it stays set even when initialize
        // returns false or throws.
        elementTable = new ElementTable();
        return elementTable.initialize(mappingFileLocation);
    }//end initialize method

    public String getVocabulary() {
        return vocabulary;
    }

    /**
     * This method returns <code>true</code> if the platform that was passed
     * in is a valid platform found in the configured vocabulary.
     * <em>Examples:</em> HTML, Java, WML, etc.
     * @param platform The platform that will be checked for validity.
     * @return boolean returns false if the platform is not valid.
     */
    public boolean isValidPlatform(String platform) {
        // Every lookup delegates to elementTable, so calling any of these before initializeAll
        // throws NullPointerException.
        return elementTable.isValidPlatform(platform);
    }//end isValidPlatform method

    /*NOT YET IMPLEMENTED*/
    public boolean isValidTransformedVocabClassName(String transformedVocabClassName, String platform) {
        return false;
    }//end isValidTransformedVocabClassName method

    /**
     * The vocab class name will be looked up in Hashtable of mapping data objects keyed by Vocabulary.
     * This Hashtable will be iterated through to retrieve a MappingData object with the same
     * rendering platform. If no match is found, an empty MappingData object will be GUI-rendered
     * so that the transformation engine can recognize that it got in an empty MappingData object.
     * If the proper MappingData object is found, the MappingData data member called mappedToPlatform
     * will be parsed and the properties of the proper MappingData object will be returned in a Vector.
     *
     * @param className The name of the vocabulary class whose mapping data will be searched for.
     * @param platform The platform that will be searched for in the mapping data objects for a particular
     * vocab class name and vocabulary.
     * @return Vector A Vector of Strings representing all the properties of the mappingData object that has
     * the correct platform for the vocabulary class name that was passed into the method.
     */
    public Vector getMappingData(String className, String platform) {
        String NEWLINE = System.getProperty("line.separator");
        // NEWLINE is never read; the lookup is scoped to the vocabulary taken from the mapping
        // file path.
        return elementTable.getMappingData(className, platform, vocabulary);
    }//end getMappingData method

    public Hashtable getAllMappingData() {
        // This returns the live table itself, so changes made by the caller affect this service.
        return elementTable;
    }//end getAllMappingData method

    public Vector getPlatforms() {
        return elementTable.getPlatforms();
    }//end getPlatforms method

    /**
     * This method returns the Generic section text of a className.
     * @param className The name of the class whose generic section will be retrieved.
     * @param platform The platform of the style that will be useed for rendering.
     * @return Vector Contains String objects representing the GUI elements to be allowed in rendering.
     */
    public Vector getGenericProperties(String className, String platform) {
        Vector genericProps = new Vector();
        Vector uniqueGenProps = new Vector();
        try {
            Vector mappingsList = elementTable.getMappingData(className, platform, vocabulary);
            // The loop starts at index 1, so the first entry of the mapping list is always skipped
            // here and in getRenderingOptions.
            for (int i = 1; i < mappingsList.size(); i++) {
                MappingData mappingData = (MappingData) mappingsList.elementAt(i);
                Vector classList = mappingData.getAllClassDataDeep();

                for (int j = 0; j < classList.size(); j++) {
                    ClassData nextClassData = (ClassData) classList.elementAt(j);
                    genericProps.addAll(nextClassData.getGenericPropertiesList());
                }//end for j<classList.size
            }//end for i<mappingsList.size

            // Find unique properties only.
            HashMap genericPropsHashed = new HashMap();

            // The map drops duplicates, but values() has no defined order, so the result can come
            // back in any order.
            for (int k = 0; k < genericProps.size(); k++) {
                String nextGenProperty = (String) genericProps.elementAt(k);
                if (!genericPropsHashed.containsKey(nextGenProperty)) {
                    genericPropsHashed.put(nextGenProperty, nextGenProperty);
                }//end if

            }//end for k<genericProps.size

            uniqueGenProps = new Vector(genericPropsHashed.values());
        }//end try
        catch (Exception e) {
            // On any failure the error is printed and an empty Vector is returned, since
            // uniqueGenProps is only replaced after deduplication finishes.
            System.err.println(e);
        }//end catch
        return uniqueGenProps;
    }//end getGenericProperties method

    /**
     * This method returns other styleis that can be applied to this element.
     * @param className The name of the class whose generic section will be retrieved.
     * @param platform The platform of the style that will be useed for rendering.
     * @return Vector Contains String objects representing the rendering options supported for this element.
     */
    public Vector getRenderingOptions(String className, String platform) {
        Vector renderingOptions = new Vector();
        try {
            Vector mappingsList = elementTable.getMappingData(className, platform, vocabulary);
            for (int i = 1; i < mappingsList.size(); i++) {
                MappingData mappingData = (MappingData) mappingsList.elementAt(i);
                renderingOptions.add(mappingData.getInitialVocabClassName());
            }//end for i<mappingsList.size
            return renderingOptions;
        }//end try
        catch (Exception e) {
            System.err.println("Exception while retrieving rendering options");
            // Options gathered before the failure are still returned, so the result may be
            // partial.
            return renderingOptions;
        }//end catch
    }//end getRenderingOptions method

    /**
     * This method returns a printable version of the contents of this MappingService instance.
     *
     */
    public String toString() {
        String ls = System.getProperty("line.separator");
        String out = ls;
        out = out + "vocabulary -- " + vocabulary + ls;
        out = out + ls;
        // platforms is never assigned in this class, so this loop runs only if it is set some
        // other way.
        if (platforms != null) {
            for (int x = 0; x < platforms.size(); x++) {
                out = out + "platforms -- " + platforms.elementAt(x) + ls;
            }//end for x<platforms.size
        }//end if null != platforms
        out = out + ls;
        out = out + "Element Table : " + this.elementTable + ls;
        out = out + ls;
        return out;
    }//end toString


}//end MappingService
