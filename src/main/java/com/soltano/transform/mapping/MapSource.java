/*
 * Wraps one <Source> element; parse reads nothing from it and changes no state.
 */
package com.soltano.transform.mapping;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class MapSource {

    private Element element;
    NodeList childList;

    /**
     * Constructor
     * @param _element the <Source> element
     */
    public MapSource(Element _element) {
        element = _element;
    }

    public void parse() {
    }
}
