package com.soltano.transform.engine.helper.common;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;

import java.awt.Dimension;

public class Utilities {
	/**
	 * Returns the size of a Part, the value of the g:size of the part
	 *
	 * @param part The Part to get the g:size value of
	 * @return the width/height of the part (as a Dimension)
	 */
	public static Dimension getSize( Part part ) {
		return getSize( part, "g:size" );
	}

	/**
	 * Returns the size of a Part, the value of the named property of the part
	 *
	 * @param part The Part to get the size value of
	 * @param name The name of the size Property
	 * @return the width/height of the part (as a Dimension)
	 */
	public static Dimension getSize( Part part, String name ) {
		Dimension d = new Dimension();
		String[] dim;
		int x, y;

		// A missing property gives null rather than a zero Dimension.
		if ( part.getProperties().getProperty( name ) == null ) {
			return null;
		}

		// Expects "width,height", e.g. "200,100" gives 200 by 100; text after a second comma is
		// ignored.
		dim = part.getProperties().getProperty( name ).getValue().toString().split( "," );
		try {
			x = Integer.parseInt( dim[0] );
			y = Integer.parseInt( dim[1] );
		} catch ( Exception e ) {
			return null;

		}

		d.setSize( x, y );

		return d;
	}

	/**
	 * Returns the value of a Part's Property, or null if it doesn't exist
	 *
	 * @param part The Part to get the value of a Property of
	 * @param name The name of the Property
	 * @return The Property's value
	 */
	public static String getProperty( Part part, String name ) {
		if ( part.getProperties().getProperty( name ) == null ) {
			return null;
		}

		return part.getProperties().getProperty( name ).getValue().toString();
	}

	public static void addNewProperty( Part part, String prop, Object val ) {
		// The new property is built against the part's own document.
		Property newProp = new PropertyImpl( ( (UIMLDocumentImpl)part.getParentUIMLDocument() ) );
		// Removing any existing property of the same name first makes this a replace, not a
		// duplicate.
		part.deleteProperty( prop );

		newProp.setName( prop );
		newProp.setValue( val );
		part.addPropertyOrRule( newProp );
	}

	public static void addNewPropertyNotExists( Part part, String prop, Object val ) {
		// Leaves an existing value untouched; only a missing property is added.
		if ( part.getProperties().getProperty( prop ) == null ) {
			addNewProperty( part, prop, val );
		}
	}

	/*
	 * Takes a double, multiplies it by 100, and then returns a String with that
	 * value as content and with a percent-sign following (e.g., 0.10 becomes "10.0%");
	 */
	public static String toPercent( double val ) {
		// Double.toString may give float rounding digits, e.g. 0.07 yields "7.000000000000001%".
		Double d = new Double( val * 100 );
		return d.toString() + "%";
	}
}
