package com.soltano.transform.engine.helper.java;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.transform.engine.Helper;

import java.util.Vector;

/**
 * Takes a Table and adds a gridy property to the TableRow parts.
 * No gridx is added because the width of the table is not known ahead of time.
 * The table background color, if any, is passed down to rows, cells and cell children.
 */
 
public class TableHelper implements Helper {

  /**
   * Instance state is reset on every help call, so one instance must not process two tables at
   * once.
   */
  private String backgroundColor;
  private boolean addBackgroundColor;
  
  public void help(Part part) throws Exception {
    
    //start counting at 0
    Vector childParts = part.getPartList();
    int tempcounter = 0;
    Integer gridycounter = new Integer(0);
    
	
    backgroundColor = null;
    addBackgroundColor = false;
    
	Property background = part.getProperties().getProperty("g:bgcolor");
	if(background != null) {
	  addBackgroundColor = true;
	  // A non-String bgcolor value makes this cast throw.
	  backgroundColor = (String) background.getValue();
	}
    
	
    //go through the parts that are tablerows and add this gridy property
    for (int i = 0; i < childParts.size(); i++) {
	  Part nextPart = (Part) (childParts.elementAt(i));
	  nextPart.getProperties();
	  // Only G:TableRow children get a gridy; other children neither get one nor advance the
	  // counter.
	  if (nextPart.getClassName().compareTo("G:TableRow") == 0) {
	    Property checkProperty = nextPart.getProperties().getProperty("j:gridy");
	    // New rows get the running counter; an existing gridy resets the counter to its value plus
	    // one, e.g. rows with none, "5", none get 0, 5, 6.
	    if (checkProperty == null) {
		  Property newProperty = new PropertyImpl( (UIMLDocumentImpl) nextPart.
				  getParentUIMLDocument());
		  newProperty.setPartName(nextPart.getID());
		  newProperty.setName("j:gridy");
          newProperty.init();
		  newProperty.setValue(gridycounter.toString());
		  nextPart.addPropertyOrRule(newProperty);
		  
		  //increment the counter
		  tempcounter = gridycounter.intValue();
		  tempcounter++;
		  gridycounter = new Integer(tempcounter);
	    } else {
		  //just increment the counter
		  try
		  {
		    tempcounter = (new Integer((String)checkProperty.getValue())).intValue();
		    tempcounter++;
		    gridycounter = new Integer(tempcounter);
		  }catch(NumberFormatException e){
		    //just wont update the gridy
		  }
	    }
		
	    if(addBackgroundColor)
		  addBackgroundColor(nextPart);
		
	    if (addBackgroundColor) {
		Vector cellList = nextPart.getPartList();
		for(int j=0; j<cellList.size(); j++) {
		  Part nextCell = (Part) cellList.elementAt(j);
		// Color is propagated only into rows, their G:TableCell children and those cells' direct
		// children, never deeper.
		if (nextCell.getClassName().compareTo("G:TableCell") == 0) {
		  addBackgroundColor(nextCell);
		  Vector cellChildren = nextCell.getPartList();
		  for(int k=0; k<cellChildren.size(); k++) {
		    Part nextCellChild = (Part) cellChildren.elementAt(k);
	  	    addBackgroundColor(nextCellChild);
		    }
		  }
		}
      }
	}
    }
  }
  
  private void addBackgroundColor(Part nextPart) throws Exception {
    Property checkProperty = nextPart.getProperties().getProperty("g:bgcolor");
	// Parts that already have their own bgcolor keep it.
	if(checkProperty == null && addBackgroundColor==true) {
	  Property newProperty = new PropertyImpl( (UIMLDocumentImpl) nextPart.getParentUIMLDocument());
  	  
	  newProperty.setPartName(nextPart.getID());
	  newProperty.setName("g:bgcolor");
      newProperty.init();
	  newProperty.setValue(backgroundColor);
	  nextPart.addPropertyOrRule(newProperty);
	}
  }
}
