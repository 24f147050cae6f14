/*
 * Maps UIML parts onto AWT and Swing classes through reflection. createPresentationObject looks up
 * a rendering's table of class, flags and property wrappers, either in the peers document or in
 * the built-in vocabulary built once from _Mappings by the static initializer. It then records the
 * set and get Method for each property on a new PresentationObject. setProperties applies a part's
 * properties in two passes, before and after its children, using post-child flags read from the
 * peers d_classes. setRules attaches listeners to the part or one of its models, and setExceptions
 * registers exception rules. The last peers and presentation that matched a class are cached on
 * the instance.
 */
package com.soltano.peers;

import com.soltano.dom.Action;
import com.soltano.dom.Call;
import com.soltano.dom.Condition;
import com.soltano.dom.D_Class;
import com.soltano.dom.D_Property;
import com.soltano.dom.Event;
import com.soltano.dom.Part;
import com.soltano.dom.Peers;
import com.soltano.dom.Presentation;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.Rule;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.proxies.Proxy;
import com.soltano.proxies.ProxyException;
import com.soltano.renderer.NoWindowsHandler;
import com.soltano.renderer.PresentationObject;
import com.soltano.renderer.PropertyOps;
import com.soltano.renderer.Render2JFC;
import com.soltano.renderer.Renderer;
import com.soltano.renderer.UIRegistry;
import com.soltano.renderer.WindowEventListener;
import com.soltano.util.ExtendedPropertyOperations;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;

public class ToolkitJFC implements Toolkit, Swing_Data, ExtendedPropertyOperations {

  /**
   * Used to build presentation objects and to resolve property values that refer to other parts.
   */
  UIRegistry          _partRegistry = null;
  /**
   * Created in the constructor with this toolkit and bound to the supplied component instances; it
   * runs calls nested in properties and is handed to every listener.
   */
  Proxy               _proxy        = null;
  /**
   * Built-in vocabulary, shared by all instances: rendering name mapped to a Hashtable holding
   * "renderingClass", flags such as "mustPackAndShow", and one PropertyWrapper per property name.
   */
  static Hashtable    _renderings		= null;
  /**
   * Entries for mappings whose rendering is "none" or blank, keyed by class name; only reached
   * through underscore properties such as "font_size".
   */
  static Hashtable    _nonRenderings	= null;
  
  PresentationCapsule _pc;
  /**
   * When false and the peers document does not define a rendering, no built-in fallback is tried
   * and createPresentationObject returns null.
   */
  boolean             _usebuiltinvocab;
  EventClassDictionary _evcd = null;

  NoWindowsHandler _noWindowsHandler = null;

  public ToolkitJFC(UIRegistry partRegistry, UIML uimlElement, 
                    Hashtable componentInstances, 
                    NoWindowsHandler noWindowsHandler,
                    EventClassDictionary evcd, 
                    PresentationCapsule pc,
                    boolean usebuiltinvocab) {
    _partRegistry = partRegistry;
    // The proxy is given this toolkit, so it can call back into the ExtendedPropertyOperations
    // methods below.
    _proxy = new Proxy(uimlElement, this);
    _proxy.bind(componentInstances);
    _noWindowsHandler = noWindowsHandler;
    _evcd = evcd;
    _pc = pc;
    _usebuiltinvocab = usebuiltinvocab;
  }

  /**
   * Creates a PresentationObject with no properties set (no rendering occurs
   * until 'render' is called). 
   */
  public PresentationObject createPresentationObject(
    String   rendering,
    Part     part,
    String   partID,
    Object   partInstance, // optional
    PresentationObject parent,
    WindowEventListener windowEventListener      // can be null
         
  ) {

    String       partName = partID;
    Hashtable newhash = null;

    // A peers definition takes precedence over the built-in vocabulary for the same rendering
    // name.
    if (_pc.isDefinedInPeers(rendering)) { // from the peers document, so take that one
      newhash = _pc.getRenderingHashtable();
    } else {                               // not found in peers document
      newhash = null;                      // take builtin vocabulary.
    }

    Object _object     = null;
    if (newhash != null) {
       _object = newhash.get(rendering);
    } else if (_usebuiltinvocab) {   // in case we want to use the built-in vocabulary
       _object   = _renderings.get(rendering);
    }
    
    // Reached when neither table has the rendering, or when the built-in vocabulary is disabled
    // and the peers document lacks it.
    if (_object == null) {

      System.err.println("");
      System.err.println("Error:  \"" + rendering + "\" is an illegal value for property "
                        +"\"rendering\".");
      return null;
    }
    
    // Both tables must use the same layout, with the Class under "renderingClass" and property
    // wrappers under the other keys.
    Hashtable     _objectRendering  = (Hashtable)_object;
    Class         renderingClass    = (Class)_objectRendering.get("renderingClass");
    
    // Make sure a rendering class was found.
    if (renderingClass == null) {
      System.err.println("");
      System.err.println("Error:  The following part has no rendering class:");
      System.err.println(part.toStringBrief());
      return null;
    }
    
    // Make sure we don't have a top-level <part> that is not a 
    // java.awt.Frame, javax.swing.JFrame or javax.swing.JDialog,
    // or a subclass of java.awt.Container (if an applet). 
    if (partInstance == null
        && parent == null
        && !legalTopLevel(renderingClass))    return null;

    PresentationObject pObject          = null;

    try {
      pObject = new PresentationObject(renderingClass,
                                       part,
                                       partName,
                                       partInstance,
                                       parent,
                                       windowEventListener,
									   _partRegistry);
    } catch (Exception e) {
      System.err.println("");
      System.err.println("Error:  Could not create presentation object for part \"" + partName + "\".");
      System.err.println(e);
      return null;
    }
      
    // Stored so that error messages and event legality checks can report the vocabulary name
    // rather than the Java class.
    pObject.setRenderingName(rendering);
      
    // Every key except the two identity keys is either a flag or a property name; Hashtable order
    // is unspecified, so nothing here may depend on the order of the keys.
    Enumeration     keys = _objectRendering.keys();
    String          key;

    while (keys.hasMoreElements()) {
	  key = (String)keys.nextElement();
			
	  String   value = null;
      if (!key.equals("rendering") && !key.equals("renderingClass")) {
		  
		// Stored as a String, not a wrapper; any value other than "true", ignoring case, clears
		// the root-container flag.
		if (key.equals("mustPackAndShow")) {
          	  
          value = (String)_objectRendering.get(key);
          if (value.equalsIgnoreCase("true")) {
            pObject.setRootContainer(true);
          } else {
            pObject.setRootContainer(false);
          }
		  continue;
		} else if (key.equals("addToContainer")) {
          try {
            value = ((PropertyWrapper)_objectRendering.get(key)).setMethod;
            pObject.setAddToContainerMethodName(value);
            continue;
          } catch (ClassCastException cce) {
            System.out.println("Error:  Property \"addToContainer\" could not be processed.");
            continue;
          }
		}
			
        // Keys whose value is not a PropertyWrapper would throw ClassCastException here, so the
        // tables must hold only wrappers besides the keys handled above.
        PropertyWrapper _pWrap = (PropertyWrapper)_objectRendering.get(key);
        if (_pWrap == null) continue;

            // An empty or null setMethod marks a property as read-only; no setter is registered
            // for it.
            if (_pWrap.setMethod != null && !_pWrap.setMethod.equals("")) {
              // The argument type name is turned into a Class array by getArgument, so the lookup
              // finds only public methods with exactly that parameter list. On failure the
              // property simply has no setter, and the object is still returned.
              try {
                // Look up the set method on the rendering class.
                Method _get = renderingClass.getMethod(_pWrap.setMethod, _pWrap.getArgument(_pWrap.setMethodArgument));
                pObject.setPropertySetMethod(key, _get, _pWrap.setMethodArgument);
            
              } catch (NoSuchMethodException e) {
                System.err.println("Error:  Method " +_pWrap.setMethod+" not found.");
              } catch (SecurityException e) {
                System.err.println("Error:  Method " +_pWrap.setMethod+" is not accessible, security violation.");
              } catch (Exception e) {
                System.err.println("Error: Could not get this method: " +_pWrap.setMethod);
                System.out.println(_pWrap.setMethod + " " + _pWrap.getMethod);
              }
            }
            // A get-method lookup that throws is ignored without a message, leaving the property
            // without a getter.
            if (_pWrap.getMethod != null && !_pWrap.getMethod.equals("")) {
              try {
                // Look up the get method on the rendering class.
                Method _set = renderingClass.getMethod(_pWrap.getMethod, _pWrap.getArgument(_pWrap.getMethodArgument));
                if (_set == null) {
                  System.err.println("Error:  No method: " + _pWrap.getMethod);
                } else {
                  pObject.setPropertyGetMethod(key, _set, _pWrap.getMethodArgument);
                }
              } catch (Exception e) {
              }
            }

      }
    }
    return pObject;
  }
  
  
  /**
   * Returns true only for the exact class names listed, so a subclass of JFrame is rejected
   * outside applets; inside an applet any java.awt.Container subclass is accepted.
   */
  private boolean   legalTopLevel(Class renderingClass) {
	
    // If renderingClass is null, return false.	
    if (renderingClass == null) return false;

    String renderingName = renderingClass.getName();
    
    // If applet, check for subclass of java.awt.Container.
    if (Renderer.runningAsApplet) {
	  // The Container Class is looked up once and kept in the static containerClass for later
	  // calls.
	  Class c = containerClass;
      if (c == null) {
        try {
          c = Class.forName("java.awt.Container");
        } catch (ClassNotFoundException e) {
          // Class.forName failure is rethrown as an Error, since java.awt.Container must be
          // present for an applet to run at all.
          throw new NoClassDefFoundError(e.getMessage());
        }
        containerClass = c;
	  }
      if (! c.isAssignableFrom(renderingClass)) {
        System.out.println("Error:  A top level <part> in an applet must be a");
        System.out.println("        subclass of java.awt.Container.  It cannot be "+renderingName+".");
        return false;          
	  }
      return true;
	}
	          
    // If not applet, check for java.awt.Frame, javax.swing.JFrame,
    // or javax.swing.JDialog.
    if (!renderingName.equals     ("java.awt.Frame")
       && !renderingName.equals   ("javax.swing.JFrame")
	   && !renderingName.equals   ("javax.swing.JDialog")) {
        System.out.println("Error:  A top level <part> must be a java.awt.Frame, javax.swing.JFrame,");
        System.out.println("        or javax.swing.JDialog.  It cannot be "+renderingName+".");
        return false;
	}
  	return true;
  }
  
  /**
   * Plain property names go straight to the presentation object, which finds the setter recorded
   * by createPresentationObject.
   */
  private boolean setSVPropertyWithoutUnderscore(Property property,
                                           PresentationObject pO) {
    return (pO.setSVProperty(property));
  }
  
  /**
   * Handles "object_property" names. For example "font_size" with the underscore at 4 gives
   * objToSet "font" and propName "size". An earlier property named "font" must exist, and its
   * value names a class in _nonRenderings whose "size" wrapper supplies the setter to call.
   */
  private boolean setSVPropertyWithUnderscore (Property property,
                                              int      indexOfWholePropName,
                                              PresentationObject pO,
                                              int      indexOfUnderscore,
                                              Properties properties) {
	String   wholePropName = property.getName();	
	String   propValue = (String)property.getValue();
	String   objToSet         = wholePropName.substring(0, indexOfUnderscore);
	String   propName         = wholePropName.substring(indexOfUnderscore+1);
	// Only properties before indexOfWholePropName count, so the object-defining property must come
	// first in the document order.
	Property otherProp = properties.getPriorProperty(objToSet, indexOfWholePropName);
	if (otherProp == null) {
	  System.err.println("");
	  System.err.print("Error:  <property name=\"" + objToSet+"_"+propName+"\">"+propValue+"</property>");
	  Property p = properties.getRendering();
	  if (p != null) {
	    System.err.println(" on " + (String)p.getValue());
	  } else {
	    System.err.println(",");
	  }
	  System.err.println("        should follow <property name=\""+objToSet+"\">.");
	  return false;
	}
	String otherPropName = (String)otherProp.getValue();
	if (Renderer.verbose)        { }
	// Looked up only in the built-in non-renderable table, even when the rendering itself came
	// from the peers document.
	Hashtable _oObject = (Hashtable)_nonRenderings.get(otherPropName);
	if (_oObject == null) {
	  System.err.println("");
	  System.err.println("Error:  Property " + objToSet + " was not defined before trying to set");
	  System.err.println("  <property name=\"" + objToSet+"_"+propName+"\">"+propValue+"</property>");
	  System.err.println("on " + otherPropName + ".");
	  return false;
	}	
	PropertyWrapper _pWrap    = (PropertyWrapper)_oObject.get(propName);
	if (_pWrap == null) {
	  System.err.println("Error:  Property " + propName + " is illegal.");
	  return false;
	}
	// The setter is looked up on this helper class, not on the part's own rendering class.
	Class otherClass = (Class)_oObject.get("renderingClass");  // The object to call
	
	try {
	   Method _get = otherClass.getMethod(_pWrap.setMethod, _pWrap.getArgument(_pWrap.setMethodArgument));
	   // The presentation object applies the value on the helper object rather than on the part
	   // itself.
	   pO.setSVOnOtherObjectProperty(_get, propValue, _pWrap.setMethodArgument, property);
	   return true;
	} catch (NoSuchMethodException e) {
  	  System.err.println("Error:  Method " +_pWrap.setMethod+" not found.");
  	} catch (SecurityException e) {
  	  System.err.println("Error:  Method " +_pWrap.setMethod+" is not accessible, security violation.");
  	} catch (Exception e) {
	  System.err.println("Error:  Could not get method: " + _pWrap.setMethod);
	}
    return false;
  }

  private boolean setSVProperty  (PresentationObject pO, 
	                 	Property oneProp,
						int      indexOfOneProp,
		                Properties properties) {
	String          propName = oneProp.getName();
	
	// "rendering" is consumed when the object is created, so it counts as set successfully.
	if (propName.equals("rendering")) return true; // This is an exception
	
	int indexOfUnderscore = propName.indexOf("_");
	// The test is > 0, so a name starting with an underscore (index 0) is treated as a plain
	// property.
	if (indexOfUnderscore > 0) {
	  return setSVPropertyWithUnderscore(oneProp, indexOfOneProp, pO, indexOfUnderscore, properties);
	} else {
	  return setSVPropertyWithoutUnderscore (oneProp, pO);
	}
  }
	
  /**
   * Meant to be called twice per part, first with preChildLoop true before the children are
   * rendered, then with false afterwards. A property whose setter is marked post-child in the
   * peers is deferred to the second pass.
   */
  public void setProperties(PresentationObject pO, 
                            Properties         properties,
							boolean			   preChildLoop) throws Exception {

	// May be null when no d_class maps to this rendering class; isPostChild then reports every
	// property as not post-child.
	Vector dproperties = getPropertiesFromPeers(pO);

    Vector pVector = properties.getProperties(); // Get all the properties.
    for (int i = 0; i < pVector.size(); i++) {
 
      Property oneProp  = (Property)pVector.get(i);
      boolean  onePropIsGood = true;

      // Precedence makes this isProcessed() || (isPostChild(...) && preChildLoop). Properties
      // already handled, or deferred, are skipped and keep onePropIsGood true.
      if(oneProp.isProcessed() 
        || isPostChild(oneProp, dproperties) && preChildLoop ) {
          onePropIsGood = true;
      } else {																
        // Types 1 to 5 are single value, multi value, nested call, nested property reference and
        // op; any other type falls through and is treated as good.
        if (oneProp.getType() == 1) {
          if (Renderer.verbose) {
            System.out.println(Renderer.v_indentation + "  Property found, type is SINGLE VALUE...");
          }
          onePropIsGood = setSVProperty (pO, oneProp, i, properties);
        } else if (oneProp.getType() == 2) {
          if (Renderer.verbose) {
            System.out.println(Renderer.v_indentation + "  Property found, type is MULTI VALUE...");
          }
          onePropIsGood = pO.setMVProperty(oneProp);
        } else if (oneProp.getType() == 3) {
          Call call = (Call)oneProp.getValue();
          if (Renderer.verbose) {
            System.out.println(Renderer.v_indentation + "  Property found, type is CALL...");
          }
          try {
            // The call's result is cast to String, so a call returning another type ends in
            // ClassCastException rather than reaching the null check.
            String rv = (String)_proxy.invoke(call, call.getName());
            if (rv == null) {
              System.err.println("");
              System.err.println("Error:  "+call.getName()+" does not return a value:");
              System.err.println("        "+call);
              // Returning here ends the whole pass, so the properties after this one in the vector
              // are not applied.
              return;
            }
            onePropIsGood = pO.setSVProperty(oneProp.getName(), rv, oneProp.toStringNoValue(), oneProp);
          } catch (ProxyException e) {
            System.err.println("");
            System.err.println("Error:  The following <call> nested in <property> failed:");
            System.err.println("        "+call);
            System.err.println("        Reason:");
            System.err.println("        "+e.getMessage());
            return;
          }
        } else if (oneProp.getType() == 4) {
          if (Renderer.verbose) {
            System.out.println(Renderer.v_indentation + "  Property found, type is PROPERTY...");
          }
          // Reads the current value of the referenced property from another part through the
          // registry, then sets it as a single value on this part.
          String propValue = PropertyOps.getPropValue((Property)oneProp.getValue(), _partRegistry, _pc);
          onePropIsGood = pO.setSVProperty(oneProp.getName(), propValue, oneProp.toStringNoValue(), oneProp);
        } else if (oneProp.getType() == 5) {
          if (Renderer.verbose) {
            System.out.println(Renderer.v_indentation + "  Property found, type is OP...");
          }
          // Op properties are only warned about; onePropIsGood stays true, so they are marked
          // processed and not removed.
          System.out.println("Warning:  <op> in <property> is not implemented. The following");
          System.out.println("          property will be ignored:");
          System.out.println(oneProp);
        }
      }


      // A failed property is removed from the part's Properties by name, so a later pass will not
      // retry it.
      if (!onePropIsGood) {
        properties.removeProperty(oneProp.getName());
      } else if ( isPostChild(oneProp, dproperties) 
		          && preChildLoop
		         	) {
		// Deferred properties stay unprocessed, so the second pass picks them up.
		oneProp.markUnProcessed();
      } else {
        oneProp.markProcessed();
      }
      // At the end of the post-child pass every remaining property is reset to unprocessed.
      // Example: a normal property is marked processed in pass one, skipped and then unmarked in
      // pass two. A post-child property is set in pass two, marked at 393 and unmarked here.
      if (oneProp.isProcessed() && !preChildLoop) { 
        oneProp.markUnProcessed();
      }
    }
  }

  /**
   * Rules are walked from last to first. Each rule whose event is legal for the part gets its own
   * listener instance, attached by reflection.
   */
  public void setRules(PresentationObject pO, Vector rules, Render2JFC renderer) {
    
    for (int i=rules.size()-1; i>-1; i--) {
      
      Rule          rule      = (Rule)rules.elementAt(i);
      Condition 	condition = rule.getCondition();
      Event         event     = condition.getEvent();
      String        eventRendering    =  event.getClassName();
      
      // Any event class name containing "Exception" or "exception" is left to setExceptions, even
      // if it names a part.
      if (eventRendering.indexOf("Exception") != -1 || eventRendering.indexOf("exception") != -1) continue; // Handled by setExceptions.
      
      if (!_evcd.isEventClassLegal(eventRendering, pO, event)) {
        System.err.println("");
        System.err.println("Error:  "+event);
        System.err.println("        cannot be used with <part name=\""+pO.getPartName()+"\" class=\""+pO.getRenderingName()+"\">.");
        continue;
      }
      // A null result (unknown listener class, missing add method, or a table without data) skips
      // the rule silently here, since the helper already printed why.
      Method addListenerMethod = setAddListenerMethod(eventRendering, pO);
      if (addListenerMethod != null) {
        Listener listener;
        Action   action    = rule.getAction();

		// A condition with an equality test needs the event's named accessor, so the listener can
		// compare its value with the other child of the equal element.
		if (condition.getEqual() != null) {
			 Method eventMethod = _evcd.getMethodForName(event, pO.getRenderingClass());
			 if (eventMethod == null) {
		     	  System.err.println("");
			     System.err.println("Error:  Invalid 'name' attribute in this event:");
			     System.err.println("        "+event);
			     // Only the current rule is skipped; the remaining rules for this part are still processed.
			     continue;				
			 }
			 listener = new ListenerForEquals(_pc, _partRegistry, condition, action, _proxy, condition.getEqual().getOtherChild(), eventMethod, event.getClassName(), pO, _noWindowsHandler, renderer, _evcd, this);
		}
		else {
          listener = new Listener(_pc, _partRegistry, condition, action, _proxy, event.getClassName(), pO, _noWindowsHandler, renderer, _evcd, this);
		}
        // These branches must pick the same target object that setAddListenerMethod used to find
        // the method. Otherwise Method.invoke gets a receiver of the wrong class and throws, which
        // is only reported below.
        try {
          // Sometimes the JFC method is "addTreeModelListener", but the rendering class in the vocabulary is "JTree".
          // In such cases the listener is added to the part's model (or selection model, column model, cell editor).
	  if (addListenerMethod.getName().equals("addTreeModelListener") && pO.getObject() instanceof JTree) {
            JTree tree = (JTree) pO.getObject();
            addListenerMethod.invoke(tree.getModel(), listener);
          } else if (addListenerMethod.getName().equals("addListDataListener") && pO.getObject() instanceof JList) {
            JList list = (JList) pO.getObject();
            addListenerMethod.invoke(list.getModel(), listener);
          }
          else if (addListenerMethod.getName().equals("addListSelectionListener") && pO.getObject() instanceof JTable) {
            JTable list = (JTable) pO.getObject();
            addListenerMethod.invoke(list.getSelectionModel(), listener);
          }
          else if (addListenerMethod.getName().equals("addListDataListener") && pO.getObject() instanceof JComboBox) {
            JComboBox list = (JComboBox) pO.getObject();
            addListenerMethod.invoke(list.getModel(), listener);
          }
          else if (addListenerMethod.getName().equals("addColumnModelListener") && pO.getObject() instanceof JTable) {
            JTable list = (JTable) pO.getObject();
            addListenerMethod.invoke(list.getColumnModel(), listener);
          } else if (addListenerMethod.getName().equals("addTableModelListener") && pO.getObject() instanceof JTable) {
            JTable list = (JTable) pO.getObject();
            addListenerMethod.invoke(list.getModel(), listener);
          }
          else if (addListenerMethod.getName().equals("addCellEditorListener") && pO.getObject() instanceof JTable) {
            JTable list = (JTable) pO.getObject();
            // The editor of cell (0,0) is used, matching the lookup, which requires at least one
            // row and one column.
            addListenerMethod.invoke(list.getCellEditor(0,0), listener);
          }
	      else addListenerMethod.invoke(pO.getObject(), listener);
	    } catch (Exception e) {
	      System.err.println("Internal error - Could not create event listener.");
	      System.err.println(e);
	      e.printStackTrace();
	    }
	  }
	}
  }

  // Finds the method that adds a listener for the given event class. For some
  // Swing parts the listener belongs on the part's model, selection model,
  // column model or cell editor rather than on the part itself, so the method
  // is looked up on that object's class.
  private Method setAddListenerMethod(String eventRendering, PresentationObject pO) {
   Method method = null;
   
   try {
     // The dictionary maps the event class, for this rendering class, to the listener interface
     // name and the name of its add method.
     ListenerInfo listenerInfo = _evcd.getListenerForEventClass(eventRendering, pO.getRenderingClass());
     String listenerName = listenerInfo.getListenerName();
     Class listenerClass = Class.forName(listenerName);
     Class addListenerArgs[] = { listenerClass };
     Class toolkitClass = pO.getRenderingClass();
     String addListenerMethod = listenerInfo.getAddMethod();
     // Each case below swaps the class searched for the add method with the class of the model,
     // selection model, column model or editor object.
     if (addListenerMethod.equals("addTreeModelListener") && pO.getObject() instanceof JTree) {
       JTree tree = (JTree)pO.getObject();
       toolkitClass = tree.getModel().getClass();
     } else if (addListenerMethod.equals("addListDataListener") && pO.getObject() instanceof JList) {
       JList list = (JList)pO.getObject();
       toolkitClass = list.getModel().getClass();
     }
     else if (addListenerMethod.equals("addListSelectionListener") && pO.getObject() instanceof JTable) {
       JTable list = (JTable)pO.getObject();
       toolkitClass = list.getSelectionModel().getClass();
     }
     else if (addListenerMethod.equals("addListDataListener") && pO.getObject() instanceof JComboBox) {
       JComboBox list = (JComboBox)pO.getObject();
       toolkitClass = list.getModel().getClass();
     }
     else if (addListenerMethod.equals("addColumnModelListener") && pO.getObject() instanceof JTable) {
       JTable list = (JTable)pO.getObject();
       toolkitClass = list.getColumnModel().getClass();
     }
     else if (addListenerMethod.equals("addTableModelListener") && pO.getObject() instanceof JTable) {
       JTable list = (JTable)pO.getObject();
       toolkitClass = list.getModel().getClass();
     }
     else if (addListenerMethod.equals("addCellEditorListener") && pO.getObject() instanceof JTable) {
       JTable list = (JTable)pO.getObject();
       if(list.getColumnCount()>=1 && list.getRowCount() >= 1) {
           toolkitClass = list.getCellEditor(0,0).getClass();
       } else {
           // Cell editor listener will not be added to the JTable that has no data
           System.out.println("Warning: Cannot use the event " + eventRendering + " on the part \"" + pO.getPartName() + "\"");
           System.out.println("         when it has no data. Rule ignored.");
           return null;
       }
     }
     // getMethod needs the exact listener interface as the parameter type, so a subinterface or
     // superinterface is not matched.
     method = toolkitClass.getMethod(addListenerMethod, addListenerArgs);
   } catch (ClassNotFoundException e) {
     System.err.println(e);
     method = null;
   } catch (NoSuchMethodException e) {
     System.err.println(e);
     method = null;
   }
   return method;
  }
  
  public Hashtable setParamPropertyValue(Property oneProp) {
      // Builds the parameter table the proxy expects, with "Type" always "Simple". "Value" holds
      // the first element of the part's current single-valued property and is left out when the
      // part is not registered.
      PresentationObject object = _partRegistry.lookupPresentationObject(oneProp.getPartName());
      Hashtable valueTable = new Hashtable();
      valueTable.put("Type", "Simple");
      if(object != null) {
          String value = (String)(object.getSVProperty(oneProp)).elementAt(0);
          valueTable.put("Value",value);
      }
      return valueTable;
  }

  public Hashtable getPropertyValue(Property oneProp) {
    Hashtable valueTable = new Hashtable();
    try {
        // The special name "this" uses the two-argument lookup, which yields an Object rather than
        // a String, so callers may receive a non-string "Value".
        if(oneProp.getName().equals("this")) {
            Object blah = PropertyOps.getPropValue(oneProp, _partRegistry);
            valueTable.put("Type", "Simple");
            valueTable.put("Value",blah);
        }
		else {
			String value = PropertyOps.getPropValue(oneProp, _partRegistry, _pc);
            valueTable.put("Type", "Simple");
            valueTable.put("Value",value);
		}

    } catch (NullPointerException e) {
      System.err.println("Error:  Unable to extract a value from "
                        +"the property \""+oneProp+"\".");
    }
	return valueTable;
  }
  
  /**
   * Resolves the accessor named by the event tag against the concrete event object, for listeners
   * reading event fields at dispatch time.
   */
  public Method getEventMethod(Event eventTag, EventObject eventObject) {
    return EventClassDictionary.getMethodForName(eventTag, eventObject);
  }
  
  /**
   * Only rules whose event names no part and whose class name mentions an exception are
   * registered. They go to ExceptionManager under the event class name, not to a component.
   */
  public void setExceptions(Render2JFC renderer, Vector rules) {
    
    for (int i=rules.size()-1; i>-1; i--) {
      
      Rule          rule      = (Rule)rules.elementAt(i);
      Condition 	condition = rule.getCondition();
      rule.getAction();
      Event         event     = condition.getEvent();
      String        eventRendering    =  event.getClassName();
      
      ExceptionObject eo = null;
      
      if (event.getPartName().length() == 0) {
		  if ((eventRendering.indexOf("Exception") == -1 && eventRendering.indexOf("exception") == -1)) { // Not an exception event
			  continue;
		  }
		  eo = new ExceptionObject(_pc, _partRegistry, rule, event, _proxy, _noWindowsHandler, renderer, _evcd, this);
		  ExceptionManager.register(eventRendering, eo);
      }
    }
  }

  /**
   * Fallbacks used by getPropertiesFromPeers when a part's own document lacks peers or d_classes.
   * They are updated only when a matching d_class is found.
   */
  Peers lastActivePeers = null;
  Presentation lastActivePresentation = null;
  /**
   * Cached by legalTopLevel after the first applet check.
   */
  static Class containerClass;

  // Builds the built-in vocabulary tables from _Mappings.
  static {
    // Each _Mappings entry is a table of rows. Row 0 holds the rendering key and name, and row 1
    // holds the class key and class name. Row 2 is a flag pair stored only for renderable entries.
    // Rows 3 and later are property rows of name, setter, setter argument, getter and getter
    // argument.
    _renderings = new Hashtable(_Mappings.length);
    _nonRenderings = new Hashtable();
    for (int i = 0; i < _Mappings.length; i++) {
      Hashtable _temp = new Hashtable(_Mappings[i].length);
      String _rendering = _Mappings[i][0][1];
      boolean isRenderable;
      // For example an entry with rendering "none" skips row 2 and is filed in _nonRenderings
      // under its class name from row 1.
      if (!_rendering.equals("none") && !_rendering.trim().equals("")) {
        isRenderable = true;
        _temp.put(_Mappings[i][2][0], _Mappings[i][2][1]);
      } else {
        // Not renderable itself; registered under its class name.
        isRenderable = false;
        _rendering = _Mappings[i][1][1];
      }
      _temp.put(_Mappings[i][0][0], _rendering);
      try {
        _temp.put(_Mappings[i][1][0], Class.forName(_Mappings[i][1][1]));
      } catch (ClassNotFoundException e) {
        System.err.println("");
        System.err.println("Error:  " + e);
        // A class that cannot be loaded drops the whole entry, so that rendering name stays
        // unknown.
        continue;
      }
      for (int j = 3; j < _Mappings[i].length; j++) {
        PropertyWrapper _pWrap = new PropertyWrapper();
        _pWrap.setMethod = _Mappings[i][j][1];
        _pWrap.getMethod = _Mappings[i][j][3];
        _pWrap.setMethodArgument = _Mappings[i][j][2];
        _pWrap.getMethodArgument = _Mappings[i][j][4];
        _temp.put(_Mappings[i][j][0], _pWrap);
      }
      if (isRenderable) {
        _renderings.put(_rendering, _temp);
      } else {
        _nonRenderings.put(_rendering, _temp);
      }
    }
  }

  // Get Peers Data for the  specified class
  private Vector  getPropertiesFromPeers( PresentationObject pO) throws Exception {

	Part                part        =     pO.getPart();
	UIMLDocument        doc         =     part.getParentUIMLDocument();
	Peers               peers       =     doc.getUIML().getPeers();
	Presentation        presentation = null;

    // Documents without peers reuse the last peers that produced a match; if none exist yet, null
    // is returned and every property is treated as not post-child.
    if (peers == null) {                                 // no peers element in UIML
        peers = this.lastActivePeers;
        if (peers == null) {
	      System.err.println("Error:  Unable to extract peers from document.  Rendering will now terminate.");
		  return null;
	    }
	}
    presentation = peers.getPresentation();
    // A presentation with no d_classes also falls back to the cached one.
    if (presentation == null                    // no Presentation element in peers   OR 
	     || presentation.getD_Classes().isEmpty() ) {    // no d_class ....
        presentation = this.lastActivePresentation;
        if (presentation == null) {
	      System.err.println("Error:  Unable to extract presentation from document.  Rendering will now terminate.");
		  return null;
	    }
	}
    Vector dclasses =  presentation.getD_Classes();
    for (int j = 0; j < dclasses.size() ; j++) {
        D_Class dclass = (D_Class)dclasses.get(j);
        String mapsToClass = dclass.getMapsTo();
	    // Matching is by fully qualified class name of the part's rendering class against the
	    // d_class maps-to value; the first match wins.
	    if (mapsToClass.equals(pO.getRenderingClass().getName()) ) {
            Vector dproperties = dclass.getD_Properties();
            this.lastActivePeers=peers;
            this.lastActivePresentation=presentation;
    		return dproperties;
        } 
    }
    return null;
  }

  // Looks through peers to see if this property should be set "post child".
  private boolean isPostChild(Property prop, Vector dproperties) {
            					
        // The peers may give no properties for this class.
        if (dproperties == null) return false;
        // A property counts as post-child only when a d_property with the same id maps to a
        // setMethod and has its post-child attribute set exactly to "true".
        for (int k = 0; k < dproperties.size() ; k++) {
            D_Property dproperty = (D_Property)dproperties.get(k);
            if  (dproperty.getID().equals(prop.getName())  
            &&  dproperty.getMapsType().equals("setMethod")
            &&  dproperty.getAttribute("post-child").equals("true")) 
            {       
                return true;
            }
        }
		
		_pc.getRenderingHashtable();
        return false;		
    }

}
