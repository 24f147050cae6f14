/*
 * Runs, once before rendering, the actions of rules whose condition event class is "init" in any
 * case. Each action node is a hashtable keyed by element name. A Call node is passed with the
 * registries, logic, presentation and session object to a new HtmlCallObject's init. Property,
 * Event and Restructure nodes only print an error and are skipped, and any other node raises a
 * TranslationException. Rules and nodes run in vector order, and the first failure stops the
 * remaining nodes. A null behaviour does nothing.
 */
package com.soltano.translator.uiml2html;

import com.soltano.dom.Action;
import com.soltano.dom.Behavior;
import com.soltano.dom.Call;
import com.soltano.dom.Event;
import com.soltano.dom.Logic;
import com.soltano.dom.Presentation;
import com.soltano.dom.Rule;
import com.soltano.translator.LocalClassRegistry;
import com.soltano.translator.PartRegistry;
import com.soltano.uiserver.xlat.TranslationException;

import java.util.Hashtable;
import java.util.Vector;

public class ProcessInit
{
   protected Behavior _behavior = null;

   public ProcessInit(Behavior tempBehavior)
   {
     _behavior = tempBehavior;
   }

	public void executeInit(LocalClassRegistry classRegistry,PartRegistry _pRegistry, Presentation _present, Logic _logic, Object sessionObj )
		throws TranslationException
	{
	    PartRegistry tempPartRegistry = _pRegistry;
        Logic tempLogic   = _logic;
		Presentation tempPresentation = _present;
	    if (_behavior != null) {
		   	Vector _rules   = _behavior.getRules();
			Event _event   = null;
		   	
			//get the init condition from uiml file to set the initial value
		   	for(int i=0;i<_rules.size();i++){
			  	// Every rule, init or not, needs a condition with an event here, since this step
			  	// is outside the try block.
			  	_event   = ((Rule)_rules.get(i)).getCondition().getEvent();
			  	if(_event.getClassName().equalsIgnoreCase("init")){
					Action _action = ((Rule)_rules.get(i)).getAction();
				    Vector _acList   = _action.getActionNodes();
					for(int count=0;count<_acList.size();count++){
						try
                        {   
					        Hashtable _actnHash  = (Hashtable)_acList.elementAt(count);
							//set the property values for the variable
							if (_actnHash.get("Call") != null){
								Call callTag = (Call)(_actnHash.get("Call"));
								//use the htmlcallobject to do the call tag
								new HtmlCallObject().init(callTag,tempPartRegistry,tempLogic,tempPresentation,sessionObj,classRegistry);
							}
							else if (_actnHash.get("Property") != null){
								System.err.println("Error:  You cannot defining a <property> as an action resulting from");
                                System.err.println("        a condition containing <event class=\"init\"/>");
							}
							else if (_actnHash.get("Event") != null){
								System.err.println("Error:  You cannot defining a <event> as an action resulting from");
                                System.err.println("        a condition containing <event class=\"init\"/>");
							}
							else if (_actnHash.get("Restructure") != null){
								System.err.println("Error:  You cannot defining a <restructure> as an action resulting from");
                                System.err.println("        a condition containing <event class=\"init\"/>");
							}
							else {
								throw new TranslationException( "Internal Error:  An undefine action has occurred while preprocessing the init condition.");
							}
                        }
                        catch(TranslationException e) {
                            // A failure that the document's exception rule handled is no error.
                            if (!"ExceptionHandler initialized".equalsIgnoreCase(e.getMessage()))
                                throw e;
                        }
                        catch(Exception e) {
                            // Any other exception, including runtime ones from the call, is
                            // wrapped with its text kept in the message.
                            throw new TranslationException( "Internal Error:  The init condition could not be processed: " + e);
                        }
					}
				}
			}
		}	 
	}
}
