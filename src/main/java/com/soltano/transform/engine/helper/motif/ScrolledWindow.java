package com.soltano.transform.engine.helper.motif;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.UIMLDocument;
import com.soltano.transform.engine.Helper;

import java.util.HashMap;
import java.util.Map;

public class ScrolledWindow implements Helper {
	
	/**
	 * The G:Table entry maps to null on purpose, so tables take the same early-return path as
	 * unknown classes.
	 */
	private static Map transformMap = new HashMap();
	
	static{
		transformMap.put("G:List","List");
		transformMap.put("G:TextBox","Text");
		transformMap.put("G:Table",null); // don't do anything with this one.
	}
	
	/**
	 * If the scrolledwindow part that this is attached to has a child part, then 
	 * add the property that specifies that the child part will become the workspace 
	 * widget for the scrolled window.
	 * 
	 * If this part does not have any children and has a corresponding child (based on transformMap), then
	 * point the workWindow property at the name of the child part that is created at runtime.
	 * 
	 */
	public void help(Part part) throws Exception {
		Property workWindowId;
		
	   // Only the first child becomes the work window, and an existing m:workWindow is kept
	   // untouched, child type included.
	   if(part.getPartList().size() > 0){		
			Part child = (Part)part.getPartList().elementAt(0);
			
			workWindowId = part.getProperties().getProperty("m:workWindow");
			if(workWindowId==null){
				UIMLDocument parentDoc = (UIMLDocument)part.getOwnerDocument();
				workWindowId = (Property)parentDoc.createUIMLElement("property");
				workWindowId.setName("m:workWindow");
				workWindowId.setValue(child.getID());
				workWindowId.init();
				part.addPropertyOrRule(workWindowId,false); 
				
				//Now we need to make sure that the scrolledWindowChildType is XmWORK_AREA
				Property childType = child.getProperties().getProperty("m:scrolledWindowChildType");
				// An explicit child type set by the author is kept; only a missing one defaults to
				// XmWORK_AREA.
				if(childType == null){
					childType = (Property)parentDoc.createUIMLElement("property");
   	            childType.setName("m:scrolledWindowChildType");
      	         childType.setValue("XmWORK_AREA");
         	      childType.init();
            	  	child.addPropertyOrRule(childType, false);
               }	  
			}
	  }
 	  else{
 	  		//Translate the class name, and see if it is one of those
 	  		//types of parts that need to be implicitly created at runtime
 	  		String transformedClassName = (String)transformMap.get(part.getClassName());
 	  		
 	  		// A null result covers both unmapped class names and G:Table, and both leave the part
 	  		// unchanged.
 	  		if(transformedClassName == null){
 	  			//if the corresponding class name is not found in the map, then
 	  			//forget about it and return
 	  			return;
 	  		}
 	  		
 	  		//figure out what the child part's name should be.
 	  		String childPartName = part.getID() + "_" + transformedClassName + "0";
 	  		   	  		
   			workWindowId = null;
			UIMLDocument parentDoc = (UIMLDocument)part.getOwnerDocument();
			workWindowId = (Property)parentDoc.createUIMLElement("property");
			workWindowId.setName("m:workWindow");
			workWindowId.setValue(childPartName);
			workWindowId.init();
			part.addPropertyOrRule(workWindowId,false); 			

			//We are not going to create a part for the child here.  That is
			//going to be done at runtime.
 	  }
	}
}
