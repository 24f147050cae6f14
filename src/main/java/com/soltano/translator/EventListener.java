package com.soltano.translator;

import com.soltano.dom.Action;
import com.soltano.dom.Call;
import com.soltano.dom.Condition;
import com.soltano.dom.Constant;
import com.soltano.dom.D_Method;
import com.soltano.dom.Event;
import com.soltano.dom.Logic;
import com.soltano.dom.Op;
import com.soltano.dom.Param;
import com.soltano.dom.Presentation;
import com.soltano.dom.Property;
import com.soltano.dom.Restructure;
import com.soltano.proxies.ProxyHelper;
import com.soltano.uiserver.xlat.TranslationException;

import java.io.BufferedWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Base Event Listener - renders the condition and the actions of one rule
 * into the intermediate form that the Event Listener of a rendering language
 * writes out.  A rendering language extends this class and overrides
 * 'getTargetMarkup()' to write its markup.
 *
 * Each entry of an action list is a Hashtable holding one of the keys:
 *   Call        - the call table of CallObject.renderCall, plus Script, PartObject
 *                 and, for a remote component, Proxy and BrowserTimeParams
 *   Property    - Type, Part, Property, Class and Value of the property to set
 *   Event       - the <event> itself
 *   Restructure - atPart, PartRegistry and partClass, or Translate (the page to go to)
 * The condition list is a Stack whose tokens pop in prefix order: an operator name,
 * then its operands (a Hashtable with "reference" and "part-name" for a property,
 * a String for a constant).
 */

public class EventListener {

    public String        _eventName;
    public String        _eventClass;
    public EventObject   _eObject;
    public PartObject    _part;
    public Condition     _condition;
    public Action        _action;
    public Vector        _actionList;
    public Vector        _eventPropCondn;
    public Stack         _conditionList;
    public Vector        _whenTrueActionList;
    public Vector        _whenFalseActionList;
    public Vector        _defaultActionList;
    public Logic         _logics;
    public Presentation  _presentation;


    /**
     * Renders the condition first, then the action. Lists the rule does not hold stay null.
     */
    public boolean init(String eName, String eClass, PartObject part, Condition cndtn,
			Action actn, EventObject eObj, Logic logics, Presentation _presentn)
	throws TranslationException {

	this.setEventName(eName);
	this.setEventClass(eClass);
	_part = part;
	_eObject = eObj;
	_logics = logics;
	_presentation = _presentn;
	try
	    {
		this.renderCondition(cndtn);
		return this.renderAction(actn);
	    }
	catch (Exception e)
	    {
		throw new TranslationException("Error: Initializing Event Listener for " + eClass + "." +
					       System.getProperty("line.separator") + e.getMessage() + ".");
	    }
    }

    /**
     * Only an <op> gives a condition; a plain <event> leaves _conditionList null.
     */
    public void renderCondition(Condition _cndtn) {
	_condition = _cndtn;
	if (_cndtn.getOp() == null)
	    return;
	Vector tokens = renderOp(_cndtn.getOp());
	if (tokens.isEmpty())
	    return;
	_conditionList = new Stack();
	for (int i = tokens.size() - 1; i >= 0; i--)
	    _conditionList.push(tokens.elementAt(i));
    }

    /**
     * Returns the tokens of the op in prefix order. The <event> is the trigger of the rule, not an
     * operand, so an op left with one operand is written as that operand alone. An op that compares
     * a property of the event itself (event-class) is kept in _eventPropCondn as name, op, value.
     */
    private Vector renderOp(Op _op) {
	Vector operands = new Vector();
	Property eventProp = null;
	Vector children = _op.getChildren();
	for (int i = 0; i < children.size(); i++) {
	    Object child = children.get(i);
	    Vector operand = new Vector();
	    if (child instanceof Op) {
		operand = renderOp((Op) child);
	    }
	    else if (child instanceof Property) {
		Property prop = (Property) child;
		if (prop.getEventClass() != null && prop.getEventClass().length() > 0) {
		    eventProp = prop;
		    continue;
		}
		Hashtable ref = new Hashtable();
		ref.put("reference", prop.getName());
		ref.put("part-name", prop.getPartName());
		operand.add(ref);
	    }
	    else if (child instanceof Constant) {
		operand.add(((Constant) child).getValue());
	    }
	    if (!operand.isEmpty())
		operands.add(operand);
	}

	Vector tokens = new Vector();
	if (eventProp != null) {
	    _eventPropCondn = new Vector();
	    _eventPropCondn.add(eventProp.getName());
	    _eventPropCondn.add(_op.getName());
	    _eventPropCondn.add(operands.isEmpty() ? "" : ((Vector) operands.firstElement()).firstElement());
	    return tokens;
	}
	if (operands.size() > 1)
	    tokens.add(_op.getName());
	for (int i = 0; i < operands.size(); i++)
	    tokens.addAll((Vector) operands.get(i));
	return tokens;
    }

    /**
     * whenTrue, whenFalse and byDefault each fill their own list; the plain action list is filled
     * only when none of the three exists.
     */
    public boolean renderAction(Action _actn) throws TranslationException
    {
	_action = _actn;
	if (_action.getWhenTrue()!=null)
	    _whenTrueActionList = this.renderActionList(_action.getWhenTrue().getActionNodes());
	if (_action.getWhenFalse()!=null)
	    _whenFalseActionList = this.renderActionList(_action.getWhenFalse().getActionNodes());
	if (_action.getByDefault()!=null)
	    _defaultActionList = this.renderActionList(_action.getByDefault().getActionNodes());
	if (_action.getWhenTrue()==null && _action.getWhenFalse()==null
	    && _action.getByDefault()==null)
	    _actionList = this.renderActionList(_action.getActionNodes());
	return true;
    }

    /**
     * Turns each action node (a Hashtable keyed by action kind) into its rendered form.
     */
    public Vector renderActionList(Vector aList) throws TranslationException {
	Vector rendered = new Vector();
	for (int count = 0; count < aList.size(); count++) {
	    Hashtable _actnHash = (Hashtable) aList.elementAt(count);
	    Hashtable _rHash = new Hashtable();
	    if (_actnHash.get("Call")!=null)
		_rHash.put("Call", renderCall((Call) _actnHash.get("Call")));
	    else if (_actnHash.get("Property")!=null)
		_rHash.put("Property", renderProperty((Property) _actnHash.get("Property")));
	    else if (_actnHash.get("Event")!=null)
		_rHash.put("Event", _actnHash.get("Event"));
	    else if (_actnHash.get("Restructure")!=null)
		_rHash.put("Restructure", renderRestructure((Restructure) _actnHash.get("Restructure")));
	    rendered.add(_rHash);
	}
	return rendered;
    }

    /**
     * The call table of CallObject.renderCall, with the script of the d-method, the part objects
     * that the params refer to and, for a remote component, the proxy call and the params whose
     * values are known only when the page runs.
     */
    public Hashtable renderCall(Call _call) throws TranslationException {
	CallObject callObj = new CallObject();
	callObj._partRegistry = _part._partRegistry;
	callObj._logics = _logics;
	callObj._presentation = _presentation;
	callObj.inRule = true;
	Hashtable callTable = callObj.renderCall(_call);

	Hashtable script = new Hashtable();
	D_Method dMethod = _call.getD_Method();
	if (dMethod != null && dMethod.getScript() != null) {
	    script.put("Type", dMethod.getScript().getType());
	    script.put("Content", dMethod.getScript().getContent());
	}
	callTable.put("Script", script);

	Hashtable partObjects = new Hashtable();
	Vector browserTimeParams = new Vector();
	Vector params = _call.getParams();
	for (int i = 0; i < params.size(); i++) {
	    Param param = (Param) params.get(i);
	    Object child = param.getChild();
	    if (child instanceof Property) {
		PartObject pObj = _part._partRegistry.lookupPartObject(((Property) child).getPartName());
		if (pObj != null)
		    partObjects.put(pObj.getPartId(), pObj);
	    }
	    browserTimeParams.add(child != null ? child : param.getValue());
	}
	callTable.put("PartObject", partObjects);

	String location = (String) ((Hashtable) callTable.get("Component")).get("Location");
	if (location.indexOf("://") != -1) {
	    callTable.put("Proxy", new ProxyHelper(_logics, _part).generateProxyCall(_call));
	    callTable.put("BrowserTimeParams", browserTimeParams);
	}
	return callTable;
    }

    /**
     * Type is Simple, PropertySimple, PropertyReference, Call, Op or Event, after the kind of
     * value the <property> holds.
     */
    public Hashtable renderProperty(Property _prop) throws TranslationException {
	Hashtable propHash = new Hashtable();
	String partName = _prop.getPartName();
	PartObject target = _part._partRegistry.lookupPartObject(partName);
	propHash.put("Part", partName);
	propHash.put("Property", _prop.getName());
	propHash.put("Class", target != null ? target.getPartClass() : _prop.getPartClass());

	Object value = _prop.getValue();
	int type = _prop.getType();
	if (type == 1) {
	    propHash.put("Type", "Simple");
	    propHash.put("Value", value);
	}
	else if (type == 2) {
	    propHash.put("Type", "Simple");
	    propHash.put("Value", ((Constant) value).getValue());
	}
	else if (type == 3) {
	    propHash.put("Type", "Call");
	    propHash.put("Value", renderCall((Call) value));
	}
	else if (type == 4) {
	    Hashtable info = _part.getValueOfProperty((Property) value);
	    propHash.put("Type", "Property" + info.get("Type"));
	    propHash.put("Value", info.get("Value"));
	}
	else if (type == 5) {
	    propHash.put("Type", "Op");
	    propHash.put("Value", renderOperation((Op) value));
	}
	else if (type == 6) {
	    propHash.put("Type", "Event");
	    propHash.put("Value", value);
	}
	return propHash;
    }

    /**
     * operator, operand0, operand1: a constant operand is its String value, a property operand a
     * Hashtable with Type "Property" and the Part it reads.
     */
    private Hashtable renderOperation(Op _op) {
	Hashtable opHash = new Hashtable();
	opHash.put("operator", _op.getName());
	int count = 0;
	Vector children = _op.getChildren();
	for (int i = 0; i < children.size(); i++) {
	    Object child = children.get(i);
	    if (child instanceof Constant) {
		opHash.put("operand" + count++, ((Constant) child).getValue());
	    }
	    else if (child instanceof Property) {
		Hashtable operand = new Hashtable();
		operand.put("Type", "Property");
		operand.put("Part", ((Property) child).getPartName());
		operand.put("Property", ((Property) child).getName());
		opHash.put("operand" + count++, operand);
	    }
	}
	return opHash;
    }

    /**
     * A restructure at a part renders the parts of its template into a new part registry; one
     * without atPart names, in its source, the document to go to.
     */
    public Hashtable renderRestructure(Restructure _restructure) throws TranslationException {
	Hashtable restruct = new Hashtable();
	String atPart = _restructure.getAtPart();
	if (atPart != null && atPart.length() > 0) {
	    ExceptionHandler restructurer = new ExceptionHandler() {
		    public PartObject createPartObject() throws TranslationException {
			return EventListener.this.createPartObject();
		    }
		};
	    restructurer._logics = _logics;
	    restructurer._presentation = _presentation;
	    restruct.put("atPart", atPart);
	    restruct.put("PartRegistry", restructurer.modifyStructure(_restructure));
	    restruct.put("partClass", _part._partRegistry.lookupPartObject(atPart).getPartClass());
	}
	else {
	    restruct.put("Translate", _restructure.getSource());
	}
	return restruct;
    }

    /*****************************************************************
     * createPartObject:
     *	-- creates the PartObject used for restructured parts *
     ****************************************************************/

    public PartObject createPartObject() throws TranslationException
    {
	try	{
	    return new PartObject();
	}
	catch (Exception e)
	    {
		throw new TranslationException(e.getMessage());
	    }
    }

    /**
     * The base class writes no markup; rendering-language subclasses override these.
     */
    public void getTargetMarkup(int indent, BufferedWriter out) throws TranslationException {
    }

    public void getTargetMarkup(int indent, BufferedWriter out, JavaWrapper jwriter,
				String hstring, String appendedScriptCalls) throws TranslationException {
    }

    public void getMarkupforScripts(String indent, BufferedWriter out, JavaWrapper jwriter,
				    boolean inTD) throws TranslationException {
    }

    public void getMarkupforApplet(String indent, BufferedWriter out) throws TranslationException {
    }

    public String getAppletMarkup() {
	return null;
    }

    /**
     * Two spaces per level; for example, indent 3 gives six spaces.
     */
    public String getIndent(int indent) {
	String tmpStr = "";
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
}
