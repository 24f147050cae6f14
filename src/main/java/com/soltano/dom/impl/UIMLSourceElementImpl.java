package com.soltano.dom.impl;

import com.soltano.dom.Action;
import com.soltano.dom.Behavior;
import com.soltano.dom.Condition;
import com.soltano.dom.Event;
import com.soltano.dom.Logic;
import com.soltano.dom.Part;
import com.soltano.dom.Peers;
import com.soltano.dom.Presentation;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.Rule;
import com.soltano.dom.Style;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLSourceElement;
import com.soltano.parser.FileFinder;
import com.soltano.parser.UIML2Parser;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.InputSource;

/**
 * UIMLSourceElementImpl is an abstract implemenation of the 
 * UIMLSourceElement interface.  It is the base class for 
 * UIMLElement implementations that can have descendents which "source" others.
 * 
 * <p>This implementation includes all the functions of the abstract class 
 * UIMLElementImpl and additional functions implementing the methods of the
 * UIMLSourceElement interface.  It works closely with its parent
 * UIMLElementImpl.
 *
 * <p>See the individual method documentation in the base interface 
 * UIMLSourceElement.
 *
 */
public abstract class UIMLSourceElementImpl 
    extends UIMLElementImpl 
    implements UIMLSourceElement {

  /* Instance variables */

  protected String how;
  protected String export;

  private String filename;
  private String templateName;
  private String sourceClassName;
  private String sourceMethName;
  
  /**
   * Class constructor.
   *
   * <p>Instantiates a new <code>UIMLSourceElement</code> with the specified
   * tag name and owner document.
   *
   * @param    doc  The uimldocumentimpl that owns this uimlelement.
   * @param    tagName  The name for this uimlelement.
   */
  public UIMLSourceElementImpl(UIMLDocumentImpl doc, String tagName) {
    super(doc, tagName);
    canExpandSource = false;
  }


  /**
   * Returns the how attribute of this clause.
   * 
   * @return  The value of the how attribute of this clause.
   */
  public String getHow() {
    return how;
  }


  /**
   * Sets the how attribute of this clause with the specified string.
   * 
   * <p>The value 'recycle' is only accepted for RestructureImpl elements;
   * otherwise 'union', 'replace', 'cascade' and 'delete' are accepted.
   *
   * @param    how  The specified string value for the how attribute.
   */
  public void setHow(String how) {
    UIMLAttributeChangeEvent evt =
      new UIMLAttributeChangeEvent(this, "how", this.how, how);

    if (how.equalsIgnoreCase("recycle")) {
      if (!(this instanceof RestructureImpl)) {
	System.err.println
	  ("Error:  The value of the how attribute cannot be set to "+how);
	return;
      }
      this.how = how;
      setAttribute("how", how);
    }
    else if ( how.equalsIgnoreCase("union") ||
	      how.equalsIgnoreCase("replace") ||
	      how.equalsIgnoreCase("cascade") ||
	      how.equalsIgnoreCase("delete")) {
      this.how = how;
      setAttribute("how", how);
    }
    else {
      System.err.println
       ("Error:  The value of the how attribute cannot be set to "+how);
      return;
    }
    
    fireUIMLAttributeChangeEvent(evt);
  }


  /**
   * Returns the source attribute of this clause.
   * 
   * @return  The value of the source attribute of this clause.
   */
  public String getSource() {
    return source;
  }


  /**
   * Sets the source attribute of this clause with the specified string.
   * 
   * <p>Setting the attribute also parses the string.
   *
   * @param    source  The specified string value for the source attribute.
   */
  public void setSource(String source) {
    UIMLAttributeChangeEvent evt =
      new UIMLAttributeChangeEvent(this, "source", this.source, source);

    this.source = source;
    setAttribute("source", source);

    // parse the source and check for the template
    if ((source != null) && !((source.trim()).equals(""))) {
      if (parseSourceAttribute()) {
	// If the doc is transforming and the source points to itself,
	// don't enable canExpandSource.  This has the effect of
	// stopping source expansion for the first elements the
	// transformer finds which point to themselves.
	if (uimldoc.isTransforming() && 
	    getSourceFileName() != null &&
	    getSourceFileName().equals(uimldoc.getFileName()))
	  canExpandSource = false;
	else
	  canExpandSource = true;
      }
      else {
	System.err.println
	  ("        Ignoring the source attribute in the following UIML element:");
	System.err.println(toStringBrief("        "));
      }
    }
    fireUIMLAttributeChangeEvent(evt);
  }


  /**
   * Returns the export attribute of this clause.
   * 
   * @return  The value of the export attribute of this clause.
   */
  public String getExport() {
    return export;
  }


  /**
   * Sets the export attribute of this clause with the specified string.
   * 
   * @param    export  The specified string value for the export attribute.
   */
  public void setExport(String export) {
    UIMLAttributeChangeEvent evt =
      new UIMLAttributeChangeEvent(this, "export", this.export, export);

    if ( export.equalsIgnoreCase("optional") ||
	 export.equalsIgnoreCase("required") ||
	 export.equalsIgnoreCase("hidden") ) {
      this.export = export;
      setAttribute("export", export);
    }
    else {
      System.err.println
       ("Error:  The value of the export attribute cannot be set to "+export);
      return;
    }
    
    fireUIMLAttributeChangeEvent(evt);
  }


  /**
   * Parses the source string and sets the fileName and templateName.
   *
   * @return  boolean true if parse succeeded, false otherwise.
   */
  private boolean parseSourceAttribute() {
    StringTokenizer tokens = new StringTokenizer(source, "#");
    if ( tokens.countTokens() == 2 && source.charAt(0) != '#') {
      filename = tokens.nextToken();
      try {
	URL url = FileFinder.findFile( filename, uimldoc.getDirectory());
	filename = url.toExternalForm();
      } catch (Exception e) {
	filename = null;
	return false;
      }
      templateName = tokens.nextToken();
      return true;
    }
    else if ( tokens.countTokens() == 1 && source.charAt(0) == '#') {
      filename = uimldoc.getFileName();
      templateName = tokens.nextToken();
      return true;
    }
    else if ( tokens.countTokens() == 1 && source.charAt(0) != '#' 
	     && source.startsWith("code://")){
      // code://[...//]package.Class.method
      String callName;
      String urlCallName = source.substring(7);
      if (urlCallName.indexOf("//") != -1)
      	callName = urlCallName.substring(urlCallName.lastIndexOf("//") + 2);
      else callName = urlCallName;
      if (callName.lastIndexOf(".") == -1) {
	System.err.println("Error:  Must use source=\"code://package.Class.method\"");
	System.err.println("        You used source=\""+source+"\".");
	return false;
      }
      sourceClassName = callName.substring(0,callName.lastIndexOf("."));
      sourceMethName = callName.substring(callName.lastIndexOf(".")+1); 
      return true;
    }
    else {
      System.err.println("Error:  Must use source=\"[file_name]#template_name\"");
      System.err.println("        You used source=\""+source+"\".");
      return false;
    }
  }


  /**
   * Returns the source file name (the portion of the source attribute before 
   * the # sign).
   * 
   * @return  The source file name or null if no file name was specified.
   */
  public String getSourceFileName() {
    return filename;
  }


  /**
   * Returns the template name (the portion of the source attribute after 
   * the # sign).
   * 
   * @return  The template name or null if no template was specified.
   */
  public String getTemplateName() {
    return templateName;
  }


  /**
   * Resets all fields to a uninitialized state.
   * 
   * <ul>
   * <li>         Sets canExpandSource to false.
   * <li>         Sets source to null.
   * <li>         Sets how to null.
   * <li>         Sets export to null.
   * <li>         Sets filename to null.
   * <li>         Sets templateName to null.
   * <li>         Sets sourceClassName and sourceMethName to null.
   * </ul>
   *
   * <p>This is useful when having to reset all properties of an 
   * element so that when init() is called, the Part is like a new Part.
   */
  public void clear() {
    super.clear();
    canExpandSource = false;
    source = null;
    how = null;
    export = null;
    filename = null;
    templateName = null;
    sourceClassName = null;
    sourceMethName = null;
  }
  

  public boolean init() {
    how = getAttribute("how");
    export = getAttribute("export");
    setSource(getAttribute("source"));

    return super.init();
  }


  /* For a given UIML document, this static field maintains a
   * listing of the elements that are currently expanding their source.
   *
   * The listing is a hash of vectors of expanders, organized by the
   * doc that the expanding elements belong to.
   */
  private static HashMap expanders = new HashMap();

  /**
   * Registers a UIMLSourceElement that is expanding its source
   * for a given document.
   *
   * @param elem  The specified source element that is expanding 
   *              itself for the UIML document it belongs to.
   *
   * <p>If elem does not have a parent doc, this method returns
   * immediately.  Otherwise, it adds elem to the vector of
   * currently expanding elements assigned to the parent doc.
   * Once this is finished, it marks the doc as being expanded
   * by a UIMLSourceElement.
   *
   */
  public static synchronized void registerExpander(UIMLElement elem) {
    UIMLDocument doc = elem.getParentUIMLDocument();
    if (doc != null) {
      Vector dependents = null;
      if (expanders.containsKey(doc))
	dependents = (Vector)(expanders.get(doc));
      else
	dependents = new Vector();
      dependents.add(elem);
      expanders.put(doc, dependents);

      // Mark this doc as being in the process of expanding its source.
      doc.setExpandingSource(true);
    }
  }


  /**
   * Unregisters a source element which is no longer
   * expanding its source.
   *
   * @param elem  The specified sourcing element that had
   *              previously been registered as expanding
   *              source.
   *
   * <p>If elem does not have a parent doc, this method returns
   * immediately.  Otherwise, it removes elem from the vector of
   * currently expanding elements assigned to the parent doc.
   * If no elements remain in the vector for the doc, the doc is
   * unmarked and removed from the data structure.
   *
   */
  public static synchronized void unregisterExpander(UIMLElement elem) {
    UIMLDocument doc = elem.getParentUIMLDocument();
    if (doc != null) {
      Vector dependents = null;
      if (expanders.containsKey(doc)) {
	dependents = (Vector)(expanders.get(doc));
	dependents.remove(elem);
	if (dependents.isEmpty()) {
	  doc.setExpandingSource(false);
	  expanders.remove(doc);
	}
      }
    }
  }
    

  /**
   * Expands the source for this element.
   * 
   * @param       none
   * @return      boolean true if expansion succeeded, otherwise, false.
   *
   * <p>This initializes a vector that is used to detect endless
   * cycles of template sources.  It calls expandSource(Vector)
   * using that vector as a parameter.  It returns the return value 
   * of expandSource(Vector).
   *
   */
  public boolean expandSource() {
    registerExpander(this);
    try {
      return expandSource(new Vector());
    } finally {
      unregisterExpander(this);
    }
  }
    

  /**
   * Expands the source for this element.
   * 
   * @param       Vector  A vector that's used to detect endless
   *                      cycles of template sources.
   * @return      boolean true if expansion succeeded, otherwise, false.
   *
   * <p>Each child of the sourced template is treated separately.
   * If a child specified by the source attribute does not match any
   * sibling of this element, the child is appended to the parent of
   * this element.
   * 
   */
  protected boolean expandSource(Vector sourcedSoFar) {
    boolean success = false;

    if( !UIMLDocumentImpl.getExpandSource() )
      return true;

    // If source isn't valid, stop expanding.
    if (!canExpandSource)
      return true;

    if (how==null || how.length()==0) {
      canExpandSource=false;
      System.err.println
      ("Warning:  The how attribute was not specified for the following element:");
      System.err.println(toStringBrief("          "));
      System.err.println("          Using how=\"replace\" by default.");
      System.err.println("");
      canExpandSource=true;
      setHow("replace");
    }

    if ((source != null) || !(((source.trim()).equals("")))) {
      lastSource = source;
    }

    String fullSource = getSourceFileName() + "#" + getTemplateName();
    String origin = lastSource;

    // If the sourcedSoFar vector is empty, this is the first round of source expanding.
    // If there is a vector already provided, make sure the fullSource isn't already 
    //  in the vector (if it is, then there is a cycle), then add it.
    if (sourcedSoFar == null)
      sourcedSoFar = new Vector();
    else if (sourcedSoFar.contains(fullSource)) {
      System.err.println("Error:  Templates source each other in a cycle.");
      return false;
    }

    sourcedSoFar.addElement(fullSource);

    Template template = getTopLevelTemplate();
    if (template == null) {
      return false;
    }

    // Change the names of the Parts of this Template if
    // the Parts are nested inside other Parts. This is important
    // when a Part is being overridden by a source attr and it overrides
    // a nested template, thus expected to keep the name
    // of the original part, e.g.
    // Part1 < Part2 < Part3 (Part1 has a child call Part2 and Part2 calls Part3)
    // now, while expanding Part2, if it calls Part1, then Part3 from Part1
    // should be named as Part1_Part2_Part3.
    if (this instanceof Part)
      externalizeNames(template);

    // Each child of this template is treated separately.
    //  If a child specified by the source attribute does not exist in 
    //  this part, the child is copied over as a new child of this
    //  part.
    Vector childElements = template.getChildUIMLElements();
    UIMLSourceElement genericElement = null;
    UIMLSourceElement sibling = null;
    UIMLElement parent = getParent();
    Vector childNodes = new Vector();
    if (parent!=null)
      childNodes = parent.getUIMLChildren();

    for (int elementNum = 0; 
	 elementNum < childElements.size(); 
	 elementNum++) {
      genericElement = 
	(UIMLSourceElement)childElements.get(elementNum);

      if (childElements.size() == 1) {
	// quickest way if there is only one.
	// Only expand if the generic element and this element
	//  have the same class name.
	if (getClass().getName().equals
	    (genericElement.getClass().getName())) {

	  if (!expandAllSources(sourcedSoFar, genericElement))
	    return false;

	  if (how.equalsIgnoreCase("replace"))
	    success = replaceChildren(genericElement, origin);
	  else if (how.equalsIgnoreCase("union"))
	    success = unionChildren(genericElement, origin);
	  else if (how.equalsIgnoreCase("cascade"))
	    success = cascadeChildren(genericElement, origin);
	  else {
	    System.err.println
	      ("Error:  Inside <"+getNodeName()+">, "+
	       "how=\""+how+"\" is not legal.");
	    success = false;
	  }
	}
      }
      else {
	// OK, off to the deprecated Vector of child nodes...
	// Compare the children of the part element with all of the
	//   element pointed to with the source attribute.  If
	//   a given imported child of source has a parent of the same type
	//   as an existing child, replace it.
	for (int i=0; i<childNodes.size(); i++) {
	  if (childNodes.get(i) instanceof UIMLSourceElementImpl) {
	    // if there's no match of class, then prepare to add it,
	    //  unless this is the last child and you don't need to add it.
	    sibling = 
	      (UIMLSourceElementImpl)childNodes.get(i);
	    // If the sibling and genericElement are the same
	    if (sibling.getClass().getName().equals
		(genericElement.getClass().getName())) {
	      
	      if (!expandAllSources(sourcedSoFar, genericElement))
		return false;
	      
	      if (how.equalsIgnoreCase("replace"))
		success = sibling.replaceChildren(genericElement, origin);
	      else if (how.equalsIgnoreCase("union"))
		success = sibling.unionChildren(genericElement, origin);
	      else if (how.equalsIgnoreCase("cascade"))
		success = sibling.cascadeChildren(genericElement, origin);
	      else {
		System.err.println
		  ("Error:  Inside <"+getNodeName()+">, "+
		   "how=\""+how+"\" is not legal.");
		success = false;
	      }
	      break;
	    }
	    else {
	      // OK this is a dumb place to do this... will check each sibling each time 
	      //  it hits something that's not the genericElement's class already...
	      if (i==(childNodes.size()-1)) {
		// This is still probably a slight duplication of effort, but will just
		//  force this through and then move on.
		parent.appendChild(genericElement);
		markOrigin(genericElement, origin);
	      }
	    }
	  }
	}
      }
    }

    sourcedSoFar.remove(fullSource);


    return success;
  }
    

  /**
   * Changes the names of Part elements if they are nested inside 
   * other Parts.
   */
  private void externalizeNames(Template template) {
    // Don't expand nested UIMLElements while doing this.
    boolean suspend = isSuspendingListeners();
    boolean expand = UIMLDocumentImpl.getExpandSource();
    setSuspendListeners(true);
    UIMLDocumentImpl.setExpandSource(false);

    // The referenced template
    Part parent;
    Part handle;
    UIMLElement top = template.getChildUIMLElement();
    String id;
    Vector children;
    String name;
    HashMap references = null;
    if ((top instanceof Part) && (this instanceof Part)) {
      parent = (Part)top;
      handle = (Part)this;
      id = handle.getID();
      children = parent.getPartList();
      name = id+"_"+parent.getID();
      
      // Rename the top level Part
      String oldID = parent.getID();
      parent.setID(id);
      
      // Update any references to the top level Part.
      // This code collects all references first.
      references = updateReferences(oldID, id, parent, references);
	  
      // Rename and update the nested Parts.
      for (int i=0; i<children.size(); i++) {
	Part child = (Part)children.get(i);
	externalizeNames(child, name, references);
      }
    }
    
    // Restore node listening and source expansion.
    setSuspendListeners(suspend);
    UIMLDocumentImpl.setExpandSource(expand);
  }


  /**
   * Changes a Part name if it is nested inside other Parts.
   */
  private void externalizeNames(Part part, String parentName, 
				HashMap references) {
    String name = part.getID();
    String oldID = part.getID();
    name = parentName+"_"+name;
    part.setID(name);
    
    // Update the references
    references = updateReferences(oldID, name, part, references);
    
    // Treat all children
    Vector children = part.getPartList();
    for (int i=0; i<children.size(); i++) {
      Part child = (Part)children.get(i);
      externalizeNames(child, name, references);
    }
  }


  /**
   * Updates behavior references.
   */
  private HashMap updateReferences(String oldID, String newID, 
					  Part part, HashMap references) {
    if (references==null) {
      references = new HashMap();
      UIMLElement parent = part.getParent();
      while (!(parent instanceof Template)) {
	parent = parent.getParent();
      }
      references = storeAllReferences(parent, references);
    }
    
    Vector vector = (Vector)references.get(oldID);
    if (vector!=null) {
      for (int i=0; i<vector.size(); i++) {
	Object obj = vector.get(i);
	if (obj instanceof Event) {
	  Event evt = (Event)obj;
	  evt.setPartName(newID);
	}
	else if (obj instanceof Property) {
	  Property prop = (Property)obj;
	  prop.setPartName(newID);
	}
      }
    }
    return references;
  }
    

  private HashMap storeAllReferences(UIMLElement parent, HashMap references) {
    Vector children = parent.getUIMLChildren();
    for (int i=0; i<children.size(); i++) {
      UIMLElement child = (UIMLElement)children.get(i);
      if (child instanceof Behavior) {
	Behavior behavior = (Behavior)child;
	Vector rules = behavior.getRules();
	for (int j=0; j<rules.size(); j++) {
	  Rule rule = (Rule)rules.get(j);
	  Condition condition = rule.getCondition();
	  if (condition != null) {
	    Event event = condition.getEvent();
	    if (event != null) {
	      String partName = event.getPartName();
	      references = registerReference(references, partName, event);
	    }
	  }
	  Action action = rule.getAction();
	  if (action != null) {
	    Vector elements = action.getActionElements();
	    for (int k=0; k<elements.size(); k++) {
	      Object curr = elements.get(k);
	      if (curr instanceof Property) {
		Property prop = (Property)curr;
		String partName = prop.getPartName();
		references = registerReference(references, partName, prop);
	      }
	    }
	  }
	}
      }
      else
	references = storeAllReferences(child, references);
    }
    return references;
  }


  private HashMap registerReference(HashMap references, 
				    String key, 
				    Object value) {
    if (!(references.containsKey(key))) {
      Vector vector = new Vector();
      references.put(key, vector);
    }
    
    Vector vector = (Vector)references.get(key);
    vector.add(value);
    references.put(key, vector);
    return references;
  }
    

  /**
   * Gets the top-level Template from the source of this element.
   */
  private Template getTopLevelTemplate() {
    UIMLDocument doc = null;

    if (getSourceFileName()!=null) {
      if (getSourceFileName().equals(uimldoc.getFileName())) {
	doc = uimldoc;
      }
      else {
	try {
	  // Make a new UIMLParser and get the UIMLDocument.
          String file = getSourceFileName();
          URL dir = uimldoc.getDirectory();
          boolean validating = UIMLDocumentImpl.isValidating();
	  UIML2Parser parser = new UIML2Parser(file, dir, validating);
          parser.setSessionObject(getParentUIMLDocument().getSessionObject());
	  doc = parser.parseUIML();
	}
	catch (Exception e) {
	  System.err.println("Error:  "+e.getMessage());
	  return null;
	}
      }
      
      Template t;
      try {
	t = doc.getUIML().getTemplate(templateName);
	if (t == null) {
	  System.err.println
	    ("Error:  Could not find the <template> specified by the following:");
	  System.err.println(toStringBrief("        "));
	}
	return t;
      }
      catch (NullPointerException npe) {
	System.err.println
	  ("Error:  There was an error expanding the source attribute for the following element:");
	System.err.println(toStringBrief("        "));
	return null;
      }
    }
    else if((sourceClassName != null) && (sourceMethName != null)) {
      try {          
      	getParentUIMLDocument().setCache(false);
      	Class sourceClass = Class.forName(sourceClassName);
      	Class[] constrArgTypes = new Class[1]; 
      	constrArgTypes[0] = Class.forName("java.util.HashMap");
      	Constructor sourceConst = sourceClass.getConstructor(constrArgTypes);         
	Object[] constrArgs = new Object[1];
      	constrArgs[0] = (HashMap)(getParentUIMLDocument().getSessionObject());        
      	Object sourceObject = sourceConst.newInstance(constrArgs);  
      	Method sourceMethod = sourceClass.getMethod( sourceMethName );     
      	StringReader strReader = (StringReader) sourceMethod.invoke(sourceObject);
	InputSource inpsrc = new InputSource(strReader); 
	UIML2Parser parser = 
	  new UIML2Parser(inpsrc, (HashMap) 
			  getParentUIMLDocument().getSessionObject());
	doc = parser.parseUIML(inpsrc, (HashMap) 
			       getParentUIMLDocument().getSessionObject());
      } 
      catch (Exception e) {
      	System.err.println("Error: "+e.getMessage());
      	removeAttribute("source");
      	clear();
      	return null;
      }
      
      Template t;
      try {
	t = (Template) doc.getUIML().getTemplates().get(0);
	if (t == null) {
	  System.err.println
	    ("Error:  Could not find the <template> specified by the following:");
	  System.err.println(toStringBrief("        "));
	}
	return t;
      }
      catch (NullPointerException npe) {
	System.err.println
	  ("Error:  There was an error expanding the source attribute for the following element:");
	System.err.println(toStringBrief("        "));
	return null;
      } 
    }  
    return null;
  }


  /**
   * Recursively expands all template sources for any given root.
   */
  private boolean expandAllSources(Vector sourcedSoFar, UIMLElement element) {
    // Nothing to check
    if( element == null )
      return true;

    // Expand the source of the current element (if appropriate)
    if( element instanceof UIMLSourceElementImpl )
    {
      UIMLSourceElementImpl src;
      src = (UIMLSourceElementImpl)element;
      if( !src.expandSource(sourcedSoFar) )
        return false;
    }

    // Get the children (if any) and proceed
    Vector v = element.getUIMLChildren();
    if( v == null )
      return false;
    
    Enumeration enumeration = v.elements();
    UIMLElement curr = null;
    
    while (enumeration.hasMoreElements()) {
      curr = (UIMLElement) enumeration.nextElement();
      if( !expandAllSources(sourcedSoFar, curr) )
        return false;
    }

    return true;
  }

  
  // ---------------------------       
  // Public uncommonly used methods
  // ---------------------------       

  /**
   * Replaces all children with children of the specified source element.
   * 
   * @param       source  The source element with children.
   * @return      Returns true if successful, otherwise false.
   */
  public boolean replaceChildren(UIMLSourceElement source) {
    return replaceChildren(source, null);
  }


  /**
   * Replaces all children with children of the specified source element.
   *
   * @param       source  The source element with children.
   * @param       origin  The origin recorded on the imported children.
   * @return      Returns true if successful, otherwise false.
   */
  public boolean replaceChildren(UIMLSourceElement source, String origin) {
    if (!removeAllChildren()) {
      return false;		
    }

    Enumeration sourceChildren = source.getUIMLChildren().elements();
    while( sourceChildren.hasMoreElements() )
    {
      UIMLElement curr = (UIMLElement) sourceChildren.nextElement();
      markOrigin(curr, origin);
    }

    boolean success = appendWith(source.getUIMLChildren().elements());

    mergePeers(source);

    return success;
  }


  /**
   * Merges the children of a source element with children of this element.
   * 
   * @param       source  The source element with children.
   * @return      Returns true if successful, otherwise false.
   */
  public boolean unionChildren(UIMLSourceElement source) {
    return unionChildren(source, null);
  }


  /**
   * Merges the children of a source element with children of this element.
   *
   * @param       source  The source element with children.
   * @param       origin  The origin recorded on the imported children.
   * @return      Returns true if successful, otherwise false.
   */
  public boolean unionChildren(UIMLSourceElement source, String origin) {
    Enumeration sourceChildren = source.getUIMLChildren().elements();
    while( sourceChildren.hasMoreElements() )
    {
      UIMLElement curr = (UIMLElement) sourceChildren.nextElement();
      markOrigin(curr, origin);
    }

    boolean success = appendWith(source.getUIMLChildren().elements());

    mergePeers(source);
 
    return success;
  }


  /**
   * Uses cascading style to combine the children of this element 
   * with children of a source element.
   * 
   * @param       source  The source element with children.
   * @return      Returns true if successful, otherwise false.
   */
  public boolean cascadeChildren(UIMLSourceElement source) {
    return cascadeChildren(source, null);
  }


  /**
   * Uses cascading style to combine the children of this element 
   * with children of a source element.
   *
   * @param       source  The source element with children.
   * @param       origin  The origin recorded on the imported children.
   * @return      Returns true if successful, otherwise false.
   */
  public boolean cascadeChildren(UIMLSourceElement source, String origin) {
    Vector sourceChildren = source.getUIMLChildren();
    Vector myChildren = getUIMLChildren();

    // Check and grab required children of source (and make
    //  sure they are overriden back at this level if they're
    //  present at this level).  Only do this if there are
    //  children to check!
    if (sourceChildren.isEmpty())
      return true;

    Vector required = getRequiredChildren(sourceChildren.elements());
    Vector overridden = getOverriddenChildren(myChildren, sourceChildren, origin);
    if (required==null || overridden==null)
      return false;
    
    // Check for required elements and remove any requirements that
    //  are met by the elements appearing at this level.
    Enumeration enumeration = overridden.elements();
    while (enumeration.hasMoreElements()) {
      UIMLElement o = (UIMLElement) enumeration.nextElement();
      sourceChildren.removeElement(o);
      Enumeration reqs = required.elements();
      while (reqs.hasMoreElements()) {
	UIMLElement r = (UIMLElement) reqs.nextElement();
	if (conflicts(o, r)) {
	  required.removeElement(r);
	  break;
	}
      }
    }
    
    // Now, check the required list to see if there are any
    //  requirements that were not met.
    if (required.size() > 0) {
      if (required.size()==1)
	System.err.println
	  ("Error:  The following element is required and must be overridden:");
      else
	System.err.println
          ("Error:  The following elements are required and must be overridden:");
      Enumeration reqs = required.elements();
      UIMLElement current = null;
      while (reqs.hasMoreElements()) {
	current = (UIMLElement) reqs.nextElement();
	System.err.println(current);
      }
      return false;
    }

    // OK, the required children should be met.  If you arrive here,
    //  assume that anything that imports source children has had
    //  its chance to override, so bring down source children that
    //  are in the sourceChildren variable.
    Enumeration imported = sourceChildren.elements();

    conflictingProps = new Vector();
    while( imported.hasMoreElements() )
    {
      UIMLElement curr = (UIMLElement) imported.nextElement();
      if (propertyConflict(curr))
	conflictingProps.add(curr);
      else
	markOrigin(curr, origin);
    }
    for (int i=0; i<conflictingProps.size(); i++) {
      Property prop = (Property)conflictingProps.get(i);
      if (sourceChildren.contains(prop))
        sourceChildren.remove(prop);
      else
        removeIncomingProperty(prop);
    }

    boolean success = appendWith(sourceChildren.elements());

    mergePeers(source);
      
    return success;
  }


  private Vector conflictingProps = null;

  private void markOrigin(UIMLElement elem, String origin) {
    elem.setOrigin(origin);
    Vector children = elem.getUIMLChildren();
    for (int i=0; i<children.size(); i++) {
      UIMLElement curr = (UIMLElement)children.get(i);
      if (conflictingProps != null && propertyConflict(curr))
	conflictingProps.add(curr);
      else
	markOrigin( curr, origin );
    }
  }


  private boolean propertyConflict(UIMLElement element) {
    if (element instanceof Property) {
      Property prop = (Property)element;
      if (ancestorInterface!=null) {
	Style separateStyle = ancestorInterface.getStyle();
	if (separateStyle != null) {
	  return checkPropAgainst( prop, separateStyle );
	}
	else
	  return false;
      }
      else
	return false;
    }
    else
      return false;
  }


  private boolean checkPropAgainst(Property prop, Style style) {
    Properties props = style.getProperties();
    Vector pVector = props.getProperties();
    String propName = prop.getName();
    String propPartName = prop.getPartName();
    if (pVector!=null) {
      for (int i=0; i<pVector.size(); i++) {
	Property curr = (Property)pVector.get(i);
	String currName = curr.getName();
	String currPartName = curr.getPartName();
	if (propPartName!=null && propPartName.equals(currPartName) &&
	    propName!=null && propName.equals(currName)) {
	  return true;
	}
      }
      return false;
    }
    else
      return false;
  }

  private String getNearestPartID() {
    if (this instanceof Part) {
      Part handle = (Part)this;
      return handle.getID();
    }
    else if (this instanceof Property) {
      Property handle = (Property)this;
      return handle.getPartName();
    }
    else {
      UIMLElement parent = getParent();
      while (parent!=null && !(parent instanceof UIML)) {
        if (parent instanceof Part) {
          Part part = (Part)parent;
          return part.getID();
        }
        parent = parent.getParent();
      }
      return null;
    }
    
  }


  private void removeIncomingProperty(Property prop) {
    UIMLElement parent = prop.getParent();
    if (parent!=null) {
      Style style = (Style)parent;
      Properties props = style.getProperties();
      props.removeProperty(prop);
    }
    
  }


  /**
   * Appends elements in the specified enumeration to this element.
   * 
   * @param       Enumeration  The enumeration to append elements from.
   * @return      boolean true if successful, otherwise false.
   *
   * <p>This enumerates through the elements and makes clones
   * of each of them, appending those clones to this object as children.
   *
   * <p>Finally, it removes the source attribute, clears this element
   * and, if it was already initialized, initializes it again.
   */
  private boolean appendWith(Enumeration elements) {
    UIMLElement element;
    UIMLElement old;

    while( elements.hasMoreElements() ) {
      try {
	old = (UIMLElement) elements.nextElement();

	//append a clone of the old element
	element = (UIMLElement) old.clone();
	appendChild(element);
			
	element.clear();
      } catch (Exception e) {
	System.err.println("Error:  Could not expand the source attribute for the <"+getNodeName()+"> element.");
	return false;
      }
            
    }

    removeAttribute( "source" );

    if( initialized ) {
      clear();
      return init();
    }
    else
      clear();
        
    return true;


  }


  private void useFullyQualifiedID(UIMLElement element) {
    UIMLElement curr;
    Enumeration kids = element.getUIMLChildren().elements();
    while (kids.hasMoreElements()) {
      curr = (UIMLElement) kids.nextElement();
      useFullyQualifiedID(curr);
    }
    String oldID = element.getAttribute("id");
    if (oldID!=null && !oldID.equals("") && element instanceof Part) {
      element.setAttribute("id", element.getFullyQualifiedID());
    }
  }


  /**
   * Builds a vector of required children from an enumerated list
   * of children.
   * 
   * @param       Enumeration  The children to check.
   * @return      Vector  The required children.
   *
   * <p>Enumerates through a list of elements and pulls out all
   * of the elements which the export attribute equal to required.
   *
   * <p>This is used with the cascading aspect of source parsing.
   */
  private Vector getRequiredChildren(Enumeration children) {
    UIMLElement current;
    String srcExport;
    Vector required = new Vector();

    // Check the entire children vector for required elements.
    while (children.hasMoreElements()) {
      current = (UIMLElement) children.nextElement();
      
      if (current instanceof UIMLSourceElement) {
	srcExport = ((UIMLSourceElement)current).getExport();
	if ((srcExport!=null) && (srcExport.equalsIgnoreCase("required"))) {
	  required.addElement(current);
	} 
      }
    }
    return required;
  }


  /**
   * Builds a vector of overriding elements.
   * 
   * @param       Vector  The children to check.
   * @return      Vector  The overiding children, or null on error.
   *
   * <p>Enumerates through a list of elements and pulls out all
   * of the source elements that conflict with the current elements.
   *
   * <p>This is used with the cascading aspect of source parsing.
   */
  private Vector getOverriddenChildren(Vector original, Vector source, 
					String origin) {
    UIMLElement sourceElement, originalElement;
    String srcExport;
    Vector overridden = new Vector();
    boolean found;
    
    // Check the entire source vector for overridden elements.
    Enumeration sources = source.elements();
    while (sources.hasMoreElements()) {
      found = false;
      sourceElement = (UIMLElement) sources.nextElement();


      Enumeration originals = original.elements();
      while (originals.hasMoreElements()) {
	originalElement = (UIMLElement) originals.nextElement();
	if (conflicts(originalElement, sourceElement)) {
	  if (sourceElement instanceof UIMLSourceElement) {
	    srcExport = ((UIMLSourceElement)sourceElement).getExport();
	    if ((srcExport!=null) && (srcExport.equalsIgnoreCase("hidden"))) { 
	      System.err.println("Error:  You cannot override the following hidden element:");
	      System.err.println(sourceElement);
	      return null;
	    }	
	  }
	  // If the sourceElements are both UIMLSourceElements, recursively
	  // call cascadeChildren() on the pair of elements.
	  if ((originalElement instanceof UIMLSourceElement) && 
	      (sourceElement instanceof UIMLSourceElement)) {
	    UIMLSourceElement one = (UIMLSourceElement)originalElement;
	    UIMLSourceElement two = (UIMLSourceElement)sourceElement;
	    if (one.expandSource()) {
	      if (!one.cascadeChildren(two, origin))
		return null;
	    }
	    else
	      return null;
	  }
	  found = true;
	  break;
	}
      }
      // If an override was found, the source element is added to
      // the vector.
      if (found) {
	overridden.addElement(sourceElement);
      } 
    }
    
    return overridden;
  }

  /**
   * Generate a string form of this clause.
   * 
   * @param part_atts_name
   * @param part_atts_val
   * @param part_children
   * @param partname
   * @param indentation
   * @param print_main_lines
   * @return string
   */  
 	protected String toString( String[] part_atts_name, String[] part_atts_val, 
											 Vector[] part_children, String partname, 
                       String indentation, boolean print_main_lines) { 
 		return super.toString(part_atts_name, part_atts_val, part_children, partname, 
          				indentation, print_main_lines);
 	}		
 
 	// --------------------------------------------------------------------------
 
 	/**
 	 * @param part_atts_name
 	 * @param part_atts_val
 	 * @param part_children
 	 * @param partname
 	 * @param indentation
 	 * @param print_main_lines
 	 * @return string
 	 */
 	protected String toStringFull( String[] part_atts_name, String[] part_atts_val, 
 													Vector[] part_children, String partname, String indentation, 
                          boolean print_main_lines) {
 		return super.toStringFull(part_atts_name, part_atts_val, part_children, 
          												partname, indentation, print_main_lines);
 	}    
 
 	// --------------------------------------------------------------------------
 
 	/**
 	 * @param part_atts_name
 	 * @param part_atts_val
 	 * @param part_children
 	 * @param partname
 	 * @param indentation
 	 * @param print_main_lines
 	 * @return string
 	 */
 	protected String toStringFullWithOrigin( String[] part_atts_name, String[] part_atts_val,
 										   					 Vector[] part_children,String partname, String indentation, 
                                   boolean print_main_lines) {
 		return super.toStringFullWithOrigin(part_atts_name, part_atts_val, part_children,
          																partname, indentation, print_main_lines);
 	}

  /**
   * Fetches the source document of the element without expanding it.
   *
   * @return UIMLDocument
   */
  public UIMLDocument fetchSource() {
    if( !UIMLDocumentImpl.getExpandSource() )
      return null;

    // If source isn't valid, don't fetch anything.
    if (!canExpandSource)
      return null;

    if (how==null || how.length()==0) {
      canExpandSource=false;
      System.err.println
      ("Warning:  The how attribute was not specified for the following element:");
      System.err.println(toStringBrief("          "));
      System.err.println("          Using how=\"replace\" by default.");
      System.err.println();
      canExpandSource=true;
      setHow("replace");
    }

    String fullSource = getSourceFileName() + "#" + getTemplateName();
    Vector sourcedSoFar = new Vector();

    UIMLDocument doc = null;
    if( getSourceFileName() != null )
    {
      if( getSourceFileName().equals( uimldoc.getFileName() ) )
        doc = uimldoc;
      else
      {
        try
        {
          // Make a new UIMLParser and get the UIMLDocument.
          String file = getSourceFileName();
          URL dir = uimldoc.getDirectory();
          boolean validating = UIMLDocumentImpl.isValidating();
          UIML2Parser parser = new UIML2Parser(file, dir, validating);
          parser.setSessionObject(getParentUIMLDocument().getSessionObject());
          doc = parser.parseUIML();
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    return doc;
  }
  
  /**
   * Merges the Part level peers of the specified element and its
   * children into the main peers of the document.
   * This method is called after expanding each source.
   * @param elem
   * @return boolean
   */
  private boolean mergePeers(UIMLSourceElement elem){
    
    // Check the children parts for their peers
    if(elem instanceof Part) {
      Part tempPart = (Part) elem;
      
      // Get your parent doc
      UIMLDocument parentDoc = getParentUIMLDocument();
      if( parentDoc == null)
        return false;
      // Get your UIML
      UIML uiml = parentDoc.getUIML();
      if( uiml == null)
        return false;
      // Get the peers
      Peers mainPeers = uiml.getPeers();
      if( mainPeers == null)
        return false;

      // Get the children parts
      Vector childrenParts = tempPart.getUIMLChildren();
      
      if( (tempPart.getPeers()) != null && (mainPeers != null)) {

      Presentation presentation = tempPart.getPeers().getPresentation();
      Logic logic = tempPart.getPeers().getLogic();
        
        // Extract the elements in the part's peers and set it to the main peers
        if(presentation != null){
  
          // There are d_classes so populate the main peers presentation
          Vector partPresentationChildren = presentation.getUIMLChildren();
          Presentation mainPresentation = mainPeers.getPresentation();
          if(mainPresentation != null) {
            for(int y = 0; y<partPresentationChildren.size(); y++){
              mainPresentation.addD_Class((D_ClassImpl)partPresentationChildren.elementAt(y));
            }
          }
          else {
            // Add the part's presentation to the main peers
            mainPeers.addPresentation(presentation, true);
          }
        }
        if(logic != null) {
          Vector partLogicChildren = logic.getD_Components();
        // Extract the elements in the part's logic and set it to the main logic
          Logic mainLogic = mainPeers.getLogic();
          
          if(mainLogic != null) {       
            for(int x = 0; x<partLogicChildren.size(); x++){
              mainLogic.addD_Component((D_ComponentImpl)partLogicChildren.elementAt(x));
            }
          }
          else {
            // Add the part's logic to the main peers
            mainPeers.addLogic(logic, true);
          }
        }
      }

      // Recursively call the main method for each children parts
      if(!childrenParts.isEmpty()) {
        for(int x = 0; x<childrenParts.size(); x++) {
          mergePeers((UIMLSourceElement) childrenParts.elementAt(x));
        }
        return true;
      }
    }
    // If it was not a part instance or there were no children
    return false;

  }
 	   	
} // End of uimlsourceelementimpl class
