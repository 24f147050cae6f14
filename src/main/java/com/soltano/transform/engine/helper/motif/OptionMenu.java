package com.soltano.transform.engine.helper.motif;

import com.soltano.dom.Condition;
import com.soltano.dom.Constant;
import com.soltano.dom.Event;
import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.Rule;
import com.soltano.dom.Template;
import com.soltano.dom.UIMLDocument;
import com.soltano.transform.engine.Helper;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Builds a PulldownMenu of PushButtonGadgets from the g:content constant and points the option
 * menu's m:subMenuId at it.
 */
public class OptionMenu implements Helper
{
	public void help(Part part) throws Exception
	{
		Part menuPane;
			
		// Find the list that contains the content of the optionMenu
		Property content = part.getProperties().getProperty("g:content");

		// Get the owner document (so that we can use it to create new parts to implement
		// the PullDownMenu)
		UIMLDocument doc = (UIMLDocument)part.getOwnerDocument();

		// Create the part that represents the pulldown menu, and set the default properties
		menuPane = (Part)doc.createUIMLElement("part");
		// The pane ID is derived from the part ID, for example "colors" gives "colors_menuPane",
		// and the button IDs build on it.
		menuPane.setID((part.getID()) + "_menuPane");
		menuPane.setClassName("PulldownMenu");
		menuPane.init();

		// A parent that is neither a Part nor a Template leaves the pane unattached to the tree,
		// though subMenuId still names it.
		if(part.getParent() instanceof Part)
		{
			// If the part with the optionmenu is part of a viewdef, then just add the 
			// new part as a child of that part
			Part parent = (Part)part.getParent();
			// The pane goes before the option menu so that it precedes it among the siblings.
			parent.addPartBefore(menuPane, part);
		}
		else if(part.getParent() instanceof Template)
		{
			// If the part is at the top of template, then it must be wrapped by a form
			// so that we can set the proper attachment constraints.
			Template parent = (Template)part.getParent();

			// Create a form
			Part form = (Part)doc.createUIMLElement("part");
			form.setClassName("Form");
			form.setID((part.getID()) + "_Form");

			// Set the chlid of the template to the form
			parent.setChildUIMLElement(form);
			
			// Add the new menupane and the old part to the form
			form.addPart(menuPane);
			// Adding the part to the form re-parents it under the form, which has replaced it as
			// the template's child.
			form.addPart(part);
			
			// Pretty much anything that needs to be attached in a motif form
			// needs to be attached to all four sides.  
			Property constraint = (Property)doc.createUIMLElement("property");
			constraint.setName("m:topAttachment");
			constraint.setValue("XmATTACH_FORM");
			constraint.init();
			part.addPropertyOrRule(constraint, false);
			constraint = (Property)doc.createUIMLElement("property");
			constraint.setName("m:leftAttachment");
			constraint.setValue("XmATTACH_FORM");
			constraint.init();
			part.addPropertyOrRule(constraint, false);
			constraint = (Property)doc.createUIMLElement("property");
			constraint.setName("m:bottomAttachment");
			constraint.setValue("XmATTACH_FORM");
			constraint.init();
			part.addPropertyOrRule(constraint, false);
			constraint = (Property)doc.createUIMLElement("property");
			constraint.setName("m:rightAttachment");
			constraint.setValue("XmATTACH_FORM");
			constraint.init();
			part.addPropertyOrRule(constraint, false);
			
		}
		
		// The subMenuId is set after any form wrapping, so it lands on the option menu itself in
		// both branches.
		Property subMenuId = (Property)doc.createUIMLElement("property");
		subMenuId.setName("m:subMenuId");
		subMenuId.setValue(menuPane.getID());
		subMenuId.init();
		part.addPropertyOrRule(subMenuId, false);
		 
		// Find any rules on this part that have a listSelectionChanged event, and move them
		// to the pushButtonGadgets that are created later
		ListIterator rules = part.getRules().listIterator();
		java.util.List transformRules = new Vector();
		while(rules.hasNext())
		{
			Rule rule = (Rule)rules.next();
			Condition cond = rule.getCondition();
			if(cond!=null)
			{
				Event event = cond.getEvent();
				if(event!=null)
				{
					if(event.getName().equalsIgnoreCase("g:listSelectionChanged"))
					{
						// Renaming happens before the clones are made, so each clone already
						// carries activateCallback; the original rule is dropped from the part.
						event.setName("activateCallback");
						transformRules.add(rule);
						rules.remove();
					}
				}
			}
		}

		// The contents of our list property should be a constant.  Each of the constants contained
		// in this constant should correspond to a label for a menuItem
		if(content!=null && content.getValue() instanceof Constant)
		{
			Constant c = (Constant)content.getValue();

			ListIterator constants = c.getConstants().listIterator();
			// The counter gives buttons suffixes 0, 1, 2... in content order.
			int cnt = 0;
			while(constants.hasNext())
			{
				Constant constant = (Constant)constants.next();
				Part pushButtonGadget = (Part)doc.createUIMLElement("part");
				pushButtonGadget.setID((menuPane.getID()) + "_pushButtonGadget" + cnt++);
				pushButtonGadget.setClassName("PushButtonGadget");
				pushButtonGadget.init();

				// Add clones of the previously found (and removed) rules to the pushButtonGadgets we create
				// to correspond to the individual options
				rules = transformRules.listIterator();
				while(rules.hasNext())
				{
					Rule rule = (Rule)rules.next();
					Rule clonedRule = (Rule)rule.intelligentClone();
					pushButtonGadget.addPropertyOrRule(clonedRule, false);
				}
				
				// Set the label for the pushButton to the value of the constant
				Property labelString = (Property)doc.createUIMLElement("property");
				labelString.setName("labelString");
				labelString.setValue(constant.getValue());
				labelString.init();
				pushButtonGadget.addPropertyOrRule(labelString, false);

				// Set the font of the pushbutton to the same font as the optionmenu
				Property font = part.getProperties().getProperty("g:font");
				if(font!=null){
					Property fontString = (Property)doc.createUIMLElement("property");
					fontString.setName("fontList");
					fontString.setValue(new com.soltano.transform.engine.helper.motif.Font().convert(font.getValue().toString()));
					fontString.init();
					pushButtonGadget.addPropertyOrRule(fontString, false);
				}
				
				menuPane.addPart(pushButtonGadget);
			}
		}
	}
}
