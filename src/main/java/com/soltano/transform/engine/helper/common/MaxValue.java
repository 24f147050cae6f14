package com.soltano.transform.engine.helper.common;

import com.soltano.transform.engine.Conversion;

import java.util.Vector;

/**
 * This conversion class will take a comma separated group of 
 * arguments and return the maximum value, compared as strings.
 *
 */
public class MaxValue implements Conversion{
	/**
	 * Take the list of arguments in the propertyValue and return the maximum.  
	 * @param propertyValue - arguments separated by single-commas (no spaces).
	 * @return Vector - The maximum value
	 */
	public Vector convert(String propertyValue) throws Exception{
		
		Vector tempValues = new Vector();
		Vector propValues = new Vector();
		int commaIndex = 0;
		
		// Parse the arguments separated by single-commas
		commaIndex = propertyValue.indexOf(',');
		// Splits on every comma, keeping empty pieces, so "a,,b" gives "a", "", "b".
		while( commaIndex != -1 ){
		    String newValue = propertyValue.substring( 0, commaIndex );
		    tempValues.add( newValue );
		    propertyValue = propertyValue.substring( commaIndex+1 );
		    commaIndex = propertyValue.indexOf(',');
		}
		// commaIndex is -1 here, so substring(0) keeps the whole remaining text as the last
		// argument.
		String newValue = propertyValue.substring( commaIndex+1 );
		tempValues.add( newValue );
		
		// Now find the maximum value
		propValues.add( findMax( tempValues ) );
		
		return propValues;
	}
	
	/**
	 * Helper method for parsing maximum value.
	 * @param tempValues - Vector of String objects parsed from arguments
	 * @return String - the lexicographically highest value within tempValues
	 */
	private String findMax( Vector tempValues ) throws Exception{
	    // Starting from the empty string means an input of only empty pieces returns "".
	    String max =  new String( "" );
	    for( int i = 0; i < tempValues.size(); i++ ){
	        // Plain String.compareTo, so "9" beats "10" and "b" beats "A".
	        if( ((String)tempValues.elementAt( i )).compareTo( max ) > 0 )
	            max = (String) tempValues.elementAt( i );
	    }
	    return max;
	}
}
