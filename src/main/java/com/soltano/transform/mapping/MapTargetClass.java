/*
 * Turns one <TargetClass> element into a MappingData. Its name and optional helper attributes are
 * copied across, and its transform attribute picks the transform type. Each <Class> and
 * <AutoProperty> child is then parsed and appended. The shared table is only passed on to each
 * MapClass. The name and transform attributes must both be present, because their values are read
 * directly.
 */
package com.soltano.transform.mapping;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

class MapTargetClass {
    private Element element;
    /**
     * The <Shared> definitions table, handed on to every MapClass built from this element.
     */
    private Hashtable shared;

    /**
     *
     * @param _element the <TargetClass> element
     * @param _shared the shared data table
     */
    public MapTargetClass(Element _element, Hashtable _shared) {
        element = _element;
        shared = _shared;
    }

    /**
     * Gets the <TargetClass> tag properties from a Mapping File.
     * @return MappingData parsed mapping data.
     */
    public MappingData parse(){
        MappingData newMappingData = new MappingData();

// --------------------------------------------------------------------------------------------
// Parse tag <TargetClass> //name  //transType  //helperClass
// --------------------------------------------------------------------------------------------
        Attr attribNode = element.getAttributeNode("name");
        newMappingData.setInitialVocabClassName(attribNode.getValue());
        attribNode = element.getAttributeNode("transform");
        String transform = attribNode.getValue();
        attribNode = element.getAttributeNode("helper");
        if(attribNode != null){
            newMappingData.setHelperClassName(attribNode.getValue());
        }
        // compareTo is exact and case-sensitive, so "TT_1" selects TT_1 but "tt_1" or "TT_10" does
        // not.
        if (transform.compareTo("TT_1") == 0) {
            newMappingData.setTransformType(MappingData.TT_1);
        } else if (transform.compareTo("TT_N") == 0) {
            newMappingData.setTransformType(MappingData.TT_N);
        } else {
            // Any other value, such as "TT_0" or "XYZ", falls back to TT_0.
            newMappingData.setTransformType(MappingData.TT_0);
        }
        Vector childList = MapDomUtils.getImmediateNamedChildren(element, "Class");
        for (int i = 0; i < childList.size(); i++) {
            // Only immediate <Class> children are parsed here, and each becomes one ClassData on
            // the mapping.
            ClassData newClassData = new MapClass((Element) childList.elementAt(i), shared).parse();
            newMappingData.addClassData(newClassData);
        }
// --------------------------------------------------------------------------------------------
// Parse child AutoProperties
// --------------------------------------------------------------------------------------------
        childList = MapDomUtils.getImmediateNamedChildren(element, "AutoProperty");
        for (int i = 0; i < childList.size(); i++) {
            AutoPropertyData newAutoProperty = new MapAutoProperty((Element) childList.elementAt(i)).parse();
            newMappingData.addAutoPropertyData(newAutoProperty);
        }
        return newMappingData;
    }
}
