/*
 * Holds the translation state of one part of a UIML interface and fills that state from the part's
 * own properties and from the peer class definition. init stores the links to parent, neighbours,
 * registries, logic and presentation, picks the rendering name, and then runs setProperties.
 * setProperties first loads predefined values from the D_Class of the rendering name, then sends
 * each document property through checkinProp to a setter chosen by property type. Values end up in
 * two tables, property name to mapped attribute and attribute to value, which other parts read
 * back through getPropertyAttribute and getAttributeValue. Rules are kept by init and only become
 * registered event objects when translateRules is called later, while call-valued properties run
 * through execCall and record what they did in javaCode.
 */
package com.soltano.translator;

import com.soltano.dom.Behavior;
import com.soltano.dom.Call;
import com.soltano.dom.Constant;
import com.soltano.dom.D_Class;
import com.soltano.dom.D_Component;
import com.soltano.dom.D_Param;
import com.soltano.dom.D_Property;
import com.soltano.dom.Event;
import com.soltano.dom.Logic;
import com.soltano.dom.Part;
import com.soltano.dom.Presentation;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.Rule;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.impl.PropertiesImpl;
import com.soltano.proxies.Proxy;
import com.soltano.proxies.ProxyException;
import com.soltano.proxies.ProxyHelper;
import com.soltano.uiserver.xlat.TranslationException;
import com.soltano.util.CommonUtils;
import com.soltano.util.PropertyOperations;

import java.io.BufferedWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import lombok.SneakyThrows;

/**
 * Output for a concrete rendering is left to getTargetMarkup and printHead, which are empty here;
 * everything else builds up state that later stages read through the getters.
 */
public class PartObject implements PropertyOperations {



  //===================================================
  // Variables for properties shared across all parts
  //===================================================
  protected static final String ls = System.getProperty("line.separator");
  // Variables relating part to other parts
  protected String _parent;
  protected String _next;
  protected String _prev;
  /**
   * Peer class looked up by rendering name in setProperties; setPropSV, setPropProperty and
   * setPropCall use it to map a property name to its target attribute, so it must be set before
   * any of them run.
   */
  protected D_Class dClass;


  // Variables collecting output specifications and events
  protected Vector _propList = new Vector(); // Used to keep track of handled properties.
  /**
   * Ordered names of child parts, changed only through addChild and replaceChild; replaceChild
   * relies on the order to put a replacement in the old child's place.
   */
  protected Vector _childParts = new Vector(); // names of the child parts

  /**
   * Registry used to reach other parts, by id for property references and by class for part-class
   * properties.
   */
  protected PartRegistry _partRegistry;
  /**
   * A new registry is made on every init, so events from an earlier init of the same object are
   * dropped; setRules fills it.
   */
  protected EventRegistry _eventRegistry;

  // All logic for part occurs here    <- logic
  protected Logic _logics;

  // All info about part set here            <- peers
  protected Presentation _presentation;

  // All other variables: state variables for the part
  protected String _partId, _partClass, _renderingName;
  protected String _content;
  protected Constant _MVcontent;

  /**
   * Created on the first setMVContent call, so null means no multi-valued content has been set yet
   * rather than an empty list.
   */
  protected Vector _MVList = null; // contains multiple items if text comes from
  // the logic.

  // Identifies subevents - the parts within part-begin/part-end
  protected boolean _isContainer;

  // Hashtables containing attribute values for non 'content' elements
  protected Hashtable _propertyAttributeTable = new Hashtable();
  /**
   * Keyed by attribute, not by property: two properties that map to the same attribute share one
   * slot, and the last write wins.
   */
  protected Hashtable _attributeValueTable = new Hashtable();

  //server-side Session object
  protected Object _SessionLogic = null;


  private boolean inRule;

  /**
   * Part id recorded when this part's content is given as a reference to another part's "value".
   */
  private String propValueReference;
  /**
   * Maps a property name to a description of the call that produced its value; init replaces it
   * with an empty table, and each later call for the same property name overwrites the entry.
   */
  protected Hashtable javaCode = null;


  /**
   * Caches created objects by class name, so in stand-alone mode a local call reuses one instance
   * per class instead of making a new one each time.
   */
  protected LocalClassRegistry classRegistry = null;
  /**
   * Set to true once a call result has been recorded in javaCode and cleared when a local class is
   * missing or the invoked method throws; read through checkforJavaCache.
   */
  private boolean createJavaFile = false;

  /**
   * Set through setException; setPropProperty turns its message into this part's content when
   * content references the event property "message".
   */
  private Exception _exception = null;
  protected boolean repeatBeginFlag = false;
  protected int repeating = 0;
  /**
   * Holds the keys "type" ("proxy" or "local"), "localObjectName", "d_component" and "call",
   * filled by the repeat setters below.
   */
  protected Hashtable repeatInformation = new Hashtable();
  protected boolean collectionParentFlag = false;
  protected int numberCollectionsRepeating = 0;

  protected String propertyType = "";

  /**
   * Replacement part and its target parent, filled by handleExceptions from the exception handler
   * and read through checkForExceptions and getRestructuredAtParent.
   */
  private Part restructuredPart = null;
  private String restructuredAtParent = null;

  private Vector _rules = new Vector();

  // Initialize the part with the content obtained from the part file
  //   parent --> part that is defined as the parent of this part. Null for
  // root part
  //   next --> part that is defined as the next part to this part. Null if the
  // part is the last in a set of parts.
  //   partClass --> Part Class as defined in the part format.
  //   _pRegistry --> Part registry in which the part looks for parts.
  //   lgc --> Logic GUIMethod, providing an interface to the business logic.
  //   presentn --> Presentation GUIMethod, providing an interface to the peers.
  //   _inR --> whether the part is in a rule or not
  public boolean init(Properties properties, String pid, Vector rules,
      String parent, String next, String prev,
      String partClass, PartRegistry _pRegistry,
      Logic lgc, Presentation presentn, boolean _inR,
      LocalClassRegistry tempClassRegistry)
          throws TranslationException {
      
    // Every field read by setProperties and its setters (rendering name, presentation, registry)
    // has to be assigned before the setProperties call below, which is why it comes last.
    setPartId(pid);
    setParent(parent);
    setNext(next);
    setPrev(prev);
    setPartClass(partClass);
    setClassRegistry(tempClassRegistry);
    _partRegistry = _pRegistry;
    _eventRegistry = new EventRegistry();
    _logics = lgc;
    _presentation = presentn;
    inRule = _inR;
    javaCode = new Hashtable();

    // Load renderingName from parts table
    Property prop = properties.getRendering();
    // With no rendering property the part class doubles as the rendering name; a part of class
    // "Button" without one is looked up in the peers as "Button".
    String nrendering = prop == null ? partClass : (String)prop.getValue();
    setRenderingName(nrendering);

    // Set up the properties from the peers and from the document;
    // rules are kept for translateRules()
    try {
      // Rules are stored only when setProperties succeeds; they are not turned into events here
      // but later by translateRules, once all parts are registered.
      setProperties(properties);
      _rules = rules;
      return true;
    } catch (com.soltano.uiserver.xlat.TranslationException e) {
      String emsg = "Error: An error has occured while trying to render Part " +
        "with name=\"" + pid + "\"." +
        System.getProperty("line.separator");
      emsg += "       Reason - " + e.getMessage();
      // Only the message of the cause is carried into the new exception, prefixed with the part
      // id, so the stack trace is printed here before it is lost.
      e.printStackTrace();
      throw new TranslationException(emsg);
    }

  } // end init()

  /**
   * Called from init and also from setPropPartClass on another part with a collection holding one
   * property; each call reloads the peer defaults for every mapped attribute before applying the
   * given properties.
   */
  private void setProperties(Properties properties)
      throws com.soltano.uiserver.xlat.TranslationException {
    Vector pVector = new Vector();
    Property prop;

    //get all the outputspecs for the specific class of this part
    try {
      // The TranslationException thrown for a missing class is caught by the catch below as well
      // and rewrapped with the same message.
      dClass = _presentation.getD_Class(getRenderingName());
      if (dClass == null) {
        throw new com.soltano.uiserver.xlat.TranslationException("No Class defined" +
            " in peers for Part Class=\"" + getRenderingName() + "\"." +
            System.getProperty("line.separator"));
      }
    } catch (Exception e) {
      throw new com.soltano.uiserver.xlat.TranslationException(e.getMessage());
    }

    //retrieve D_Property for dClass
    Vector dProperties = null;
    try {
      dProperties = dClass.getD_Properties();
    } catch (Exception e) {
      throw new com.soltano.uiserver.xlat.TranslationException
      ("Error: Rendering properties defined for PartClass=\"" +
          _presentation.getD_Class(getRenderingName()) + "\"." +
          System.getProperty("line.separator") + e.getMessage());
    }

    //process all the predefined properties from peers
    //by setting up the propertyAttributeTable and attributeValueTable
    try {
      // For every D_Param with a non-null value, the property id is mapped to its attribute and
      // that attribute gets the param's value; when one property has several such params the last
      // one wins, and its id is added to _propList once per param.
      for (int j = 0; j < dProperties.size(); j++) {
        D_Property dProperty = (D_Property) dProperties.get(j);
        //each D_Property may have more than one D_Params
        Vector dParams = dProperty.getD_Params();
        for (int i = 0; i < dParams.size(); i++) {
          D_Param dParam = (D_Param) dParams.get(i);
          if (dParam.getValue() != null) {
            // setPropertyAttribute and setAttributeValue always return true, so these empty
            // branches never run; a null key or value instead throws from Hashtable.put and is
            // rewrapped by the catch below.
            if (!setPropertyAttribute(dProperty.getID(),
                dProperty.getMapsTo())) {
              // don't abort
            }
            _propList.add(dProperty.getID());
            if (!setAttributeValue(dProperty.getMapsTo(),
                dParam.getValue())) {
              // don't abort
            }
          } //end if
        } //end for-inner
      } //end for-outer
    } catch (Exception e) {
      throw new com.soltano.uiserver.xlat.TranslationException
      ("Error: setting predefined values of properties in peers." +
          System.getProperty("line.separator") + e.getMessage());
    }

    //process style properties that user  defines in UIML document
    //by setting up the corresponding attributeValueTable
    pVector = properties.getProperties();
    // A property that checkinProp rejects is removed from the collection by name, so later readers
    // of these properties no longer see it; an exception stops the loop at that property.
    for (int i = 0; i < pVector.size(); i++) {
      prop = (Property) pVector.get(i);
      try {
        if (!checkinProp(prop)) {
          properties.removeProperty(prop.getName());
        }
      } catch (Exception e) {
        throw new com.soltano.uiserver.xlat.TranslationException
        ("Cannot set this <property> value: " +
            System.getProperty("line.separator") +
            "       " + prop.toStringBrief().trim() +
            System.getProperty("line.separator") +
            System.getProperty("line.separator") +
            System.getProperty("line.separator") +
            e.getMessage());
      } //end try-catch-inner
    } //end for
  }

  // Sets a single property on this part according to its type
  public boolean checkinProp(Property _prop)
                      throws com.soltano.uiserver.xlat.TranslationException {

    // Types 1 to 5 select single value, multi value, call, property reference and op handling; any
    // other type is warned about and returns false, which makes setProperties drop the property.
    boolean _propIsGood = true;
    try {
      //switch around on the property type
      if (_prop.getType() == 1) {
        _propIsGood = setPropSV(_prop);
      }
      else if (_prop.getType() == 2) {
        _propIsGood = setPropMV(_prop);
      }
      else if (_prop.getType() == 3) {
        try {
          // A call failure is wrapped as a plain Exception here so it skips the logging catch for
          // TranslationException below and reaches the rethrowing catch instead; call errors
          // propagate while other setters' errors only yield false.
          _propIsGood = setPropCall(_prop);
        }
        catch (com.soltano.uiserver.xlat.TranslationException e) {
          throw new Exception("Error: Translating the value of the " +
                              "following property." +
                              System.getProperty("line.separator") + _prop +
                              System.getProperty("line.separator") +
                              e.getMessage());
        }
      }
      else if (_prop.getType() == 4) {
        _propIsGood = setPropProperty(_prop);
      }
      else if (_prop.getType() == 5) {
        _propIsGood = setPropOp(_prop);
      }
      //any other type should be ignored
      else {
        System.err.println("");
        System.err.println("Warning:  Unknown element type under <property> " +
                           "for part " + _partId);
        System.err.println("          Ignoring <property> : ");
        System.err.println("          " + _prop );
        System.err.println("");
        return false;
      }

      if (_propIsGood)
      {
         // A name already in the list is written back at its own index, so it keeps its position;
         // a new name is appended, giving one entry per accepted name from this path.
         int replace = _propList.indexOf(_prop.getName());
         if (replace != -1)
            _propList.setElementAt((_prop.getName()), replace);

         else
            _propList.add(_prop.getName());
      }
      return _propIsGood;
    } //end-try
    catch (com.soltano.uiserver.xlat.TranslationException e2) {
      System.err.println("Error: Translating the value of the following property." +
                System.getProperty("line.separator") + _prop +
                System.getProperty("line.separator") + e2.getMessage());
      return false;
    }
    catch (Exception e) {
      throw new com.soltano.uiserver.xlat.TranslationException(e.getMessage());
    }
  } //end-checkinProp

  private boolean setPropSV(Property oneProp)
      throws com.soltano.uiserver.xlat.TranslationException {

    boolean onePropIsGood = true;

    //  Check for part-class
    String propPClass = oneProp.getPartClass();
    // A non-empty part-class means the property targets every part of that class rather than this
    // one, so it is forwarded and counted as handled here.
    if ( propPClass!=null && propPClass.length()>0 )
    {
      setPropPartClass(oneProp);
      return true;
    }

    // Content is kept in _content only and never enters the attribute tables.
    if (oneProp.getName().equalsIgnoreCase("content")) {
      //setContent
      if (!setContent( (String) oneProp.getValue())) {
        // don't abort
      }
    } //end if
    else {
      // A "Name" property also renames the part id, then continues into the normal attribute
      // mapping.
      if (oneProp.getName().equalsIgnoreCase("Name")) {
        setPartId((String) oneProp.getValue());
      }

      // A NullPointerException anywhere in this block, such as a property name with no mapping in
      // dClass, is only logged and the method still returns true. Mapped attributes "disabled",
      // "checked" and "selected" are kept only when the value is "true" in any case; a "checked"
      // value of "false" returns false, so setProperties removes the property.
      try {
        //setProperyAttribute(_property, _attribute)
        String _attr = dClass.getD_Property(oneProp.getName()).getMapsTo();
        // Skip disabled/checked/selected <property> unless its value is 'true'
          if ((  _attr.equalsIgnoreCase("disabled") ||
                 _attr.equalsIgnoreCase("checked")  ||
                 _attr.equalsIgnoreCase("selected") )
               && !((String)oneProp.getValue()).equalsIgnoreCase("true") )
            return false;

        onePropIsGood = setPropertyAttribute(oneProp.getName(), _attr);
        if (!onePropIsGood) {
          // don't abort
        }

        //setAttributeValue(_attribute, _value)
        onePropIsGood = setAttributeValue(_attr, (String) oneProp.getValue());
        if (!onePropIsGood) {
          // don't abort
        }
      }  //  end if try
      catch (NullPointerException e) {
        System.err.println("Error:  Could not set the following property " +
            "for part id " + _partId + "." +
            System.getProperty("line.separator") +
            "The following might be an invalid value for the name attribute " +
            System.getProperty("line.separator") +
            "of <property>: '" + oneProp.getName() + "'" +
            System.getProperty("line.separator") +
            "for the class: " + _partClass +
            System.getProperty("line.separator") );
      }
    } //end else

    return onePropIsGood;
  } //setPropSV

  /**
   * Both "content" and "columnNames" append their Constant to the same multi-valued list, so
   * getMVList holds them in arrival order; any other name is ignored yet still reported as good.
   */
  private boolean setPropMV(Property oneProp)
  throws com.soltano.uiserver.xlat.TranslationException {

    boolean onePropIsGood = true;

    //check to see what the value is for MVContent
    if (oneProp.getName().equalsIgnoreCase("content")) {

      try {
         //setMVContent
         Constant cnst = (Constant)oneProp.getValue();
         if (!setMVContent(cnst)) {
            // don't abort
         }
      } catch (NullPointerException ex) {
         System.err.println("Error: Setting MV property: "+oneProp);
      }

    } //end if
    else 
    if (oneProp.getName().equalsIgnoreCase("columnNames")) {

      try {
         //setMVContent
         Constant cnst = (Constant)oneProp.getValue();
         if (!setMVContent(cnst)) {
            // don't abort
         }
      } catch (NullPointerException ex) {
         System.err.println("Error: Setting MV property: "+oneProp);
      }

    } //end if

    return onePropIsGood;
  } //setPropMV

  /**
   * The value is a nested Property naming either an event property or a property of another part,
   * whose current value is copied onto this part.
   */
  public boolean setPropProperty(Property oneProp)
      throws com.soltano.uiserver.xlat.TranslationException {
    boolean onePropIsGood = true;
    String _attr = null;
    //  Get the property within this property
    Property nestedProp = (Property)oneProp.getValue();
    String _value;

    //  Check for part-class
    String propPClass = oneProp.getPartClass();
    if ( propPClass!=null && propPClass.length()>0 )
    {
      setPropPartClass(oneProp);
      return true;
    }

    // A non-empty event class selects the event path, where only content filled from the stored
    // exception's "message" is handled; other event properties only print a warning.
    if (nestedProp.getEventClass().length() > 0) {
      if (oneProp.getName().equalsIgnoreCase("content")) {
        if (nestedProp.getName().equalsIgnoreCase("message") &&
            _exception != null) {
          if (_exception instanceof
              InvocationTargetException) {
            // For a reflected call failure the wrapper's own message is not meaningful, so the
            // message of the exception thrown by the invoked method is used.
            Throwable thrownException = ( (InvocationTargetException)
                _exception).
                getTargetException();
            Exception theException = new Exception(thrownException.getMessage());
            setContent(theException.getMessage());
          }
          else {
            setContent(_exception.getMessage());
          }

        } else {
          System.err.println("Warning:  Unrecognized event property for: ");
          System.err.println(nestedProp.toStringBrief());
        }
      }
    }
    else {
      //  Get the other referenced part
      PartObject _tmpPart = _partRegistry.lookupPartObject(nestedProp.
          getPartName());

      // The referenced part must already hold its content, because the value is copied now rather
      // than linked.
      if (nestedProp.getName().equalsIgnoreCase("content")) {
        _value = _tmpPart.getContent();
        if (oneProp.getName().equalsIgnoreCase("content")) {
          if (!setContent(_value)) {

          }
        }
        else {
          //setProperyAttribute(_property, _prop)
          try {
            // A missing mapping or attribute on this path is caught below and logged, leaving
            // onePropIsGood true.
            _attr = dClass.getD_Property(oneProp.getName()).getMapsTo();

            onePropIsGood = setPropertyAttribute(oneProp.getName(),
                                                 _attr);

          if (!onePropIsGood) {
            // don't abort
          }

          //setAttributeValue(_attribute, _value)
          onePropIsGood = setAttributeValue(_attr, _value);
          if (!onePropIsGood) {
            // don't abort
          }
          } catch (NullPointerException npe)
          {
            System.err.println("");
            System.err.println(
                 "Error:  Cannot set property value "+oneProp );
            System.err.println(
                 "        to the value of property "+nestedProp );
            System.err.println("        attribute " + _attr + " has not be defined");
          }

        }
      } else if (nestedProp.getName().equalsIgnoreCase("value")) {
        // A "value" reference stores the referenced part id rather than a value, either as this
        // part's value reference (for content) or as the attribute value itself.
        if (oneProp.getName().equalsIgnoreCase("content")) {
          //e.g <property name = "content">
          //      <property part-name="101" name="value"/>
          //    </property>
          setPropValueReference(nestedProp.getPartName());
        }
        else {
          // Unlike the content branch there is no NullPointerException guard here, so a missing
          // mapping reaches checkinProp's general catch and is rethrown as a TranslationException.
          _attr = dClass.getD_Property(oneProp.getName()).getMapsTo();
          onePropIsGood = setPropertyAttribute(oneProp.getName(), _attr);

          //  use the partId for the value of this reference
          onePropIsGood = setAttributeValue(_attr, nestedProp.getPartName() );

        } //end else
      } //end else set


      else {
          // Reads the other part's attribute through its own property-to-attribute table; if
          // "color" on part 101 maps to "bgcolor" holding "red", this part's mapped attribute gets
          // "red". An unset entry throws a TranslationException, which checkinProp logs and turns
          // into false.
          _value = _tmpPart.getAttributeValue(
              _tmpPart.getPropertyAttribute(nestedProp.getName()));
          if (oneProp.getName().equalsIgnoreCase("content")) {
            if (!setContent(_value)) {

            }
          }

          else  {
            //setProperyAttribute(_property, _prop)
            _attr = dClass.getD_Property(oneProp.getName()).getMapsTo();

            onePropIsGood = setPropertyAttribute(oneProp.getName(),
                                                 _attr);

            if (!onePropIsGood) {
              // don't abort
            }

            //setAttributeValue(_attribute, _value)
            onePropIsGood = setAttributeValue(_attr, _value);
            if (!onePropIsGood) {
              // don't abort
            }
          }
      }
    }  //end else get other propPart

    return onePropIsGood;
  }

  //Set the property based on the D_Property type of call
  private boolean setPropCall(Property oneProp) throws
      com.soltano.uiserver.xlat.
      TranslationException {
    // Runs the call and stores its string result under the mapped attribute or as content, much
    // like setPropSV does with a literal value.
    boolean onePropIsGood = true;
    String value = "";
    Call _call = (Call) oneProp.getValue();


    //  Check for part-class
    String propPClass = oneProp.getPartClass();
    try{

      if ( propPClass!=null && propPClass.length()>0 )
      {
        setPropPartClass(oneProp);
        return true;
      }


      // execCall runs even when the result is later skipped by the true-only attributes check, so
      // its side effects on javaCode happen either way.
      value = execCall(_call, oneProp.getName());
    }  //  try
    catch (TranslationException te) {
      throw te;
    }

    if (oneProp.getName().equalsIgnoreCase("content")) {
      if (!setContent(value)) {
        // don't abort
      }
    }

    else  {
      //setProperyAttribute(_property, _prop)
      try {
        // Same rule as setPropSV: "disabled", "checked" and "selected" are set only when the call
        // returns "true" ignoring case, otherwise false is returned and the property is dropped.
        String _attr = dClass.getD_Property(oneProp.getName()).getMapsTo();
        // Skip disabled/checked/selected <property> unless its value is 'true'
          if ((  _attr.equalsIgnoreCase("disabled") ||
                 _attr.equalsIgnoreCase("checked")  ||
                 _attr.equalsIgnoreCase("selected") )
               && !value.equalsIgnoreCase("true") )
            return false;

        onePropIsGood = setPropertyAttribute(oneProp.getName(), _attr);
        if (!onePropIsGood) {

        }

        onePropIsGood = setAttributeValue(_attr, value);
        if (!onePropIsGood) {

        }
      }
      catch (NullPointerException e) {
        System.err.println("Error: Setting SV property: "+oneProp);
      }
    }
    return onePropIsGood;
  } //end setPropCall


  // addProperty to the parts on the component tree
  // for parts that are defined in current DOM file
  @SneakyThrows
  private void setPropPartClass(Property oneProp)
  {
    // Look up Parts in _partRegistry by Part-Class
    String pClass = oneProp.getPartClass();
    // Every part registered under this class name receives its own copy of the property.
    Vector pClassObjects = _partRegistry.lookupByClassName(pClass);

    // Create dummy Properties just for this Object
    for (int x=0; x<pClassObjects.size(); x++)
    {
      PartObject obj = (PartObject) pClassObjects.elementAt(x);

      PropertiesImpl dummyProperties = new PropertiesImpl();
      // The copy has its part-class cleared and its part name set to the target's id; keeping the
      // part-class would make the target's setPropSV forward it again and recurse without end.
      Property dummyProp = (Property) oneProp.clone();

      // Mapped part-name
      dummyProp.setPartClass("");
      dummyProp.setPartName(obj.getPartId());
      dummyProp.setName(oneProp.getName());
      dummyProp.setValue(oneProp.getValue());
      dummyProperties.addProperty(dummyProp);

      // A failure on one target is logged and the loop moves on, so other parts of the same class
      // still get the property.
      try{
        obj.setProperties(dummyProperties);
      }catch (Exception e)
      {
        System.err.println("");
        System.err.println("Error:  Could not translate " + oneProp);
        System.err.println("        part-class translation failed, some properties may not render correctly");
      }
    }
  }

  // Sets up an event object for each rule of the part.
  private void setRules(Vector rules)
                 throws com.soltano.uiserver.xlat.TranslationException {

    int eventsLength = 0;

    // Each non-null rule becomes an EventObject registered under its event class, with a link to
    // the next rule's event class so the registry can chain them.
    int numRules = rules.size();
    for (int count = 0; count < numRules; count++) {
      Event _event;
      String next = null;

      if (rules.elementAt(count) != null) {
        try{

          Rule _rule = (Rule) rules.elementAt(count);
          _event = _rule.getCondition().getEvent();

          boolean validEvent = false;

          // Check to see that the <event> is valid
          D_Class dClass = _presentation.getD_Class(getRenderingName());
          // The event classes allowed for this rendering come from the peer class; comparison
          // ignores case.
          Vector validEvents = dClass.getEvents();
          for (int i=0; i<validEvents.size(); i++)
          {
            Event _eve = (Event) validEvents.get(i);
            if ( _event.getClassName().equalsIgnoreCase(
                 _eve.getClassName()) )
              validEvent = true;
          }

          // Not a valid event class: skip this rule
          if (!validEvent)
          {
            // checkHtmlAction always returns false, so every rule with an event the class does not
            // list is reported and skipped.
            if (!checkHtmlAction(_rule, _event, count))
            {
              System.err.println("Error: The follow is not a valid <event>");
              System.err.println(_event);
              System.err.println("");
              continue;
            }
          }

          // Only the rule at index 0 sets the first event, and only if it passes the validity
          // check above.
          if (count == 0)
            _eventRegistry.setFirst(_event.getClassName());

          // next is the following rule's event class, taken without checking that rule's validity;
          // with rules OnClick, OnFocus, OnBlur, OnClick links to OnFocus and OnBlur gets null.
          if(count < (numRules-1) ) {
            next = ((Rule) rules.elementAt(count+1)).getCondition().
                  getEvent().getClassName();
          }
          else
            next = null;

          EventObject _eObject = createEventObject(_event);
          if (_eObject != null)
          {
            try{
              // A NullPointerException during registration is only logged, and init below still
              // runs for the event object.
              if (!_eventRegistry.register(_event.getClassName(), _eObject))
              {
                throw new com.soltano.uiserver.xlat.TranslationException(
                    "Error: while registering the event to eventRegistry.");
              }
            }catch(NullPointerException e)
            {
              System.err.println(e.getMessage());
            }
            if(!_eObject.init(new PropertiesImpl(), this, _event.getClassName(),
                              _event.getName(), next,
                              _eventRegistry, _rule.getCondition(),
                              _rule.getAction(),_logics,
                              _presentation,_event)) {
              throw new
                  com.soltano.uiserver.xlat.TranslationException(
                  "Error: Coudld not intialize the event: " + _event.getName());
            }
          }

        }catch (Exception e) {
          throw new com.soltano.uiserver.xlat.TranslationException
              ("Could not render rules for events" +
              System.getProperty("line.separator") + e.getMessage());
        }
      }
    } //for - rules
  } //setRules()


  // Warns about the unsupported Action event on Submit parts; always returns false
  private boolean checkHtmlAction(Rule rule, Event _event, int ctr)
  {
    // The warning is printed only for an Action event on a part of class Submit; the result is
    // false either way.
    if (_event.getClassName().equalsIgnoreCase("Action") &&
        _partClass.equalsIgnoreCase("Submit") )
    {
      System.err.println("Warning:  The <event class=\"Action\" .../> that references");
      System.err.println("          a <part> with the class=\"Submit\" is no longer supported.");
      System.err.println("          Use the event OnClick instead.");
    }
    return false;
  } // checkHtmlAction


  //General call execution method
  protected String execCall(Call _call, String propType) throws
      com.soltano.uiserver.xlat.
      TranslationException {

    String value = "";
    Vector args = new Vector();
    Exception proxyException = null;

    try {

      // renderCall turns the call into a table whose "Component" and "Method" entries carry a
      // "MapsTo" name and whose "Params" list holds tables with "D-Type" and "Value".
      ProxyHelper proxyHelper = new ProxyHelper(_logics, this);
      Hashtable _acHash = proxyHelper.renderCall(_call);

      Hashtable _compnt = (Hashtable) _acHash.get("Component");
      Hashtable _methd = (Hashtable) _acHash.get("Method");
      Vector _parms = (Vector) _acHash.get("Params");

      String protocol = CommonUtils.getProtocol(_call, _call.getName(), _logics);

      // A protocol without "://" is treated as a local Java call; any other protocol goes to the
      // proxy branch further down.
      if (protocol.indexOf("://")==-1) {

        try {
          // tmpHash describes the call for javaCode: callType, class and method names, and one
          // "Arguments[i]" entry per parameter.
          Hashtable tmpHash = new Hashtable();
          tmpHash.put("callType","local");

          tmpHash.put("ClassName", (String)_compnt.get("MapsTo"));

          tmpHash.put("MethodName", (String)_methd.get("MapsTo"));

          for(int i = 0 ; i<_parms.size();i++) {
            // Each parameter is converted twice, once for the reflective argument list and once
            // for the description table.
            args.add(CommonUtils.convertParam(
              (String) ( (Hashtable) _parms.get(i)).get("D-Type"),
              (String) ( (Hashtable) _parms.get(i)).get("Value")));
            String key = "Arguments[" + i+"]";
            Object oValue = CommonUtils.convertParam(
              (String) ( (Hashtable) _parms.get(i)).get("D-Type"),
              (String) ( (Hashtable) _parms.get(i)).get("Value"));
            tmpHash.put(key,oValue);
          }

          // Outside stand-alone mode the converted arguments in tmpHash are replaced by the raw
          // parameter tables and no method is invoked, so the returned value stays empty.
          if (RendererProperties.renderingMode != RendererProperties.IN_STAND_ALONE) {
            for(int i = 0 ; i< _parms.size();i++) {
              String key = "Arguments[" + i+"]";
              tmpHash.put(key, (_parms.elementAt(i)));
            }
          }
          else {
            try {
              // Reuse the object from the classRegistry instead of creating it every time
              Object CalledObj = classRegistry.lookup(
                  (String) _compnt.get("MapsTo"));
              Class CalledClass = null;
              // The first use of a class creates its instance, passing the session object to a
              // constructor taking a HashMap when one is set, or using the no-argument constructor
              // otherwise; the instance is then cached in classRegistry.
              if (CalledObj == null) {

                //If there is a session Object use it on the call
                if (_SessionLogic != null) {
                  CalledClass = Class.forName( (String) _compnt.get("MapsTo"));
                  Class[] sourceArg = new Class[1];
                  sourceArg[0] = Class.forName("java.util.HashMap");

                  Constructor sourceConst = CalledClass.getConstructor(sourceArg);

                  Object[] sourceSession = new Object[1];
                  // The session object has to be a HashMap here; any other type fails the cast and
                  // ends in the general catch below.
                  sourceSession[0] = (HashMap) _SessionLogic;

                  CalledObj = sourceConst.newInstance(sourceSession);
                }
                else {
                  CalledObj = Class.forName( (String) _compnt.get("MapsTo")).
                      newInstance();
                }
                classRegistry.register( (String) _compnt.get("MapsTo"), CalledObj);
              }

              CalledClass = CalledObj.getClass();
              Method[] ClassMethods = CalledClass.getMethods();

              // Methods are scanned in getMethods order; the first whose name matches ignoring
              // case and whose parameter count equals the argument count is invoked. Parameter
              // types are not compared, so "getname" with no arguments matches getName().
              for (int methodIndex = 0; methodIndex < ClassMethods.length; methodIndex++) {
                Object Returned;
                Object[] arguments = (Object[])null;
                // With no parameters arguments stays null, so only zero-parameter methods can
                // match.
                if (args.size() > 0) {
                  arguments = args.toArray();
                }
                Class ReturnClass = ClassMethods[methodIndex].getReturnType();
                String ClassName = ReturnClass.getName();

                if ((( String)_methd.get("MapsTo")).equalsIgnoreCase(
                    ClassMethods[methodIndex].getName())) {

                  if (arguments != null) {
                    if (ClassMethods[methodIndex].getParameterTypes().length ==
                        arguments.length) {
                      Returned = ClassMethods[methodIndex].invoke(CalledObj,
                          arguments);
                      // A null return becomes an empty string rather than "null".
                      value = Returned == null ? "" : Returned.toString();
                      // Setting the index to the length and breaking both end the scan, which also
                      // keeps the not-found check below from firing.
                      methodIndex = ClassMethods.length;
                      break;

                    }

                  }
                  else {
                    if (ClassMethods[methodIndex].getParameterTypes().length ==
                        0) {
                      Returned = ClassMethods[methodIndex].invoke(CalledObj,
                          arguments);
                      value = Returned == null ? "" : Returned.toString();
                      methodIndex = ClassMethods.length;
                      break;
                    }
                  }
                } //end of the mapsTo check

                // Reached only when the last method has been checked without a match; the
                // exception is rewrapped by the general catch below.
                if (methodIndex == ClassMethods.length - 1) {

                  throw new NoSuchMethodException("       Reason - method : " +
                      ( String) _methd.get("MapsTo") +
                      System.getProperty("line.separator") +
                      "       was not defined in : " +
                      CalledClass);

                }

              } //end of for loop
            }
            catch (ClassNotFoundException cnfe) {
              createJavaFile = false;
              throw new com.soltano.uiserver.xlat.TranslationException(
                  "       Reason - Java class : " + cnfe.getMessage() +
                  " could not be found in classpath.");
            } //end of normal catch

            catch (InvocationTargetException ite) {

              // The thrown exception's simple class name is cut out of its toString:
              // "java.lang.Exception: bad id" gives "Exception" and goes to the document's
              // exception rules, while "java.io.IOException: x" gives "IOException" and is
              // rethrown with its message. Without a colon, that is without a message, an empty
              // TranslationException is thrown.
              createJavaFile = false;
              // pick out the target exception and handle it
              Throwable exception = ite.getTargetException();
              String eName = exception.toString();

              Exception theException = new Exception(exception.getMessage());

              if (eName.indexOf(":") == -1)
                throw new com.soltano.uiserver.xlat.TranslationException();

              eName = eName.substring(0, eName.indexOf(":"));
              eName = eName.substring(eName.lastIndexOf(".") + 1);
              if (!eName.equalsIgnoreCase("Exception")) {

                throw new com.soltano.uiserver.xlat.TranslationException(
                    exception.getMessage());

              }
              else {
                try {
                  handleExceptions(_call.getName(), _call, "Exception",
                                   theException);
                } catch (com.soltano.uiserver.xlat.TranslationException te) {
                  throw te;
                }

              }
            } //end of catch InvocationTargetException

          }
          // Also reached after handleExceptions has dealt with a plain Exception, in which case
          // value is empty but the call is still recorded in javaCode.
          System.out.println("");
          System.out.println("local call - This is proptype and class " +
                             propType + " -- " + _partClass);
          System.out.println("and tmpHash " + tmpHash);
          System.out.println("");
          javaCode.put(propType , tmpHash );
          createJavaFile = true;

        }
        catch (IllegalAccessException iee) {
          throw new com.soltano.uiserver.xlat.TranslationException
              ("<call> could not be performed on the UIML Element. " + ls +
              "The renderer does not have permission to access that class " +
              "due to private scope or file permission." + ls);
        } //end of catch IllegalAccessException
        catch (Exception ec) {
          throw new com.soltano.uiserver.xlat.TranslationException(
            "<call> could not be performed on the UIML Element " + ls +
            ec.getMessage());
        }

      } //end of local java call

        ///*******proxy invocation *********///////////////
      else {
        String rv1 = null;
        try {
          // The proxy result is expected to be a String; on success the generated proxy call
          // description is recorded and returned right away.
          Proxy _proxy = new Proxy(_logics, this);
          _proxy.setSessionObject(_SessionLogic);
          rv1 = (String) _proxy.invoke(_call, _call.getName());
          javaCode.put(propType , proxyHelper.generateProxyCall(_call));
          createJavaFile = true;
          return rv1;
        } catch (ProxyException pe) {
          // When the ProxyException carries a target exception the document's "ProxyException"
          // rule is applied; if none exists handleExceptions throws, and the outer catch ends the
          // call.
          proxyException = pe;
          Throwable exception = pe.getTargetException();
          if (exception != null)
            handleExceptions(_call.getName(), _call, "ProxyException", pe);

          // Fall back to calling the proxy through its URL
          Hashtable tempCallTable = proxyHelper.generateProxyCall(_call);
          if ( tempCallTable.get("nestedParamCall") == null ) {
            try {
              value = ProxyHelper.execCall( (String) tempCallTable.get("url"));
            } catch (ProxyException urlFailure) {
              // A URL failure is encoded into the value with a "ProxyException: " prefix so the
              // check below can recognise it.
              value = "ProxyException: " + urlFailure.getMessage();
            }
          }
          else {
            System.err.println("Warning:  Nested proxy calls are not implemented in this");
            System.err.println("          version of the renderer.");
            System.err.println("");
            value = "";
          }

          try {
            //  Failures come back as a value:
            //  ProxyException:  ExceptionName:  Actual message
            StringTokenizer st = new StringTokenizer(value, ":");
            // Tokens are split on colons: "ProxyException: Timeout: no reply" gives
            // "ProxyException" first, the rest is printed, and that whole string is returned as
            // the property value.
            String token = st.nextToken();

            if (token.equals("ProxyException"))
            {
              if (proxyException != null)
              {
                System.err.println("Error:  Call to internal proxies failed.  " +
                                   proxyException.getMessage() + ls );
              }

              System.err.println("Error:  Call to external proxies failed.  ");

              while ( st.hasMoreTokens() )
                System.err.print(st.nextToken());

              return value;
            } //  if exception on url

            javaCode.put(propType , proxyHelper.generateProxyCall(_call));
            createJavaFile = true;

          } catch (NoSuchElementException nsex) {
            if (proxyException != null)
              System.err.println("Error:  Call to proxies failed:  " +
                                 proxyException.getMessage() + ls );
          }

        } //end of proxy invocation

      } //end else
    }
    catch (Exception e) {
      // Every failure in this method, including TranslationExceptions thrown above, is rewrapped
      // here with the call's brief form added.
      e.printStackTrace();
      String emsg = "Error: Executing the <call> statement " + ls + ls +
          "       " + _call.toStringBrief() + ls;
      emsg += "       Reason - " + e.getMessage();
      throw new com.soltano.uiserver.xlat.TranslationException(emsg);
    }
  return value;
  } //end method execCall

  // stub
  public void getTargetMarkup(int indent, BufferedWriter out)
                 throws com.soltano.uiserver.xlat.TranslationException {
  }

  /**
   * Searches the rules of the whole document's behavior, not just this part's, for the first rule
   * whose event class matches the exception name ignoring case, and lets an ExceptionHandler build
   * a replacement part from it.
   */
  public void handleExceptions(String _callname, Call _call, String _eventname,
                               Exception _except) throws
      com.soltano.uiserver.xlat.TranslationException {

    try {
      UIMLDocument tempDoc = _call.getParentUIMLDocument();
      UIML tempParent = tempDoc.getUIML();
      Behavior _behavior = tempParent.getInterface().getBehavior();
      Vector _rules = _behavior.getRules();
      Event _event = null;

      int i = 0;
      for ( i=0 ; i < _rules.size(); i++ ) {

        _event = ( (Rule) _rules.get(i)).getCondition().getEvent();
        if (_event.getClassName().equalsIgnoreCase(_eventname)) {
          ExceptionHandler _exceptH = createHandler();
          _exceptH.init(_except, null, _eventname, _callname,
                        ( (Rule) _rules.get(i)).getCondition(),
                        ( (Rule) _rules.get(i)).getAction(), _logics,
                        _presentation, _partRegistry);
          restructuredPart = _exceptH.getExceptionPart();
          restructuredAtParent = _exceptH.getAtPart();
          break;
        }
      }
      // i equals the rule count only when the loop finished without a break, meaning no rule
      // handles this exception.
      if (i == _rules.size()) {
        System.out.println("exception message = " + _except.getMessage());
        throw new com.soltano.uiserver.xlat.TranslationException(
            "The exception " + _eventname +
            " was thrown and was not caught by the UIML Document");
      }
    }catch(Exception e)
    {
      // The TranslationException thrown just above is caught here too and rethrown with the same
      // message.
      throw new com.soltano.uiserver.xlat.TranslationException(e.getMessage());
    }
  }

  public ExceptionHandler createHandler()
      throws com.soltano.uiserver.xlat.TranslationException {

    ExceptionHandler ehObj = null;
    try {
      ehObj = new ExceptionHandler();
    }
    catch (Exception e) {
      throw new com.soltano.uiserver.xlat.TranslationException(
          "Error: Creating an ExceptionHandler. " +
          System.getProperty("line.separator") + e.getMessage());
    }

    return ehObj;
  }

  //  Returns an empty indentation string
  protected String getIndent(int indent) {
    // The indent argument is ignored, so the result is always empty.
    String tmpStr = "";

    return tmpStr;
  }

  protected boolean setPropertyAttribute(String _property, String _attribute) {

    // Hashtable rejects null keys and values, so a null attribute or value throws
    // NullPointerException here; the result is always true otherwise, and an existing mapping is
    // overwritten.
    if ( _propertyAttributeTable.put(_property, _attribute) != null ) {
    }
    return true;
  } //setPropertyAttribute()

  protected boolean setAttributeValue(String _attribute, String _value) {

    // Same rules as setPropertyAttribute: null throws, the old value is replaced, and true is
    // returned.
    if (_attributeValueTable.put(_attribute, _value) != null) {
    }
    return true;
  } //setAttributeValue()

  public boolean setPropOp(Property oneProp) throws
      com.soltano.uiserver.xlat.
      TranslationException {
    // Always false, so setProperties removes an op-valued property after the warning.
    boolean onePropIsGood = false;

    System.err.println("");
    System.err.println("Warning: <op> as a child of <property> under <style> is not");
    System.err.println("         supported in this version of the renderer. The resulting");
    System.err.println("         rendered page may not function as intended.");
    System.err.println("");

    return onePropIsGood;
  } //setPropOp()

  //***************************************************
  // Starting here, all state variable methods -- part:
  //***************************************************
  public void setPartId(String pid) {
      _partId = pid;
  }
  public void setPartClass(String pClass) {
      _partClass = pClass;
  }
  public void setRenderingName(String renderingName) {
      _renderingName = renderingName;
  }

  // Get value of the property attribute.
  public String getAttributeValue(String _attribute)
                     throws com.soltano.uiserver.xlat.TranslationException {

    // Only a missing entry throws; an empty string is returned as a normal value.
    if (_attributeValueTable.get(_attribute) != null)
      return (String) _attributeValueTable.get(_attribute);
    else
      throw new com.soltano.uiserver.xlat.TranslationException(
          "Error: Value for the property not set");
  } //getAttributeValue()

  // Get the attribute of a property
  public String getPropertyAttribute(String _prop)
                     throws com.soltano.uiserver.xlat.TranslationException {
    // Throws when the property was never mapped, which callers such as setPropProperty and
    // getValueOfProperty rely on to detect an unset property.
    if (_propertyAttributeTable.get(_prop) != null)
      return (String) _propertyAttributeTable.get(_prop);
    else
      throw new com.soltano.uiserver.xlat.TranslationException(
          "Error: Value for the property '" + _prop + "' not set.");
  } //getPropertyAttribute()

  // This method currently returns one string only
  public String getContent() {
    if (_content != null)
      return _content;
    else
      return null;
  }
  // Returns all the multi-valued contents set on this part
  public Vector getMVList() {
    if (_MVList != null)
      return _MVList;
    else
      return null;
  }
  // Returns the last multi-valued content set on this part
  public Constant getMVContent() {
    if (_MVcontent != null)
      return _MVcontent;
    else
      return null;
  }

  public void setParent(String parnt) {
      _parent = parnt;
  }
  public String getParent() {
    return _parent;
  }

  // <- part -->
  public void setNext(String nxt) {
      _next = nxt;
  }

  // <- part
  public String getNext() {
    return _next;
  }

  // <- part
  public void setPrev(String prv) {
      _prev = prv;
  }
  public String getPrev() {
    return _prev;
  }


  public boolean addChild(String childname) {
    return _childParts.add(childname);
  }
  public boolean replaceChild(String replacer, String replacee) {
    // The replacer is inserted at the replacee's index, pushing the replacee one place later, then
    // the replacee is removed: [a, b, c] replacing b with x becomes [a, x, b, c] and then [a, x,
    // c].
    try{
      // If the replacee is absent, indexOf gives -1 and add throws; the exception is swallowed,
      // nothing is inserted and false is returned. An empty list just gets the replacer appended.
      if(_childParts.size()>0 && _childParts !=null )
        _childParts.add(_childParts.indexOf(replacee), replacer);
      else
        _childParts.add(replacer);
    }catch(Exception e){}
    return _childParts.removeElement(replacee);
  }
  public Vector getChildParts() {
    return _childParts;
  }

  public String getPartId() {
    if (_partId != null)
      return _partId;
    else
      return null;
  }
  public String getRenderingName() {
    if (_renderingName != null)
      return _renderingName;
    else
      return null;
  }
  public String getPartClass() {
    if (_partClass != null)
      return _partClass;
    else
      return null;
  }

  public void setPropValueReference(String varName) {
    propValueReference = varName;

  }

  public String getPropValueReference() {
    return propValueReference;

  }
  // Assumes a single text, not multiple
  public boolean setContent(String content) {

    _content = content;
    return true;
  }

  /**
   * Every call appends, so the list keeps all values while _MVcontent holds only the latest one.
   */
  public boolean setMVContent(Constant MVcontent1) {
    if (_MVList == null)
       _MVList = new Vector();

    _MVList.add(MVcontent1);
    _MVcontent = MVcontent1;
    return true;
  }

  public void setSessionLogicObject(Object SessionObject) {
    _SessionLogic = SessionObject;
  }

  // Empty hook for subclasses
  public void printHead(BufferedWriter out) {
    return;
  }

  //Getting the value of the property tag.
  public Hashtable setParamPropertyValue(Property oneProp) {
    // On failure the error is logged and an empty table is returned, so callers see no "Value" key
    // instead of an exception.
    try {
      return setParamProperty(oneProp);
    }
    catch (com.soltano.uiserver.xlat.TranslationException e) {
      System.err.println("Error:  Could not translate the value of the following property." +
                System.getProperty("line.separator") + oneProp +
                System.getProperty("line.separator") + e.getMessage());
      return new Hashtable();
    }
  }

  public Hashtable setParamProperty(Property oneProp)
              throws com.soltano.uiserver.xlat.TranslationException {
    Hashtable info = getValueOfProperty(oneProp);
    return info;
  }

  public Hashtable getPropertyValue(Property oneProp) {
    try {
      Hashtable value = getValueOfProperty(oneProp);
      return value;
    }
    catch (com.soltano.uiserver.xlat.TranslationException e) {
      System.err.println("Error:  Could not translate the value of the following property." +
                System.getProperty("line.separator") + oneProp +
                System.getProperty("line.separator") + e.getMessage());
      return new Hashtable();
    }
  }

  public Hashtable getValueOfProperty(Property oneProp)
              throws com.soltano.uiserver.xlat.TranslationException {
      //  Returns a Hashtable on the entity referenced by the property:
      //  PartObjectReference - the referenced PartObject
      //  IDReference - the part id of the referenced object
      //  Type - "Simple" or "Reference"
      //  Value - the content, part id or attribute value

    String value = "";
    Hashtable info = new Hashtable();
    try {
      // A missing referenced part or any failure below, including a null content that
      // Hashtable.put rejects, is rewrapped as a TranslationException.
      PartObject _tmpPart = _partRegistry.lookupPartObject(oneProp.
          getPartName());


      info.put("PartObjectReference", _tmpPart);
      info.put("IDReference", oneProp.getPartName());

      if (oneProp.getName().equalsIgnoreCase("content")) {
         value = _tmpPart.getContent();
         info.put("Type", "Simple");
         info.put("Value", value);
      }
      else if (oneProp.getName().equalsIgnoreCase("value")) {
         // A "value" reference yields the referenced part's id, marked as a reference rather than
         // a simple value.
         value = _tmpPart.getPartId();
         info.put("Type", "Reference");
         info.put("Value", value);
      }
      else {
         value = _tmpPart.getAttributeValue(_tmpPart.getPropertyAttribute(
                                              oneProp.getName()));

         info.put("Type", "Simple");
         info.put("Value", value);
      }
    }
    catch (Exception e) {
      throw new com.soltano.uiserver.xlat.TranslationException(
          "Error: Translating the value of the following property." +
          System.getProperty("line.separator") + oneProp +
          System.getProperty("line.separator") + e.getMessage());
    }
    return info;
  } //getValueOfProperty

  public void printHashes()
  {
    System.out.println("Property attribute table = " + _propertyAttributeTable);
    System.out.println("Attribute Value Table = " + _attributeValueTable);
  }


  public void addProp(String prop){
    _propList.add(prop);
  }


  // ******************
  // Events
  //*******************
  public EventObject createEventObject(Event _event)
      throws com.soltano.uiserver.xlat.TranslationException {

    EventObject evObj = null;

    try {
      evObj = new EventObject();
    }
    catch (Exception e) {
      throw new com.soltano.uiserver.xlat.TranslationException(
          "Error: Creating an EventObject. " +
          System.getProperty("line.separator") + e.getMessage());
    }

    return evObj;

  } //createEventObject

  public void setInRule(boolean inrule) {
    inRule = inrule;
  }

  public boolean checkforJavaCache(){
    return createJavaFile;
  }

  public void setException(Exception ex) {
    _exception = ex;
  }

  public void setClassRegistry(LocalClassRegistry cRegistry) {
    classRegistry = cRegistry;
  }

  public LocalClassRegistry getClassRegistry() {
    return classRegistry;
  }

  public boolean getRepeatFlag() {
    return repeatBeginFlag;
  }

  public void setRepeatFlag(boolean flag) {
    repeatBeginFlag = flag;
  }

  /**
   * A component location containing "://" marks the repeat as a proxy call; otherwise it is local
   * and the class name it maps to is kept as "localObjectName".
   */
  public void setRepeatInformation(boolean flag, int repeat,
                                   String dynamicCall, D_Component
                                   callComp) {
    repeatBeginFlag = flag;
    repeating = repeat;
    if (callComp.getLocation().indexOf("://") != -1)
      repeatInformation.put("type", "proxy");
    else {
      repeatInformation.put("type", "local");
      repeatInformation.put("localObjectName", callComp.getMapsTo());
    }
    repeatInformation.put("d_component", callComp);
    repeatInformation.put("call", dynamicCall);
  }

  public void setRepeatAmount(int repeat) {
    repeating = repeat;
  }

  public int getRepeatAmount() {
    return repeating;
  }

  public void setRepeatCall(String call) {
    repeatInformation.put("call", call);
  }

  public String getRepeatCall() {
    return (String) repeatInformation.get("call");
  }

  /**
   * Unlike setRepeatInformation this does not touch "localObjectName", so a value set earlier
   * remains in the table.
   */
  public void setRepeatClass(D_Component callComp) {
    if (callComp.getLocation().indexOf("://") != -1)
      repeatInformation.put("type", "proxy");
    else {
      repeatInformation.put("type", "local");
    }
    repeatInformation.put("d_component", callComp);
  }

  public D_Component getRepeatClass() {
    return (D_Component) repeatInformation.get("d_component");
  }

  public void setCollectionInformation(boolean flag, int repeat) {
    collectionParentFlag = flag;
    numberCollectionsRepeating = repeat;
  }

  public Part checkForExceptions() {
    return restructuredPart;
  }

  public String getRestructuredAtParent() {
    return restructuredAtParent;
  }

  public Hashtable getDynamicInfoHashtable() {
    return javaCode;
  }

  /**
   * Must follow init, since it uses the stored rules, presentation and rendering name; errors are
   * rewrapped with this part's id.
   */
  public void translateRules() throws TranslationException {
    try {
      setRules(_rules);
    }
    catch (com.soltano.uiserver.xlat.TranslationException e) {
      String emsg = "Error: An error has occured while trying to render Part " +
        "with name=\"" + this.getPartId() + "\"." +
        System.getProperty("line.separator");
      emsg += "       Reason - " + e.getMessage();
      throw new TranslationException(emsg);
    }
  }

  /**
   * Escapes quotes, ampersands and angle brackets for an attribute value in the markup.
   */
  protected static String escapeAttr(String s)
  {
    // Null passes through; a<"b"&c becomes a&lt;&quot;b&quot;&amp;c, one replacement per
    // character, so an already escaped "&amp;" is escaped again.
    if (s == null)
      return s;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

} //end class
