package com.soltano.transform.mapping;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * Parses a <SourceProperty> into PropertyData named after the source property.
 */
class MapSourceProperty {
    private Element element;

    /**
     *
     * @param _element the <SourceProperty> element
     */
    public MapSourceProperty(Element _element) {
        element = _element;
    }

    /**
     * Gets the <SourceProperty> tag properties from a Mapping File.
     */
    public PropertyData parse(){
        // A SourceProperty can have only one target property
        Vector childList = MapDomUtils.getImmediateNamedChildren(element, "TargetProperty");
        // Only the first <TargetProperty> is read. If there is none, elementAt throws
        // ArrayIndexOutOfBoundsException.
        Element temp = (Element)childList.elementAt(0);
        PropertyData newPropData = new MapTargetProperty(temp).parse();
        Attr attribNode = element.getAttributeNode("name");
        // The source name comes from this element, not from the target, and a missing name
        // attribute gives a NullPointerException.
        newPropData.setSourceName(attribNode.getValue());
        return newPropData;
    }
}
