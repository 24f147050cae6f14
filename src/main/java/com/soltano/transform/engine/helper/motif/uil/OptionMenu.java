/*
 * Turns an option-menu part into a Motif pulldown menu. It adds an m:subMenuId property, then
 * strips the part's g:listSelectionChanged rules and renames their events to activateCallback. For
 * each constant in a g:content constant list it adds a PushButtonGadget child with a clone of each
 * stripped rule, a labelString and, when g:font is set, a fontList. The rules must be collected
 * before the gadgets are built, because every gadget clones them.
 */
package com.soltano.transform.engine.helper.motif.uil;

import com.soltano.dom.Condition;
import com.soltano.dom.Constant;
import com.soltano.dom.Event;
import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.Rule;
import com.soltano.dom.UIMLDocument;
import com.soltano.transform.engine.Helper;
import com.soltano.transform.engine.helper.motif.Font;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Converts an option menu to a pull down menu with push buttons.
 */
public class OptionMenu implements Helper {

	public OptionMenu() {
		super();
	}

	/**
	 * @see Helper#help(Part)
	 * @param part The part to handle
	 */
	public void help(Part part) throws Exception {
		Property content = part.getProperties().getProperty("g:content");
		UIMLDocument doc = (UIMLDocument) part.getOwnerDocument();
		
		// Add sub-menu property
		Property subMenuId = (Property) doc.createUIMLElement("property");
		subMenuId.setName("m:subMenuId");
		// A part with ID colors gets colors_PulldownMenu0, the same prefix used for the gadget IDs
		// below.
		subMenuId.setValue(part.getID() + "_PulldownMenu0");

		subMenuId.init();
		part.addPropertyOrRule(subMenuId, false);		
		
		// Convert listSelectionChanged to activateCallback
		ListIterator rules = part.getRules().listIterator();
		List transformRules = new Vector();
			
		while (rules.hasNext()) {
			Rule rule = (Rule) rules.next();
			Condition cond = rule.getCondition();
				
			if (cond != null) {
				Event event = cond.getEvent();
					
				if (event != null) {
					if (event.getName().equalsIgnoreCase("g:listSelectionChanged")) {
						event.setName("activateCallback");
						transformRules.add(rule);
						// The rule is removed from the part through the iterator, so when there is
						// no constant content the renamed rules end up on no part.
						rules.remove();
					}
				}
			}
		}		


		if ( (content != null) && (content.getValue() instanceof Constant) ) {
			Constant c = (Constant) content.getValue();
			ListIterator constants = c.getConstants().listIterator();
			
			int cnt = 0; // Index used in the generated button IDs
			
			while (constants.hasNext()) {
				// Convert each constant into a push button gadget
				Constant constant = (Constant) constants.next();

				Part pushButtonGadget = (Part) doc.createUIMLElement("part");
				// With the example ID, the gadgets are colors_PulldownMenu0_pushButtonGadget0,
				// then _pushButtonGadget1 and so on, since cnt rises once per constant.
				pushButtonGadget.setID(part.getID() + "_PulldownMenu0" + "_pushButtonGadget" + cnt++);
				pushButtonGadget.setClassName("PushButtonGadget");
				pushButtonGadget.init();
				
				// Add Rules
				rules = transformRules.listIterator();
				while (rules.hasNext()) {
					Rule rule = (Rule) rules.next();
					// Each gadget gets its own copy, so no single rule object is shared between
					// parts.
					Rule clonedRule = (Rule) rule.intelligentClone();
					pushButtonGadget.addPropertyOrRule(clonedRule, false);
				}
				
				// Add labelString
				Property labelString = (Property) doc.createUIMLElement("property");
				labelString.setName("labelString");
				labelString.setValue(constant.getValue());
				labelString.init();
				pushButtonGadget.addPropertyOrRule(labelString, false);
					
				// Add fontString
				Property font = part.getProperties().getProperty("g:font");
				if (font != null) {
					Property fontString = (Property) doc.createUIMLElement("property");
					fontString.setName("fontList");
					// The Vector returned by the Font conversion is set as the value unchanged.
					fontString.setValue(new Font().convert(font.getValue().toString()));
					fontString.init();
					pushButtonGadget.addPropertyOrRule(fontString, false);
				}
					
				// Add PushButtonGadget to the menu part
				part.addPart(pushButtonGadget);
			}
		}
	}
}
