package com.soltano.model;

import com.soltano.dom.Constant;
import com.soltano.dom.Property;

/** 
 * <p>
 * The Model superclass, used by all the Pluggable models.
 * </p>
 */


public class Model
{
    /**
     * Check that a given Constant has a named "model" value.
     * @param     property    property containing the Constant
     * @param     c           Constant to examine
     * @param     model     for example "tree.preorder"
     */
    public static boolean checkModel ( Property property, Constant c, String model )
    {
        // The match is exact and case-sensitive. A null model always fails.
        String modelInThisProperty = c.getModel();
        if ( modelInThisProperty != null && modelInThisProperty.equals(model) )
            return true;
        System.err.println ( "" );
        System.err.println ( "Error:  Must use model=\"" + model + "\" in <constant> in this property:" );
        // Any Constant that fails the check is reported together with the property that holds it,
        // so the bad markup can be found.
        System.err.println ( property.toString("        ") );
        return false;
    }
}
