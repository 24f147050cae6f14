package com.soltano.transform.engine.helper.html.PocketIE;

import com.soltano.dom.Part;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.transform.engine.Helper;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

/*
* Moves tables that are too large into a separately generated uiml file
* and links to it, otherwise strips widths from the table.
*/
public class TableHelper implements Helper {

  /**
   * Replaces an oversized or nested table with a link to a generated file, otherwise keeps the
   * table and strips its widths; G:scalable is set to false in both cases.
   */
  public void help(Part part) throws Exception {
  
    Vector plist = part.getPartList();  

    //there is a TABLE part and it has nested <TABLE>'s within its nodes
    if(needTableTransform(plist)){
      // cache_path and actual_url fall back to standalone defaults below when unset, as do the
      // path and original url.
      String current_file_path = System.getProperty("liquidui.current.url.path");
      String actual_url = System.getProperty("liquidui.current.url");  
      String cache_path = System.getProperty("liquidui.current.url.cache.path");
  
      if(current_file_path == null){
        current_file_path =  System.getProperty("user.dir");
        if(!current_file_path.endsWith(File.separator)){
          current_file_path = current_file_path + File.separator;
        }
        current_file_path = current_file_path + "blah.uiml" ;
	System.out.println("Warning:  Using TableHelper in Standalone mode is used only for testing");
      }

      String original_url = System.getProperty("liquidui.current.url");
      if(original_url == null){
        original_url = System.getProperty("user.dir") + File.separator + "blah.uiml" ;
      }
      if(actual_url == null){
        actual_url = "blah.uiml";
      }
      if(cache_path == null){
        cache_path = System.getProperty("user.dir") + File.separator;
      }
      
      //random number, seeded with the time, used to name the generated table file
      Random randomizer = new Random(System.currentTimeMillis());
      // nextInt() can be negative, so the remainder ranges over -193386 to 193407; Math.abs below
      // makes the suffix non-negative, e.g. -100 % 193397 + 11 = -89 gives 89.
      int nxt = randomizer.nextInt() % 193397 + 11;
      
      String genFileName = cache_path + 
			   actual_url.substring(actual_url.lastIndexOf("/") +1, 
			                        actual_url.lastIndexOf(".") ) ;
      genFileName = genFileName + "_genTHelper_" + Math.abs(nxt) + ".uiml";
      // The file is written as .uiml in the cache path, but the link points at the same suffix
      // with .html beside the original url, so both names must share the same number.
      String genUrlName = original_url.substring(0,original_url.lastIndexOf("."))+"_genTHelper_"+Math.abs(nxt)+".html";
      String genAnchorName = "anchor" + Math.abs(nxt);
      System.out.println("");
      System.out.println("table helper");
      System.out.println("generated file path " + genFileName );
      System.out.println("generated file url " + genUrlName);
      System.out.println("generated anchor " + genAnchorName);            
      System.out.println("");
    
      // add the automatic boolean property
      Property newProperty = new PropertyImpl( (UIMLDocumentImpl) part.getParentUIMLDocument());
      newProperty.setPartName(part.getID());
      newProperty.setName("G:scalable");
      newProperty.setValue("false");
      part.addPropertyOrRule(newProperty);
  
      //create the new uiml file
      createNewUIMLFile(genFileName, original_url, genAnchorName, part);
  
      //we need to replace all of the children of the partList
      //right now this part becomes a new <a href broken_image /> to the new file (tablename.uiml) + ignore the targetframe 
      modifyOriginalPart(part, genUrlName, genAnchorName);
    }else{//the table is probably OK.... will only exceed by 2 cells or less
	  //remove all widths
	  removeWidths(part);
      
  	  //add new boolean property "scalable"
  
      Property newProperty = new PropertyImpl( (UIMLDocumentImpl) part.getParentUIMLDocument());
      newProperty.setPartName(part.getID());
      newProperty.setName("G:scalable");
      newProperty.setValue("false");
      part.addPropertyOrRule(newProperty);
	  Properties props = part.getProperties();
	  Property p = props.getProperty("H:width");
	  if(p != null)
		props.removeProperty("H:width");
      // getProperty returns null when the table lacks G:cell-spacing or H:cellpadding, so
      // each is checked before setValue.
      p = props.getProperty("G:cell-spacing");
      if(p != null)
        p.setValue("1");
      p = props.getProperty("H:cellpadding");
      if(p != null)
        p.setValue("0");
    }
  }

//we need to recurse through all of the children as well if they are TABLEROWS,
//and count the TABLECELLS otherwise
private boolean needTableTransform(Vector children){
  
  Part dummyPart=null;
  String dummyClass = null;
  int counter = 0;
  for(int x = 0; x < children.size() ; x++){
    dummyPart = (Part)children.elementAt(x);
    dummyClass = dummyPart.getClassName();
    
    //it is an embedded table
    if(dummyClass.equals("G:Table")) return true;
    
    //we need to recurse here
    if(dummyClass.equals("G:TableRow")){
        boolean innerTableRowNeedsTransform = needTableTransform(dummyPart.getPartList());
      if(innerTableRowNeedsTransform) return true;
    }else
    if(dummyClass.equals("G:TableCell")){
      counter++;
      if(counter>2) return true;
    }
  } 
  return false;
}

private void modifyOriginalPart(Part part, String genUrlName,String genAnchorName){
  Property newProperty = null;

  //erase the properties and all the parts  
  Vector plist = part.getPartList();
  int numParts = plist.size();
  //loop so that we can erase the property cascade starting from TOP
  for(int x = 0; x <numParts; x++){
    // Always removes the first element, because removing shrinks the list; the size is read once
    // beforehand so the loop runs exactly once per original child.
    part.removePart((Part)plist.firstElement() , true);
  }

  //erase the properties
  Properties props = part.getProperties();
  Vector propertyList = props.getProperties();
  int numProps = propertyList.size();
  for(int y = 0; y < numProps; y++){
    // Indexes the list from the front while removing; this works only if getProperties returns a
    // copy rather than the live list.
    props.removeProperty((Property)propertyList.get(y));
  }

  //add the properties and anchors
  newProperty = new PropertyImpl( (UIMLDocumentImpl) part.getParentUIMLDocument());
  newProperty.setPartName(part.getID());
  newProperty.setName("H:ref");  
  newProperty.setValue(genUrlName);
  part.addPropertyOrRule(newProperty);

  //add the properties and anchors
  newProperty = new PropertyImpl( (UIMLDocumentImpl) part.getParentUIMLDocument());
  newProperty.setPartName(part.getID());
  newProperty.setName("H:name");
  newProperty.setValue(genAnchorName);
  part.addPropertyOrRule(newProperty);

  //add the properties and anchors
  newProperty = new PropertyImpl( (UIMLDocumentImpl) part.getParentUIMLDocument());
  newProperty.setPartName(part.getID());
  newProperty.setName("G:text");
  newProperty.setValue("Click Icon to see original table <br>");
  part.addPropertyOrRule(newProperty);
  
  //add the properties and anchors
  newProperty = new PropertyImpl( (UIMLDocumentImpl) part.getParentUIMLDocument());
  // Unlike the other three properties, this one gets no part name.
  newProperty.setName("G:image-source");
  newProperty.setValue("/uimlserver/common/images/xx_table_xx.gif");
  part.addPropertyOrRule(newProperty);  

}

//write a minimal uiml file holding the table,
//with a back link to the anchor in the original page
private void createNewUIMLFile(String genFileName, String originalUrlName, 
                               String genAnchorName, Part part){
  try {
    PrintWriter pw = null;
    pw = new PrintWriter(new FileWriter(new File(genFileName)));
                 
    pw.println("<?xml version=\"1.0\"?>");
    pw.println("<uiml>");
    pw.println("<interface>");
    pw.println("<structure>");
    pw.println("<part class=\"G:TopContainer\">");
    pw.println(" <part class=\"H:Link\">");
    pw.println("  <style>");
    pw.println("   <property name=\"G:text\">Back</property>");          
    pw.println("   <property name=\"H:ref\">" + ImageHelper.escapeXml(originalUrlName) + "#" + genAnchorName + "</property>");
    pw.println("  </style>");
    pw.println(" </part>");

    // The table is embedded through the part's toString, so its serialized form becomes the file
    // body between the Back link and the note.
    pw.println(part.toString()); 
    
    pw.println(" <part class=\"G:Text\">");
    pw.println("  <style>");
    pw.println("   <property name=\"G:text\">Note: In order to see the original table size, please make sure you have the fit to screen option turned off</property>");
    pw.println("  </style>");
    pw.println(" </part>");
    
    
    pw.println("</part>");
    pw.println("</structure>");
    pw.println("</interface>");
    pw.println("<peers>");
    pw.println(" <presentation base=\"GenericJH_1.1_Soltano_1.0\"/>");
    pw.println("</peers>");
    pw.println("</uiml>");
    pw.flush();
    pw.close();
  }catch(Exception e){
    e.printStackTrace();         
    throw new RuntimeException(e);
  }
}

/**
 * Removes H:width from this part and every descendant, but only when its value is a String.
 */
private void removeWidths(Part part){
  Vector children = part.getPartList();
  Properties props = part.getProperties();
  Property p = props.getProperty("H:width");
  if(p != null && p.getValue() instanceof String){
	String x = (String) p.getValue();
	props.removeProperty("H:width");
  }

  for(int y=0; y<children.size(); y++){
	removeWidths( (Part)children.elementAt(y));
  }
}




/**
 * Splits on '/' and joins with the platform separator; leading and trailing slashes and empty
 * segments are dropped, e.g. "/a//b/" gives "a\b" on Windows.
 */
private String convertToFileSystemFormat(String path)
{
  StringTokenizer st = new StringTokenizer(path, "/");
  String new_path = "";
  
  while(st.hasMoreTokens())
  {
    new_path = new_path + st.nextToken();
    if(st.hasMoreTokens())
      new_path = new_path + File.separator ;
  }  
  return new_path;
}

}
