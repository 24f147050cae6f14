package com.soltano.translator;

import com.soltano.dom.Behavior;
import com.soltano.dom.Call;
import com.soltano.dom.D_Component;
import com.soltano.dom.D_Method;
import com.soltano.dom.D_Param;
import com.soltano.dom.Event;
import com.soltano.dom.Logic;
import com.soltano.dom.Param;
import com.soltano.dom.Part;
import com.soltano.dom.Presentation;
import com.soltano.dom.Property;
import com.soltano.dom.Reference;
import com.soltano.dom.Rule;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.proxies.Proxy;
import com.soltano.proxies.ProxyException;
import com.soltano.proxies.ProxyHelper;
import com.soltano.uiserver.xlat.TranslationException;
import com.soltano.util.PropertyOperations;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * PURPOSE: Object that corresponds to a generic Call object.
 * 
 * PUBLIC METHODS:
 * 
 * init                 -0- Initialize the CallObject
 * setParamCall         -0- Set the parameter to a Call
 * execCall             -0- Execute the call statement
 * setParamProperty     -0- Set parameter to a value of a Property object
 * renderCall           -0- Render a call to intermediate form
 * handleExceptions     -0- Handle Exceptions specified in the uiml file 
 * getEventMethod       -0- Find an event method
 * getExceptionPart     -0- Get event handler reports
 * getPropertyValue     -0- Get the value for the Property
 * 
 */
public class CallObject implements PropertyOperations {
  
  /** Organizes all rendered parts. The CallObject must
   * be able to associate the id of a Part with a PartObject
   * from the PartRegistry.
   */
  public PartRegistry _partRegistry;
  
  /** The Logic object associated with this CallObject. */
  public Logic _logics;
  
  /** The Presentation object associated with this CallObject. */
  public Presentation _presentation;
  
  /** Holds the session state for logic defined by component mapping. */
  protected Object _SessionLogic = null;
  
  /** Indicates whether the CallObject is in a Restructure tag. */
  public boolean inRule;
  
  /** Store the Proxy call string. */
  protected String proxyCallString = null;
  
  /** For use in reporting exceptions. */
  protected Part exceptionPart = null;
  
  protected LocalClassRegistry classRegistry = null;
  
  /**
   * CONSTRUCTOR.<br>
   */
  public CallObject()
  {
  }
  
  /**
   * Initialize the CallObject.<br>
   * 
   * @param _call        -I- A <call> statement.
   * @param _pRegistry   -I- The PartRegistry.
   * @param lgc          -I- The Logic object.
   * @param presentn     -I- The Presentation object.
   * @param session      -I- The session state for logic defined through component
   *                         mapping. Can be a null value.
   * @param _inR         -I- A boolean value whether the call execution is in a <rule><action><restructure>
   *                         block.
   * @return boolean     -O- Returns true always.
   * 
   * @exception TranslationException For business logic from execCall().
   */
  public boolean init(Call _call,
      PartRegistry _pRegistry, Logic lgc, Presentation presentn, Object session,
      boolean _inR) throws TranslationException 
  {
    // These fields must be set before execCall, which reads the registry, logic and session state.
    _partRegistry = _pRegistry;
    _SessionLogic = session;
    _logics = lgc;
    _presentation = presentn;
    inRule = _inR;
    
    try {
      execCall(_call);
    }
    // CATCH ANY MESSAGES COMING THROUGH AND ADD CALL CONTEXT INFORMATION
    catch (TranslationException e) {
      // Only the message is carried over; the original stack trace and exception type are dropped.
      throw new TranslationException(
          "Error: Rendering Call name=\"" + _call.getName() + "\"."
          + System.getProperty("line.separator")
          + e.getMessage()
      );
    }
    return true;
  }
  
  /**
   * Set parameter to a value of a Property object.<br>
   * 
   * @param oneProp      -I- A <property> statement.
   * @return Hashtable   -O- The value found for the property.
   * @exception TranslationException For business logic thrown by getValueOfProperty()
   */
  public Hashtable setParamProperty(Property oneProp) throws TranslationException {
    Hashtable info = getValueOfProperty(oneProp);
    return info ;
  }

  /**
   * Gets the property value.
   * 
   * @param oneProp      -I- The Property object with the part and property name pair.
   * @return Hashtable   -O- An Hashtable with the following key, value pairs:<br>
   * <ul>
   * <li> Type ... "Simple" or "Reference".</li>
   * <li> Value ... String property value or part id.</li>
   * </ul>
   * 
   * @exception TranslationException For any business logic.
   */
  public Hashtable getValueOfProperty(Property oneProp)
    throws TranslationException
  {
    String value = "";
    Hashtable info = new Hashtable();
    // TRY TO LOOK UP THE PROPERTY VALUE
    try {
      // LOOK UP THE PART OBJECT IN THE PART REGISTRY
      PartObject _tmpPart = _partRegistry.lookupPartObject( oneProp.getPartName() );
      // GET THE CONTENT CHILD
      if( oneProp.getName().equalsIgnoreCase( "content" ) ) {
        // GET THE CONTENT PROPERTY
        value = _tmpPart.getContent();
        info.put( "Type", "Simple" );
        info.put( "Value", value );
      }
      // GET THE VALUE PROPERTY
      else if( oneProp.getName().equalsIgnoreCase( "value" ) ) {
        // GET THE VALUE PROPERTY (PART ID)
        value = _tmpPart.getPartId();
        info.put( "Type", "Reference" );
        info.put( "Value", value );
      }
      else {
        // GET THE PROPERTY
        value = _tmpPart.getAttributeValue(
            _tmpPart.getPropertyAttribute( oneProp.getName() )
        );
        info.put( "Type", "Simple" );
        info.put( "Value", value );
      }
    }
    // WRAP ANY PROBLEMS WITH THE PROPERTY CONTEXT
    catch( Exception e ) {
      throw new TranslationException(
          "Error: Translating the value of the following property."
          + System.getProperty( "line.separator" )
          + oneProp + System.getProperty( "line.separator" )
          + e.getMessage()
      );
    }
    return ( info );
  }
  
  /**
   * Set parameter to a Call statement.
   * 
   * @param _call        -I- The parameter Call statement.
   * @return String      -O- The results of the <call> statement.
   *                         or "" if the <call> causes an error.
   */
  public String setParamCall( Call _call )
    throws TranslationException
  {
    String value = "";
    // MAKE SURE WE ARE NOT HANDLING A CALL STATEMENT INSIDE OF A RESTRUCTURE TAG
    if ( !inRule ) {
      // EXECUTE THE CALL STATEMENT HERE
      try {
        value = execCall( _call );
      }
      catch( Exception e ) {
        throw new TranslationException( e.getMessage() );
      }
    }
    else {
      throw new TranslationException(
          "Error: This version of the Renderer does not support "
          + " Call statement in Param in Restructure "
      );
    }
    return ( value );
  }
  
  /**
   * Execute a Call statement.
   * 
   * @param _call        -I- The <call> statement.
   * @return String      -O- The results of executing the call.
   * 
   * @exception TranslationException For business logic.
   */
  public String execCall(Call _call) throws TranslationException 
  {
    String value = "";
    Hashtable _acHash;
    Hashtable _compnt;
    Hashtable _methd;
    Vector _parms;
    Vector args = new Vector();
    ProxyException proxyException = null;
    
    try {
      _acHash = renderCall( _call );
      _compnt = ( Hashtable ) _acHash.get( "Component" );
      _methd = ( Hashtable ) _acHash.get( "Method" );
      _parms = ( Vector ) _acHash.get( "Params" );
      String rv = null;
      // EXECUTE THE CALL STATEMENT DEPENDING ON THE LOCATION
      // EXECUTE A LOCAL CALL STATEMENT
      if( ( ( String ) _compnt.get( "Location" ) ).indexOf( "://" ) == -1 ) {
        try {
          // GET THE LOGIC TO RUN THE OBJECT
          for ( int i = 0; i < _parms.size(); i++ ) {
            //The convertParam method is only for local method
            args.add(
                convertParam(
                    ( ( String )
                        ( ( Hashtable ) _parms.get( i ) ) .get( "Type" ) ),
                    ( ( String )
                        ( ( Hashtable ) _parms.get( i ) ) .get( "Value" ) )
                )
            );
          }
          // EXTRACT THE METHOD AND PASS ANY ARGUMENTS
          try {
            Object CalledObj = null;
            //Looks up the running instances of the Class
            if( classRegistry != null ) {
              // Stays null unless a registry has been set, so each call then builds a new
              // instance.
              CalledObj = classRegistry.lookup( ( String ) _compnt.get( "MapsTo" ) );
            }
            Class CalledClass=null;
            Method ClassMethods[];
            Class[] constrArgTypes;
            
            //If the class isn't found, it is then instantiated and registered
            if ( CalledObj == null ) {
              // With session state present the class must expose a public constructor taking a
              // HashMap; the session object is cast to HashMap, so any other session type fails
              // here with a ClassCastException.
              if( _SessionLogic != null ) {
                CalledClass = Class.forName( ( String ) _compnt.get("MapsTo") );
                constrArgTypes = new Class[1];
                constrArgTypes[0] =
                  Class.forName("java.util.HashMap");
                Constructor sourceConst =
                  CalledClass.getConstructor(constrArgTypes);
                Object[] constrArgs = new Object[1];
                constrArgs[0] = ( HashMap ) _SessionLogic;
                CalledObj = sourceConst.newInstance(constrArgs);
              }
              else {
                // Without session state the class needs a public no-argument constructor.
                CalledObj =
                  Class.forName( ( String ) _compnt.get( "MapsTo" ) ).newInstance();
              }
              // Registering the new instance makes later calls to the same MapsTo class reuse it
              // instead of building a fresh object.
              if ( classRegistry != null ) {
                classRegistry.register( ( String ) _compnt.get( "MapsTo" ), CalledObj );
              }
            }
            CalledClass = CalledObj.getClass();
            ClassMethods = CalledClass.getMethods();
            
            Object[] arguments;
            if ( args.size() == 0 ) {
              // A null argument array lets Method.invoke call a no-argument method.
              arguments = (Object[])null;
            }
            else {
              arguments = args.toArray();
            }
            
            //This for loop compares the map to's with the actual method names
            for (int methodIndex = 0; methodIndex < ClassMethods.length; methodIndex++) {
              Class ReturnClass = ClassMethods[methodIndex].getReturnType();
              ReturnClass.getName();
              // Matching is by name alone, case-insensitively, and the first method with that name
              // in getMethods() order is invoked; overloads are not told apart by parameter types,
              // so a wrong overload surfaces as an invocation failure handled below.
              if ( ( ( String ) _methd.get( "MapsTo" ) ).equalsIgnoreCase(
                  ClassMethods[methodIndex].getName() ) ) {
                Object Returned =
                  ClassMethods[methodIndex].invoke( CalledObj, arguments );
                if ( Returned != null ) {
                  value = Returned.toString();
                }
                // Pushes the index past the end so the loop cannot continue; the return on the
                // next line already ends the method, so this assignment has no further effect.
                methodIndex = ClassMethods.length;
                return value;
              }
              // Reached only when no public method name matched: the last index was checked and
              // the loop is about to end, so the call cannot be dispatched.
              if ( methodIndex == ClassMethods.length - 1 )  {
                throw new TranslationException(
                  "Error: Mismatch of Parameter types in the following"
                  + " <call> statement. "
                  + System.getProperty("line.separator")
                  + _call.toString()
                  + System.getProperty("line.separator")
                );
              }
            }
          }
          // CATCHING PROBLEMS IN EXECUTING A METHOD IN A CALL STATEMENT
          catch( Exception e ) {
            // Failures while invoking are routed to the UIML exception rules as an event named
            // "Exception" rather than rethrown; if no rule matches, value stays "" and is
            // returned.
            e.printStackTrace();
            handleExceptions( _call.getName(), _call, "Exception", e );
          }
        }
        // CATCHING PROBLEMS IN HANDLING THE CALL STATEMENT
        catch( Exception ec ) {
          throw new TranslationException(
              "Error: <call> could not be performed on the object:"
              + System.getProperty( "line.separator" )
              + _call.toStringBrief()
              + System.getProperty( "line.separator" )
              + ec.getMessage()
          );
        }
      }
      else {
        try {
          System.out.println("Debug..........Attempting Internal Proxy");
          Proxy _proxy = new Proxy( _logics, this );
          _proxy.setSessionObject( _SessionLogic );
          // The proxy's result is returned unchanged, so a remote call returns whatever string the
          // proxy produced, possibly null.
          rv = ( String ) _proxy.invoke(
              _call,
              _call.getName()
          );
          ProxyHelper proxyHelper = new ProxyHelper( _logics, this );
          Hashtable tempCallTable = proxyHelper.generateProxyCall( _call );
          
          // The proxy URL is kept only for a call without nested parameter calls; otherwise it is
          // cleared to "".
          if( tempCallTable.get("nestedParamCall") == null ) {
            proxyCallString = ( String ) tempCallTable.get("url");
          }
          else {
            proxyCallString = "";
          }
          return ( rv );
        }
        catch( ProxyException pe ) {
          System.out.println( "Debug..........Internal Proxy Failed" );
          proxyException = pe;
          System.out.println( "This is the exception " + pe );
          // CHECK TO SEE IF THERE IS A TARGET EXCEPTION TO BE ADDED INTO THE
          // EVENT FOR EXCEPTION HANDLING
          Throwable exception = pe.getTargetException();
          if( exception != null ) {
            String eName = exception.toString();
            Exception theException = new Exception( exception.getMessage() );
            // STRIP THE MESSAGE (IF ANY) AND THE PACKAGE FROM THE CLASS NAME
            int colon = eName.indexOf( ":" );
            if( colon != -1 ) {
              eName = eName.substring( 0, colon );
            }
            eName = eName.substring( eName.lastIndexOf( "." ) + 1 );
            handleExceptions(
                _call.getName(),
                _call,
                eName,
                theException
            );
          }
          else {
            handleExceptions(
                _call.getName(),
                _call,
                "ProxyException",
                pe
            );
          }
        }
      }
    }
    catch( Exception e ) {
      throw new TranslationException(
          "Error: Executing the <call> statement: "
          + System.getProperty("line.separator")
          + "       "
          + _call.toStringBrief()
          + System.getProperty("line.separator")
          + e.getMessage()
      );
    }
    return ( value );
  }
  
  /**
   * Convert input types to appropriate Java Object.<br>
   * 
   * @param inputtype    -I- The data type of the input value.
   *                         Valid "int", float", "string", "char", "long", "double",
   *                         "bool", "boolean", "object", "short", "byte".
   * @param value        -I- String data that represents the obj.
   * @return Object      -O- The constructed Object instance.
   *                         null if the object is not constructible.
   */
  private static Object convertParam(String inputtype, String value) {
    try {
      // Type names are matched case-insensitively; an unknown type or a value that fails to parse
      // becomes a null argument, which then typically makes the reflective invoke fail.
      if (inputtype.equalsIgnoreCase("int")) {
        return new Integer(value);
      }
      else if (inputtype.equalsIgnoreCase("float")) {
        return new Float(value);
      }
      else if (inputtype.equalsIgnoreCase("string")) {
        return new String(value);
      }
      else if (inputtype.equalsIgnoreCase("char")) {
        // Only the first character is used; an empty value throws and so yields null.
        return new Character(value.charAt(0));
      }
      else if (inputtype.equalsIgnoreCase("long")) {
        return new Long(value);
      }
      else if (inputtype.equalsIgnoreCase("double")) {
        return new Double(value);
      }
      else if (inputtype.equalsIgnoreCase("object")) {
        // The given value is ignored; a fresh plain Object is passed.
        return new Object();
      }
      else if (inputtype.equalsIgnoreCase("bool") ||
          (inputtype.equalsIgnoreCase("boolean"))) {
        // Any string other than a case-insensitive "true" gives false.
        return new Boolean(value);
      }
      else if (inputtype.equalsIgnoreCase("short")) {
        return new Short(value);
      }
      else if (inputtype.equalsIgnoreCase("byte")) {
        return new Byte(value);
      }
      else {
        return null;
      }
    }
    // A VALUE THAT CANNOT BE CONVERTED YIELDS NULL
    catch (Exception e) {
      return null;
    }
  }
  
  /**
   * Render a call to intermediate form.<br>
   * 
   * @param _call        -I- The <call> statement to be rendered.
   * @return Hashtable   -O- The intermediate rendered <call> statement.
   * 
   * @exception TranslationException Catchable business logic errors.
   */
  public Hashtable renderCall( Call _call )
    throws TranslationException
  {
    boolean rendered = true;
    Hashtable _callInfo = new Hashtable();
    Hashtable _component = new Hashtable();
    Hashtable _method = new Hashtable();
    Vector _params = new Vector();
    String lctn = null;
    String cMapsto= null;
    String mMapsto= null;
    String returnType=null;
    int numOfParams = 0;
    int numOfParamsDef = 0;
    // catches any errors
    try {
      // Check the name attribute of the call tag, if none ERROR
      String callname = _call.getName();
      String cmpname = null;
      if ( (callname == null) || (callname.length() == 0) ) {
        throw new TranslationException(
            "Error: No name attribute for the following <call> statement"
            + " has been provided:"
            + System.getProperty("line.separator")
            + _call.toStringBrief()
            + System.getProperty("line.separator")
        );
      }
      // robustness checks to make sure call name is okay
      try {
        // The component name is the text before the first "."; with no "." indexOf returns -1 and
        // substring throws, reported as an incomplete name. "Calc.add" gives "Calc".
        cmpname = callname.substring( 0, callname.indexOf( "." ) );
      }
      catch( Exception e ) {
        throw new TranslationException(
            "Error: call name is "
            + " either incorrect or incomplete."
            + System.getProperty("line.separator")
            + _call.toStringBrief()
            + System.getProperty("line.separator")
        );
      }
      if( cmpname == null || cmpname.length() == 0 ) {
        throw new TranslationException(
            "Error: No Component name is specified in the following "
            + "call statement."
            + System.getProperty("line.separator")
            + _call.toStringBrief()
            + System.getProperty("line.separator")
        );
      }
      
      // The method name is everything after the first dot, so "A.b.c" gives method "b.c".
      String mthname = callname.substring(
          callname.indexOf( "." ) + 1,
          callname.length()
      );
      if ( mthname == null || mthname.length() == 0 ) {
        throw new TranslationException(
            "Error: No method name is specified in the following"
            + " call statement"
            + System.getProperty("line.separator")
            + _call.toStringBrief()
            + System.getProperty("line.separator")
        );
      }
      // IF THE COMPONENT NAME OR METHOD NAME ARE EMPTY
      if ( cmpname.length() == 0 || mthname.length() == 0 ) {
        throw new TranslationException(
            "Error: call name is "
            + " either incorrect or incomplete in the following statement."
            + System.getProperty("line.separator")
            + _call.toStringBrief()
            + System.getProperty("line.separator")
        );
      }
      // Grab the params; the body may hold a Call, a Property or a Reference.
      Vector params = _call.getParams();
      
      // this gets the component with the right name
      Vector Dcomps = _logics.getD_Components();
      // get the specific uiml element of type d-component  with the id of cmpname.
      for (int k = 0; k < Dcomps.size(); k++) {
        D_Component dcmp = (D_Component)Dcomps.elementAt(k);
        
        // Components and methods are matched by id, case-insensitively; the first match wins.
        if (cmpname.equalsIgnoreCase(dcmp.getID())){
          lctn = dcmp.getLocation();
          cMapsto = dcmp.getMapsTo();
          // Put the call name component name and Method and params
          _component.put("CallName",callname);
          _component.put("Name",dcmp.getID());
          _component.put("MapsTo",cMapsto);
          _component.put("Location",lctn);
          
          // find the matching method of the component
          Vector dmethods = dcmp.getD_Methods();
          for (int l = 0; l < dmethods.size(); l++) {
            D_Method dmthd = (D_Method)dmethods.elementAt(l);
            
            if (mthname.equalsIgnoreCase(dmthd.getID())) {
              mMapsto = dmthd.getMapsTo();
              returnType = dmthd.getReturnType();
              numOfParams = dmthd.getD_Params().size();
              numOfParamsDef = params.size();
              // A count mismatch is only warned about; the loop below iterates over the supplied
              // params, so extra ones fail at the elementAt lookup and are reported as a parameter
              // mismatch.
              if (params.size() != numOfParams) {
                System.err.println(
                    "Warning: Number of defined parameters does not match "
                    + "number of " );
                System.err.println(
                    "         definable parameters. Call statement may not "
                    + "execute correctly."
                    + System.getProperty("line.separator")
                    + _call.toStringBrief()
                    + System.getProperty("line.separator")
                );
                System.err.println("");
              }
              _method.put("Name",dmthd.getID());
              _method.put("MapsTo",mMapsto);
              _method.put("ReturnType",returnType);
              
              // PUT THE PARAMS INTO THE PARAMS HASHTABLE
              for( int m = 0; m < ( numOfParamsDef ); m++ ) {
                Hashtable _paramHash = new Hashtable();
                Param _param = (Param)params.get(m);
                String paramName = _param.getName();
                D_Param dp;
                try {
                  // By default a param pairs with the d-param at the same position; a non-empty
                  // name instead selects the d-param with that id.
                  dp = (D_Param)dmthd.getD_Params().elementAt(m);
                  if( paramName.length() != 0 ) {
                    for (int n = 0; n < ( (dmthd.getD_Params()).size() ); n++) {
                      dp = (D_Param)dmthd.getD_Params().elementAt(n);
                      if (paramName.equalsIgnoreCase(dp.getID())) {
                        break;
                      }
                      else if (n == (dmthd.getD_Params()).size() - 1) {
                        System.err.println("");
                        System.err.println("Warning: Parameter Name "
                            + "Mismatch.");
                        System.err.println(
                            "         The parameter " + _param
                            + " with the name " + paramName);
                        System.err.println(
                            "         Does not match the defined parameter "
                            + "specified in the following <d-method>");
                        
                        System.err.println("         " + dmthd);
                        System.err.println("");
                      }
                    }
                  }
                  else {
                    dp = (D_Param)dmthd.getD_Params().elementAt(m);
                  }
                }
                catch( Exception e ) {
                  throw new TranslationException(
                      "Error: parameter mismatch for following param."
                      + System.getProperty("line.separator")
                      + _param
                      + System.getProperty("line.separator")
                  );
                }
                
                _paramHash.put( "Name", dp.getID() );
                _paramHash.put( "Type", dp.getType() );
                
                String value = null;
                // A literal value attribute takes priority over any child element.
                if (_param.getValue() != null) {
                  value = _param.getValue();
                  _paramHash.put( "ParamType", "Simple" );
                }
                else {
                  /*** check the body of the param for something ***/
                  Object child = ( Object )_param.getChild();
                  if( child !=null ) {
                    //EXECUTE A NESTED CALL
                    if (child instanceof Call){
                      try {
                        // Nested calls run now, during rendering, so their side effects happen
                        // even if the outer call later fails.
                        value = execCall((Call)child);
                      }
                      catch( Exception e ) {
                        throw new TranslationException(
                            "Error: Could not set the value of the parameter"
                            + " to the following Call statement"
                            + System.getProperty("line.separator")
                            + _call.toStringBrief()
                            + System.getProperty("line.separator")
                            + e.getMessage()
                        );
                      }
                      _paramHash.put( "ParamType", "Call" );
                    }
                    else if (child instanceof Property){
                      Property dpropchild = (Property)child;
                      Hashtable temp = setParamProperty(dpropchild);
                      value = (String)temp.get("Value");
                      if( ( ( String ) temp.get("Type") ).equalsIgnoreCase( "Simple" ) ) {
                        _paramHash.put( "ParamType", "PropertySimple" );
                      }
                      else {
                        _paramHash.put( "ParamType", "PropertyReference" );
                      }
                    }
                    else if (child instanceof Reference){
                      // Right now just passing the Reference along as there
                      // may be many types of references. Not sure how to handle
                      // these from the Logic side of things.
                      _paramHash.put( "ParamType", "Reference" );
                    }
                    else if ( (child instanceof Reference)==false &&
                        (child instanceof Property)==false &&
                        (child instanceof Call)==false ) {
                      // Print a warning that there was an unidentifiable child
                      System.err.println(
                          "Warning: Unidentifiable element in body of <param>"
                          + " of <call> " + _call.getName()
                      );
                    }
                  }
                }
                _paramHash.put( "Value", value );
                _params.add( _paramHash );
              }
              // Setting the index past the size stops the method search after the first match.
              l = dmethods.size()+1;
            }
            else if (l == dmethods.size() - 1) {
              throw new TranslationException(
                  "Error: No method defined for the <call> statement."
                  + System.getProperty("line.separator")
                  + _call.toStringBrief()
                  + System.getProperty("line.separator")
              );
            }
          }
          // Stops the component search after the first match.
          k = Dcomps.size()+1;
        }
        else if (k == Dcomps.size() - 1) {
          throw new TranslationException(
              "Error: No Component defined for the <call> statement."
              + System.getProperty("line.separator")
              + _call.toStringBrief()
              + System.getProperty("line.separator")
          );
        }
      }
    }
    // CATCH ANY MESSAGES COMING THROUGH AND ADD CALL CONTEXT INFORMATION
    catch (Exception ex) {
      // Every failure above is rewrapped keeping only its message.
      throw new TranslationException(ex.getMessage());
    }
    _callInfo.put("Component",_component);
    _callInfo.put("Method",_method);
    _callInfo.put("Params",_params);
    return ( _callInfo );
  }
  
  /**
   * Handle Exceptions specified in the uiml file.<br>
   * 
   * @param   _callname  -I- The name of the <calls>
   * @param   _call      -I- The call statement thrown the exception.
   *                         For use in obtaining parent location.
   * @param   _eventname -I- The name of the exception to be handled.
   * @param   _except    -I- The exception object itself which contains
   *                         more information.
   *
   * @exception TranslationException Declared only; errors while handling are ignored.
   */
  public void handleExceptions(String _callname, Call _call,
      String _eventname, Exception _except) throws TranslationException 
  {
    //Temporary Document
    try {
      UIMLDocument tempDoc = _call.getParentUIMLDocument();
      //Parent of this document
      UIML tempParent = tempDoc.getUIML();
      //Getting Behavior Information from the Interface tag
      Behavior _behavior = tempParent.getInterface().getBehavior();
      //Getting Rules from the Behavior Tag
      Vector _rules = _behavior.getRules();
      //Condition and Action extraction from the Rules tag
      Event _event = null;
      int i=0;
      for (i = 0; i < _rules.size(); i++) {
        _event = ((Rule)_rules.get(i)).getCondition().getEvent();
        //Looks for the Event associated to the exception tag
        if( _event.getClassName().equalsIgnoreCase( _eventname) ) {
          //Creates a new ExceptionHandler to handle the error
          ExceptionHandler _exceptH = createHandler();
          //Initialize the ExceptionHandler
          _exceptH.init(
              _except,
              null,
              _eventname,
              _callname,
              ( ( Rule )_rules.get( i ) ).getCondition(),
              ( ( Rule )_rules.get( i ) ).getAction(),
              this._logics,
              this._presentation,
              _partRegistry );
          exceptionPart = _exceptH.getExceptionPart();
          break;
        }
      }
      // i equals the rule count only when the loop ran out without a match.
      if( i == _rules.size() ) {
        System.out.println("Exception was thrown that was not caught by the "
            + "UIML file!");
      }
    }
    catch( Exception e ) {
    }
  }
  
  /**
   * Creates an ExceptionHandler Object.<br>
   * 
   * @exception TranslationException Business logic errors.<br>
   * <ul>
   * <li>Error: Creating an ExceptionHandler. </li>
   * </ul>
   */
  public ExceptionHandler createHandler() throws TranslationException
  {
    ExceptionHandler ehObj = null;
    try {
      //Creating an instance of ExceptionHandler Object
      ehObj = new ExceptionHandler();
    }
    catch ( Exception e ){
      throw new TranslationException(
          "Error: Creating an ExceptionHandler. "
          + System.getProperty("line.separator")
          + e.getMessage()
      );
    }
    return ehObj;
  }
  
  //The included PropertyOperations Interface and their extraction methods
  
  public Hashtable getPropertyValue(Property oneProp) {
    try {
      Hashtable value = getValueOfProperty(oneProp);
      return value;
    }
    catch ( TranslationException e ) {
      System.err.println(
          "Error: Translating the value of the following property."
          + System.getProperty( "line.separator" )
          + oneProp + System.getProperty( "line.separator" )
          + e.getMessage()
      );
      return new Hashtable();
    }
  }
  
  /**
   * Always returns null; this class does not resolve event methods.
   */
  public Method getEventMethod(Event eventTag, java.util.EventObject eventObject) {
    return null;
  }
  
  public Hashtable setParamPropertyValue(Property oneProp) {
    try {
      return setParamProperty(oneProp);
    }
    catch ( TranslationException e ) {
      System.err.println(
          "Error: Translating the value of the following property."
          + System.getProperty( "line.separator" )
          + oneProp + System.getProperty( "line.separator" )
          + e.getMessage()
      );
      return new Hashtable();
    }
  }
  
  /**
   * Null until handleExceptions has matched a rule.
   */
  public Part getExceptionPart() {
    return exceptionPart;
  }
  
}
