/*
 * Writes the WML markup for one UIML event listener. getTargetMarkup maps the event class to an
 * onevent or do element and writes its opening tag, including any event-property attribute. It
 * then writes the four action lists (plain, when-true, when-false and default) one level deeper,
 * and finally the closing tag. Each list entry is a Hashtable: its Call and Property entries
 * become go, postfield, refresh and setvar elements, while Event and Restructure entries only
 * print warnings. Every element goes through the same BufferedWriter, so output order follows call
 * order, and getIndent supplies two spaces per nesting level.
 */
package com.soltano.translator.uiml2wml;

import com.soltano.translator.EventListener;
import com.soltano.translator.PartObject;
import com.soltano.translator.PartRegistry;
import com.soltano.uiserver.xlat.TranslationException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class WmlEventListener extends EventListener
{
  
  /*****************************************************************************

   getTargetMarkup

   Generate Markup
   ****************************************************************************/   
    
    public void getTargetMarkup(int indent, BufferedWriter out) throws TranslationException
	{/* events are rendered as either a do or an onevent element */
	    	
	    String indStr = getIndent(indent);
	    String mapname = null;
	    String mapname1 = null;
	    String className = getEventClass();
	    String line = null;
		
		// Matching ignores case, but the type attribute keeps the class name as given, so both
		// "onpick" and "OnPick" produce an onevent element spelled as written.
		if(className.equalsIgnoreCase("Onenterforward") || className.equalsIgnoreCase("Onenterbackward"))
		{
		    // For class Onenterforward this builds onevent type="Onenterforward"; mapname1 keeps
		    // only the bare tag name for the closing tag.
		    mapname = new StringBuffer("onevent type=").append( '"').append(className).append('"').toString();
		    mapname1 = "onevent";
   	    	
		}
		else if(className.equalsIgnoreCase("Onpick"))
		{
    	    	    mapname = new StringBuffer("onevent type=").append( '"').append(className).append('"').toString();
    	    	        mapname1 = "onevent";
    	    }
    	else if(className.equalsIgnoreCase("Accept")||className.equalsIgnoreCase("Help") || className.equalsIgnoreCase("Options")||className.equalsIgnoreCase("prev")||className.equalsIgnoreCase("Reset")||className.equalsIgnoreCase("Delete") || className.equalsIgnoreCase("Unknown"))
    	{
    	// Any event class not listed in these branches leaves mapname and mapname1 null, and the
    	// listener is then skipped with a warning.
    	mapname = new StringBuffer("do type=").append('"').append(className).append('"').toString();
    	mapname1 = "do";
	}
		
		if (mapname == null)
		{
		    System.out.println("Warning: event class " + className + " is not supported by the WML Renderer, ignoring event");
		    return;
		}
		
		// Write errors are printed; if the opening tag was lost, the body and closing tag are
		// not written.
		try
		{/*If <event-listener> element has one property then it is represented as 
		  * eg. <onevent type="onpick">
		  */		  
		  line = new StringBuffer(indStr).append("<").append(mapname).append(getMarkupForEventProperty()).append(">").toString();
		  // Example at indent 2 with class Accept and no event property: the line is four spaces
		  // followed by <do type="Accept">.
		  out.write(line, 0, line.length());
	   	  out.newLine();
	   	}
		
		catch(Exception e)
		{System.out.println(e.getMessage());
		 return;}
		

		// Conditions produce no output; the actions are written between the opening and closing
		// tags, so this order defines the nesting.
		getMarkupForCondition(indent, out);
		getMarkupForAction(indent, out);
				
		try
		{
		  // The closing tag uses mapname1, the bare element name, so the attributes in mapname are
		  // not repeated; a write error here is printed and the element is left unclosed.
		  line = new StringBuffer(indStr).append("</").append(mapname1).append(">").toString();
		  out.write(line, 0, line.length());
          out.newLine();
		}
		
		catch(Exception e)
		{System.out.println(e.getMessage());}
	}
    
/*****************************************************************************

        getMarkupForCondition


   ****************************************************************************/

    public void getMarkupForCondition(int indent, BufferedWriter out)
    {
   /*there is no special markup for any thing under <condition> element except few of the elements under <simple-condition> elelment, 
   so they are covered under <action> element and no markup is generated for this */
  
    }
    
    /**
     * Builds the attribute text placed inside the opening tag from _eventPropCondn, using element
     * 0 as the attribute name and element 2 as its quoted value; element 1 is not read. With a
     * null vector it returns the empty string, so the tag keeps only its type attribute. For
     * example, entries "type", anything, "ontimer" give the text type="ontimer" with a leading
     * space.
     */
    public String getMarkupForEventProperty() throws TranslationException
    {/* <onevent > markup is generated for all the property elements defined 
       * under the <event-property> element. eg:<onevent type="ontimer">
       */
      
      String _markup = "";
      
      if (_eventPropCondn != null)
      	{
	    _markup = new StringBuffer(_markup).append(" ").append((String)_eventPropCondn.get(0)).toString();
	    _markup = new StringBuffer(_markup).append("=").toString();
	    _markup = new StringBuffer(_markup).append("\"").append((String)_eventPropCondn.get(2)).append("\"").toString();
	}
	
      return _markup;
    }
    
    /**
     * Writes the four action lists in fixed order, each one indent level deeper than the event
     * element; a null list is skipped by getMarkupForList.
     */
    public void getMarkupForAction(int indent, BufferedWriter out) throws TranslationException
    {
      
      getMarkupForActionList(indent + 1, out);
      getMarkupForWhenTrue(indent + 1, out);
      getMarkupForWhenFalse(indent + 1, out);
      getMarkupForByDefault(indent + 1, out);
    }
    
   /*****************************************************************************

        getMarkupForActionList


   ****************************************************************************/

    public void getMarkupForActionList(int indent, BufferedWriter out)
        throws TranslationException
    {

        // Construct Action Markup.
        getMarkupForList(_actionList, indent, out);
    }

  /*****************************************************************************

        getMarkupForWhenTrue


   ****************************************************************************/

    public void getMarkupForWhenTrue(int indent, BufferedWriter out)
        throws TranslationException
    {

        // Construct Action Markup.
        getMarkupForList(_whenTrueActionList, indent, out);
    }

    /*****************************************************************************

        getMarkupForWhenFalse


   ****************************************************************************/

    public void getMarkupForWhenFalse(int indent, BufferedWriter out)
        throws TranslationException
    {

        // Construct Action Markup.

        getMarkupForList(_whenFalseActionList, indent, out);
    }

    /*****************************************************************************

        getMarkupForByDefault


   ****************************************************************************/

    public void getMarkupForByDefault(int indent, BufferedWriter out)
        throws TranslationException
    {

        // Construct Action Markup.

        getMarkupForList(_defaultActionList, indent, out);

    }

    /*****************************************************************************

        getMarkupForList


   ****************************************************************************/

   public void getMarkupForList(Vector _action, int indent, BufferedWriter out)
        throws TranslationException
    {

        // A null list means the listener has no actions of this kind, so nothing is written.
        if (_action == null)
            return;

        Hashtable _actHash = null;

        // Each entry must be a Hashtable; its Call, Property, Event and Restructure keys are
        // tested independently, so one entry can produce both a call and a property, in that
        // order.
        for (int count = 0; count < _action.size(); count ++)
        {
            _actHash = (Hashtable)_action.get(count);

            if (_actHash.get("Call") != null)
            {
                getMarkupForCall((Hashtable)_actHash.get("Call"), indent, out);
            }

            if (_actHash.get("Property") != null)
            {
                getMarkupForProperty((Hashtable)_actHash.get("Property"), indent, out);
            }

            if (_actHash.get("Event") != null)
            {
                System.out.println("Warning: <event> under <action> is not supported in this version of");
                System.out.println("         the WML Renderer, ignoring <event>");
                System.out.println("");
            }

            if (_actHash.get("Restructure") != null)
            {
                System.out.println("Warning: <restructure> is not supported in this version of the");
                System.out.println("         WML Renderer, ignoring <restructure>");
                System.out.println("");
            }
        }
    }
		   
    
   /*****************************************************************************

        getMarkupForCall


   ****************************************************************************/

    public void getMarkupForCall(Hashtable _acHash, int indent, BufferedWriter out)
    {
	// Renders one call. A component named Card turns the method name into an element with the
	// parameters as its attributes. A component whose Location contains :// becomes a go element
	// that posts each parameter as a postfield. Any other component writes nothing. Component and
	// Location are read before the try block, so a missing Component entry throws out of this
	// method, while errors inside the try are printed to standard error and swallowed.
	String indStr = getIndent(indent);
        Hashtable _compnt = (Hashtable)_acHash.get("Component");
        Hashtable _methd = (Hashtable)_acHash.get("Method");
        Vector _parms = (Vector)_acHash.get("Params");
	String line;
	
        String urlComposite = new String();
        String urlHTTPAdd = new String();
        String urlProxyAdd = new String();
        String urlCall = new String();
	String urlComp = new String();
	String urlParam = new String();
	String urlDComp = new String();
	String urlDMeth = new String();
	String urlDParam = new String();
	String _cmpName = (String)_compnt.get("Name");
	String _cmpLctn = (String)_compnt.get("Location");
        String _metName, mapname = null;

	
        try
        {		
	    if (_cmpName.equalsIgnoreCase("Card"))
	    {	    	    	    	
		_metName = (String)_methd.get("Name");	
		mapname = _metName;
		for (int count = 0; count < _parms.size(); count ++)
            {
		Hashtable _pm = (Hashtable)_parms.get(count);
		// Parameters of type Simple or PropertySimple are written as literal values; any other
		// type is written as a WML variable reference by prefixing the value with $. Example:
		// method setvar with a Simple parameter named name and valued x gives <setvar name="x"/>,
		// and with another type the value becomes $x.
		if (((String)_pm.get("ParamType")).equalsIgnoreCase("PropertySimple") || ((String)_pm.get("ParamType")).equalsIgnoreCase("Simple"))
		{
		    mapname = new StringBuffer(mapname).append(" ").append(_pm.get("Name")).append("=").append('"').append(_pm.get("Value")).append('"').toString();
          	}
		else
		mapname = new StringBuffer(mapname).append(" ").append(_pm.get("Name")).append("=").append('"').append("$").append(_pm.get("Value")).append('"').toString();                	
            }        
        	line = new StringBuffer(indStr).append("<").append(mapname).append("/>").toString();
		out.write(line, 0, line.length());
                out.newLine();
	    	return;
	    }
	    else
	    {
      	    // Only locations containing a scheme separator are rendered, and the location is
      	    // written unchanged as the href.
      	    if  ((((String)_compnt.get("Location")).indexOf("://")) != -1 )/* if the call refers to an external resource */
	    {    	    
      	    	// The href text keeps a space after the equals sign, so the tag reads go href=
      	    	// followed by the quoted location.
      	    	mapname = new StringBuffer("go href= ").append("\"").append(_cmpLctn).append("\"").toString();      	    
      	    	line = new StringBuffer(indStr).append("<").append(mapname).append(">").toString();
			out.write(line, 0, line.length());
                	out.newLine();      	  
	        for ( int i = 0; i < _parms.size(); i ++)
                {
        	    Hashtable _pm = (Hashtable)_parms.get(i);
        	    
        	    // Each parameter becomes a postfield one level deeper than the go element. Its
        	    // value is literal for Simple and PropertySimple types and a $-prefixed variable
        	    // reference otherwise. For example, Name q and Value field1 of another type give
        	    // <postfield name="q"     value="$field1"/>.
        	    line = new StringBuffer(indStr).append(getIndent(1)).append("<postfield name=" + "\"").append((String)((Hashtable)_parms.get(i)).get("Name")).append("\"").toString();        	        	    
        	    if (((String)_pm.get("ParamType")).equalsIgnoreCase("PropertySimple") ||((String)_pm.get("ParamType")).equalsIgnoreCase("Simple"))/* To know whether the parameter is "property" type or "simple" type */
        	    	line = new StringBuffer(line).append("     value=" + "\"").append((String)((Hashtable)_parms.get(i)).get("Value")).append("\"/>").toString();
		    else
		        line = new StringBuffer(line).append("     value="+"\"$").append((String)((Hashtable)_parms.get(i)).get("Value")).append("\"/>").toString();		        
		    out.write(line, 0 , line.length());
        	    out.newLine();	    
                }
        
    		mapname = "go";
		line = new StringBuffer(indStr).append("</").append(mapname).append(">").toString();
		out.write(line, 0, line.length());
                out.newLine();  	     
    		return;		
	     }
	 }	 
	 
        }
        catch(Exception e)
        {
		// Missing Method, Params or ParamType entries surface here as exceptions, and the partial
		// output already written stays in the writer.
		e.printStackTrace();
            System.err.println("Warning:  There was a problem rendering <call> under <action>. " + e.getMessage());
        }
    }


   /*****************************************************************************

        getMarkupForProperty


   ****************************************************************************/

    public void getMarkupForProperty(Hashtable _acHash, int indent, BufferedWriter out)
    {
	// Renders a property assignment inside a refresh element, with the Type entry choosing the
	// form. Simple and PropertySimple write a setvar with the literal Value. PropertyReference
	// writes the Value as a $ variable reference. Call passes the Value Hashtable to
	// getMarkupForCall and prints a warning. Any other type leaves an empty refresh element. The
	// setvar name is always the Part entry.
	String indStr = getIndent(indent);
        String _assgnPart;
        String _assgnProperty;
        String _assgnValue;  
	String line = null;
        String assigntype;

        _assgnPart = (String)_acHash.get("Part");
        _assgnProperty = (String)_acHash.get("Property");
	assigntype = (String)_acHash.get("Type");	

	line = new StringBuffer(indStr).append("<refresh>").toString();
	try
	{    	  		
	  out.write(line, 0, line.length());
          out.newLine();
	}
	catch (IOException e)
	{System.out.println("Error writing output");}

	// Type is compared outside any try block, so a missing Type entry throws NullPointerException
	// out of this method after <refresh> has already been written.
	if (assigntype.equalsIgnoreCase("Simple") || assigntype.equalsIgnoreCase("PropertySimple"))
	{       
		_assgnValue = (String)_acHash.get("Value");		
		// Example: Part p1 and Value 5 give <setvar name="p1" value ="5"/> at the same indent as
		// the refresh element.
		line = new StringBuffer(indStr).append("<setvar name=").append('"').append(_assgnPart).append('"').append(" value =").append('"').append(_assgnValue).append('"').append("/>").toString();
    
		try
		{    	  
		  
		  out.write(line, 0, line.length());
        	  out.newLine();
		}
		catch (IOException e)
		{System.out.println("Error writing output");}
	  }
	  else if (assigntype.equalsIgnoreCase("PropertyReference"))
	  {/*setvar variable by reference to another <part>  and it's property */
	    _assgnValue = (String)_acHash.get("Value");	    
	    // Same line as the literal case but with $ before the value, so Part p1 and Value p2 give
	    // value ="$p2".
	    line = new StringBuffer(indStr).append("<setvar name=").append('"').append(_assgnPart).append('"').append(" value =").append('"').append("$").append(_assgnValue).append('"').append("/>").toString();
    
		try
		{    	  
		  
		  out.write(line, 0, line.length());
        	  out.newLine();
		}
		catch (IOException e)
		{System.out.println("Error writing output");}
	  }
	  else if (assigntype.equalsIgnoreCase("Call"))
	  {
	    Hashtable _callValue = (Hashtable)_acHash.get("Value");
	    getMarkupForCall(_callValue, indent, out);
	    System.err.println("");
            System.err.println("Warning: <call> statement in <property> as a child of <action> is not supported ");
            System.err.println("         in this version of the WML Renderer. <call> will be ignored.");   
            System.err.println("");
	  }
	  
	line = new StringBuffer(indStr).append("</refresh>").toString();
	try
	{    	  		
	  out.write(line, 0, line.length());
          out.newLine();
	}
	catch (IOException e)
	{System.out.println("Error writing output");}	  	   
    }
		
    
	
/*****************************************************************************

        getMarkupForEvent


   ****************************************************************************/

    public void getMarkupForEvent(Hashtable _acHash, int indent, BufferedWriter out)
    {
        return;
    }

/*****************************************************************************

        getMarkupForOp


   ****************************************************************************/

    public void getMarkupForOp(Hashtable _acHash, int indent, BufferedWriter out)
    {
	return; 
    }
	

    /*****************************************************************************

        getMarkupForRestructure


  ****************************************************************************/

    public void getMarkupForRestructure(PartRegistry _acHash, int indent, BufferedWriter out)
        throws TranslationException
    {
	// Renders each part in the registry by following the chain from getFirst through each part's
	// getNext name. The walk stops when a part has no next name or when the registry has no entry
	// for that name.
	PartRegistry _partRegistry = _acHash;

        // Construct Part Markup.
        if (_partRegistry.size() != 0)
        {
	  PartObject _pobj = (PartObject)_partRegistry.get(_partRegistry.getFirst());

	  while (_pobj != null)
	  {
            _pobj.getTargetMarkup(indent, out);

	    if (_pobj.getNext() != null)
	    {
		_pobj = (PartObject)_partRegistry.get(_pobj.getNext());
	    }
	    else
	    {
	      _pobj = null;
	    }
	  }
	}
    }

    /*****************************************************************************

        createPartObject


   ****************************************************************************/

    public PartObject createPartObject()
    {

        // Creates the Wml PartObject
        PartObject _pObj = null;

        // Returns a WmlPartObject, or null if its constructor throws, so callers never receive an
        // exception from here.
        try {
        _pObj = new WmlPartObject();
        } catch (Exception e) {}

        return _pObj;
    }

    /*****************************************************************************

        getIndent


   ****************************************************************************/


    public String getIndent(int indent)
    {
	// Adds two spaces per level: indent 3 gives six spaces, and zero or a negative value gives the
	// empty string.
	String tmpStr ="";

	for(int i = 0; i< indent; i++)
	{
	    tmpStr = new StringBuffer(tmpStr).append("  ").toString();
	}
	return tmpStr;
    }


}
