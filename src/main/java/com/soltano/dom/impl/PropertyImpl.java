/*
 * Represents one UIML property element as a DOM node and caches its name and its single target
 * attribute (part, event or call, by name or by class). It also caches its value, which is a plain
 * string or one UIML child element, together with a numeric type code. init() reads the attributes
 * and then parse() walks the children, passing the first usable one to the matching setValue
 * overload. Each setter records the old value in change events, updates the cache and fires the
 * events, and property changes go to the parts found by getOwnerParts(). The toString variants
 * rebuild the markup from the cached fields, not from the DOM attributes.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Call;
import com.soltano.dom.Constant;
import com.soltano.dom.Event;
import com.soltano.dom.Interface;
import com.soltano.dom.Op;
import com.soltano.dom.Part;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.Reference;
import com.soltano.dom.Structure;
import com.soltano.dom.Style;
import com.soltano.dom.Template;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLPropertyChangeEvent;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Vector;

import org.apache.xerces.dom.CDATASectionImpl;
import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.TextImpl;
import org.w3c.dom.Node;

/**
 * PropertyImpl
 *
 * <p>
 * Description:  Contains the implementation for a &lt;property&gt; element.
 * All &lt;property&gt;s can either have a string value, or can contain one or 
 * more children nodes representing different ways of declaring the value, such
 * as &lt;op&gt; or &lt;constant&gt;.
 */
public class PropertyImpl extends UIMLSourceElementImpl implements Property, WrapperInterface {
  
  /**
   * Cached copies of the DOM attributes, filled by init() and kept in step by the setters. init()
   * accepts at most one of the six target attributes below as non-empty.
   */
  protected String name;
  protected String partName;
  protected String partClass;
  protected String eventName;
  protected String eventClass;
  protected String callName;
  protected String callClass;
  
  /**
   * Text form of the value, read by getValue() while type is 1. It can differ from value: a CDATA
   * string has its markers removed here, and a Constant with no nested constants keeps the
   * Constant in value and its text here.
   */
  protected String stringValue;
  
  /**
   * The value as given to setValue: a String, or a Call, Constant, Property, Op, Event or
   * Reference element; null when unset or when the element's init() failed.
   */
  protected Object value;
  /**
   * Type code set by the setters: 1 string (including leaf constants), 2 Constant, 3 Call, 4
   * Property, 5 Op, 6 Event, and -1 for no value. A Reference takes the code of its resolved
   * constant.
   */
  protected int type;
  
  /**
   * Set by markProcessed(), and cleared by markUnProcessed(), init() and clear(); no other code in
   * this class reads it.
   */
  protected boolean processed;
  
  /**
   * Markers for detecting CDATA content inside a string value and for wrapping CDATA node text.
   * setValue(String) creates a CDATA node instead of a text node only when the start marker is
   * present.
   */
  protected final String cdataSectionStart = "<![CDATA[";
  protected final String cdataSectionEnd = "]]>";
  
  /**
   * PropertyImpl
   *
   * <p>Default Constructor</p>
   */
  public PropertyImpl(UIMLDocumentImpl uimldoc) {
    super(uimldoc, "property");
  }
  
  
  /**
   * PropertyImpl
   *
   * <p>
   * Description:  A different constructor used to initialize a new
   * PropertyImpl with its name and value.
   *
   * @param name the name for this <code>PropertyImpl</code>
   * @param value this <code>PropertyImpl</code>'s initial value
   */
  public PropertyImpl(String name, String value, UIMLDocumentImpl uimldoc) {
    // The name goes only into the DOM attribute here, and the fields stay null until init() reads
    // the attributes back.
    super(uimldoc, "property");
    
    setAttribute("name", name);
    
    try {
      // If the CDATA start marker appears anywhere in the value, the whole string, markers
      // included, becomes the data of one CDATA section. A null value throws inside the try, so
      // only the error message is printed and the element is left with no children.
      if (value.indexOf(cdataSectionStart) != -1) {
        appendChild(uimldoc.createCDATASection(value));
      }
      else {
        appendChild(uimldoc.createTextNode(value));
      }
    }
    catch (Exception e) {
      System.err.println("Error:  Couldn't initialize <property name=\"" + name + "\"> using the alternate PropertyImpl constructor.");
    }
  }
  
  
  
  public void clear() {
    // Resets every cached field to its state before init(); type -1 makes getType() report no
    // value until a setter or init() runs again.
    super.clear();
    
    name = null;
    partName = null;
    partClass = null;
    eventName = null;
    eventClass = null;
    callName = null;
    callClass = null;
    
    stringValue = null;
    
    value = null;
    type = -1;
    
    processed = false;
  }
  
  
  /**
   * getName
   *
   * <p>Get the name of this <code>PropertyImpl</code>.</p>
   *
   * @return this <code>PropertyImpl</code>'s <b>name</b> attribute.
   */
  public String getName() {
    return name;
  }
  
  /**
   * getPartName
   *
   * <p>Get the part name of this <code>PropertyImpl</code>.</p>
   *
   * @return this <code>PropertyImpl</code>'s <b>part-name</b> attribute.
   */
  public String getPartName() {
    return partName;
  }
  
  /**
   * getPartClass
   *
   * <p>Get the part class of this <code>PropertyImpl</code>.</p>
   *
   * @return this <code>PropertyImpl</code>'s <b>part-class</b> attribute.
   */
  public String getPartClass() {
    return partClass;
  }
  
  /**
   * getEventName
   *
   * <p>Get the event name of this <code>PropertyImpl</code>.</p>
   *
   * @return this <code>PropertyImpl</code>'s <b>event-name</b> attribute.
   */
  public String getEventName() {
    return eventName;
  }
  
  /**
   * getEventClass
   *
   * <p>Get the event class of this <code>PropertyImpl</code>.</p>
   *
   * @return this <code>PropertyImpl</code>'s <b>event-class</b> attribute.
   */
  public String getEventClass() {
    return eventClass;
  }
  
  /**
   * getCallName
   *
   * <p>Get the call name of this <code>PropertyImpl</code>.</p>
   *
   * @return this <code>PropertyImpl</code>'s <b>call-name</b> attribute.
   */
  public String getCallName() {
    return callName;
  }
  
  /**
   * getCallClass
   *
   * <p>Get the call class of this <code>PropertyImpl</code>.</p>
   *
   * @return this <code>PropertyImpl</code>'s <b>call-class</b> attribute.
   */
  public String getCallClass() {
    return callClass;
  }
  
  /**
   * setName
   *
   * <p>Set the name of this <code>PropertyImpl</code>.</p>
   *
   * @param name the new name for this <code>PropertyImpl</code>
   */
  public void setName(String name) {
    // The event is built before the field changes so that it carries the old value. The DOM
    // attribute is updated too, so that serialization and a later init() agree with the field. The
    // setters below follow the same pattern.
    UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(this, "name", this.name, name);
    this.name = name;
    setAttribute("name", name);
    fireUIMLAttributeChangeEvent(evt);
  }
  
  /**
   * setPartName
   *
   * <p>Set the part name of this <code>PropertyImpl</code>.</p>
   *
   * @param partName the new part name for this <code>PropertyImpl</code>
   */
  public void setPartName(String partName) {
    UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(this, "part-name", this.partName, partName);
    this.partName = partName;
    setAttribute("part-name", partName);
    fireUIMLAttributeChangeEvent(evt);
  }
  
  /**
   * setPartClass
   *
   * <p>Set the part class of this <code>PropertyImpl</code>.</p>
   *
   * @param partClass the new part class for this <code>PropertyImpl</code>
   */
  public void setPartClass(String partClass) {
    UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(this, "part-class", this.partClass, partClass);
    this.partClass = partClass;
    setAttribute("part-class", partClass);
    fireUIMLAttributeChangeEvent(evt);
  }
  
  /**
   * setEventName
   *
   * <p>Set the event name of this <code>PropertyImpl</code>.</p>
   *
   * @param eventName the new event name for this <code>PropertyImpl</code>
   */
  public void setEventName(String eventName) {
    UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(this, "event-name", this.eventName, eventName);
    this.eventName = eventName;
    setAttribute("event-name", eventName);
    fireUIMLAttributeChangeEvent(evt);
  }
  
  /**
   * setEventClass
   *
   * <p>Set the event class of this <code>PropertyImpl</code>.</p>
   *
   * @param eventClass the new event class for this <code>PropertyImpl</code>
   */
  public void setEventClass(String eventClass) {
    UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(this, "event-class", this.eventClass, eventClass);
    this.eventClass = eventClass;
    setAttribute("event-class", eventClass);
    fireUIMLAttributeChangeEvent(evt);
  }
  
  /**
   * setCallName
   *
   * <p>Set the call name of this <code>PropertyImpl</code>.</p>
   *
   * @param callName the new call name for this <code>PropertyImpl</code>
   */
  public void setCallName(String callName) {
    UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(this, "call-name", this.callName, callName);
    this.callName = callName;
    setAttribute("call-name", callName);
    fireUIMLAttributeChangeEvent(evt);
  }
  
  /**
   * setCallClass
   *
   * <p>Set the call class of this <code>PropertyImpl</code>.</p>
   *
   * @param callClass the new call class for this <code>PropertyImpl</code>
   */
  public void setCallClass(String callClass) {
    UIMLAttributeChangeEvent evt = new UIMLAttributeChangeEvent(this, "call-class", this.callClass, callClass);
    this.callClass = callClass;
    setAttribute("call-class", callClass);
    fireUIMLAttributeChangeEvent(evt);
  }
  
  
  /**
   * markProcessed
   *
   * <p>
   * Description:  Marks this <code>PropertyImpl</code> as being processed.
   * </p>
   */
  public void markProcessed() {
    processed = true;
  }
  
  
  /**
   * getValue
   *
   * <p>Get this <code>PropertyImpl</code>'s value.</p>
   *
   * @return this <code>PropertyImpl</code>'s value.
   */
  public Object getValue() {
    
    // When expandSource() reports false, no value is returned. A leaf value comes back as its text
    // from stringValue. For type 2, a Reference is resolved to its Constant, so callers see the
    // constant and never the reference.
    if (!expandSource()) {
      return null;
    }
    
    if (type == 1) {
      return stringValue;
    }
    else if (type == 2) {
      if (value instanceof Reference) {
        return ((Reference)value).getConstant();
      }
    }
    return value;
  }
  
  
  /**
   * getType
   *
   * <p>Get this <code>PropertyImpl</code>'s value type.</p>
   *
   * @return this <code>PropertyImpl</code>'s type
   */
  public int getType() {
    // Reports -1 whenever expandSource() fails, even if a type was cached earlier.
    if (!expandSource()) {
      return -1;
    }
    return type;
  }
  
  
  /**
   * isProcessed
   *
   * <p>
   * Description:  Returns true if this <code>PropertyImpl</code> has already
   * been processed, false otherwise.
   * </p>
   *
   * @return true if this <code>PropertyImpl</code> has already
   * been processed, false otherwise
   */
  public boolean isProcessed() {
    return processed;
  }
  
  
  /**
   * isSeparate
   *
   * <p>Returns true if this property's parent node is
	 * a style node with a separate attribute set to true.</p>
	 *
	 * @return boolean true if the property is separate.
   */
  public boolean isSeparate()  {
    // Only a direct Style parent counts; a property directly under a part or anywhere else is
    // never separate.
    UIMLElement parent = getParent();
    if (parent instanceof Style) {
      Style style = (Style) parent;
      return style.isSeparate();
    }
    else {
      return false;
    }
  }
  
  
  /**
   * setValue
   *
   * <p>Sets this <code>PropertyImpl</code>'s value to <b>string</b>, which is a
   * valid Java string.</p>
   *
   * @param string this <code>PropertyImpl</code>'s new value.
   */
  public void setValue(String string) {
    
    String partID = getPartName();
    
    // Both events are created before any field changes. The property event's old value comes from
    // getValue(), which can itself trigger expandSource().
    UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, value, string, UIMLTreeChangeEvent.ADD);
    UIMLPropertyChangeEvent propEvt = new UIMLPropertyChangeEvent(this, getName(), getValue(), string);
    
    // Fields are set first, so the getType() and getValue() calls below already see the new
    // string. For example, "<![CDATA[a<b]]>" leaves value holding the wrapped string, while
    // stringValue and the new CDATA node hold "a<b".
    stringValue = string;
    value = string;
    type = 1;
    
    /*
     * Need a better way of doing this!!!
     */
    Node children = getFirstChild();
    Node newText = null;
    if (children != null) {
      
      // The replacement node is built before the old ones are removed and is appended after them.
      // Only TextImpl nodes are removed; in Xerces that includes CDATA sections, while element
      // children such as a constant stay in place.
      if (getType() == 1) {
        if (stringValue.indexOf(cdataSectionStart) != -1) {
          stringValue = stringValue.replaceAll("<!\\[CDATA\\[", "");
          stringValue = stringValue.replaceAll("]]>", "");
          newText = new CDATASectionImpl((DocumentImpl) this.getParentUIMLDocument(), (String) getValue());
        }
        else {
          newText = new TextImpl((DocumentImpl) this.getParentUIMLDocument(), (String) getValue());
        }
      }
      
      while (children != null) {
        Node nextChild = children.getNextSibling();
        if (children instanceof TextImpl) {
          removeChild(children);
        }
        children = nextChild;
      }
    }
    else if (getType() == 1) {
      if (stringValue.indexOf(cdataSectionStart) != -1) {
        stringValue = stringValue.replaceAll("<!\\[CDATA\\[", "");
        stringValue = stringValue.replaceAll("]]>", "");
        newText = new CDATASectionImpl((DocumentImpl) this.getParentUIMLDocument(), (String) getValue());
      }
      else {
        newText = new TextImpl((DocumentImpl) this.getParentUIMLDocument(), (String) getValue());
      }
    }
    
    if (newText != null) {
      this.appendChild(newText);
    }
    
    // A non-empty origin makes localize() try to move this property into its interface's style;
    // localize() does nothing while parsing or while the document expands sources.
    if (origin != null && !origin.equals("")) {
      localize();
    }
    
    fireUIMLTreeChangeEvent(evt);
    fireUIMLPropertyChangeEvent(propEvt);
  }
  
  
  /**
   * setValue
   *
   * <p>Sets this <code>PropertyImpl</code>'s value to the given
   * <code>Constant</code>.</p>
   *
   * @param constant this <code>PropertyImpl</code>'s new value.
   */
  public void setValue(Constant constant) {
    
    String partID = getPartName();
    
    UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, value, constant, UIMLTreeChangeEvent.ADD);
    UIMLPropertyChangeEvent propEvt = new UIMLPropertyChangeEvent(this, getName(), getValue(), constant);
    
    // On a failed init() the value is cleared and the method returns early, so no event is fired.
    if (!constant.init()) {
      value = null;
      type = -1;
      return;
    }
    
    value = constant;
    type = 2;
    
    // A constant without nested constants is treated as a plain string: for example, a constant
    // whose getValue() is "Save" gives type 1 and stringValue "Save", while value still holds the
    // Constant.
    if (constant.getConstants().size() == 0) {
      stringValue = constant.getValue();
      type = 1;
    }
    
    if (origin != null && !origin.equals("")) {
      localize();
    }
    
    fireUIMLTreeChangeEvent(evt);
    fireUIMLPropertyChangeEvent(propEvt);
  }
  
  
  /**
   * setValue
   *
   * <p>Sets this <code>PropertyImpl</code>'s value to the given
   * <code>Reference</code>.</p>
   *
   * @param reference this <code>PropertyImpl</code>'s new value.
   */
  public void setValue(Reference reference) {
    
    String partID = getPartName();
    
    UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, value, reference, UIMLTreeChangeEvent.ADD);
    UIMLPropertyChangeEvent propEvt = new UIMLPropertyChangeEvent(this, getName(), getValue(), reference);
    
    // The reference must initialize and resolve to a constant; otherwise the value is cleared and
    // no event is fired.
    if (!reference.init()) {
      value = null;
      type = -1;
      return;
    }
    
    Constant constant = reference.getConstant();
    
    if (constant == null) {
      value = null;
      type = -1;
      return;
    }
    
    // setValue(constant) sets type and stringValue from the resolved constant and fires its own
    // events. value is then overwritten so the Reference itself is kept, and getValue() resolves
    // it again on each call.
    setValue(constant);
    value = reference;
    
    if (origin != null && !origin.equals("")) {
      localize();
    }
    
    fireUIMLTreeChangeEvent(evt);
    fireUIMLPropertyChangeEvent(propEvt);
    
  }
  
  
  /**
   * setValue
   *
   * <p>Sets this <code>PropertyImpl</code>'s value to the given
   * <code>Property</code>.</p>
   *
   * @param property this <code>PropertyImpl</code>'s new value.
   */
  public void setValue(Property property) {
    
    String partID = getPartName();
    
    UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, value, property, UIMLTreeChangeEvent.ADD);
    UIMLPropertyChangeEvent propEvt = new UIMLPropertyChangeEvent(this, getName(), getValue(), property);
    
    // A nested property initializes first; if it fails, the value is cleared and no event is
    // fired.
    if (!property.init()) {
      value = null;
      type = -1;
      return;
    }
    
    value = property;
    type = 4;
    
    if (origin != null && !origin.equals("")) {
      localize();
    }
    
    fireUIMLTreeChangeEvent(evt);
    fireUIMLPropertyChangeEvent(propEvt);
  }
  
  
  /**
   * setValue
   *
   * <p>Sets this <code>PropertyImpl</code>'s value to the given
   * <code>Call</code>.</p>
   *
   * @param call this <code>PropertyImpl</code>'s new value.
   */
  public void setValue(Call call) {
    
    String partID = getPartName();
    
    UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, value, call, UIMLTreeChangeEvent.ADD);
    UIMLPropertyChangeEvent propEvt = new UIMLPropertyChangeEvent(this, getName(), getValue(), call);
    
    if (!call.init()) {
      value = null;
      type = -1;
      return;
    }
    
    value = call;
    type = 3;
    
    if (origin != null && !origin.equals("")) {
      localize();
    }
    
    fireUIMLTreeChangeEvent(evt);
    fireUIMLPropertyChangeEvent(propEvt);
  }
  
  
  /**
   * setValue
   *
   * <p>Sets this <code>PropertyImpl</code>'s value to the given
   * <code>Op</code>.</p>
   *
   * @param op this <code>PropertyImpl</code>'s new value.
   */
  public void setValue(Op op) {
    
    String partID = getPartName();
    
    UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, value, op, UIMLTreeChangeEvent.ADD);
    // This event, and the Event setter's, passes the part name as its source where the other
    // setters pass this element.
    UIMLPropertyChangeEvent propEvt = new UIMLPropertyChangeEvent(partID, getName(), getValue(), op);
    
    if (!op.init()) {
      value = null;
      type = -1;
      return;
    }
    
    value = op;
    type = 5;
    
    if (origin != null && !origin.equals("")) {
      localize();
    }
    
    fireUIMLTreeChangeEvent(evt);
    fireUIMLPropertyChangeEvent(propEvt);
  }
  
  
  /**
   * setValue
   *
   * <p>Sets this <code>PropertyImpl</code>'s value to the given
   * <code>Event</code>.</p>
   *
   * @param event this <code>PropertyImpl</code>'s new value.
   */
  public void setValue(Event event) {
    
    String partID = getPartName();
    
    UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, value, event, UIMLTreeChangeEvent.ADD);
    UIMLPropertyChangeEvent propEvt = new UIMLPropertyChangeEvent(partID, getName(), getValue(), event);
    
    if (!event.init()) {
      value = null;
      type = -1;
      return;
    }
    
    value = event;
    type = 6;
    
    if (origin != null && !origin.equals("")) {
      localize();
    }
    
    fireUIMLTreeChangeEvent(evt);
    fireUIMLPropertyChangeEvent(propEvt);
  }
  
  
  /**
   * moveTo
   *
   * <p>
   * Description: Moves the <code>PropertyImpl</code> into the passed
   * <code>Part</code>.
   * </p>
   *
   * @param part the part into which this <code>PropertyImpl</code> shall be moved
   */
  public void moveTo(Part part) {
    // The separate flag has to be read while the property still sits under its style, because
    // removing it from the style changes what isSeparate() sees.
    boolean separate = isSeparate();
    
    UIMLElement parent = getParent();
    if (parent instanceof Style) {
      Style style = (Style) parent;
      Properties props = style.getProperties();
      
      // A property under a style is detached from that style's property list before it is added to
      // the part; from any other parent it is added without being detached.
      props.removeProperty(this);
      
      part.addPropertyOrRule(this, separate);
    }
    else {
      part.addPropertyOrRule(this, separate);
    }
  }
  
  
  /**
   * getOwnerParts
   *
   * Get all of the <code>Part</code>s to which this <code>PropertyImpl</code>
   * belongs.
   *
   * @return All of the <code>Part</code>s that use this
   * <code>PropertyImpl</code>.
   */
  public Vector getOwnerParts() {
    Vector parts = new Vector();
    Structure structure = null;
    
    UIMLElement parent = getParent();
    // A property in a style whose parent is a part belongs to exactly that part, and the structure
    // search below is skipped.
    if (parent instanceof Style) {
      parent = parent.getParent();
      if (parent instanceof Part) {
        parts.addElement(parent);
        return parts;
      }
    }
    
    // Otherwise it walks up to the nearest structure, or to an interface's structure, and stops at
    // a template or at the root with no structure found.
    while (parent != null && !(parent instanceof Template)) {
      if (parent instanceof Structure) {
        structure = (Structure) parent;
        break;
      }
      
      if (parent instanceof Interface) {
        Interface intface = (Interface) parent;
        structure = intface.getStructure();
        break;
      }
      
      parent = parent.getParent();
    }
    
    if (structure != null) {
      // part-name takes precedence over part-class. If neither attribute is set, or no structure
      // was found, the list is empty and property events reach no part.
      if (partName != null && !partName.equals("")) {
        Part p = structure.getPartByName(partName);
        if (p != null) {
          parts.addElement(p);
        }
      }
      else if (partClass != null && !partClass.equals("")) {
        Vector temp = structure.getPartsByClass(partClass);
        if (temp != null) {
          parts = temp;
        }
      }
    }
    return parts;
  }
  
  
  /**
   * init
   *
   * Initialize this <code>PropertyImpl</code>.
   */
  public boolean init() {
    // The initialized flag is inherited, so a second init() returns true without re-reading
    // attributes or children.
    if (initialized) {
      return true;
    }
    
    try {
      // DOM getAttribute gives "" for a missing attribute, so the length() checks below can run
      // without null checks when these reads succeed.
      this.name = getAttribute("name");
      
      this.partName = getAttribute("part-name");
      this.partClass = getAttribute("part-class");
      
      this.eventName = getAttribute("event-name");
      this.eventClass = getAttribute("event-class");
      
      this.callName = getAttribute("call-name");
      this.callClass = getAttribute("call-class");
      
      this.processed = false;
    }
    catch (Exception e) {
      System.out.println("Error initializing property");
      System.out.println(e);
    }
    
    if (name == null || name.equals("")) {
      System.err.println("Error:  The following <property>  is missing the \"name\" attribute:");
      System.err.println(toString());
      return false;
    }
    
    // Counts the non-empty target attributes; for example, both part-name and call-class set gives
    // a count of 2 and init() fails.
    int count = 0;
    
    if (partName.length() > 0) {
      count++;
    }
    if (partClass.length() > 0) {
      count++;
    }
    
    if (eventName.length() > 0) {
      count++;
    }
    if (eventClass.length() > 0) {
      count++;
    }
    
    if (callName.length() > 0) {
      count++;
    }
    if (callClass.length() > 0) {
      count++;
    }
    
    if (count > 1) {
      System.err.println("Error:  The following <property> contains conflicting part/event/call-name and part/event/call-class attributes:");
      System.err.println(toString());
      return false;
    }
    
    // With no children the value becomes "", which fires change events through setValue(String).
    if (getChildNodes().getLength() == 0) {
      setValue("");
    }
    else if (!parse(getFirstChild(), getChildNodes().getLength() - 1)) {
      return false;
    }
    
    // The superclass init() runs only after the attributes and value have passed these checks.
    return super.init();
  }
  
  
  /**
   * Walks the children from node onward, one recursive call per sibling. The first UIML element
   * decides the value, and its success is judged by value being non-null afterwards. Text or CDATA
   * counts only in the last position. For example, with [whitespace, constant, whitespace] the
   * first text has 2 siblings left and is skipped, and the constant is used.
   */
  protected boolean parse(Node node, int numSiblingsToFollow) {
    if (node == null) {
      return true;
    }
    
    // isParsing makes localize() a no-op while the setters run during parsing.
    isParsing = true;
    
    if (node instanceof UIMLElement) {
      
      if (node instanceof Call) {
        Call c = (Call) node;
        setValue(c);
        
        isParsing = false;
        
        if (value != null) {
          return true;
        }
        return false;
      }
      
      else if (node instanceof Constant) {
        Constant c = (Constant) node;
        setValue(c);
        
        isParsing = false;
        
        if (value != null) {
          return true;
        }
        return false;
      }
      
      else if (node instanceof Property) {
        Property p = (Property) node;
        setValue(p);
        
        isParsing = false;
        
        if (value != null) {
          return true;
        }
        return false;
      }
      
      else if (node instanceof Op) {
        Op o = (Op) node;
        setValue(o);
        
        isParsing = false;
        
        if (value != null) {
          return true;
        }
        return false;
      }
      
      else if (node instanceof Event) {
        Event e = (Event) node;
        setValue(e);
        
        isParsing = false;
        
        if (value != null) {
          return true;
        }
        return false;
      }
      
      else if (node instanceof Reference) {
        Reference r = (Reference) node;
        setValue(r);
        
        isParsing = false;
        
        if (value != null) {
          return true;
        }
        return false;
      }
      else {
        System.err.println("");
        System.err.println("Error:  <property> cannot contain the following in its body:  <" + node.getNodeName() + ">");
        System.err.println("        Rerun with -validate for more info.");
        System.err.println("");
        isParsing = false;
        return false;
      }
    }
    
    else if (node.getNodeType() == Node.TEXT_NODE) {
      // Text is used only when nothing follows it, so whitespace before an element child is
      // ignored; a null node value is set as "".
      if (numSiblingsToFollow < 1) {
        
        String text = node.getNodeValue();
        if (text == null) {
          text = "";
        }
        setValue(text);
        
        isParsing = false;
        return true;
      }
    }
    
    else if (node.getNodeType() == Node.CDATA_SECTION_NODE) {
      if (numSiblingsToFollow < 1) {
        String text = node.getNodeValue();
        // The CDATA text is wrapped in markers so that setValue(String) recognizes it and
        // recreates a CDATA node instead of plain text.
        if (!text.startsWith(cdataSectionStart)) {
          text = cdataSectionStart + text + cdataSectionEnd;
        }
        
        if (text == null) {
          text = "";
        }
        setValue(text);
        
        isParsing = false;
        return true;
      }
    }
    
    // Comments, non-final text and other node types are skipped. If the end of the list is reached
    // this way, the result is true and no value is set.
    isParsing = false;
    return parse(node.getNextSibling(), numSiblingsToFollow - 1);
  }
  
  
  public String toStringNoValue() {
    return toStringNoValue("");
  }
  
  
  /**
   * toStringNoValue
   *
   * Get a <code>String</code> representation of this
   * <code>PropertyImpl</code>.
   *
   * @return a <code>String</code> containing this <code>PropertyImpl</code>
   * and its attributes, without its value
   */
  public String toStringNoValue(String indent) {
    // Builds only the opening tag, with the attributes in a fixed order and null or empty ones
    // left out; the value and the closing tag are never added.
    StringBuffer rv = new StringBuffer(indent);
    
    rv.append("<property");
    
    if (partName != null && partName.length() > 0) {
      rv.append(" part-name=\"" + partName + "\"");
    }
    if (partClass != null && partClass.length() > 0) {
      rv.append(" part-class=\"" + partClass + "\"");
    }
    if (name != null && name.length() > 0) {
      rv.append(" name=\"" + name + "\"");
    }
    if (eventName != null && eventName.length() > 0) {
      rv.append(" event-name=\"" + eventName + "\"");
    }
    if (eventClass != null && eventClass.length() > 0) {
      rv.append(" event-class=\"" + eventClass + "\"");
    }
    if (callName != null && callName.length() > 0) {
      rv.append(" call-name=\"" + callName + "\"");
    }
    if (callClass != null && callClass.length() > 0) {
      rv.append(" call-class=\"" + callClass + "\"");
    }
    
    if (source != null && source.length() > 0) {
      rv.append(" source=\"" + source + "\"");
    }
    if (how != null && how.length() > 0) {
      rv.append(" how=\"" + how + "\"");
    }
    
    rv.append(">");
    
    return rv.toString();
  }
  
  
  protected boolean reparentHelper(UIMLElement newParent) throws UIMLDOMException {
    // Moving under a part goes through moveTo(), so the property also leaves its old style's list.
    // The element held in value, if any, is then reparented under this property.
    if (newParent instanceof Part) {
      Part part = (Part) newParent;
      moveTo(part);
    }
    
    if (value instanceof UIMLElement) {
      UIMLElement child = (UIMLElement) value;
      child.fullReparent(this);
    }
    return true;
  }
  
  
  /**
   * removeUIMLChild
   *
   * @param child The UIML element to remove.
   */
  public void removeUIMLChild(UIMLElement child) {
    // The DELETE event is fired from the removed child, with this property given as the parent.
    removeChild(child);
    UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, child, null, UIMLTreeChangeEvent.DELETE);
    child.fireUIMLTreeChangeEvent(evt);
  }
  
  
  private void localize() {
    UIMLDocument doc = getParentUIMLDocument();
    
    // Moves are skipped during source expansion and parsing, because those phases build the tree
    // and should not rearrange it.
    if (doc.isExpandingSource() || isParsing) {
      return;
    }
    
    // Listeners are suspended so the remove and add below fire no tree events, and the caller's
    // earlier suspend state is restored at the end.
    boolean suspend = isSuspendingListeners();
    setSuspendListeners(true);
    
    // origin is cleared even when no move happens, so later setters do not call localize() again.
    origin = null;
    UIMLElement parent = getParent();
    if (parent instanceof Style) {
      Style style = (Style) parent;
      Properties props = style.getProperties();
      if (props != null) {
        // Only a property in a style with a property list and a known ancestor interface is moved,
        // into that interface's own style as non-separate.
        if (ancestorInterface != null) {
          Style separateStyle = ancestorInterface.getStyle();
          
          props.removeProperty(this);
          separateStyle.addProperty(this, false);
        }
      }
    }
    
    setSuspendListeners(suspend);
  }
  
  
  public String toString(String indent) {
    // The attributes and values arrays pair by index, so both must be changed together; index 2 is
    // name.
    String[] attributes = {
      "part-name",
      "part-class",
      "name",
      "event-name",
      "event-class",
      "call-name",
      "call-class",
			"export",
      "source",
      "how"
    };
    
    String[] values = {
      partName,
      partClass,
      name,
      eventName,
      eventClass,
      callName,
      callClass,
			export,
      source,
      how
    };
    
    try {
      // Inside a part's style the target is implied, so every target attribute except name is
      // blanked. A missing parent or grandparent throws a NullPointerException, which is caught so
      // that all attributes are kept.
      if (this.getParent().getParent() instanceof Part) {
        values[0] = "";
        values[1] = "";
        values[3] = "";
        values[4] = "";
        values[5] = "";
        values[6] = "";
      }
    }
    catch (NullPointerException e) {
    }
    
    // A String value becomes body text; any other value is passed as a single child element in a
    // one-element list. A leaf Constant is therefore serialized as an element, not as its text.
    if (value == null) {
      return toString(attributes, values, null, null, indent, false);
    }
    else if (value instanceof String) {
      return toString(attributes, values, null, (String) value, indent, false);
    }
    else {
      Vector v1 = new Vector();
      v1.addElement(value);
      return toString(attributes, values, new Vector[]{v1}, null, indent, false);
    }
  }
  
  
  /**
   * Same attribute handling as toString(String), using the toStringFull serializer.
   */
  public String toStringFull(String indent) {
    String[] attributes = {
      "part-name",
      "part-class",
      "name",
      "event-name",
      "event-class",
      "call-name",
      "call-class",
			"export",
      "source",
      "how"
    };
    
    String[] values = {
      partName,
      partClass,
      name,
      eventName,
      eventClass,
      callName,
      callClass,
			export,
      source,
      how
    };
    
    try {
      if (this.getParent().getParent() instanceof Part) {
        values[0] = "";
        values[1] = "";
        values[3] = "";
        values[4] = "";
        values[5] = "";
        values[6] = "";
      }
    }
    catch (NullPointerException e) {
    }
    
    if (value == null) {
      return toStringFull(attributes, values, null, null, indent, false);
    }
    else if (value instanceof String) {
      return toStringFull(attributes, values, null, (String) value, indent, false);
    }
    else {
      Vector v1 = new Vector();
      v1.addElement(value);
      return toStringFull(attributes, values, new Vector[]{v1}, null, indent, false);
    }
  }
  
  
  public String toStringFullWithOrigin(String indent) {
    // Adds origin as an eleventh attribute, so both arrays are one longer than in the other
    // variants.
    String[] attributes = {
      "part-name",
      "part-class",
      "name",
      "event-name",
      "event-class",
      "call-name",
      "call-class",
			"export",
      "source",
      "how",
      "origin"
    };
    
    String[] values = {
      partName,
      partClass,
      name,
      eventName,
      eventClass,
      callName,
      callClass,
			export,
      source,
      how,
      origin
    };
    
    try {
      if (this.getParent().getParent() instanceof Part) {
        values[0] = "";
        values[1] = "";
        values[3] = "";
        values[4] = "";
        values[5] = "";
        values[6] = "";
      }
    }
    catch (NullPointerException e) {
    }
    
    if (value == null) {
      return toStringFull(attributes, values, null, null, indent, false);
    }
    else if (value instanceof String) {
      return toStringFull(attributes, values, null, (String) value, indent, false);
    }
    else {
      Vector v1 = new Vector();
      v1.addElement(value);
      return toStringFull(attributes, values, new Vector[]{v1}, null, indent, false);
    }
  }
  
  
  /**
   * Same attribute handling as toString(String), using the toStringClean serializer.
   */
  public String toStringClean(String indent) {
    String[] attributes = {
      "part-name",
      "part-class",
      "name",
      "event-name",
      "event-class",
      "call-name",
      "call-class",
			"export",
      "source",
      "how"
    };
    
    String[] values = {
      partName,
      partClass,
      name,
      eventName,
      eventClass,
      callName,
      callClass,
			export,
      source,
      how
    };
    
    try {
      if (this.getParent().getParent() instanceof Part) {
        values[0] = "";
        values[1] = "";
        values[3] = "";
        values[4] = "";
        values[5] = "";
        values[6] = "";
      }
    }
    catch (NullPointerException e) {
    }
    
    if (value == null) {
      return toStringClean(attributes, values, null, null, indent, false);
    }
    else if (value instanceof String) {
      return toStringClean(attributes, values, null, (String) value, indent, false);
    }
    else {
      Vector v1 = new Vector();
      v1.addElement(value);
      return toStringClean(attributes, values, new Vector[]{v1}, null, indent, false);
    }
  }
  
  
  public void setValue(Object temp) {
    // The first matching check wins. null, or any other type, prints a warning and leaves the
    // value unchanged.
    if (temp instanceof String) {
      setValue((String) temp);
    }
    else if (temp instanceof Call) {
      setValue((Call) temp);
    }
    else if (temp instanceof Property) {
      setValue((Property) temp);
    }
    else if (temp instanceof Event) {
      setValue((Event) temp);
    }
    else if (temp instanceof Op) {
      setValue((Op) temp);
    }
    else if (temp instanceof Reference) {
      setValue((Reference) temp);
    }
    else if (temp instanceof Constant) {
      setValue((Constant) temp);
    }
    else {
      System.err.println("Warning:  Property type could not be identified, property will not be set");
    }
  }
  
  
  public void markUnProcessed() {
    processed = false;
  }
  
  
  public void fireUIMLPropertyChangeEvent(UIMLPropertyChangeEvent evt) {
    // Property change events are forwarded only to each owner part, one call per part in list
    // order; with no owner parts, nothing receives them.
    Vector parents = getOwnerParts();
    for (int i = 0; i < parents.size(); i++) {
      Part curr = (Part) parents.get(i);
      curr.fireUIMLPropertyChangeEvent(evt);
    }
  }
}
