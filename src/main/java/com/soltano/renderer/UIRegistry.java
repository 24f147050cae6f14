package com.soltano.renderer;

import com.soltano.dom.Condition;
import com.soltano.dom.Constant;
import com.soltano.dom.Equal;
import com.soltano.dom.Event;
import com.soltano.dom.Part;
import com.soltano.dom.Rule;
import com.soltano.dom.UIML;

import java.awt.Component;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps part name to PresentationObject. Top-level objects are also kept in frames, and rule
 * targets in activeListeners.
 */
public final class UIRegistry extends Hashtable {
    /** pointer to a debugging stream */
    private PrintStream _dStream;
    Vector frames = null;
    private UIML _uiml = null;
    /**
     * Per base name, the last suffix number handed out by generateDuplicateID.
     */
    private Hashtable  duplicateName = new Hashtable();
    private Hashtable  activeParts = new Hashtable();
    /**  needed to implement events/actions */
    private Hashtable activeListeners= new Hashtable();

    /**
     * Top-level objects in registration order, including any later replaced or unregistered by
     * name.
     */
    public Enumeration getFrames() {
        return frames.elements();
    }

    public UIRegistry(PrintStream dStream) {
        _dStream = dStream;
        frames = new Vector();
    }

    public void setUIML(UIML uiml) {
        _uiml = uiml;
    }

    public UIML getUIML() {
        return _uiml;
    }

    /**
     * Register the String name and its corresponding jfc object with the Registry.
     * @param name the name of the element
     * @param uiElt the PresentationObject
     * @param isTopLevel whether the element is a top level container
     * @return String name the name of the component
     */
     
    public String register(String name, PresentationObject uiElt, boolean isTopLevel) {
        // These checks only print. A null name then throws from get, and a null uiElt throws from
        // put.
        if (name == null)    System.err.println("Internal error:  UIRegistry::register: missing name.");
        if (uiElt == null)   System.err.println("Internal error:  UIRegistry::register:  null PresentationObject");
		
        String originalName = name;
        // A duplicate name only warns. The later object replaces the earlier one in the table.
        if (get(name) != null)    System.err.println(new StringBuffer("Warning:  Multiple parts are named ").append(name).append(".").toString());

	   put(name, uiElt);
	
        if (isTopLevel)   frames.addElement(uiElt);

        if (_dStream != null) {
            _dStream.println(new StringBuffer("UIRegistery.register:  added NAME=").append(name).toString());
            _dStream.println(new StringBuffer("  and PresentationObject=").append(uiElt).append(".").toString());
            }

        //add its part rules to the activeListeners
        Part _part = uiElt.getPart();
        // Each rule of the part is offered to processRule. Rules that do not match its expected
        // shape are skipped.
        Vector rule_vector = _part.getRules();
        for (int vc=0; vc < rule_vector.size(); vc++) {
            Rule rule = (Rule) rule_vector.elementAt(vc);
            processRule(rule,uiElt);
            }
        return name;
	}
	
	/**
    * Process the property/action rules to fill the activeListeners table
   */
   
   public  String processRule(Rule rule, PresentationObject uiElt) {
      // Expects a condition of the form equal(event, constant). It maps the constant's value to
      // the element's AWT Component.
      String event_id = null; //part.action.id
      try {
            Condition condition = rule.getCondition();
            Equal equal = condition.getEqual();
             //1.  Get the left element
             Event event =  equal.getEvent();
             //2.  Get the right element
             Constant constant = (Constant) equal.getOtherChild();
            if (event.getClassName().equals("propertyChange")) {
            }
             event_id = constant.getValue();
            // If this cast fails, the id read above is still returned, but nothing is stored.
            Component component = (Component) uiElt.getObject();
            // A later rule with the same constant value replaces the earlier component.
            activeListeners.put(event_id,component);
            }
        catch(Exception e) {
            // rules that do not fit the expected form are ignored
            }
        return event_id;
        }

   /**
    * Lookup a UI element in the listener registry
    * @param componentID unique String identifier associated with component
    * return UIObject the registered UI element
    */
  public Object lookupListener (String componentID) {
      Object obj = activeListeners.get(componentID);
      return obj;
      }

    /**
     * UnRegister the String name and its corresponding object with the Registry.
     */
    public Object unRegister(String name) {
        // Removes only the name entry. frames and activeListeners keep their references.
        return remove(name);
        }

    /**
     * Look up the PresentationObject registered under the given name.
     * @param name name of component registered earlier
     */
    public PresentationObject lookupPresentationObject(String name) {
        return (PresentationObject) (get(name));
        }
	
    /**
     * Lookup a UI element in the registry
     * @param name name of component registered earlier
     * @return UIObject the registered object
     */


    public Object lookup(String name) {
        // A null name throws NullPointerException from Hashtable.get. An unknown name returns
        // null.
        PresentationObject p = (PresentationObject) (get(name));
        if (p ==  null) return p;
        return p.getObject();
        }

    /**
    * Set active elements in the registry
    * @param key a String name for the active element
    * @param pobj the active element
    */
   public void setActiveElement(String key, PresentationObject pobj) {
       activeParts.put(key, pobj);
       // Prints the whole activeParts table on every call.
       System.out.println(new StringBuffer("Debug: this is the activeParts ").append(activeParts).toString());
    }

   /**
    * Remove active elements in the registry
    * @param key a String name for the active element
    * return the active element
    */

   public Object removeActiveElement(String key) {
       // Returns null when no element is stored under key.
       PresentationObject uiElt = (PresentationObject) activeParts.remove(key);
       return uiElt;
    }

    /**
     * This method returns a unique name (based on the String name passed to it).
     * This is used especially to take care of when the same element from the source
     * UIML document is used in different parts of the document.
     * @param name component name
     * @return uniqueName
     */

    public String generateDuplicateID(String name) {
        // Suffixes start at 2 and count per base name: "person" gives "person_2", then "person_3".
        // The result is not checked against names already registered.
        if (duplicateName.get(name) == null) {
            duplicateName.put(name, new Integer(2));
            //e.g person_2
            name = String.valueOf(name) + "_2";
        }
        else {
            int num = ((Integer) duplicateName.get(name)).intValue();
            num++;
            Integer x = new Integer(num);
            duplicateName.put(name,x);
            //e.g person_3, person_4....
            name = String.valueOf(name) + "_" +String.valueOf(num);
        	}
        return name;
    	}
}
