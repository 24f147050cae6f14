/*
 * Holds one UIML part and writes it as a WML element. Properties are kept in two maps, property
 * name to WML attribute and attribute to value. setPropertyAttribute and setAttributeValue fill
 * these maps, and getTargetMarkup reads them back to build the attribute list. Content, a value
 * reference set by setPropProperty, child part names and the event registry decide whether the
 * part becomes literal text, a $ variable, an empty element or a container. Children and events
 * are looked up by name in the shared registries and rendered recursively one level deeper, so
 * those registries must be filled before markup is generated.
 */
package com.soltano.translator.uiml2wml;

import com.soltano.dom.Constant;
import com.soltano.dom.Event;
import com.soltano.dom.Property;
import com.soltano.translator.EventObject;
import com.soltano.translator.ExceptionHandler;
import com.soltano.translator.PartObject;
import com.soltano.uiserver.xlat.TranslationException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

public class WmlPartObject extends PartObject
{

    /**
     * Name of the part whose WML variable this part refers to; when non-null, getTargetMarkup
     * writes $name in place of an element, unless content is also set.
     */
    public String propValueReference;	
   /*****************************************************************************

        createEventObject


   ****************************************************************************/

    public EventObject createEventObject(Event _event)
           throws com.soltano.uiserver.xlat.TranslationException
    {

        EventObject evObj = null;

        // Any construction failure is rethrown as TranslationException, and the new event object
        // shares this part's registry.
        try {
            evObj = new WmlEventObject();
	    evObj.setPartRegistry(_partRegistry);
        } catch (Exception e) {
	  throw new com.soltano.uiserver.xlat.TranslationException(e.getMessage()); }

        return evObj;
    }


    /*****************************************************************************

        setPropProperty


   ****************************************************************************/

    public boolean setPropProperty(Property oneProp)
            throws com.soltano.uiserver.xlat.TranslationException
    {
        boolean onePropIsGood = true;

        String _attr = "";

        // The property's value is itself a Property naming another part and one of its properties;
        // that part is fetched from the registry and its content, variable or attribute value is
        // carried over to this part.
        Property nestedProp = (Property)oneProp.getValue();

	PartObject _tmpPart = _partRegistry.lookupPartObject(nestedProp.getPartName());

        // Copy the content of the referenced part
        if (nestedProp.getName().equalsIgnoreCase("content"))
        {
            // With a content reference, the copied text goes into this part's content when the
            // outer property is content, and otherwise into the WML attribute that the class
            // description maps the outer property to.
            String _value = _tmpPart.getContent();

            if (oneProp.getName().equalsIgnoreCase("content"))
            {
                if (!(setContent(_value)))
                {
                }
            }
            else
            {
                // The attribute name comes from the part class description; both maps are updated,
                // and the returned flag reflects setAttributeValue, which in this class always
                // returns true.
                _attr = dClass.getD_Property(oneProp.getName()).getMapsTo();

                onePropIsGood = setPropertyAttribute(oneProp.getName(), _attr);
                onePropIsGood = setAttributeValue(_attr, _value);
            }
        }
        // Refer to the value of the referenced part as a variable
        else if (nestedProp.getName().equalsIgnoreCase("value"))
        {
            // A value reference copies nothing: it records the other part's name, which
            // getTargetMarkup later writes as a $ variable.
            setPropValueReference(nestedProp.getPartName());
        }
        else
        {
            // For any other nested property, the referenced part must already have an attribute
            // and a value for it; otherwise getPropertyAttribute or getAttributeValue throws
            // TranslationException out of this method. Example: nested property title of part p2,
            // mapped to attribute title with value Hi, copies Hi into this part.
            String _value = _tmpPart.getAttributeValue(_tmpPart.getPropertyAttribute(nestedProp.getName()));

            if (oneProp.getName().equalsIgnoreCase("content"))
            {
                if (!(setContent(_value)))
                {
                }
            }
            else
            {
                _attr = dClass.getD_Property(oneProp.getName()).getMapsTo();

                onePropIsGood = setPropertyAttribute(oneProp.getName(), _attr);
                onePropIsGood = setAttributeValue(_attr, _value);
            }
        }
        return (onePropIsGood);
    }


    /*****************************************************************************

        setPropOp


   ****************************************************************************/

    public boolean setPropOp(Property oneProp)
            throws com.soltano.uiserver.xlat.TranslationException
    {
        // Not implemented.
        boolean onePropIsGood = true;


        return (onePropIsGood);
    }


    /*****************************************************************************

        setPropReference


   ****************************************************************************/

    public boolean setPropReference(Property oneProp)
            throws com.soltano.uiserver.xlat.TranslationException
    {
        boolean onePropIsGood = true;

	return (onePropIsGood);
    }


    /*****************************************************************************

        setPartClass


   ****************************************************************************/

    public void setPartClass(String pClass)
    {
        // Set the WML PartObjects part class.
        _partClass = pClass;
    }

    /*****************************************************************************

        setRenderingName


   ****************************************************************************/

    public void setRenderingName(String renderingName)
    {
        // Set the WML PartObject Rendering name.
        _renderingName = renderingName;
    }

    /*****************************************************************************

        getAttributeValue


   ****************************************************************************/

    public String getAttributeValue(String _attribute)
       throws com.soltano.uiserver.xlat.TranslationException
    {
        // Get the value of the attribute.
        if (_attributeValueTable.get(_attribute) != null)
        {
            // Returns the stored value; an attribute with no stored value throws
            // TranslationException instead of returning null.
            return (String)_attributeValueTable.get(_attribute);
        }
        else
        {
            throw new TranslationException("Error: Value for this property not set");
        }

    }


    /*****************************************************************************

        getPropertyAttribute


   ****************************************************************************/

    public String getPropertyAttribute(String _prop)
       throws com.soltano.uiserver.xlat.TranslationException
    {
        // Get the attribute State Table.
        if (_propertyAttributeTable.get(_prop) != null)
        {
            // Same rule as getAttributeValue: a property with no mapped attribute throws
            // TranslationException, which getTargetMarkup catches to skip that property.
            return (String)_propertyAttributeTable.get(_prop);
        }
        else
        {
            throw new TranslationException("Error: Value for this property not set");
        }
    }


    /*****************************************************************************

        getContent


   ****************************************************************************/

    public String getContent()
    {
        // Get the content for this part.
        if (_content != null)
        {
            return _content;
        }
        else {
            return null;
            }
    }
	
	
	public Constant getMVContent()
    {
        // Get the constant content for this part.
        if (_MVcontent != null)
        {
         return _MVcontent;
        }
        else {
            return null;
            }
    }
	
	public void setPropValueReference(String varName)
    {
        this.propValueReference = varName;
    }
    public String getPropValueReference()
    {
        return this.propValueReference;
    }
	
 /*****************************************************************************

        getTargetMarkup


   ****************************************************************************/

    public void getTargetMarkup(int indent, BufferedWriter out) throws TranslationException
    {
        //  Part Target markup.

        // Generate Part MarkUp from the D_Class.

        String indStr = getIndent(indent);
        // mapname is the text after the first colon of the class description's target name, so
        // wml:card gives card; without a colon, indexOf returns -1 and the whole name is kept.
        int start = dClass.getMapsTo().indexOf(':');
        int end = dClass.getMapsTo().length();
        String mapname = dClass.getMapsTo().substring(start +1 , end);
        String line = null;
        String firstChild = "";
	int numChild = 0;
               
	// mapname1 collects the tag name plus its attributes for the opening tag, while mapname stays
	// bare for the closing tag.
	String mapname1 = mapname;

        // A card carries the part id as its id attribute, so part p1 gives card id="p1".
        if (mapname.equalsIgnoreCase("Card"))/*To write the part id of card as id attribute*/
	    mapname1 = new StringBuffer(mapname1).append(" ").append("id=").append('"').append(getPartId()).append('"').toString();
	
	if (mapname.equalsIgnoreCase("Input")|| mapname.equalsIgnoreCase("Setvar"))/*To write the id of Input and Setvar as name attribute*/
	    mapname1 = new StringBuffer(mapname1).append(" ").append("name=").append('"').append(getPartId()).append('"').toString();
												
													
        // Every property except content becomes an attribute. A property without a mapped
        // attribute or value throws TranslationException, which is caught so that only this
        // property is left out. Example: input part p1 with property title, mapped to attribute
        // title valued Name, gives input name="p1" title="Name".
        for (int i = 0; i < _propList.size(); i ++)
        {
            String propname = (String)_propList.get(i);

            if (propname.equalsIgnoreCase("content"))
            {}
            else
            {
                try
                {
                String attrname = getPropertyAttribute(propname);

                String valname = getAttributeValue(attrname);

                mapname1 = new StringBuffer(mapname1).append(" ").append(attrname).append("=").append('"').append(escapeAttr(valname)).append('"').toString();
                
                }
                catch(TranslationException e)
                {
                }
            }
        }

        try {
        // An element with no content, children, constant content, variable reference or events is
        // written self-closing, and nothing at all is written if its tag text is blank.
        if ((getContent() == null) && (getChildParts().size() == 0 && getMVContent()==null) && (getPropValueReference()==null) && (_eventRegistry.size() == 0))
        {
            if(mapname1.trim().length() != 0)
            {
		line = new StringBuffer(indStr).append("<").append(mapname1).append("/>").toString();
                out.write(line, 0, line.length());
                out.newLine();
            }
        }
        else
        {
        	// Content wins over everything else: the text is written on its own at the part's
        	// indent with no enclosing tag, and children and events are not rendered.
        	if (getContent() != null)
                {
                  // Render UIML content to markup
		line = new StringBuffer(indStr).append(getContent()).toString();
                 out.write(line, 0, line.length());
                 out.newLine();
                }
		else if (getPropValueReference() != null)
                {                  
                   // A variable reference is written as a space, $, the part name and a space (for
                   // example, $p2), again without a tag.
                   line = new StringBuffer(indStr).append(" $").append(getPropValueReference()).append(" ").toString();
                   out.write(line, 0, line.length());
                   out.newLine();                
                }
                else if (getChildParts().size() == 0 && _eventRegistry.size() == 0)
                {
                    // Reached only when constant content is set without children or events; the
                    // constant itself is not written, only a self-closing tag.
                    line = new StringBuffer(indStr).append("<").append(mapname1).append("/>").toString();
                    out.write(line, 0, line.length());
                    out.newLine();
                }
                else                    
               {                    	    
                   // Otherwise the part is a container, written as opening tag, optional head for
                   // a wml root, children, events and then the closing tag.
                   line = new StringBuffer(indStr).append("<").append(mapname1).append(">").toString();
                   out.write(line, 0, line.length());
                   out.newLine();
		 if(mapname.equalsIgnoreCase("Wml"))
		   {
		     // A wml root gets a head whose two meta elements send Cache-Control max-age=0 and
		     // must-revalidate to the user agent.
		     line = new StringBuffer(indStr).append(getIndent(1)).append("<head>").toString();      
                  out.write(line, 0, line.length());
                  out.newLine();
		  
		  line = new StringBuffer(indStr).append(getIndent(2)).append("<meta forua=\"true\" http-equiv=\"Cache-Control\" content=\"max-age=0\"/>").toString();	           
               	  out.write(line, 0, line.length());
                  out.newLine();
		  
		  line = new StringBuffer(indStr).append(getIndent(2)).append("<meta forua=\"true\" http-equiv=\"Cache-Control\" content=\"must-revalidate\"/>").toString();
		  out.write(line, 0, line.length());
		  out.newLine();
		  
		  line = new StringBuffer(indStr).append(getIndent(1)).append("</head>").toString();                    
                  out.write(line, 0, line.length());
                  out.newLine();
		}
                    if (getChildParts().size() != 0)
                    {
                        for (int i = 0; i < getChildParts().size(); i ++)
                        {
                            // Children are fetched by name from the registry and cast to
                            // WmlPartObject; a name with no registry entry is skipped, and each
                            // child is rendered one level deeper.
                            WmlPartObject _pobj = (WmlPartObject)_partRegistry.get(getChildParts().get(i));

			    if (_pobj != null)
			    {
			        _pobj.getTargetMarkup(indent + 1, out);
				}
                        }
                     }

                    if (_eventRegistry.size() != 0)
                    {
                        // Events form a chain that starts at getFirst and follows each event's
                        // getNext name, ending when there is no next name or no registry entry for
                        // it.
                        EventObject _eobj = (EventObject)_eventRegistry.get(_eventRegistry.getFirst());

                        while (_eobj != null)
                        {
                            _eobj.getTargetMarkup(indent + 1, out);

                            if (_eobj.getNext() != null)
                            {
                                _eobj = (EventObject)_eventRegistry.get(_eobj.getNext());
                            }
                            else
                            {
                                _eobj = null;
                            }
                        }

                    } 

		    // The closing tag uses the bare tag name, so the attributes in mapname1 are not
		    // repeated.
		    line = new StringBuffer(indStr).append("</").append(mapname).append(">").toString();                       
		    out.write(line, 0, line.length());
                    out.newLine();		 	
		}
          }              
            return;
             }
        catch (IOException e)
        {
            // Write failures are wrapped in TranslationException, with the original message on a
            // new line.
            throw new TranslationException("Error: Writing output.  " + System.getProperty("line.separator") + e.getMessage());
        }

    }

    
   /*****************************************************************************

        createHandler


   ****************************************************************************/

    public ExceptionHandler createHandler() throws TranslationException
    {
        // Creates the handler
        WmlExceptionHandler ehObj = null;

        try {
        // Unlike WmlCallObject.createHandler, a construction failure here is reported as
        // TranslationException rather than returned as null.
        ehObj = new WmlExceptionHandler();
        } catch (Exception e) { throw new TranslationException("Error: Creating an ExceptionHandler. " + System.getProperty("line.separator") + e.getMessage()); }

        return ehObj;
    }
	/*****************************************************************************

        getIndent


   ****************************************************************************/

    public String getIndent(int indent)
    {

        String tmpStr ="";

        for (int i = 0; i< indent; i++)
        {
            tmpStr = new StringBuffer(tmpStr).append(" ").append(" ").toString();
        }
        return tmpStr;
    }

    /*****************************************************************************

        addChildPart

   ****************************************************************************/
   
    public boolean addChildPart (String partName) throws TranslationException
    {
        // A repeated name throws TranslationException with the name on a new line; Vector.add
        // always returns true, so only the contains test can trigger it. addChild below adds
        // without this check.
        if (_childParts.contains(partName) || !_childParts.add(partName))
            throw new TranslationException("Error: Duplicate part Names" + System.getProperty("line.separator") + partName);
        return true;
    }

    public void setParent(String parnt) {
       
	this._parent = parnt;
    }

    public String getParent()
    {
	return _parent;
    }

    public void setNext(String nxt)
    {
	_next = nxt;
    }
    
    public String getNext()
    {
	return _next;
    }

     public boolean addChild(String childname)
    {
	return _childParts.add(childname);
    }
    public Vector getChildParts() {
       
	return _childParts;
    }
   /*****************************************************************************

        getRenderingName


   ****************************************************************************/

    public String getRenderingName()
    {
        // Return the render style name.

        if (_renderingName != null)
            return _renderingName;
        else return null;
    }


   /*****************************************************************************

        getPartClass


   ****************************************************************************/

    public String getPartClass()
    {
        // Returns the part class.

        if (_partClass != null)
            return _partClass;
        else return null;
    }



   /*****************************************************************************

        setPropertyAttribute


   ****************************************************************************/

    public boolean setPropertyAttribute(String _property, String _attribute)
    {
        // Save the attribute for a given property in a map.

        if (_propertyAttributeTable.put(_property,_attribute) != null) {}
        // A later call for the same property replaces the earlier attribute, and the result is
        // always true; Hashtable rejects a null key or value with NullPointerException.
        return true;
    }


  /*****************************************************************************

        setAttributeValue


   ****************************************************************************/

    public boolean setAttributeValue(String _attribute, String _value)
    {
        // Save the value for a given attribute in a map.

        if (_attributeValueTable.put(_attribute,_value) != null) {}
        // A later value for the same attribute replaces the earlier one, and the result is always
        // true; a null attribute or value throws NullPointerException from Hashtable.
        return true;
    }

    /*****************************************************************************

      setContent


    ****************************************************************************/

     public boolean setContent(String content)
     {
         // Any non-null content makes getTargetMarkup write this text in place of the element and
         // its children.
         _content = content;
         return true;
     }
	 
	 public boolean setMVContent(Constant MVcontent1)
     {
         _MVcontent = MVcontent1;
         return true;
     }

    /***********************ALL OF THE GRAVEYARD METHODS***************************/

     public boolean parseContent()
     {
       return true;
     }
     
     public String getConstantType()
     {
       return null;  
     }

  /*****************************************************************************

       isContainer


   ****************************************************************************/

    public boolean isContainer()
    {
        return _isContainer;
    }


  /*****************************************************************************

        modifyAttributeValue


   ****************************************************************************/

    public boolean modifyAttributeValue()
    {
        return true;
    }

    /*****************************************************************************

       addEventListener


   ****************************************************************************/

    public boolean addEventListener()
    {
        return true;
    }

    public Vector getVariables()
    {
        return null;
    }
	
	public boolean setVariable()
	{
	    return true;
	}

	public boolean setEventAction()
	{
	    return true;
	}

	public String getEventAction()
	{
	    return null;
	}

	public boolean setAttributeReference()
	{
	    return true;
	}

	public boolean addEvent()
	{
	    return true;
	}

     public String encode(String host,String port,String params )
     {
    return "sdf";
    
     }
	 
	public void test(){
		System.out.println(" not implemented");
	}
    
}
