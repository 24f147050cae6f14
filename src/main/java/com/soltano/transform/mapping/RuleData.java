package com.soltano.transform.mapping;

import java.util.Vector;

/**
 * RuleData represents <rule> element in the mapping.xml file
 * @see <code>MappingData</code>
 * @see <code>ElementTable</code>
 * @see <code>ClassData</code>
 * @see <code>PropertyData</code>
 * @see <code>MappingResource</code>
 */
public class RuleData {

    private ActionData action;
    private Vector conditions;


    public RuleData(Vector conditionList, ActionData actionName) {
        // The caller's Vector is stored as is, so later changes to it show through getConditions.
        conditions = conditionList;
        action = actionName;
    }//end Constructor


    /**
     * Retrieve property conditions
     * @return Vector of Condition objects
     */
    public Vector getConditions() {
        return conditions;
    }

    /**
     * Retrieve action associated with conditions
     * @return ActionData - see asociated DTD for list of legal values
     */
    public ActionData getAction() {
        return action;
    }

}//end RuleData class
