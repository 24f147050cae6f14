package com.soltano.transform.engine.helper.common;

import java.util.Vector;

/**
 * This helper converts from RRR,GGG,BBB to RRGGBB
 *
 */
public class RGBtoHex {
	/**
	 * Converts RRR,GGG,BBB to RRGGBB
	 */
	public Vector convert(String propertyValue , boolean html , boolean alpha ) {
		Vector result = new Vector();
		String hex = new String("");
		// A known colour name expands to four comma-separated parts; any other text passes through
		// and must already be comma-separated.
		String[] value = this.convertLiteral( propertyValue ).split( "," );
		// Fewer than three parts falls back to mid gray instead of throwing.
		if ( value.length < 3) {
			System.err.println(
					"Transform engine could not convert the value "
					+ propertyValue + " to Hex.  Please check that the value"
					+ " is in proper RGB format." );
			result.clear();
			result.add("808080");
			return result;
		}
		// Each channel becomes two hex digits, e.g. 255,0,10 gives "ff000a"; values above 255
		// produce more digits and a longer result.
		for( int i = 0; i < 3; i++ ) {
			hex = hex + this.zeroExtend16( Integer.toHexString(
					( Integer.parseInt( value[i] ) ) ) );
		}
		if( alpha ) {
			// The alpha digits go in front, giving AARRGGBB; with alpha set, a three-part value
			// throws ArrayIndexOutOfBoundsException.
			hex = zeroExtend16( Integer.toHexString(
					( Integer.parseInt( value[3] ) ) ) ) + hex;
		}
		if( html ) {
			hex = "#" + hex;
		}
		result.add( hex );
		return result;
	}

	/**
	 * Pads a number with a zero
	 */
	private String zeroExtend16( String v ) {
		// Single hex digits (0 to 15) get a leading zero, so "a" becomes "0a".
		if( Integer.parseInt( v, 16 ) < 16 ) {
			return "0" + v;
		}
		return v;
	}

	/**
	 * Converts certain color literals to RGB values
	 * @param val the color literal or RGB value
	 * @return the RGBA value for a known literal, otherwise val unchanged
	 */
	private String convertLiteral( String val ) {
		// Only values without a comma are checked against the literal names.
		if( val.indexOf( "," ) == -1 ) {
			if( val.equalsIgnoreCase( "black" ) ) {
				return new String( "0,0,0,255" );
			} else if ( val.equalsIgnoreCase( "red" ) ) {
				return new String( "255,0,0,255" );
			} else if ( val.equalsIgnoreCase( "green" ) ) {
				return new String( "0,255,0,255" );
			} else if ( val.equalsIgnoreCase( "blue" ) ) {
				return new String( "0,0,255,255" );
			} else if ( val.equalsIgnoreCase( "white" ) ) {
				return new String( "255,255,255,255" );
			} else if ( val.equalsIgnoreCase( "yellow" ) ) {
				return new String( "255,255,0,255" );
			} else if ( val.equalsIgnoreCase( "magenta" ) ) {
				return new String( "255,0,255,255" );
			} else if ( val.equalsIgnoreCase( "cyan" ) ) {
				return new String( "0,255,255,255" );
			} else if ( val.equalsIgnoreCase( "gray" ) ||
					val.equalsIgnoreCase( "grey" ) ) {
				return new String( "128,128,128,255" );
			} else {
				return val;
			}
		}
		return val;
	}
}
