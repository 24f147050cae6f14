package com.soltano.transform.mapping;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * Parses a <SourceClass> and stores its mappings in the ElementTable under the ancestry-qualified
 * class name.
 */
class MapSourceClass {
    private Element element;
    private Hashtable shared;
    private String ancestry;

    /**
     *
     * @param _element the <SourceClass> element
     * @param _shared the shared data table
     * @param _ancestry the ancestry prefix for the key
     */
    public MapSourceClass(Element _element, Hashtable _shared, String _ancestry) {
        element = _element;
        shared = _shared;
        ancestry = _ancestry;
    }

    /**
     * Gets the <SourceClass> tag properties from a Mapping File.
     * @param elementTable ElementTable
     */
    public void parse(ElementTable elementTable){
        // Place first element on a Vector as the RuleSetList.
        // Each element that follows will be a MappingData
        Vector mapDatas = new Vector();
        Vector rulesList = new Vector();
        Vector childList;
        Element temp;
        // Load the <RuleSet> tags into the RuleList
        childList = MapDomUtils.getImmediateNamedChildren(element, "RuleSet");
        // Should only be one under the class.
        if (childList.size() > 1) {
            System.out.println("Only one <RuleSet> tag is permitted per <SourceClass>");
        } else if (childList.size()== 1) {
            temp = (Element) childList.elementAt(0);
            new MapRuleSet(temp).parse(rulesList);
        }
        // Index 0 always holds the rule list, even when it is empty, so readers can take every
        // later element as a MappingData.
        mapDatas.add(0, rulesList);
        // Create Mapping data for target classes and add to List
        childList = MapDomUtils.getImmediateNamedChildren(element, "TargetClass");
        for (int i = 0; i < childList.size(); i++) {
            MappingData newMappingData = new MapTargetClass((Element) childList.elementAt(i), shared).parse();
            mapDatas.add(newMappingData);
        }

        // Need to add key name with first piece being ancestry.
        Attr attribNode = element.getAttributeNode("name");
        // For example, ancestry "a_b" and name "Foo" give the key "a_b_Foo", and an empty ancestry
        // gives "_Foo". A second class with the same key is passed to the same put call.
        elementTable.put(ancestry+"_"+attribNode.getValue(), mapDatas);
    }
}
