package com.soltano.translator.uiml2vxml;

import com.soltano.dom.Event;
import com.soltano.translator.EventObject;
import com.soltano.translator.ExceptionHandler;
import com.soltano.translator.PartObject;
import com.soltano.uiserver.xlat.TranslationException;

import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * VxmlPartObject
 *
 * Target specific Markup Generation for the <Part> elements.
 *
 */
 public class VxmlPartObject extends PartObject
 {
	public String propValueReference;

	public VxmlPartObject()
	{
	  propValueReference = null;
	}

	public EventObject createEventObject(Event _event)
		throws TranslationException
    {
	  EventObject evObj = null;
      try{
		evObj = new VxmlEventObject();
		evObj.setPartRegistry(_partRegistry);
	  }
	  catch(Exception e)
	  {
		throw new TranslationException(e.getMessage());  
	  }
	return evObj;
	}

    private String doCall(Hashtable lctable) throws TranslationException
    {
        String cname = (String)lctable.get("ClassName");
	    String mname = (String)lctable.get("MethodName");

        Vector args = new Vector();

        boolean notdone = true; // At least we should fine 1
        int x = 0;
        do
        {
          Object tmp = lctable.get("Arguments["+x+"]");
          if(tmp != null)
          {
            args.add((String)tmp);
            x++;
          }
          else
            notdone = false;
        }while(notdone);
        /*
         * Instanciate The object and do the call
         */   
        try
        {    
            Object CalledObj = null;
            CalledObj = Class.forName(cname).newInstance();
            Class CalledClass = CalledObj.getClass();

            Method[] ClassMethods = CalledClass.getMethods();

            Object[] arguments = (Object[])null;
            if(args.size() > 0)
            {
              arguments = args.toArray();
            }
            Object Returned;
            for(int m = 0; m <ClassMethods.length; m++)
            {
                Class ReturnClass = ClassMethods[m].getReturnType();
                ReturnClass.getName();
                if(mname.equalsIgnoreCase(ClassMethods[m].getName()))
                {
                    if(arguments != null)
                    {
                        if(ClassMethods[m].getParameterTypes().length == arguments.length)
                        {
                            Returned = ClassMethods[m].invoke(CalledObj,arguments);
                            return Returned == null ? "" : Returned.toString();
                        }
                    }
                    else
                    { 
                       if(ClassMethods[m].getParameterTypes().length == 0)
                       {
                            Returned = ClassMethods[m].invoke(CalledObj,arguments);
                            return Returned == null ? "" : Returned.toString();
                       }
                    }
                }
                if(m == (ClassMethods.length - 1))
                { 
			        throw new TranslationException("local call during rendertime did not work no such method");
                }
         }

        }
        catch(Exception e)
        { 
	      throw new TranslationException("local call during rendertime did not work "+e.getMessage());
        }
        return null;
    }


	public void getTargetMarkup(int indent, BufferedWriter out)
	throws TranslationException
    {
	  /**
		Generate markup for this part, and all its children.  It is assumed that
		at this time, and appropriate <subui> and <_behavior>generators have been created and
		have pre-generated their part objects and linked them to this one.
		This funciton assumes that all Part object in the lineage are of VxmlPartObject
		type.   
	  **/

	  //generate all of the spaces containing the indentation level.
	  String indStr = getIndent(indent);
	  String line = null;
	  
      //figure out VXML tag name from UIML canonical name
      int start = dClass.getMapsTo().indexOf(':');
      int end   = dClass.getMapsTo().length();
      String mapname = (dClass.getMapsTo()).substring(start+1, end);

	  //setup tag name with other properties
	  String mapname1 = mapname;
	  if((mapname).equalsIgnoreCase("FORM") || 
		 (mapname).equalsIgnoreCase("MENU") 
		) {
		  mapname1 += " "+"id"+"="+'"'+getPartId()+'"';
	  }

	  if((mapname).equalsIgnoreCase("FIELD") || 
		 (mapname).equalsIgnoreCase("VAR") || 
		 (mapname).equalsIgnoreCase("INITIAL") ||
		 (mapname).equalsIgnoreCase("BLOCK") ||
		 (mapname).equalsIgnoreCase("RECORD")
		) {
		  mapname1 += " "+"name"+"="+'"'+getPartId()+'"';
	  }

	  //get any non-content properties or attribute values
	  String propname=null,attrname=null,valname=null;
	  String callvalue = null;
	  
	  for(int i=0;i<_propList.size();i++){
		propname = (String)_propList.get(i);
		callvalue = null;
	
		if(super.checkforJavaCache()){
		  if(javaCode.get(propname)!=null) {
			callvalue = doCall((Hashtable)javaCode.get(propname));
			if(propname.equalsIgnoreCase("content")){
			  setContent(callvalue);
			}
			else {
			  attrname = getPropertyAttribute(propname);
			  this.setAttributeValue(attrname,callvalue);
			}  
		  }
	    }

		if(!propname.equalsIgnoreCase("content"))
		{
		  try{
		      attrname = getPropertyAttribute(propname);
		      valname = getAttributeValue(attrname);

			  if(propname.equalsIgnoreCase("value") &&
				 (!getPartClass().equalsIgnoreCase("Option"))
			  ){
				mapname1 += " "+attrname+"="+
				  '"'+escapeAttr(valname)+'"';
			  }
			  else {
		        mapname1 += " "+attrname+"="+
				  '"'+escapeAttr(valname)+'"';
			  }
		  }
		  catch(Exception e)
		  {
		    throw new TranslationException( "Error:  Could not generate tag markup, an attribute or value was not "+
											    "properly set"+System.getProperty("line.separator")+
											    e.getMessage());
		  }
		}
	  }  //close for(int i=0...)

	  try{
        String firstChild="";
	   if((getContent() == null) && 
		 (getChildParts().size() == 0) && 
		 (getMVContent() == null) && 
		 (getPropValueReference() == null) &&    
		 (_eventRegistry.size() == 0)
	   ){
		//will only occur when we have a null container -> (line break, etc.)
		if(mapname1.trim().length() != 0) {
		  line = indStr+"<"+mapname1+"/>";
		  out.write(line);
		  out.newLine();
		}
	   }	
	   else{
		 if(getContent() != null) {
		  //write the content, wrapped in tags for grammars
		  if((mapname).equalsIgnoreCase("Grammar")){
			line = indStr+"<"+mapname1+">";
			out.write(line);
			out.newLine();
		    line = indStr+getIndent(1)+getContent();
			out.write(line);
			out.newLine();
		    line = indStr+"</"+mapname+">";
		    out.write(line,0,line.length());
		    out.newLine();
		  }
		  else {
		    line = indStr+getContent();
		    out.write(line);
		    out.newLine();
			}

		   //note that content is not split over different lines
		   if(_eventRegistry.size() != 0) {
			 //generate event markup
			 generateEventMarkup(indent, out);
		   }
		  }
		  else if(getPropValueReference() != null){
		    line = indStr+"<value expr="+'"'+getPropValueReference()+'"'+"/>";
		    out.write(line);
		    out.newLine();
		  }
		  else if((getChildParts().size() == 0) && (_eventRegistry.size() == 0))
		  {
		      //write the tag as an empty element
		      line = indStr+"<"+mapname1+"/>";
		      out.write(line);
		      out.newLine();
			  //only a special conditions put a blank line
			  if((mapname).equals("form") || (mapname).equals("field") || (mapname).equals("block")){
			  		  out.newLine();
			  }
	       }
		  else {
			//child parts or events
			//first just write the parent tag [<tag ...>]
			line = indStr+"<"+mapname1+">";
			out.write(line);
			out.newLine();

			if((mapname).equalsIgnoreCase("Vxml")) {
			}   
			if(getChildParts().size() != 0){
			String firstChdName = (String)getChildParts().elementAt(0);
			//look up the first child's part object
			VxmlPartObject firstChdObj = (VxmlPartObject)_partRegistry.lookupPartObject(firstChdName);
			firstChild = firstChdObj.getRenderingName();
			

          	//call the markup generated for each member of the children vector
			for(int i=0;i<getChildParts().size();i++) {
			   VxmlPartObject _pobj = (VxmlPartObject)
				   _partRegistry.get(getChildParts().get(i));
			   if(_pobj != null)
					_pobj.getTargetMarkup(indent+1,out);		   

			}
            }			
			if(_eventRegistry.size() != 0) {
			   //generate event markup
			   generateEventMarkup(indent, out);
		    }
		    //write the terminating tag
		    line = indStr+"</"+mapname+">";
		     out.write(line);
		     out.newLine();
			 //blank line after form, field and block
			  if((mapname).equals("form") || (mapname).equals("field") || (mapname).equals("block")){
			  		  out.newLine();
			  }
		   }
		}
    }catch(IOException e)
    {
		throw new TranslationException("Error: Writing output  "+
			              System.getProperty("line.separator")+
						  e.getMessage());
    }
  }

   private void generateEventMarkup(int indent, BufferedWriter out)
   throws TranslationException
   {
     		   //generate event markup
		   EventObject _eobj = (EventObject)_eventRegistry.get(_eventRegistry.getFirst());
		   while(_eobj != null) {
		  	 _eobj.getTargetMarkup(indent+1, out);
			 if(_eobj.getNext() != null) {
			   _eobj = (EventObject)_eventRegistry.get(_eobj.getNext());
			 }
			 else {
				_eobj = null; //fall out of while loop
			 }
		   }
   }

   public ExceptionHandler createHandler()
   throws TranslationException
   {
     VxmlExceptionHandler ehObj = null;
	 try{
	   ehObj = new VxmlExceptionHandler();
	   return ehObj;
	 }
	 catch(Exception e)
	 {
	  throw new TranslationException("Error: Creating an ExceptionHandler. "+
			               System.getProperty("line.separator")+
				           e.getMessage());
     }
   }

   public String getIndent(int indent){
        String tmpStr="";
		for(int i=0;i<indent;i++)
           tmpStr += "  ";
        return tmpStr;
    }
	public boolean parseContent()
	{
	  return true;
	}

	public boolean isContainer()
	{
		return _isContainer;	
	}

	public boolean modifyAttributeValue()
	{
		return true;
	}

	public boolean addEventListener()
	{
		return true;
	}
	public String getConstantType()
	{
		return null;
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

}
