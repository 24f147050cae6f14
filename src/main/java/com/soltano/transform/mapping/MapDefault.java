package com.soltano.transform.mapping;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 *   
 * This class stores data from a Default elements from the mapping file.
 * Elements are pulled from the Default element from all of it's substructure.
 *
 */
class MapDefault {

	private Element element;  

	/** Constructor class that passes a Default element
	 * to the class.
	 * @param element the Default element.
	 */
	public MapDefault(Element element) {
		this.element = element;
	}

	/** This method parses out the Action element of a
	 * Default element and stores it into a DefaultData object.
	 * If several Action elements exist, the last one is used.
	 */
	public DefaultData parse() {
		// Stays null if there is no Action child; later Action children replace earlier ones.
		ActionData action = null;
		Vector childList = MapDomUtils.getImmediateNamedChildren(element, "Action");
		for (int i=0; i<childList.size(); i++)
			action = (new MapAction((Element)childList.elementAt(i))).parse();

		DefaultData newDefault= new DefaultData(action);
		return newDefault;
	}
}
