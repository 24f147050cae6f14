/*
 * Carries out the actions attached to an exception against the parts of a parent PartRegistry.
 * init stores the event names, logic, presentation, exception and registry; renderAction then
 * chooses the action lists, and renderActionList runs each action entry in turn. Of the action
 * kinds, only property and restructure actions do work. A property action hands the exception and
 * the property to an existing PartObject. A restructure renders its template into a fresh
 * PartRegistry through modifyStructure and renderPart, then swaps those objects into the parent
 * registry. The part and parent ID of the last restructured template part stay readable through
 * getExceptionPart and getAtPart.
 */
package com.soltano.translator;

import com.soltano.dom.Action;
import com.soltano.dom.Condition;
import com.soltano.dom.Interface;
import com.soltano.dom.Logic;
import com.soltano.dom.Op;
import com.soltano.dom.Part;
import com.soltano.dom.Peers;
import com.soltano.dom.Presentation;
import com.soltano.dom.Property;
import com.soltano.dom.Restructure;
import com.soltano.dom.Structure;
import com.soltano.dom.Template;
import com.soltano.dom.UIMLSourceElement;
import com.soltano.uiserver.xlat.TranslationException;

import java.io.BufferedWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * ExceptionHandler - renders the actions performed when an exception occurs.
 *
 */

public class ExceptionHandler {

	public String        _eventName;
	public String        _eventClass;
	public String        _callName;
	public EventObject   _eObject;
    public Condition     _condition;
    public Action        _action;
    public Vector        _actionList;
    public Vector        _eventPropCondn;
    public Stack         _conditionList;
    public Vector        _whenTrueActionList;
    public Vector        _whenFalseActionList;
    public Vector        _defaultActionList;
    public Template      _reStructure;
    public PartRegistry  _parentRegistry;
	public Logic         _logics;
	public Presentation  _presentation;
	/**
	 * Passed to each PartObject touched by a property action or created by renderPart.
	 */
	private Exception    _exception;

	/**
	 * Set only by a restructure whose template child is a Part; a later such restructure
	 * overwrites both fields.
	 */
	protected Part exceptionPart = null;
	protected String restructuredAt = null;


	public boolean init(Exception except, String eName, String eClass, String cName,
			    Condition cndtn, Action actn, Logic logics, Presentation _presentn,
			    PartRegistry parntregistry) throws TranslationException {

	    // Returns false only when renderAction does. Any exception is wrapped in a
	    // TranslationException about initializing the handler.
	    this.setEventName(eName);
	    this.setEventClass(eClass);
	    _callName = cName;
	    _logics = logics;
	    _exception = except;
	    _presentation = _presentn;
	    _parentRegistry = parntregistry;
	    try
		{
		    if (!this.renderAction(actn))
			return false;
		    return true;
		}
	    catch (Exception e)
		{
		    throw new TranslationException("Error: Initializing Exception Handler." +
						   System.getProperty("line.separator") + e.getMessage() + ".");
		}
	}

	public boolean renderAction(Action _actn) throws TranslationException
	{
	    boolean renderedList = true;
	    try
		{
		    _action = _actn; // save the action for future reference
		    //check whether action has when true ,
		    //when false or by default
		    if (_action.getWhenTrue()!=null)
			{
			    _whenTrueActionList = _action.getWhenTrue().getActionNodes();
			    renderedList = this.renderActionList(_whenTrueActionList);

			}
		    if (_action.getWhenFalse()!=null)
			{
			    _whenFalseActionList = _action.getWhenFalse().getActionNodes();
			    renderedList = this.renderActionList(_whenFalseActionList);
			}
		    if (_action.getByDefault()!=null)
			{
			    _defaultActionList = _action.getByDefault().getActionNodes();
			    renderedList = this.renderActionList(_defaultActionList);
			}
		    if (_action.getWhenTrue()==null && _action.getWhenFalse()==null
			&& _action.getByDefault()==null)
			{
			    _actionList = _action.getActionNodes();
			    renderedList = this.renderActionList(_actionList);
			}
		    return renderedList;
		}
	    catch (Exception e)
		{
		    throw new TranslationException("Error: Rendering the following Action. " +
						   System.getProperty("line.separator") +
						   _action.toStringBrief() +
						   System.getProperty("line.separator") +
						   e.getMessage() + ".");
		}
	}

	public boolean renderActionList(Vector aList) throws TranslationException{
	    boolean rendered=true;
	    Vector _acList = aList;
	    Hashtable _actnHash = new Hashtable();

	    // Each entry is a Hashtable keyed by action kind. The kinds are tested in the order Call,
	    // Property, Event, Restructure, Op, so the first key present decides. Call, Event and Op
	    // only print a warning, and an entry with none of these keys prints Undefined Action.
	    for (int count = 0; count < _acList.size(); count++){
		try {
		    _actnHash = (Hashtable) _acList.elementAt(count);
		    if (_actnHash.get("Call")!=null)
			{
			    System.err.println("Warning: <call> during an exception has not been implemented in this");
			    System.err.println("         version of the renderer.");
			}
		    else if (_actnHash.get("Property")!=null)
			{
			    try  {
				Property _prop = (Property) _actnHash.get("Property");
				String propName = _prop.getPartName();
				// An empty part name only warns. Otherwise the named PartObject is flagged as
				// inside a rule and given the exception before the property is checked in. Any
				// failure here, such as an unknown part name, prints an internal error and the
				// loop continues.
				if (propName.length()!=0) {
				    PartObject tempPartObj = (PartObject) _parentRegistry.lookup(propName);
				    tempPartObj.setInRule(true);
				    /**
				     * Exception is set to PartObject here
				     */
				    tempPartObj.setException(_exception);
				    tempPartObj.checkinProp(_prop);
				}else {
				    System.err.println("Warning: the <property> ");
				    System.err.println("         "+_prop.toStringBrief());
				    System.err.println("         does not contain a valid reference to a part.");
				}
			    } catch (Exception e) {
				System.err.println("Internal Error: Cannot perform <property> in exception");
			    }
			}
		    else if (_actnHash.get("Event")!=null)
			{
			    System.err.println("Warning: <event> during an exception has not been implemented in this");
			    System.err.println("         version of the renderer.");
			}
		    else if (_actnHash.get("Restructure")!=null)
			{
			    Restructure _actn = (Restructure) _actnHash.get("Restructure");
			    // check here whether the template contains a non-terminal part
			    if (_actn.getTemplate().getChildUIMLElement() instanceof Part) {
				exceptionPart = (Part)_actn.getTemplate().getChildUIMLElement();
				// get the parent part for restructuring.
				PartObject temp = (PartObject) _parentRegistry.lookup(_actn.getAtPart());
				PartObject tmpParent = (PartObject) _parentRegistry.lookup(temp.getParent());
				restructuredAt = tmpParent.getPartId();
			    }
			    // The template is first rendered into its own registry. Only then are its objects
			    // put into the parent registry at the at-part, using the restructure's where
			    // settings.
			    PartRegistry _actnPartRegistry = modifyStructure(_actn);
			    /**
			     * 	Replace the objects of the old part registry
			     * 	with those of the newly generated registry.
			     */
			    _parentRegistry.replacePartObjects(_actn.getAtPart(), _actnPartRegistry,
							       _actn.getWhere(),_actn.getWherePart());
			    // The entry is replaced at the same index with one that maps Restructure to the
			    // new registry. The list's size is unchanged, so the loop index stays valid, and
			    // the caller's vector is changed in place.
			    _actnHash = new Hashtable();
			    _actnHash.put("Restructure", _actnPartRegistry);
			    _acList.removeElementAt(count);
			    _acList.add(count, _actnHash);
			}
		    else if (_actnHash.get("Op")!=null)
			{
			    Op _actn = (Op) _actnHash.get("Op");
			    System.err.println("Warning: <op> during an exception has not been implemented in this");
			    System.err.println("         version of the renderer.");
			}
		    else
			System.out.println("Undefined Action");
		}
		catch (Exception e) {
		    e.printStackTrace();
		    throw new TranslationException(e.getMessage());
		}
	    }
	    return rendered;
	}


    /**
     * 	Renders the parts of a restructure template
     * 	into a new part registry.
     **/

    public PartRegistry modifyStructure(Restructure _restructure) throws TranslationException {
	boolean restructured = true;
	PartRegistry _partRegistry = new PartRegistry();

	// With no template, an empty registry is returned.
	if (_restructure.getTemplate()!=null)
	    {
		Template _template = _restructure.getTemplate();

		Vector childElements = _template.getChildUIMLElements();
		Vector _parts = new Vector();
		Part _part = null;

		// Each Structure, Part or Interface element replaces the part list, so only the last such
		// element is rendered. A Peers element merges its logic into the shared logic.
		for (int elementNum =0; elementNum < childElements.size(); elementNum++) {
		    UIMLSourceElement genericElement = (UIMLSourceElement) childElements.get(elementNum);
		    if (genericElement instanceof Structure) {
			Structure _structure = (Structure) genericElement;
			_parts = _structure.getPartList();
		    }
		    if (genericElement instanceof Part) {
			_part = (Part) genericElement;
			_parts = new Vector();
			_parts.add(_part);
		    }
		    if (genericElement instanceof Interface) {
			Interface _interface = (Interface) genericElement;
			_parts = _interface.getStructure().getPartList();
		    }
		    if (genericElement instanceof Peers) {
			Logic _lo = ((Peers)genericElement).getLogic();
			_logics.cascadeChildren(_lo);
		    }
		}

		try
		    {
			if (!_parts.isEmpty()) {
			    int partsLength = _parts.size();
			    if (partsLength > 0) {
				// The first part's ID becomes the registry's first entry. Each top-level part gets
				// a null parent and its siblings as next and previous: for parts a, b and c, b
				// gets previous a and next c, a has no previous, and c has no next.
				_partRegistry.setFirst(((Part)(_parts.elementAt(0))).getID());
				for (int count = 0; count < _parts.size(); count++) {
				    String tmpnxt = null;
				    String tmpprv = null;
				    if (count!=(_parts.size() - 1))
					tmpnxt = ((Part) _parts.elementAt(count+1)).getID();
				    if (count > 0)
					{
					    if (((Part) _parts.elementAt(count - 1)) != null)
						{
						    tmpprv = ((Part) _parts.elementAt(count - 1)).getID();
						}
					}
				    else
					tmpprv = null;
				    // A false result from renderPart is ignored here. Only an exception stops the
				    // loop, and it is rethrown naming the restructure.
				    if (!renderPart(((Part)(_parts.elementAt(count))), null, tmpnxt, tmpprv, _partRegistry)) {
				    }
				}
			    }
			}
		    }
		catch (Exception e)
		    {
			throw new TranslationException("Error: In following Restructure."
						       + System.getProperty("line.separator") + _restructure);
		    }
	    }
	return _partRegistry;
    }

    /**
     * renderPart method creates a new PartObject, registers it
     * in the part registry with the part's id as key and
     * initializes it, which renders the part. The child parts
     * are rendered recursively.
     **/

    boolean renderPart(Part part, String parent, String next, String prev, PartRegistry _partRegistry)
	throws TranslationException{

	// Every part rendered here is initialized as being inside a rule.
	boolean inRule=true;

	try {
	    PartObject _pObject = this.createPartObject();
	    if (_pObject!=null)
		{
		    try {
			// A false register result throws. A NullPointerException during registration is only
			// printed, and rendering continues.
			if (!(_partRegistry.register(part.getID(),_pObject)))
			    throw new TranslationException("Error: while registering the part to partregistry.");
		    }
		    catch (NullPointerException e)
			{
			    System.err.println(e.getMessage());
			}
		    // The exception is attached first, so it is already set when init runs.
		    _pObject.setException(_exception);

		    // Each part gets its own fresh LocalClassRegistry.
		    LocalClassRegistry cRegistry = new LocalClassRegistry();
		    if (!_pObject.init(part.getProperties(), part.getID(), part.getRules(), parent, next, prev,part.getClassName() ,_partRegistry, _logics, _presentation, inRule, cRegistry))
			{
			    throw new TranslationException("Error: Could not initialize partObject.");
			}

		    Vector _parts = part.getPartList();

		    if (!_parts.isEmpty()) {
			int partsLength = _parts.size();
			if (partsLength > 0) {
			    // Children are rendered depth first with this part's ID as parent and their
			    // siblings as next and previous, as in modifyStructure. A child is added to this
			    // part only after its own subtree is rendered. A false result from any child stops
			    // the loop and returns false.
			    for (int count = 0; count < _parts.size(); count++)
				{
				    String tmpnxt = null;
				    String tmpprv = null;

				    if (count!=(_parts.size() - 1))
					tmpnxt = ((Part) _parts.elementAt(count+1)).getID();

				    if (count > 0)
					{
					    if (((Part) _parts.elementAt(count - 1)) != null)
						{
						    tmpprv = ((Part) _parts.elementAt(count - 1)).getID();
						}
					}
				    else
					tmpprv = null;

				    if (!renderPart(((Part)(_parts.elementAt(count))), _pObject.getPartId(), tmpnxt, tmpprv, _partRegistry)) {
					return false;
				    }
				    _pObject.addChild(((Part) (_parts.elementAt(count))).getID());
				}
			    return true;
			}
		    }
		}
	    else {
		return false;
	    }
	}
	catch (Exception e)
	    {
		// Every exception, including the TranslationExceptions thrown above, is rewrapped as an
		// internal rendering error with the cause's message.
		throw new TranslationException("Error:  Internal error during rendering:" +
					       System.getProperty("line.separator") +
					       e.getMessage());
	    }
	return true;
    }

    /*****************************************************************
     * createPartObject:
     *	-- creates the PartObject used for rendering *
     ****************************************************************/

    public PartObject createPartObject() throws TranslationException
    {
	// Factory for the part objects that renderPart registers; being public, it can be overridden
	// to supply another PartObject type. Construction failures are wrapped.
	PartObject _pObj = null;
	try	{
	    _pObj =	new PartObject();
	    return _pObj;
	}
	catch (Exception e)
	    {
		throw new TranslationException(e.getMessage());
	    }
    }

    /**
     * Writes nothing in this class.
     */
    public void getTargetMarkup(int indent, BufferedWriter out) throws TranslationException {
    }

    public String getIndent(int indent) {
	String tmpStr = "";
	// Adds two spaces per level: an indent of 3 gives six spaces, and zero or a negative value
	// gives an empty string.
	for (int i = 0; i < indent; i++) {
	    tmpStr+="  ";
	}
	return tmpStr;
    }

    public void setEventName(String _eName) {
	_eventName = _eName;
    }
    public void setEventClass(String _eClass) {
	_eventClass = _eClass;
    }
    public String getEventName() {
	return _eventName;
    }
    public String getEventClass() {
	return _eventClass;
    }

	public void getMarkupforScripts(String indent, BufferedWriter out) {
	}

	/**
	 * Null until a restructure with a Part template child has run.
	 */
	public Part getExceptionPart() {
	    return exceptionPart;
	}

	/**
	 * The ID of the parent of the restructure's at-part; it is null under the same condition as
	 * getExceptionPart.
	 */
	public String getAtPart() {
	    return restructuredAt;
	}

}
