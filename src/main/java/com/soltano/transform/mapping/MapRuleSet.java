package com.soltano.transform.mapping;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 *   
 * This class stores data from a RuleSet elements from MappingFile.
 * Elements are pulled from the RuleSet element and inserted 
 * into a Vector Passed by reference from the caller.
 *
 */
class MapRuleSet {

	private Element element;  

	/** This method passes a Ruleset element to the constuctor of
	 * class MapRuleSet.
	 * @param element the Ruleset element.
	 */
	public MapRuleSet(Element element) {
		this.element = element;
	}

  /** This method parses the platform specific rule set elements
    *  out of a Mapping file and into rulesList which is passed
    *  by reference.
    */
	public void parse(Vector rulesList) {
		// Rules are appended to the caller's list in document order, before any Default.
		Vector childList = MapDomUtils.getImmediateNamedChildren(element, "Rule");
		for (int i=0; i<childList.size(); i++)
			rulesList.add((new MapRule((Element)childList.elementAt(i))).parse());
		
		childList = MapDomUtils.getImmediateNamedChildren(element, "Default");
		
        // handle ill-formed mapping files... not every ruleset will have a mandatory <default>	
		if (childList.size() > 1) {
		  System.err.println("Warning: Detected Ill-formed mapping. A <ruleset> was found to have multiple <default> elements, using last defined");
          rulesList.add((new MapDefault((Element)childList.lastElement())).parse());
		}
        else if (childList.size() == 1)		
          rulesList.add((new MapDefault((Element)childList.elementAt(0))).parse());
	}
}
