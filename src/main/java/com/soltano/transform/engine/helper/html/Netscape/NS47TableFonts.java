/*
 * Copies font properties from a part down to the table rows and table cells beneath it, at any
 * depth. help reads six font properties of the given part into the fields, then processChildren
 * walks the part tree depth-first and hands each G:TableRow or G:TableCell to addProperties.
 * addProperties adds a clone of each property the top part set and the target lacks. The fields
 * are the state these calls share, so help runs first for each part and resets them before
 * reading.
 */
package com.soltano.transform.engine.helper.html.Netscape;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.transform.engine.Helper;

import java.util.Vector;

/**
 * This class makes the following change:
 * the font properties of a part are copied to every table row and
 * table cell below it that does not set that property itself.
 */
public class NS47TableFonts implements Helper {
			
	/**
	 * Each Property holds the top part's value, and its flag records whether the top part set it;
	 * addProperties copies only the flagged ones.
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
		

	/**
	 * @see com.soltano.transform.engine.Helper#help(Part)
	 */
	public void help(Part ourPart) throws Exception {
	
		Vector childList = ourPart.getPartList(); 
			
		// clear font properties
		fontSize = null;		
		fontSizeExists = false;  
		fontWeight = null; 
		fontWeightExists = false;
		fontFamily = null; 
		fontFamilyExists = false;
		fontStyle = null;
		fontStyleExists = false; 
		fontVariant = null; 
		fontVariantExists = false;
		font = null; 
		fontExists = false;
		
		// read the font information of this top part
			
		fontSize = ourPart.getProperties().getProperty("G:font-size");
		if (fontSize!=null) fontSizeExists = true; 
		
		fontWeight = ourPart.getProperties().getProperty("H:font-weight");
		if (fontWeight!=null) fontWeightExists = true;
				
		fontFamily = ourPart.getProperties().getProperty("G:font-family");
		if (fontFamily!=null) fontFamilyExists = true;
			
		fontStyle = ourPart.getProperties().getProperty("G:font-style");
		if (fontStyle!=null) fontStyleExists = true; 
		
		fontVariant = ourPart.getProperties().getProperty("H:font-variant");
		if (fontVariant!=null) fontVariantExists = true;
				
		font = ourPart.getProperties().getProperty("H:font");
		if (font!=null) fontExists = true;
		
		// The walk runs once per direct child, so a part without children gets nothing added;
		// addProperties on the top part itself finds every flagged property already present there.
		for (int i=0; i < childList.size(); i++) {
			addProperties(ourPart);
			processChildren(ourPart);	
  		}
	}
		
	private void processChildren(Part ourPart) throws Exception {
		Vector childList = ourPart.getPartList(); 

  		// Recursion enters every child, not only rows and cells, so a cell nested inside some
  		// other container still receives the fonts.
  		for (int i=0; i < childList.size(); i++) {
  			Part nextPart = (Part) childList.elementAt(i); 
  			// The source is always the top part's property, not the nearest ancestor's: if the top
  			// part sets G:font-size and a row sets its own, the row keeps its value while its
  			// cells without one get the top part's value.
  			if (changePart(nextPart))
				addProperties(nextPart);
			processChildren(nextPart);	
  		}	
	}
	
	
	/**
	 * For each property the top part set, the target gets a copy only if it has none of its own;
	 * the copy takes the target's ID as its part name and is initialised before it is added.
	 */
	private void addProperties(Part nextPart) throws Exception {
		if (fontSizeExists == true) {
			if (!propertyExists(nextPart, "G:font-size")) {
				// Cloned so that setting the part name here leaves the top part's own property
				// unchanged.
				Property newProperty = (Property) fontSize.clone(); 
				newProperty.setPartName(nextPart.getID());
				newProperty.init(); 
				nextPart.addPropertyOrRule(newProperty);							
			}		
		}
		
		if (fontWeightExists == true) {
			if (!propertyExists(nextPart, "H:font-weight")) {
				Property newProperty = (Property) fontWeight.clone(); 
				newProperty.setPartName(nextPart.getID());
				newProperty.init(); 
				nextPart.addPropertyOrRule(newProperty);							
			}		
		}
		
		if (fontFamilyExists == true) {
			if (!propertyExists(nextPart, "G:font-family")) { 
				Property newProperty = (Property) fontFamily.clone(); 
				newProperty.setPartName(nextPart.getID());
				newProperty.init(); 
				nextPart.addPropertyOrRule(newProperty);							
			}		
		}
		
		if (fontStyleExists == true) {
			if (!propertyExists(nextPart, "G:font-style")) {	
				Property newProperty = (Property) fontStyle.clone(); 
				newProperty.setPartName(nextPart.getID());
				newProperty.init(); 
				nextPart.addPropertyOrRule(newProperty);							
			}		
		}
		
		if (fontVariantExists == true) {
			if (!propertyExists(nextPart, "H:font-variant")) {
				Property newProperty = (Property) fontVariant.clone(); 
				newProperty.setPartName(nextPart.getID());
				newProperty.init(); 
				nextPart.addPropertyOrRule(newProperty);							
			}		
		}
		
		if (fontExists == true) {
			if (!propertyExists(nextPart, "H:font")) {
				Property newProperty = (Property) font.clone(); 
				newProperty.setPartName(nextPart.getID());
				newProperty.init(); 
				nextPart.addPropertyOrRule(newProperty);					
			}		
		}
	}
		
	private boolean changePart(Part nextPart) throws Exception {
		String className = nextPart.getClassName();
		if (className.equals("G:TableRow") || className.equals("G:TableCell")) { 
			return true; 
		} else {
			return false; 
		}
	}
	
	//Checks if a property is set on the given part
	private boolean propertyExists(Part tempPart, String propertyName) throws Exception {
		Property prop = tempPart.getProperties().getProperty(propertyName);
				
		if (prop != null) { 
			return true;
		} else 
			return false;
	}
	
	
	private void removeCellPadding(Part nextPart) throws Exception {
		Property prop = nextPart.getProperties().getProperty("H:cellpadding");

		if (prop != null && ((String) prop.getValue()).equals("0")) {
			nextPart.deletePropertyEverywhere("H:cellpadding");
			System.out.println("Removing cellpadding");
			System.out.println(nextPart.getProperties());
		}
	}
	
}
