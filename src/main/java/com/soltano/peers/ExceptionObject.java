/*
 * Evaluates a rule's condition and carries out its actions when an exception event occurs in a
 * rendered interface. The constructor splits the rule into condition and action and keeps the
 * event's class name, so evaluateCondition and executeActions both work from state fixed at
 * construction. A condition is reduced recursively: each Op's children become strings taken from
 * proxy calls, part properties, constants or nested Op results, and these strings are then
 * compared or combined. Actions set part properties, invoke proxy calls or restructure the
 * interface, and a property value can be read by reflection from the thrown exception. Failures
 * found by these checks are printed to standard error and that step is skipped.
 */
package com.soltano.peers;

import com.soltano.dom.Action;
import com.soltano.dom.Call;
import com.soltano.dom.Condition;
import com.soltano.dom.Constant;
import com.soltano.dom.D_Class;
import com.soltano.dom.D_Method;
import com.soltano.dom.Event;
import com.soltano.dom.Logic;
import com.soltano.dom.Op;
import com.soltano.dom.Property;
import com.soltano.dom.Reference;
import com.soltano.dom.Restructure;
import com.soltano.dom.Rule;
import com.soltano.dom.UIML;
import com.soltano.proxies.Proxy;
import com.soltano.proxies.ProxyException;
import com.soltano.proxies.ProxyHelper;
import com.soltano.renderer.NoWindowsHandler;
import com.soltano.renderer.PresentationObject;
import com.soltano.renderer.PropertyOps;
import com.soltano.renderer.Render2JFC;
import com.soltano.renderer.Renderer;
import com.soltano.renderer.UIRegistry;
import com.soltano.renderer.WindowMgr;
import com.soltano.uiserver.xlat.TranslationException;
import com.soltano.util.CommonUtils;
import com.soltano.util.PropertyOperations;

import java.lang.reflect.Method;
import java.util.Vector;

import org.w3c.dom.Node;

public class ExceptionObject {

   PresentationCapsule _pc = null;
   UIRegistry _partRegistry = null;
   Rule _rule = null;
   Condition _condition = null;
   Action _action = null;
   Proxy _proxy = null;
   String _eventClassName = null;
   PresentationObject _part = null;
   NoWindowsHandler _handler = null;
   Render2JFC _renderer;
   EventClassDictionary _evcd;
   PropertyOperations _propOps = null;

   /**
    * Only the event's class name is kept from the event, and getEventPropValue compares every
    * nested property's event class against it.
    */
   public ExceptionObject(PresentationCapsule pc,
                          UIRegistry partRegistry,
                          Rule rule,
                          Event event,
                          Proxy proxy,
                          NoWindowsHandler handler,
                          Render2JFC renderer,
                          EventClassDictionary evcd,
                          PropertyOperations propOps) {
      _pc = pc;
      _partRegistry = partRegistry;
      _rule = rule;
      _condition = rule.getCondition();
      _action = rule.getAction();
      _proxy = proxy;
      _eventClassName = event.getClassName();
      _handler = handler; 
      _renderer = renderer;
      _evcd = evcd;
      _propOps = propOps;
   }

   Vector _logics;

   /**
    * The and list is shared by the whole object and cleared before each return; equality comparisons
    * get a fresh list for each Op. A nested "and" therefore writes into the same list as its parent and clears it when it finishes,
    * so the parent keeps only the operands added after that nested Op.
    */
   Vector equalValues = new Vector();
   Vector notequalValues = new Vector();
   Vector andValues = new Vector();
   Vector orValues = new Vector();
   Vector lessValues = new Vector();
   Vector greaterValues = new Vector();
   /**
    * This method is used to evaluate the condition.
    * It returns whether the condition is true or false.
   */

   public boolean evaluateCondition()
   {
	// A condition with no op places no limit, so evaluateCondition returns true.
	if(_condition.getOp() == null)
		return true;
	else
		return evaluateOp(_condition.getOp());

   }
	
   /**
    * Dispatches on the operator name. Word forms are matched ignoring case, while symbols must
    * match exactly. "&amp;&amp;" is accepted for text in which the XML entity escape was left in
    * place. Any operator not matched here yields false.
    */
   private boolean evaluateOp(Op op)
   {
	String operator = op.getName();
	Vector children = op.getChildren(); //These children may be a reference
		//call, property, op or constant

	if(operator.equals("==") || operator.equalsIgnoreCase("equal")){
		// Each comparison gets its own new values list, so comparisons nested in its operands
		// build their own lists and cannot disturb the one being collected here.
		return doEqualsOrNot(children,"equals",new Vector());
		}

	else if(operator.equals("&&") || operator.equals("&amp;&amp;") || operator.equalsIgnoreCase("and"))
		return doAnd(children);

	else if(operator.equals("!=") || operator.equalsIgnoreCase("notequal"))
		return doEqualsOrNot(children,"notequal",new Vector());

	else if(operator.equals(">")|| operator.equalsIgnoreCase("greaterthan")) {
		return false;
		}
	else if(operator.equals("<")|| operator.equalsIgnoreCase("lessthan")) {
		return false;
		}

	return false;	

   }

   /**
    * Gathers one string per child that yields a value, then checks the first string against each
    * later one. For "equals", the values "A","a","A" all match ignoring case and give true. For
    * "notequal", only the first value is tested against the others, so "x","y","y" gives true
    * while "x","y","x" gives false.
    */
   private boolean doEqualsOrNot(Vector children,String operation, Vector values)
   {

	for(int x = 0; x<children.size();x++) {
	   Object obj = children.elementAt(x);
	   if(obj instanceof Call) {
		// executeCall returns null when the call fails or gives nothing, and that null is added
		// here as an operand.
		values.add(executeCall((Call)obj));
		}
	   else if(obj instanceof Property) {
		String pname = ((Property)obj).getPartName();
		if(pname != null) {
	         	// The value is read from the live presentation object registered under the part
	         	// name. A part that is not in the registry contributes no operand.
	         	PresentationObject pObj =_partRegistry.lookupPresentationObject(pname);
			if(pObj != null)
				values.add(pObj.getSVProperty((Property)obj));
			}
		}
	   else if(obj instanceof Reference) {
		String cName = ((Reference)obj).getConstantName();
		// The constant's own value becomes the operand.
		if(cName.length() > 0) //The reference tag has a constant-name
			values.add(((Reference)obj).getConstant().getValue());
		else {
		System.err.println("");
		System.err.println("Warning:  <reference> under an <op> may only contain           the attribute constant-name in this version           of the Java Renderer.");
			}
		}
	   else if(obj instanceof Constant) 
		values.add(((Constant)obj).getValue());

	   else if(obj instanceof Op) {
		// A nested Op contributes "true" or "false", so it can be compared textually with a
		// constant such as "TRUE", because case is ignored.
		Boolean btype = new Boolean(evaluateOp((Op)obj));
		values.add(btype.toString());
		}
	}//for

	// Every operand has already been reduced to a String, so the comparison is textual and ignores
	// case. An operand that yields nothing (a Property with no part name, a Reference without a
	// constant-name) simply adds no entry. If no operand adds an entry, the comparison is false.
	int vsize = values.size();
	if(vsize == 0)
		return false;
	String temp = (String)values.elementAt(0);
	
	// The first value is compared with every other value.
	for(int y = 1; y<vsize;y++) {
		if(operation.equals("equals")) {
			if(!temp.equalsIgnoreCase((String)values.elementAt(y))) {
				values.removeAllElements();
				return false;
				}
			}
		else {
			if(temp.equalsIgnoreCase((String)values.elementAt(y))) {
				values.removeAllElements();;
				return false;
				}
			}
		}

	values.removeAllElements();
	return true;
}

   /**
    * Each call child counts as true when it returns a non-null string, and each nested Op
    * contributes its own result. Property, Reference and Constant children are passed over. The
    * result is false if any collected entry is "false" and true otherwise.
    */
   private boolean doAnd(Vector children)
   {

	for(int x = 0; x<children.size();x++) {
	   Object obj = children.elementAt(x);
	   if(obj instanceof Call) {
		// Only a null result counts as false, so a call returning "false" or "0" still counts as
		// true.
		if(executeCall((Call)obj) != null)
			andValues.add("true");
		else
			andValues.add("false");
		}
	   else if((obj instanceof Property) || (obj instanceof Reference) || (obj instanceof Constant)) {
		}
	   else if(obj instanceof Op) {
		Boolean btype = new Boolean(evaluateOp((Op)obj));
		andValues.add(btype.toString());
		}
	}//for

	// An "and" whose children are only constants or properties collects nothing and gives true.
	for(int y = 0; y<andValues.size();y++) {
		if(((String)andValues.elementAt(y)).equalsIgnoreCase("false")) {
			andValues.removeAllElements();
			return false;
			}
		}
	andValues.removeAllElements();
	return true;	

	}
	
   /**
   * This method is used to perform the action (s) for
   * a given exception.
   */
   public void executeActions(Throwable exception)
   {
      // Action elements run one at a time in document order. A step whose checks fail is reported
      // and skipped, and the loop then moves on to the next element.
      boolean verbose = Renderer.verbose;
 
      for(int i=0; i<_action.getNumActionElements(); i++) {

         Node actionAsNode = _action.getActionElementAt(i);
 
         if(actionAsNode instanceof Property) { 
            // A property action with no part name is skipped without a message, because only a
            // named part can be set.
            if(((Property)actionAsNode).getPartName().length() != 0) {
               PresentationObject _pObj =
                  findPresentationObject( ((Property)actionAsNode).getPartName());
               if(_pObj != null)
                  _executeSetPropAction( (Property)actionAsNode, _pObj, exception);
               } 
            } 
          else if(actionAsNode instanceof Call){
              _executeCallAction ((Call)actionAsNode);
            }  
          else if (actionAsNode instanceof Restructure) {
               _executeRestructureAction((Restructure)actionAsNode);
             }
         else {
             System.out.println("");
             System.out.println("Warning:  Unrecognized action:");
             System.out.println(actionAsNode);
            }
         }     //for
      //
      //If we are no longer running as an applet, and no other windows are
      //currently up, then we have nothing left to do in this application.
      //
      if (!Renderer.runningAsApplet && !WindowMgr.anyWindowsVisible() ) {
         // The check runs after every action has been processed, so an action that hides the last
         // window is taken into account.
         _handler.noWindowsVisible();
         }
      } 


   /*
    * Method to set the property of a part. This takes a
    * property, part and the exception as the argument.
    * 
    */
    private void _executeSetPropAction(Property propToBeSet,
                                       PresentationObject _pObj,
                                       Throwable exception)
    {
        // The numeric type tells what the property's value holds, as the casts and messages below
        // show: 3 is a Call, 4 is a nested Property and 5 is an op. Types 1 and 2 are passed to
        // the part's single-valued and multi-valued setters.
        if(propToBeSet.getType() == 1){

			int indexOfUnderscore;

			indexOfUnderscore = propToBeSet.getName().indexOf("_");

			// Only this literal-value branch refuses names that contain an underscore. Types 3 and
			// 4 set the name without checking it.
			if(indexOfUnderscore == -1) //no underscore
				_pObj.setSVProperty(propToBeSet);
			else {
			System.err.println("");
			System.err.println("Warning:  <rule> cannot set property whose name contains \"_\".  Ignoring this:");
			System.err.println("         " + propToBeSet);
				}
			return;
		   }

        else if(propToBeSet.getType() == 2) {
                  // When setMVProperty returns false, the method falls through the else chain and
                  // ends without doing anything more.
                  if(_pObj.setMVProperty(propToBeSet))
			return;
			}
			
         else
            {
            if(propToBeSet.getType() == 3){
                   Call call = (Call)propToBeSet.getValue();
                   String  rv = executeCall(call);

                   // The call's result is passed to the part as the new value even if it is null,
                   // together with the property's text without its value.
                   _pObj.setSVProperty(propToBeSet.getName(),
				rv,propToBeSet.toStringNoValue(),propToBeSet);
				
	   	}
	
	 else if(propToBeSet.getType() == 4) {
	 	String value = null;
		Property nestedProp = (Property)propToBeSet.getValue();

		// A nested property that names a part is read from that part. Otherwise it must name an
		// event class, and its value is read from the thrown exception.
		if(nestedProp.getPartName().length() != 0) {

	 		value = PropertyOps.getPropValue(nestedProp,
				_partRegistry, _pc);
			}

		else {
			if(nestedProp.getEventClass().length() == 0) { 
				System.err.println("");
				System.err.println("Warning:  <rule> cannot set property whose does not specify a part/event name or class.  Ignoring this: ");
				System.err.println("         " + propToBeSet);
					return;		
				}

			value = getEventPropValue(nestedProp, exception);
			}
		
		// A null value, whether from a failed lookup or from reflection, leaves the part
		// unchanged.
		if(value == null)
			return;
				

         									

      _pObj.setSVProperty(propToBeSet.getName(),
			value,propToBeSet.toStringNoValue(),propToBeSet);
				return;
	 	}
       else if(propToBeSet.getType() == 5) {
		System.err.println("");
		System.err.println("Error:  Could not perform <action> to set the following property, because");
		System.err.println("        the <op> in <action> tag is unimplemented:");
		System.err.println(propToBeSet);
		}
       else {
		System.err.println("");
		System.err.println("Error:  Could not perform <action> to set the following property, because");
		System.err.println("        the tag nested in <property> is not recognized:");
		System.err.println(propToBeSet);
		}
            }

    }

   /**
    * Maps an event property to a method of the exception through the maps-to attributes of the
    * d-class and d-method. For example, if the d-class maps to java.io.IOException and the
    * property's d-method maps to getMessage, a thrown IOException yields the result of
    * exception.getMessage(). A FileNotFoundException would be rejected, because the class names
    * must be equal.
    */
   private String getEventPropValue(Property nestedProp, Throwable exception)
   {
		String eventClass = nestedProp.getEventClass();

		try {

				// The property's event class must equal the class of the rule's own event, which
				// was recorded in the constructor.
				if(eventClass.equals(_eventClassName)) {
			   		D_Class exceptionClass =
	                		_pc._presentation.getD_Class(eventClass);
					
						if(exceptionClass != null) {
							D_Method exceptionMethod =
							  exceptionClass.getD_Method(nestedProp.getName());

							if(exceptionMethod != null) {
								Object[] noParams;
								Object eObject = (Object)exception; 
								Class eClass = eObject.getClass();
								// The check compares the exact runtime class name, so an instance
								// of a subclass does not pass.
								if(exceptionClass.getMapsTo().equals(eClass.getName())) { //Valid class
									// Passing null as the parameter types looks up a public
									// no-argument method, which may be inherited. The result is
									// cast to String, so a method that returns another type throws
									// ClassCastException, which the catch below reports and turns
									// into null.
									Method eMethod = eClass.getMethod(
									  exceptionMethod.getMapsTo(), null);
									noParams = new Object[0];
                                   							return (String)eMethod.invoke(eObject, noParams); 
									}
								else {
									System.err.println("");
									System.err.println("Error:  Could not perform <action> to set the following property, because");
									System.err.println("        the maps-to attribute of the <d-class>: ");
									System.err.println(exceptionClass);
									System.err.println("        does not match the thrown exception class: " + eClass.getName());
									return null;
									}
								}
							else {
								System.err.println("");
								System.err.println("Error:  Could not perform <action> to set the following property, because");
								System.err.println("        the event property name: ");
								System.err.println("        " + nestedProp.getName());
								System.err.println("        is not a defined event property described by the <presentation> element.");
								return null;
								}
							}
						else {
							System.err.println("");
							System.err.println("Error:  Could not perform <action> to set the following property, because");
							System.err.println("        the event-class: ");
							System.err.println("        " + eventClass);
							System.err.println("        is not a defined event described by the <presentation> element.");
							return null;
							}
							
					} //if matching class
				else {
				System.err.println("");
				System.err.println("Error:  Could not perform <action> to set the following property, because");
				System.err.println("        the event-class: ");
				System.err.println("        " + eventClass);
				System.err.println("        of the <property>: ");
				System.err.println(nestedProp);
				System.err.println("        does not match the class specified in <event>:");
				System.err.println(_condition.getEvent());
				System.err.println("         as a child of <condition>");
				return null;
				}

			} //try

			catch(Exception e) {
				System.err.println("");
			System.err.println("Error:  Could not perform <action> to set the following property, because an exception happened:");
				System.err.println(e);
				return null;
				}

	} 

   private String executeCall(Call call) 
   {
      String protocol = null;
      String rv = null;
      String internalProxy = System.getProperty("LIQUIDUI_USES_JAVA_PROXY");
      Logic logic = null;

      // Logic comes from the proxy's UIML when one is set. Otherwise null is passed to both
      // ProxyHelper and getProtocol.
      UIML uiml = _proxy.getUIML();
      if(uiml != null)
         logic = uiml.getPeers().getLogic();

      try {
         ProxyHelper proxyHelper = new ProxyHelper(logic, _propOps);

         if(internalProxy != null && 
            ((internalProxy.equalsIgnoreCase("false")) ||
            (internalProxy.equalsIgnoreCase("f"))))
         {
            String url = (String) proxyHelper.generateProxyCall(call).get("url");
            rv = ProxyHelper.execCall(url);
         }
         else
         {
            protocol = CommonUtils.getProtocol(call, call.getName(), logic);
            if(protocol.equalsIgnoreCase("EJB://"))
            {
               String url = (String) proxyHelper.generateProxyCall(call).get("url");
               rv = ProxyHelper.execCall(url);
            }
            else
               rv = (String)_proxy.invoke(call,call.getName());
         }

         if(rv == null)
         {
            System.err.println("");
	          System.err.println("Error:  Could not perform this action, because");
	          System.err.println("        " + call.getName() + " does not return a value:");
	          System.err.println("        " + call);
	          return null;
         }
         return rv;
      } 
      catch(ProxyException pe) 
      {
         // The proxy failure is passed to ExceptionManager, and the method then falls through and
         // returns null.
         ExceptionManager.handleExceptions(pe,call);
	} catch(TranslationException e) {

         System.err.println("");
         System.err.println("Error:  Could not perform this action, because");
         System.err.println("        <call> nested in <property> failed:");
         System.err.println("        " + call);
         System.err.println("        Reason:");
         System.err.println("        " + e.getMessage());
	}

	return null;

    } 

   /**
    * Always goes through the proxy's invoke, ignoring the system-property and protocol routing
    * that executeCall uses, and discards the result.
    */
   void _executeCallAction (Call call)
   {
      try {
         _proxy.invoke(call,call.getName());
         } 
      catch (ProxyException pe) {
         ExceptionManager.handleExceptions(pe,call);
         }
      }

   void _executeRestructureAction(Restructure restructure) {

		// renderRestructure reports failure by returning false. The failed tag is printed and is
		// not tried again.
		if(!_renderer.renderRestructure(restructure)) {
			System.err.println("");
 	         System.err.println("Error:    An error occured while processing the following restructure tag:");
   	      System.err.println(restructure.toString());
			System.err.println("");
			}
		}

   /**
    * Returns the registered part. When the part is not registered, a warning is printed only if
    * the interface structure has no part of that name either, so a part that is known but not
    * rendered is skipped without a message.
    */
   PresentationObject findPresentationObject(String partName)
   {
      PresentationObject pObj =
         _partRegistry.lookupPresentationObject(partName);
      //
      //Do some additional checking in case there is a part that isn't
      //being rendered
      //
      if(pObj == null) {
         UIML uiml = _partRegistry.getUIML();

         if( uiml.getInterface().getStructure().getPartByName(partName) == null) {
            System.err.println("");
            System.err.println("Warning:  <action> naming part \"" + partName + "\" will be ignored because");
            System.err.println("          nothing is known about the part.");
            }
         return null;
         }
      return pObj;
      } 
   }
