package com.soltano.transform.engine.helper.html;

import com.soltano.transform.engine.Conversion;

import java.util.Vector;

/**
 * This Conversion class will transform a font family, style, and size into
 * the following 4 elements:
 *
 * -- the font family 
 * -- the style of the font 
 * -- the weight of the font 
 * -- the size of the font
 *
 *  The string should have the form {font}-{weight and style}-{size}.  Note that
 *  the order is important.  Ex: tahoma-BOLDITALIC-12
 */
public class Font implements Conversion{

	public Vector convert(String propertyValue) throws Exception {

		Vector result = new Vector();
		String[] values = null;

		// A family or size containing a hyphen gives more than three pieces, so the default font
		// is used instead.
		values = propertyValue.split("-");
		// Any badly formed value falls back to the defaults: Times serif, normal style, normal
		// weight, 12pt.
		if(values.length != 3 ) {
			result.add( new String( "\"Times\", serif" ) );
			result.add( new String( "normal" ) );
			result.add( new String( "normal" ) );
			result.add(   new String( "12pt" ) );
			return result;
		}
		result.add( values[0] );
		// The helper returns style first and weight second, matching the order of the result
		// Vector.
		result.add( fontWeightandStyle( values[1] )[0] );
		result.add( fontWeightandStyle( values[1] )[1] );
		// The size is appended as is, so "12" becomes "12pt" with no check that it is a number.
		result.add( values[2] + "pt" );

		return result;
	}

	/**
	 * This method checks for the "bold" and "italic" features in the
	 * case-insensitive string that contains font weight and style
	 * and outputs an array with the style and the weight to the CSS specs
	 */
	private String[] fontWeightandStyle( String style ) {
		String[] retval = new String[2];

		retval[0] = "normal";
		retval[1] = "normal";

		// Check for the bold and italic tags
		if( style.toLowerCase().indexOf("bold") != -1 )
			retval[1] = "bold";
		// Bold and italic are checked independently, so "BOLDITALIC" sets both.
		if( style.toLowerCase().indexOf("italic") != -1)
			retval[0] = "italic";

		return retval;
	}
}
