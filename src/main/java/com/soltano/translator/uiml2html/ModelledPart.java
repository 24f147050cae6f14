/*
 * Turns one constant's multi-value model into an HTML fragment string, choosing the output by the
 * exact model name. "list" gives a header row, "table.rowMajor" gives data rows, the four list
 * kinds give LI items, "list.definition" gives DT/DD pairs and "select.option" gives OPTION
 * elements. getTargetMarkup dispatches on the model, and nested list constants recurse through
 * getMarkupforList, each level one indent step deeper via getIndent. Any other model yields an
 * empty string.
 */
package com.soltano.translator.uiml2html;

import com.soltano.dom.Constant;
import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.model.JTableModel;

import java.util.Vector;

public class ModelledPart
{
   /**
    * Line separator of the running platform, appended after every emitted line.
    */
   private static String newline = System.getProperty("line.separator");

   public ModelledPart()
   {
   }

   /**
    * Each level of indent prefixes two spaces to emitted rows and items, so indent 2 gives four
    * spaces. modelPart is only read by the table branch.
    */
   public String getTargetMarkup(int indent, Constant c, Part modelPart)
   {
	  String tmpStr="";
	  String indStr = getIndent(indent);
	  // Children "Name" and "Age" give a <tr> line, two <th> lines and a </tr> line.
	  if(c.getModel().equals("list")) {	
		Vector cnts = c.getConstants();
		tmpStr += indStr+"<tr>"+newline;	
		for(int x=0;x<cnts.size();x++)
		{
		  tmpStr += indStr+"<th>";
		  tmpStr += ((Constant)cnts.elementAt(x)).getValue();
		  tmpStr += "</th>"+newline;
		}
		tmpStr += indStr+"</tr>"+newline;
	  }
     // The table model is built from modelPart and filled from c with a null property. If
     // setContent reports failure, only an error is printed and nothing is added. Each cell is
     // cast to String, so getValueAt must return strings.
     if(c.getModel().equals("table.rowMajor")) {	
		Property pr = null;
        JTableModel jtm = new JTableModel(modelPart);
		if(jtm.setContent(pr, c)){
          for(int i=0; i<jtm.getRowCount();i++) {
			tmpStr += indStr+"<tr>"+newline;	
		    for(int j=0; j<jtm.getColumnCount();j++){
			  tmpStr += indStr+"<td>";
			  tmpStr += (String)jtm.getValueAt(i,j);
			  tmpStr += "</td>"+newline;	
			}
			tmpStr += indStr+"</tr>"+newline;	
		  }
		}
		else
		   System.err.println("Error: An error has occured while translating table multi-value content.");
	  }
	  if((c.getModel().equals("list.order")) ||
	     (c.getModel().equals("list.unorder")) ||
	     (c.getModel().equals("list.directory")) ||
	     (c.getModel().equals("list.menu"))
	   ) {
		Vector v = c.getConstants();

		// The constant's own value is written unindented before its items.
		tmpStr += c.getValue()+newline;	

        for(int k=0;k<v.size();k++){
		  System.getProperty("path.separator");
		  Constant c1;
		  // Children whose model starts with "list" become nested lists one level deeper. The rest
		  // become LI items at this level.
		  if(((c1=(Constant)v.elementAt(k)).getModel()).startsWith("list")) {
			 tmpStr += getMarkupforList(indent+1,c1);
		  }	 
		  else {	
		     tmpStr += indStr+"<LI>"+c1.getValue()+"</LI>"+newline;	
 	      }
		}
	  }

	  // Only two levels are read: each child gives a DT, and each of that child's constants gives
	  // a DD.
	  if(c.getModel().equals("list.definition")) {
	    
	    Vector v = c.getConstants();

	    tmpStr += c.getValue()+newline;	

        for(int l=0;l<v.size();l++){
		  Constant c2 = (Constant)v.elementAt(l);
		  tmpStr += indStr+"<DT>"+c2.getValue()+"</DT>"+newline;

		  Vector v2 = c2.getConstants();
		  for(int j1=0;j1<v2.size();j1++){
            Constant c3 = (Constant)v2.elementAt(j1);
		    tmpStr += indStr+"<DD>"+c3.getValue()+"</DD>"+newline;
		  }
		}
	  }

	  if(c.getModel().equals("select.option")) {
	    Vector v3 = c.getConstants();
        for(int m=0; m<v3.size();m++){
		  Constant c4 = (Constant) v3.elementAt(m);
		  tmpStr += indStr+"<OPTION>"+c4.getValue()+"</OPTION>"+newline;	
		}
		return tmpStr;
	  }
	  return tmpStr;
   }

   /*method for list modeling
     get markup for list
   */
   private String getMarkupforList(int i,Constant constant)
   {	
     // The opening tag is chosen by the model, followed by the constant's value; the matching
     // closing tag is written last. Called with i=1, an order list opens at two spaces and a
     // nested child list at four. A model starting with "list" but not one of these four gets no
     // opening tag and a closing line of bare indentation.
     String s="", lastStr="";
	 String indstr = getIndent(i);
    
	 if(constant.getModel().equals("list.order")) {
	   s += indstr+"<OL>"+constant.getValue()+newline;	
       lastStr = "</OL>";
	 }
	 if(constant.getModel().equals("list.unorder")) {	
	   s += indstr+"<UL>"+constant.getValue()+newline;	
       lastStr = "</UL>";
	 }
	 if(constant.getModel().equals("list.directory")) {	
	   s += indstr+"<DIR>"+constant.getValue()+newline;	
       lastStr = "</DIR>";
	 }
	 if(constant.getModel().equals("list.menu")) {
	   s += indstr+"<MENU>"+constant.getValue()+newline;	
	   lastStr = "</MENU>";
	 }
     
	 Vector vector = constant.getConstants();
	 for(int j=0;j<vector.size();j++){
	   Constant c;
	   if((c=(Constant)vector.elementAt(j)).getModel().startsWith("list")) {
		 s += getMarkupforList(i+1,c);
	   }	 
	   else {	
		  s += indstr+"<LI>"+c.getValue()+"</LI>"+newline;	
		}
	 }
	 
     s += indstr+lastStr+newline;
	 return s;
   }

   /*method for list modeling
	 get indentation
   */
   private String getIndent(int i) {
	 // Two spaces per level; zero or a negative level gives an empty string.
	 String s = "";
	 for(int j=0;j<i;j++){
	   System.getProperty("path.separator");
	   s += "  ";   
  	 }
	 return s;
   }
}
