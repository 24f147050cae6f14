package com.soltano.transform.mapping;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Parses a <TargetEvent> into one EventData that holds all of its <Event> children.
 */
class MapTargetEvent {
    private Element element;

    /**
     *
     * @param _element the <TargetEvent> element
     */
    public MapTargetEvent(Element _element) {
        element = _element;
    }

    /**
     * Gets the <TargetEvent> tag properties from a Mapping File.
     *
     * @return EventData
     */
    public EventData parse(){
        EventData newEventData = new EventData();
        // a source event maps to one Target Event
        Vector childList = MapDomUtils.getImmediateNamedChildren(element, "Event");
        // With no <Event> children this returns an empty EventData, not null.
        for (int i = 0; i < childList.size(); i++) {
            newEventData.addEvent(new MapEvent((Element) childList.elementAt(i)).parse());
        }
        return newEventData;
    }
}
