package com.soltano.transform.engine;

import com.soltano.dom.Action;
import com.soltano.dom.Behavior;
import com.soltano.dom.Call;
import com.soltano.dom.Condition;
import com.soltano.dom.Event;
import com.soltano.dom.Param;
import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.Rule;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;

import java.util.Vector;

/**
 * Rewrites window.open and location.open button calls into link properties on the part.
 */
public class NS47Button implements Helper {

	public NS47Button() {
		super();
	}
	/*
	 * Work-around for Netscape 4.7x buttons:
	 * 
	 * An H:onClick rule whose action contains a call to "window.open" or
	 * "location.open" is converted into properties on the part:
	 * 
	 * 			<property name = "H:ref" value = "<first param value>">
	 * 
	 * 			and 
	 * 			<property name = "H:target" value = "<second param value>">
	 * 
	 * 		The rule itself is removed, so that the html file is generated
	 * 		with a button with no action and the associated link on the part.
	 * */
	 public void help(Part part) throws Exception {
		
		Vector rules = part.getRules();
		
		
	
		// A rule without a condition, event or action is skipped, and later rules are still
		// examined.
		for (int i=0 ; i< rules.size() ; i++){
			Rule currentRule = (Rule) rules.elementAt(i);
			Condition currentCondition = currentRule.getCondition();
			if (currentCondition == null) continue;
		
			Event currentEvent = currentCondition.getEvent();
			//Should not find a rule with a condition that has no event
			if (currentEvent == null) continue;
			String eventClassName = currentEvent.getClassName();
			
			//instead of "H:onClick" take into account the "user naming"
			if (eventClassName.compareTo("H:onClick")==0){
				Action currentAction = currentRule.getAction();
				if (currentAction == null) continue;
				Vector currentActionElements = currentAction.getActionElements();
				
				for (int j=0 ; j< currentActionElements.size() ; j++){
					
					if (currentActionElements.elementAt(j) instanceof Call){
						Call currentCall = (Call) currentActionElements.elementAt(j);
						
						String callName = currentCall.getName();
						if (callName.compareTo("window.open")==0 
							|| callName.compareTo("location.open")==0){
						
							Vector currentParams = currentCall.getParams();
							// Missing parameters give null, so a call with no parameters adds
							// nothing.
							Param firstParam = currentParams.size() > 0 ? (Param) currentParams.elementAt(0) : null;
							Param secondParam = currentParams.size() > 1 ? (Param) currentParams.elementAt(1) : null;
								
							// first param becomes H:ref
							if (firstParam != null) {
								String url = firstParam.getValue();
								Property newProperty = 
										new PropertyImpl((UIMLDocumentImpl)
														 part.getParentUIMLDocument());
								
								newProperty.setPartName(part.getID());
								newProperty.setName("H:ref");
								newProperty.init();
								newProperty.setValue(url);
  
								//should we remove the one in the rule?
								part.addPropertyOrRule(newProperty);
								((Behavior)currentRule.getParent()).removeRule(currentRule);
							}
								// second param becomes H:target
							if (secondParam != null) {
								String target = secondParam.getValue();
								Property newProperty = 
										new PropertyImpl((UIMLDocumentImpl)
														 part.getParentUIMLDocument());
								
								newProperty.setPartName(part.getID());
								newProperty.setName("H:target");
								newProperty.init();
								newProperty.setValue(target);

								part.addPropertyOrRule(newProperty);
							}			
						
						}
					}
				
				}
			
			}
		}
	
	}
}
