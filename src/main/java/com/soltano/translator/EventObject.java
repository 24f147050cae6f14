/*
 * Builds the record of one UI event for rendering. init stores the event's names, registry, logic
 * and presentation, and picks a rendering name. It then fills two lookup tables before creating
 * and initializing an EventListener that receives this object. The tables chain a property name to
 * a target attribute, and that attribute to its value. They are filled first from the defaults of
 * the presentation class for the rendering name and then from the event's own properties, so given
 * properties override defaults. Other event objects read these values through the shared
 * EventRegistry, so an event that refers to another must be initialized after it.
 */
package com.soltano.translator;

import com.soltano.dom.Action;
import com.soltano.dom.Condition;
import com.soltano.dom.Constant;
import com.soltano.dom.D_Class;
import com.soltano.dom.D_Param;
import com.soltano.dom.D_Property;
import com.soltano.dom.Event;
import com.soltano.dom.Logic;
import com.soltano.dom.Presentation;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.uiserver.xlat.TranslationException;

import java.io.BufferedWriter;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base Event Object.
 * An Event Object for a rendering language extends this class
 * and overrides 'getTargetMarkup()' to write its markup.
 */


public class EventObject {

    public String _eventName;
    public String _eventClass;
    public String _renderingName;
    public String _next = null;
    /**
     * Property names in the order they were recorded: default property IDs first, once per valued
     * parameter, then each given property name. Duplicates are kept.
     */
    public Vector _propList = new Vector();

    protected EventListener _eventListener;
    protected EventRegistry _eventRegistry;

    protected Logic _logics;
    protected Presentation _presentation;

    protected D_Class dClass;

    /**
     * Maps a property name to its target attribute name. Hashtable rejects null keys and values,
     * so a null mapping throws NullPointerException.
     */
    protected Hashtable _propertyAttributeTable = new Hashtable();
    /**
     * Maps an attribute name to its value; a later put for the same attribute replaces the earlier
     * value.
     */
    protected Hashtable _attributeValueTable = new Hashtable();

    private PartRegistry _partRegistry = null;
    private PartObject _part;    // parent

    protected Event _event;

    public boolean init(Properties properties, PartObject pobj, String eventClass,
			String eName, String next,
			EventRegistry _eRegistry, Condition cond, Action actn,
			Logic _lgcs, Presentation _presentn, Event _e) throws TranslationException
    {
	// Returns true or throws. Any failure while setting properties or building the listener,
	// including a TranslationException, is rewrapped with the event class and the cause's message.
	_event = _e;
	this.setEventName(eName);
	this.setNext(next);
	this.setEventClass(eventClass);
	_eventRegistry = _eRegistry;

	_logics = _lgcs;
	_presentation = _presentn;
	_part = pobj;

	// The rendering name is taken from the rendering property,
	// falling back to <eventClass> when none is given.

	Property prop = properties.getRendering();
	String nrendering = (prop == null) ? eventClass : (String) prop.getValue();
	this.setRenderingName(nrendering);

	// Properties are recorded before renderListener runs, so the listener is initialized with an
	// object whose tables are already filled.
	try {
	    this.setProperties(properties);
	    this.renderListener(cond,actn);
	}
	catch (Exception e)
	    {
		String emsg = "Error: Cannot render Event - " + eventClass +
		    System.getProperty("line.separator");
		emsg += "       Reason - " + e.getMessage();
		throw new TranslationException(emsg);
	    }
	return true;
    }


    private void setProperties(Properties properties) throws TranslationException {
	Vector params = new Vector();

	// When the presentation has no class for the rendering name, nothing below runs: neither
	// defaults nor the given properties are recorded, and both tables stay empty.
	dClass = _presentation.getD_Class(this.getRenderingName());
	if (dClass != null) {
	    Vector dProperties=null;
	    try
		{
		    dProperties = dClass.getD_Properties();
		}
	    catch (Exception e)
		{
		    throw new TranslationException("Error: Rendering properties defined for " +
						   _presentation.getD_Class(this.getRenderingName()) +
						   "." + System.getProperty("line.separator") +
						   e.getMessage() + ".");
		}
	    try
		{
		    // Each parameter with a non-null value maps the property ID to its attribute and the
		    // attribute to that value. When several parameters of one property have values, the
		    // last one wins.
		    for (int j = 0; j < dProperties.size(); j++)
			{
			    D_Property dProperty = (D_Property) dProperties.get(j);
			    Vector dParams = dProperty.getD_Params();
			    for (int i =0; i < dParams.size(); i++)
				{
				    D_Param dParam = (D_Param) dParams.get(i);
				    if (dParam.getValue()!=null)
					{
					    if (!this.setPropertyAttribute(dProperty.getID(),dProperty.getMapsTo())) {}
					    _propList.add(dProperty.getID());
					    if (!this.setAttributeValue(dProperty.getMapsTo(),dParam.getValue())) {}
					}
				}
			}
		}
	    catch (Exception e)
		{
		    throw new TranslationException("Error: setting predefined values of properties "+
						   "in peers." + System.getProperty("line.separator") +
						   e.getMessage());
		}

	    // Given properties are handled after the defaults, so a given value for the same attribute
	    // replaces the default.
	    Vector pVector = properties.getProperties();
	    for (int i = 0; i < pVector.size(); i++) {
		Property oneProp = (Property) pVector.get(i);
		try
		    {
			// The name is listed before its handler runs, even when the handler records nothing.
			_propList.add(oneProp.getName());
			boolean onePropIsGood = true;
			// The type code selects the handler. Any exception from a handler is wrapped together
			// with the property's text.
			if (oneProp.getType() == 1)
			    {
				onePropIsGood = this.setPropSV(oneProp);
			    }
			else if (oneProp.getType() == 2)
			    {
				onePropIsGood = this.setPropMV(oneProp);
			    }
			else if (oneProp.getType() == 3)
			    {
				onePropIsGood = this.setPropCall(oneProp);
			    }
			else if (oneProp.getType() == 4)
			    {
				onePropIsGood = this.setPropProperty(oneProp);
			    }
			else if (oneProp.getType() == 5)
			    {
				onePropIsGood = this.setPropOp(oneProp);
			    }
			else {
			    if (!onePropIsGood)
				properties.removeProperty(oneProp.getName());
			}
		    }
		catch (Exception e)
		    {
			throw new TranslationException("Cannot set property value of "+
						       oneProp + "." + System.getProperty("line.separator") +
						       e.getMessage());
		    }
	    }
	}
    }

    private boolean setPropSV(Property oneProp) throws TranslationException {
	boolean onePropIsGood = true;
	// Content properties are skipped. Otherwise the property's D_Property in the rendering class
	// gives the attribute, and the property and value are stored under it. A NullPointerException,
	// such as when the class defines no such property, is swallowed and nothing further is stored;
	// a value that is not a String still throws.
	if (!oneProp.getName().equalsIgnoreCase("content"))
	    {
		try {
		    String _attr = dClass.getD_Property(oneProp.getName()).getMapsTo();
		    onePropIsGood = this.setPropertyAttribute(oneProp.getName(),_attr);
		    onePropIsGood = this.setAttributeValue(_attr, (String) oneProp.getValue());
		}
		catch (NullPointerException e)
		    {
			// this property is not defined in presentation.
		    }
	    }
	return onePropIsGood;
    }

    private boolean setPropMV(Property oneProp) throws TranslationException {
	boolean onePropIsGood = true;
	// Stores nothing. For a content property the value must be a Constant; otherwise the
	// ClassCastException reaches setProperties and becomes a TranslationException.
	if (oneProp.getName().equalsIgnoreCase("content"))
	    {
		try
		    {
			Constant cnst = (Constant) oneProp.getValue();
		    } catch (NullPointerException e)
			{
			}
	    }
	return onePropIsGood;
    }

    private boolean setPropProperty(Property oneProp) throws TranslationException {
	boolean onePropIsGood = true;
	// The value is another Property that names an event. That event must already be registered;
	// otherwise the null lookup throws NullPointerException, which setProperties wraps.
	Property nestedProp = (Property)oneProp.getValue();
	EventObject _tmpPart = _eventRegistry.lookupEventObject(nestedProp.getEventName());
	if (!nestedProp.getName().equalsIgnoreCase("content"))
	    {
		// Reads the other event's value in two steps, from name to attribute to value; either step
		// throws TranslationException if the other event has not recorded it. Example: if the
		// other event maps label to text and text to OK, _value is OK, which is then stored under
		// this event's attribute for its own property.
		String _value = _tmpPart.getAttributeValue(_tmpPart.getPropertyAttribute(nestedProp.getName()));

		if (!oneProp.getName().equalsIgnoreCase("content"))
		    {
			// Unlike in setPropSV, a missing D_Property here is not caught, so the
			// NullPointerException fails the whole event.
			String _attr = dClass.getD_Property(oneProp.getName()).getMapsTo();
			onePropIsGood = this.setPropertyAttribute(oneProp.getName(),_attr);
			onePropIsGood = this.setAttributeValue(_attr, _value);
		    }
	    }
	return onePropIsGood;
    }

    /**
     * Records nothing and returns true; being public, it can be overridden by a subclass.
     */
    public boolean setPropCall(Property oneProp) throws TranslationException {
	boolean onePropIsGood = true;
	// do nothing
	return onePropIsGood;
    }

    public boolean setPropOp(Property oneProp) throws TranslationException {
	boolean onePropIsGood = true;
	// do nothing
	return onePropIsGood;
    }

    public boolean setPropReference(Property oneProp) throws TranslationException {
	boolean onePropIsGood = true;
	// do nothing
	return onePropIsGood;
    }

    /************************************************************************************
     * Renders the Event Listener for this Event Object.
     ***********************************************************************************/

    private void renderListener(Condition _cond, Action _actn) throws TranslationException {
	try
	    {
		// The listener comes from the overridable createEventListener. Its init result is ignored;
		// only an exception fails the event, and it is rewrapped as a TranslationException.
		_eventListener = this.createEventListener();
		if (!_eventListener.init(getEventName(), getEventClass(), _part, _cond, _actn,
						  this,_logics,_presentation))
		    {
		    }
	    }
	catch (Exception e)
	    {
		throw new TranslationException("Cannot Initialize the Event Listener " +
						System.getProperty("line.separator") +
						e.getMessage());
	    }
    }

    /**
     * Factory hook returning a plain EventListener. A subclass can return its own listener type,
     * which renderListener then initializes.
     */
    public EventListener createEventListener() {
	EventListener _eListener = null;
	_eListener = new EventListener();
	return _eListener;
    }

    public void setEventName(String eName) {
	_eventName = eName;
    }

    public void setEventClass(String eClass) {
	_eventClass = eClass;
    }

    public void setRenderingName(String renderingName) {
	_renderingName = renderingName;
    }

    public void setNext(String nxt) {
	_next = nxt;
    }

    public String getNext() {
	return _next;
    }

    public Event getEvent() {
	return _event;
    }

    public String getEventName() {
	if (_eventName != null)
	    {
		return _eventName;
	    }
	return null;
    }

    public String getRenderingName() {
	if (_renderingName != null)
	    {
		return _renderingName;
	    }
	return null;
    }

    public String getEventClass() {
	if (_eventClass != null)
	    {
		return _eventClass;
	    }
	return null;
    }

    public String getAttributeValue(String _attribute) throws TranslationException {
	// Throws rather than returning null when the attribute has no value, so callers such as
	// setPropProperty fail on an unset reference.
	if (_attributeValueTable.get(_attribute)!=null)
	    {
		return (String) _attributeValueTable.get(_attribute);
	    }
	throw new TranslationException("Error: Value for this property not set");
    }

    public boolean setAttributeValue(String _attribute, String _value) {
	// Always returns true. Hashtable.put replaces any earlier value and throws
	// NullPointerException on a null attribute or value.
	if (_attributeValueTable.put(_attribute, _value)!=null)
	    {
	    }
	return true;
    }

    public String getPropertyAttribute(String _prop) throws TranslationException {
	if (_propertyAttributeTable.get(_prop)!=null)
	    {
		return (String) _propertyAttributeTable.get(_prop);
	    }
	throw new TranslationException("Error: Value for this property not set");
    }

    public boolean setPropertyAttribute(String _property, String _attribute) {
	// Follows the same rules as setAttributeValue: always returns true, replaces an earlier
	// mapping and rejects null.
	if (_propertyAttributeTable.put(_property, _attribute)!=null)
	    {
	    }
	return true;
    }

    /**
     * The registry is kept only through this setter and its getter; init does not use it.
     */
    public void setPartRegistry(PartRegistry temp) {
	_partRegistry = temp;
    }
    public PartRegistry getPartRegistry() {
	return _partRegistry;
    }

    /**
     * Writes nothing in this base class.
     */
    public void getTargetMarkup(int indent, BufferedWriter out) throws TranslationException {
    }
}
