/*
 * Copies a part's font properties (G:font-size, H:font-weight, G:font-family, G:font-style,
 * H:font-variant, H:font) down to the G:TableRow and G:TableCell parts below it that lack them.
 * help reads the six values from the part into fields, then processChildren walks the subtree and
 * calls addProperties on matching parts, which clones each value that is present. The fields are
 * state shared by these calls, so help must load them before any traversal, and each call to help
 * overwrites the values left by the previous one.
 */
package com.soltano.transform.engine;

import com.soltano.dom.Part;
import com.soltano.dom.Property;

import java.util.Vector;

/**
 * Copies the font properties of a part onto its TableRow and
 * TableCell descendants that do not define them.
 */
public class NS47TableFonts implements Helper {
	
	
	/**
	 * Each property field holds the parent's value for one font property, and its flag records
	 * whether the parent had it; addProperties checks the flag before cloning.
	 */
	Property fontSize;
	boolean fontSizeExists;
	Property fontWeight;
	boolean fontWeightExists;
	Property fontFamily;
	boolean fontFamilyExists;
	Property fontStyle;
	boolean fontStyleExists;
	Property fontVariant;
	boolean fontVariantExists;
	Property font;
	boolean fontExists;
	
	
	public NS47TableFonts() {
		super();
	}
	/**
     * Propagate the part's font properties to its table rows and cells.
     *
     * @param part  part being transformed
     */
    public void help(Part part) throws Exception {
		Vector childList = part.getPartList();
		
		// Reset first so that values from a previously helped part never carry over when this part
		// lacks a property.
		fontSize = null; fontSizeExists = false;
		fontWeight = null; fontWeightExists = false;
		fontFamily = null; fontFamilyExists = false;
		fontStyle = null; fontStyleExists = false;
		fontVariant = null; fontVariantExists = false;
		font = null; fontExists = false;
		
		// Get the properties from the parent Part
		fontSize = part.getProperties().getProperty( "G:font-size" );
		if ( fontSize != null ) fontSizeExists = true;
		
		fontWeight = part.getProperties().getProperty( "H:font-weight" );
		if ( fontWeight != null ) fontWeightExists = true;
		
		fontFamily = part.getProperties().getProperty( "G:font-family" );
		if ( fontFamily != null ) fontFamilyExists = true;
		
		fontStyle = part.getProperties().getProperty( "G:font-style" );
		if ( fontStyle != null ) fontStyleExists = true;
		
		fontVariant = part.getProperties().getProperty( "H:font-variant" );
		if ( fontVariant != null ) fontVariantExists = true;
		
		font = part.getProperties().getProperty( "H:font" );
		if ( font != null ) fontExists = true;
		

		// Add font settings to each child part
		for ( int i=0; i<childList.size(); i++ ) {
			addProperties( part );
			processChildren( part );
		}
    }
    
    /**
     * Depth-first walk: every child is descended into whether or not it is a row or cell, so cells
     * nested under other parts still receive fonts.
     */
    private void processChildren( Part part ) throws Exception {
		Vector childList = part.getPartList();
    		
    	for ( int i=0; i<childList.size(); i++ ) {
    		Part nextPart = ( Part ) childList.elementAt( i );
    		
    		// For TR and TD elements, add font properties
			if ( changePart(nextPart) )
				addProperties( nextPart );
			
			// Recursively process the rest of the parts in the tree
			processChildren( nextPart );
    	}
    }
    
    private void addProperties( Part part ) throws Exception {
    	// A row or cell that defines its own value keeps it; only missing properties are filled.
    	// The clone is given this part's ID and initialised before being attached.
    	if ( fontSizeExists && !propertyExists(part, "G:font-size") ) {
			Property newProperty = (( Property ) fontSize.clone() );
			newProperty.setPartName( part.getID() );
			newProperty.init();
			part.addPropertyOrRule( newProperty );				
		}
		if ( fontWeightExists && !propertyExists(part, "H:font-weight") ) {
			Property newProperty = (( Property ) fontWeight.clone() );
			newProperty.setPartName( part.getID() );
			newProperty.init();
			part.addPropertyOrRule( newProperty );				
		}
		if ( fontFamilyExists && !propertyExists(part, "G:font-family") ) {
			Property newProperty = (( Property ) fontFamily.clone() );
			newProperty.setPartName( part.getID() );
			newProperty.init();
			part.addPropertyOrRule( newProperty );				
		}
		if ( fontStyleExists && !propertyExists(part, "G:font-style") ) {
			Property newProperty = (( Property ) fontStyle.clone() );
			newProperty.setPartName( part.getID() );
			newProperty.init();
			part.addPropertyOrRule( newProperty );				
		}
		if ( fontVariantExists && !propertyExists(part, "H:font-variant") ) {
			Property newProperty = (( Property ) fontVariant.clone() );
			newProperty.setPartName( part.getID() );
			newProperty.init();
			part.addPropertyOrRule( newProperty );				
		}
		if ( fontExists && !propertyExists(part, "H:font") ) {
			Property newProperty = (( Property ) font.clone() );
			newProperty.setPartName( part.getID() );
			newProperty.init();
			part.addPropertyOrRule( newProperty );				
		}
    }
    
	private boolean changePart( Part nextPart ) throws Exception {
		String className = nextPart.getClassName();
		// Exact, case-sensitive match, so other class names are left unchanged.
		if ( className.equals("G:TableRow") || className.equals("G:TableCell") )
			return true;
		else
			return false;
	}
	
	private boolean propertyExists( Part part, String propertyName ) throws Exception {
		Property property = part.getProperties().getProperty( propertyName );
		if ( property != null )
			return true;
		else
			return false;
	}
	
	private void removeCellPadding( Part part ) throws Exception {
		
		Property property = part.getProperties().getProperty( "H:cellpadding" );
		
		if ( property != null && (( String )property.getValue()).equals( "0" ) ) {
			//		Delete any cellpadding from the table part
			part.deletePropertyEverywhere( "H:cellpadding" );
			
			System.out.println( "Removing cellpadding" );
			System.out.println( part.getProperties() );
		}
	}
}
