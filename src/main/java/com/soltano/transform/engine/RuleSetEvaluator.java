/*
 * Filters a rule set against a part. evaluateRuleSet keeps every DefaultData entry and each
 * RuleData whose conditions all hold, in input order, and drops entries of any other type.
 * evaluateRule ANDs the rule's conditions, and evaluateCondition tests one condition against the
 * part's property of that name.
 */
package com.soltano.transform.engine;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.transform.mapping.ConditionData;
import com.soltano.transform.mapping.DefaultData;
import com.soltano.transform.mapping.RuleData;

import java.util.Vector;

class RuleSetEvaluator {

	public RuleSetEvaluator()
	{
	}
	
	protected Vector evaluateRuleSet(Vector ruleSet, Part part)
	{
		Vector trueRules = new Vector();
		
		for (int i = 0; i < ruleSet.size(); i++)
		{
			if (ruleSet.elementAt(i) instanceof RuleData)
			{
				if (evaluateRule((RuleData)ruleSet.elementAt(i), part))
					trueRules.add(ruleSet.elementAt(i));
			}
			else if (ruleSet.elementAt(i) instanceof DefaultData)
			{
				trueRules.add(ruleSet.elementAt(i));
			}
		}
		
		return trueRules;
	}
	
	protected boolean evaluateRule(RuleData rule, Part part)
	{
		boolean trueConditions = true;
		
		Vector conditions = rule.getConditions();
		// The loop stops at the first false condition, and a rule with no conditions counts as
		// true.
		for (int i = 0; i < conditions.size() && trueConditions; i++)
			trueConditions = evaluateCondition((ConditionData)conditions.elementAt(i), part);
		
		return trueConditions;
	}
	
	protected boolean evaluateCondition(ConditionData condition, Part part)
	{
 		String refProp = condition.getElementName();
		String operation = condition.getOperation();
		String refValue = condition.getValue();
		
		// Find property to check.
		Property propToCheck = part.getProperties().getProperty(refProp);
		// A missing property satisfies only "exists" with value "false", both compared ignoring
		// case; a missing property with "=" yields false.
		if (propToCheck == null)
		{
			// The property is not found in the part.
			if ((operation.equalsIgnoreCase("exists")) && (refValue.equalsIgnoreCase("false")))
				return true;
			else
				return false;
		}
		
		// A property of the same name was found, now compare the values.
		String value;
		try
		{
			value = (String)propToCheck.getValue();
		}
		catch (ClassCastException e)
		{
			// The value is not a string.
			return false;
		}
		
		// The operation name is matched case-sensitively here, so "EXISTS" falls through to false.
		// "exists" holds unless the reference value is "false".
		if (operation.equals("exists"))
		{
			return !"false".equalsIgnoreCase(refValue);
		}
		else if (operation.equals("="))
		{
			// "Red" matches "red".
			if (value.equalsIgnoreCase(refValue))
				return true;
			else
				return false;
		}
		else
		{
			return false;
		}
	}
	
}
