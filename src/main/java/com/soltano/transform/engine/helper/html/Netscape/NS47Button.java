package com.soltano.transform.engine.helper.html.Netscape;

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
import com.soltano.transform.engine.Helper;

import java.util.Vector;

/**
 * Turns H:onClick rules that call window.open or location.open into
 * H:ref and H:target properties of the part.
 */
public class NS47Button implements Helper {

	/**
	 * @see com.soltano.transform.engine.Helper#help(Part)
	 */
	public void help(Part part) throws Exception {
		// Rules are removed from the behavior while this list is walked, so an index-based loop
		// may skip the element that moves into a removed rule's slot if getRules returns the same
		// underlying vector.
		Vector rules = part.getRules();
		for (int i = 0 ; i < rules.size() ; i++) {
			//getting rule
			Rule currentRule = (Rule)rules.elementAt(i);
			Condition currentCondition = currentRule.getCondition();
			// A rule without a condition, event or action is skipped, and later rules of the part
			// are still examined.
			if (currentCondition == null) continue;
			Event currentEvent = currentCondition.getEvent();
			if (currentEvent == null) continue;
			String eventClassName = currentEvent.getClassName();
			if ((eventClassName.compareTo("H:onClick")) == 0) {
				Action currentAction = currentRule.getAction();
				if (currentAction == null) continue;
				Vector currentActionElements = currentAction.getActionElements();
				for (int j = 0 ; j < currentActionElements.size() ; j++)
					if (currentActionElements.elementAt(j) instanceof Call) {
						Call currentCall = (Call)currentActionElements.elementAt(j);
						String callName = currentCall.getName();
						if (callName.compareTo("window.open") == 0 ||
							 callName.compareTo("location.open") == 0) {
							Vector currentParams = currentCall.getParams();
							// A param missing from the call is treated as null, so the null
							// checks below cover both missing and null elements.
							Param firstParam = currentParams.size() > 0 ? (Param)currentParams.elementAt(0) : null;
							Param secondParam = currentParams.size() > 1 ? (Param)currentParams.elementAt(1) : null;
							//extracting H:ref property
							if (firstParam != null) {
								String url = firstParam.getValue();
								Property newProperty = new PropertyImpl((UIMLDocumentImpl)part.getParentUIMLDocument());
								newProperty.setPartName(part.getID());
								newProperty.setName("H:ref");
								newProperty.init();
								newProperty.setValue(url);
								// The rule is taken out of its behavior only when a URL param is
								// present, so a call with only a target keeps its onClick rule.
								part.addPropertyOrRule(newProperty);
								((Behavior)currentRule.getParent()).removeRule(currentRule);

							}
							//extracting H:target property
							if (secondParam != null) {
								// Target is added independently of the URL, so a rule can yield
								// H:target without H:ref.
								String target = secondParam.getValue();
								Property newProperty = new PropertyImpl((UIMLDocumentImpl)part.getParentUIMLDocument());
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
