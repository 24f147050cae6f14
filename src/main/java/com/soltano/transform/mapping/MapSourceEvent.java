package com.soltano.transform.mapping;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * Parses a <SourceEvent> into EventData named after the source event.
 */
class MapSourceEvent {
    private Element element;

    /**
     *
     * @param _element the <SourceEvent> element
     */
    public MapSourceEvent(Element _element) {
        element = _element;
    }

    /**
     * Gets the <SourceEvent> tag properties from a Mapping File.
     */
    public EventData parse(){
        // A source event has only one target event.
        Vector childList = MapDomUtils.getImmediateNamedChildren(element, "TargetEvent");
        // Only the first <TargetEvent> is used. If there is none, elementAt throws
        // ArrayIndexOutOfBoundsException.
        Element temp = (Element) childList.elementAt(0);
        EventData newEventData = new MapTargetEvent(temp).parse();
        Attr attribNode = element.getAttributeNode("name");
        // The name is set after the target parse, so it overwrites any source name that parse may
        // have set.
        newEventData.setSourceName(attribNode.getValue());
        return newEventData;
    }
}
