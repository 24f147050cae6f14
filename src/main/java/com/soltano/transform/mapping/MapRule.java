package com.soltano.transform.mapping;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 *   
 *  This class stores data from a Rule element from MappingFile.
 *  Namely, the Condition and Action elements.
 *
 */
class MapRule {

	private Element element;  

	/** The constructor method takes the Rule element as part
	 * of the XML DOM parser of the Mapping file.
	 * @param element the Rule element.
	 */
	public MapRule(Element element) {
		this.element = element;
	}

	/** This method parses out each of the parts of a
	 * rule attribute and stores it into a Rule object.
	 * The pieces are pulled from Condition and Action elements.
	 */
	
	
	public RuleData parse() {
	    Vector conditionList =  new Vector();
	    ActionData action = null;
	    // With several Condition children, only the last one's list is kept; earlier lists are
	    // replaced.
	    Vector childList = MapDomUtils.getImmediateNamedChildren(element, "Condition");
	    for (int i=0; i<childList.size(); i++)
	        conditionList = (new MapCondition((Element)childList.elementAt(i))).parse();
	    
	    childList = MapDomUtils.getImmediateNamedChildren(element, "Action");
	    // With several Action children, only the last is kept; with none, the action is null.
	    for (int i=0; i<childList.size(); i++)
	      action = (new MapAction((Element)childList.elementAt(i))).parse();

	    RuleData newRule = new RuleData(conditionList, action);
	    return newRule;
	}
}
