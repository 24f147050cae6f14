package com.soltano.transform.mapping;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * Parses a <TargetProperty> into PropertyData with an optional conversion.
 */
class MapTargetProperty {
    private Element element;

    /**
     *
     * @param _element the <TargetProperty> element
     */
    public MapTargetProperty(Element _element) {
        element = _element;
    }

    /**
     * Gets the <TargetProperty> tag properties from a Mapping File.
     */
    public PropertyData parse(){
        PropertyData newPropData = new PropertyData();
        // get the conversion attrib
        if (element.hasAttribute("conversion")) {
            Attr attribNode = element.getAttributeNode("conversion");
            newPropData.setConversion(attribNode.getValue());
        } else {
            newPropData.setConversion(null);
        }
        // Get the properties inside target property
        Vector childList = MapDomUtils.getImmediateNamedChildren(element, "Property");
        // Properties are added in document order from immediate children only.
        for (int i = 0; i < childList.size(); i++) {
            newPropData.addProperty(new MapProperty((Element) childList.elementAt(i)).parse());
        }
        return newPropData;
    }
}
