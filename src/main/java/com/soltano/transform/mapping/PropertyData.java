package com.soltano.transform.mapping;

import java.util.Vector;

/**
 * PropertyData objects contain lists of target properties for a given source property.
 * @see <code>ClassData</code> containing PropertyData objects
 * @see MappingService to see how Vector of PropertyData objects is passed
 * @see <code>MappingService</code> where PropertyData objects are created and returned
 * @see <code>MappingData</code> containing lists of PropertyData objects
 * @see <code>ElementTable</code> containing mapping data
 * @see <code>ClassData</code> an element in mapping.xml that is associated with a class name
 * @see <code>MappingResource</code> that parses mapping.xml into mapping data construct
 */
public class PropertyData {
    private String conversion;
    private Vector properties;
    private String sourceName;

    public PropertyData() {
        // The list starts empty and is never null, so callers of getAllProperties need no null
        // check.
        properties = new Vector();
    }

    /**
     * Stores a target property for this source property (there may be more than one)
     * @param targetName target property name
     */
    protected void addProperty(String targetName) {
        // Duplicates are kept and the order of addition is kept.
        properties.add(targetName);
    }//end addProperty method

    /**
     * Sets the value of the conversion (XSLT or Java class) used to convert property value
     * to vocabulary property
     * @param conv conversion type
     */
    protected void setConversion(String conv) {
        // No check is made here; conversion stays null until this is called.
        conversion = conv;
    }

    /**
     * Gets the value of the conversion (XSLT or Java class) used to convert property value
     * to vocabulary property
     */
    public String getConversion() {
        return conversion;
    }

    /**
     * Access method to Vector of target properties
     * @return Vector of target property names in string representation
     */
    public Vector getAllProperties() {
        // The internal Vector is returned, not a copy, so changes made by a caller alter this
        // object.
        return properties;
    }//end getAllProperties method

    /**
     * Sets the property name used to represent the vocabulary property
     * @param name translated property name
     */
    public void setSourceName(String name) {
        sourceName = name;
    }

    /**
     * Gets the property name used to represent the vocabulary property
     * @return translated property name
     */
    public String getSourceName() {
        return sourceName;
    }

    /**
     * To-string method for property data -- will return all target property elements
     */
    public String toString() {
        // Only the target properties are printed; sourceName and conversion are left out.
        return new String("Property Data object contains these target properties: " + properties);
    }//end toString method

}//end PropertyData class
