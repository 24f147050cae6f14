package com.soltano.transform.mapping;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * Parses a <Shared> element, whose name is read once at construction.
 */
class MapShared{
    private Element element;
    private String name;

    /**
     *
     * @param _element the <Shared> element
     */
    public MapShared(Element _element) {
        element = _element;
        // Only a missing attribute fails here, with a NullPointerException; an empty name is kept
        // as the empty string.
        Attr attribNode = element.getAttributeNode("name");
        name = attribNode.getValue();
    }

    /**
     * Gets the <Shared> tag property from a Mapping File. No further parsing done.
     *
     * @return Hashtable containing <Shared> tag properties parsed.
     */
    public Hashtable parse(){
        // Properties and events share one table keyed by source name, so an event with the same
        // name as a property replaces it, and a later duplicate of either kind replaces the
        // earlier one.
        Hashtable newTable = new Hashtable();
        // get the <SourceProperty> tags that are children of this <Shared>, and add them to the table as PropertyData objects
        Vector childList = MapDomUtils.getImmediateNamedChildren(element, "SourceProperty");
        PropertyData newPropData;
        for (int i = 0; i < childList.size(); i++) {
            newPropData = new MapSourceProperty((Element) childList.elementAt(i)).parse();
            newTable.put(newPropData.getSourceName(), newPropData);
        }
        // get the <SourceEvent> tags that are children of this <Shared>, and add them to the table as EventData objects
        childList = MapDomUtils.getImmediateNamedChildren(element, "SourceEvent");
        for (int i = 0; i < childList.size(); i++) {
            EventData newEventData = new MapSourceEvent((Element) childList.elementAt(i)).parse();
            newTable.put(newEventData.getSourceName(), newEventData);
        }
        return newTable;
    }

    /**
     * Gets the name property from a Shared element
     *
     * @return String name
     */
    public String getName(){
        return name;
    }
}
