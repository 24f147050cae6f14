/*
 * Finds the nearest ancestor "Table" part of a given part and sets that table's cellpadding
 * property to "15", creating the property if needed. help resets the fields, reads the part's
 * "G:padding" into four fields, then does the table search; setCellPadding reads origPart, so it
 * depends on help running first.
 */
package com.soltano.transform.engine;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.transform.engine.helper.common.CommaSplitter;

import java.util.Vector;

/**
 * 
 * This is a concrete Helper class that sets a value of 15 as the value
 * for an attribute-property called cellpadding under the nearest parent table
 * of the given part.
 */


public class CellPadding implements Helper {

		/**
		 * These fields hold per-call state and are reset at the start of every help call.
		 */
		Part origPart;
		Property padding;
		boolean paddingExists;
		String paddingTop;
		String paddingLeft;
		String paddingBottom;
		String paddingRight;

		public CellPadding (){
   	
		}

	   public void help(Part part) throws Exception {
	   		
	   		CommaSplitter commaSplitter = new CommaSplitter();
			this.padding = null;
			this.paddingExists = false;
			this.paddingTop = "0";
			this.paddingLeft = "0";
			this.paddingBottom = "0";
			this.paddingRight = "0";
		
			this.origPart = part;
			this.padding = part.getProperties().getProperty("G:padding");

			if (this.padding != null){
				this.paddingExists = true;				
				// The value must split into at least four entries, in top, left, bottom, right
				// order; with fewer entries, elementAt throws and the table is left untouched.
				Vector paddingProps = commaSplitter.convert((String) padding.getValue());
		    	paddingTop = (String) (paddingProps.elementAt(0));
	    		paddingLeft = (String) (paddingProps.elementAt(1));
	    		paddingBottom = (String) (paddingProps.elementAt(2));
	    		paddingRight = (String) (paddingProps.elementAt(3));	
			}
			
			System.out.println("Hello world");
			Part parentTable = getParentTable(origPart);
	    	
	    	
	    	if (parentTable != null){
	    		System.out.println("Parent found");
	    		setCellPadding (parentTable, "15");
	    	}
	    	else
	    	System.out.println("No parent table found");
	    	
	    	
    	}
    	
    	
    	/**
    	 * Stops with null at the first parent that is missing or not a Part, so nested tables
    	 * resolve to the innermost one.
    	 */
    	private Part getParentTable (Part part) throws Exception{	//find parent table
    		
    		UIMLElement parent = part.getParent();
    		if (parent != null && (parent instanceof Part)){
    			Part parentPart = (Part) parent;
    			if (parentPart.getClassName().equals("Table"))
    				return parentPart;
    			else 
    				return getParentTable(parentPart);
    		}
    		else
	    	return null;
    	}

    	
		private void setCellPadding(Part part, String value) throws Exception{	// add cellpadding property under the table
        	
        	// An existing property is overwritten in place; otherwise a new one is built in
        	// origPart's document, keyed to the table's ID, and then added.
        	Property cellpadding = part.getProperties().getProperty("H:cellpadding");
			if (cellpadding != null)
				cellpadding.setValue(value);
			else {
				cellpadding = new PropertyImpl(
                (UIMLDocumentImpl)(origPart.getParentUIMLDocument()));
           	cellpadding.setPartName(part.getID());
           	cellpadding.setName("cellpadding");
           	cellpadding.init();   
           	cellpadding.setValue(value);
           	part.addPropertyOrRule(cellpadding);
		    }
        
    	}
 
}
