/*
 * Resolves UIML <call> elements to Java method invocations on local or remote objects and returns
 * each result as text. invoke finds the matching <d-component> in the Logic given to the
 * constructor or in the anchoring UIML document's peers. It builds a CallInfo naming the target
 * class and method, then gets the object from this proxy's instance cache (findLocalObject) or
 * through a JNDI lookup chosen by the location's protocol (findRemoteObject). doInvocation then
 * converts each <param> to a typed argument and calls the first compatible public method by
 * reflection. StringToUIMLElement builds a Logic and a Call from a URL query string, renderCall
 * describes a call as nested Hashtables without running it, and invokeLocalObject uses that
 * description to run a call on a new local instance. Cached instances, the session map and the
 * class loader belong to one Proxy and are shared by all calls made through it.
 */
package com.soltano.proxies;

import com.soltano.dom.Call;
import com.soltano.dom.Constant;
import com.soltano.dom.D_Component;
import com.soltano.dom.D_Method;
import com.soltano.dom.D_Param;
import com.soltano.dom.Event;
import com.soltano.dom.Logic;
import com.soltano.dom.Op;
import com.soltano.dom.Param;
import com.soltano.dom.Property;
import com.soltano.dom.Reference;
import com.soltano.dom.Style;
import com.soltano.dom.UIML;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.util.ExtendedPropertyOperations;
import com.soltano.util.LDAPEntryAdapter;
import com.soltano.util.PropertyOperations;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.rmi.PortableRemoteObject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.omg.CORBA.ORB;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * By default we provide a local handler.
 */
public class Proxy {
    /**
     * Style used by the invoke overloads that take no style name; it stays null until setStyle is
     * called, and calls whose name has no dot need a non-null style because invoke then reads the
     * rendering property from it.
     */
    private String _defaultStyleName;

    /** for local objects, keyed by String "compName.mapsTo.location" */
    private HashMap _classInstances;

    /** UIML document element used to anchor invocations to _instances */
    private UIML _uimlElem;

    /** Property operations structure */
    private PropertyOperations _propOps;

    /** Logic structure */
    private Logic _logic;

    /** Session object */
    private Object _SessionLogic;

    /** Class loader object */
    private ClassLoader _classLoader;

    /** Params Vector */
    private Vector param_vector = new Vector();

    /** Param Components vector */
    private Vector component_vector = new Vector();

    /** D_Method vector */
    private Vector method_vector = new Vector();

    /** D_Params vector */
    private Vector dmethod_dparams = new Vector();


    /** Creates a proxy object without a Logic object */
    public Proxy() {
        // Each constructor starts with its own empty instance cache, so objects bound or created
        // through one Proxy are not seen by another; every collaborator not passed in starts null.
        _defaultStyleName = null;
        _classInstances = new HashMap();
        _uimlElem = null;
        _propOps = null;
        _logic = null;
        _SessionLogic = null;
        _classLoader = null;
    }

    /** Creates a proxy object without a UIML object. */
    public Proxy( Logic logic ) {
        // A Logic set here makes invoke and renderCall read <d-component> elements from it instead
        // of from the UIML document's peers; invoke still needs a UIML anchor whenever a style is
        // named.
        _defaultStyleName = null;
        _classInstances = new HashMap();
        _uimlElem = null;
        _propOps = null;
        _logic = logic;
        _SessionLogic = null;
        _classLoader = null;
    }

    /** Create a proxy handler for this UIML object. */
    public Proxy( UIML uimlElem ) {
        // With only a UIML anchor, invoke reads d-components through getPeers().getLogic();
        // renderCall reads _logic, so it needs one of the constructors that take a Logic.
        _defaultStyleName = null;
        _classInstances = new HashMap();
        _uimlElem = uimlElem;
        _propOps = null;
        _logic = null;
        _SessionLogic = null;
        _classLoader = null;
    }

    /** Create a proxy for this UIML object, with property operations. */
    public Proxy( UIML uimlElem, PropertyOperations pr ) {
        _defaultStyleName = null;
        _classInstances = new HashMap();
        _uimlElem = uimlElem;
        // The property operations object resolves <property> and <event> children of <param> in
        // doInvocation; without it, such params end in a 'Could not get value' error.
        _propOps = pr;
        _logic = null;
        _SessionLogic = null;
        _classLoader = null;
    }

    /** Create a proxy for this Logic object, with property operations. */
    public Proxy( Logic logic, PropertyOperations pr ) {
        _defaultStyleName = null;
        _classInstances = new HashMap();
        _uimlElem = null;
        _propOps = pr;
        _logic = logic;
        _SessionLogic = null;
        _classLoader = null;
    }

    /** Set the session object used for remote and local invocations **/
    public void setSessionObject( Object session ) {
        // When non-null, the session object must be a HashMap: the EJB lookup reads its
        // 'classloader' and 'in.req' entries, and invokeLocalObject passes it to the target
        // class's HashMap constructor.
        _SessionLogic = session;
    }

    /** Set the class loader used to load EJB home classes **/
    public void setClassLoader( ClassLoader classLoader ) {
        // Only the EJB lookup made without a session object uses this loader for the home class;
        // every other path loads classes with Class.forName and the default loader.
        _classLoader = classLoader;
    }

    /** Return the UIML object technically anchoring this proxy. */
    public UIML getUIML() {
        return _uimlElem;
    }

    /** For an already instantiated handler, specify the
     *  UIML object to be used as the anchor for future calls */
    public void anchorAt( UIML uimlElem ) {
        // Replaces the anchor used for d-component lookup when no Logic was given and for every
        // style lookup; the instance cache and other state are kept.
        _uimlElem = uimlElem;
    }

    /** Invoke the method represented by the specified
     *  Call using the default style to get properties */
    public Object invoke( Call callElem, String componentName ) throws ProxyException {
        // Delegates with the current default style and a null event object.
        return invoke( callElem, componentName, _defaultStyleName, null );
    }

    /** Invoke the method represented by the specified
     *  Call using the default style to get properties */
    public Object invoke( Call callElem, String componentName, EventObject eventObject ) throws ProxyException {
        return invoke( callElem, componentName, _defaultStyleName, eventObject );
    }

    /** Invoke the method represented by the specified
     *  Call using the specified style to get properties */
    public Object invoke( Call callElem, String componentName, String styleName ) throws ProxyException {
        return invoke( callElem, componentName, styleName, null);
    }

    /** Invoke the method represented by the specified
     *  Call using the specified style to get properties */
    public Object invoke( Call callElem, String componentName, String styleName, EventObject eventObject ) throws ProxyException {
        // Only the text before the first dot names the <d-component>: for 'calc.add' the id
        // searched is 'calc', and a name with no dot is used whole.
        String trueComponentName = null;
        if ( componentName == null ) {
            throw new ProxyException( new StringBuffer("<d-component> is missing a "
                                      + "name in the following <call>:")
                                      .append(callElem).toString() );
        }
        else {
            int dotPos = componentName.indexOf( "." );
            if (dotPos < 0) {
              trueComponentName = componentName;
            }
            else {
              trueComponentName = componentName.substring( 0, dotPos );
            }
        }
        /*
         * Find the matching <d-component> element
         */
        D_Component componentElem = null;
        Vector dComponents = new Vector();

        // A Logic given to the constructor takes precedence; otherwise the UIML anchor must be set
        // and have a peers section holding the logic.
        if ( _logic == null ) {
            dComponents = _uimlElem
                                  .getPeers()
                                  .getLogic()
                                  .getD_Components();
        }
        else  dComponents = _logic.getD_Components();

        // Linear scan with an exact, case-sensitive id comparison; when ids repeat, the first
        // match wins.
        for( int i = 0; i<dComponents.size(); i++ ) {
            D_Component dcomp = (D_Component) dComponents.get(i);
            if ( dcomp.getID().equals(trueComponentName) ) {
                componentElem = dcomp;
                break;
            }
        }
        if ( componentElem == null ) {
            throw new ProxyException( "Did not find <d-component> "
                                        + "element with 'name' = " + componentName );
        }
        /*
         * Find the matching <style> element
         */
        Style styleElem = null;
        // A style is looked up only when a name is given, and a named style missing from the
        // interface is an error rather than a fallback to no style.
        if ( styleName != null ) {
            styleElem = _uimlElem.getInterface().getStyle( styleName );
            if ( styleElem == null ) {
                throw new ProxyException( "Did not find <style> "
                                          + "element with 'name' = " + styleName );
            }
        }
        /*
         * If style specifies call name, use that in matching methods
         *      else, use same call name used in specifying target component.
         */
        String callElem_name = callElem.getName();
        CallInfo cinfo = null;
        // A call name without a dot is a short name that the style maps to a full
        // 'component.method' name. The first <property name="rendering"> whose call-name equals it
        // supplies that text: <call name="add"> with a rendering property of call-name 'add' and
        // text 'calc.add' resolves to component calc, method add. This branch reads styleElem, so
        // such calls need a style.
        if( callElem_name.lastIndexOf( '.' )<0 ) {
            /*
             * Find the first <property> that has @name "rendering"
             * and @call-name matching specified call name
             */
            Vector properties = styleElem.getProperties().getProperties();
            Property propertyElem = null;
            for (int i = 0; i < properties.size(); i++) {
                Property prop = (Property) properties.get( i );
                if (prop.getName().equals( "rendering" )
                        && prop.getCallName().equals( callElem_name )) {
                    propertyElem = prop;
                    break;
                }
            }
            if ( propertyElem == null ) {
                throw new ProxyException( "Specified <style> element does not contain "
                        + "a <property> subelement whose 'call-name' attribute matches "
                        + "the 'name' attribute of the <call> element" );
            }
            /* The propertyElem contains the "prefix.suffix" name of call being made */
            cinfo = new CallInfo( propertyElem.getFirstChild().getNodeValue(), componentElem );
        }
        else cinfo = new CallInfo( callElem_name, componentElem );

        if ( cinfo == null ) {
            throw new ProxyException( "Specified <d-component> element does not contain "
                                        + "a suitable <d-method> subelement" );
        }
        /*
         * If cinfo._compLocation is null, we have a local object
         *      otherwise, we have a remote object
         */
        Object objref = null;
        // The number of <param> children must equal the d-method's <d-param> count exactly,
        // because doInvocation indexes both lists in step; a null param list is rejected here too.
        Vector actualParams = callElem.getParams();
        if (actualParams == null || actualParams.size() != cinfo._methParams.size()) {
            throw new ProxyException( "Number of actual parameters does not match "
                                      + "formal parameter count" );
        }
        else if ( cinfo._compLocation == null ) {
            /*
             * Look for object named by cinfo._compMapsTo in local instance table
             *      if not found, create new instance
             */
            objref = findLocalObject( cinfo );
        }
        else {
            /*
             * Find remote proxy
             */
            objref = findRemoteObject( cinfo );
        }
        // Guards against a null returned by a naming lookup or an LDAP adapter, which the lookup
        // methods pass through unchanged.
        if ( objref == null ) {
            throw new ProxyException( "Could not locate invocable object:\n" + cinfo.toString() );
        }
        /*
         * Perform invocation
         *      For numeric and boolean, try to convert strings to appropriate value
         */
        return doInvocation( objref, cinfo, actualParams, eventObject );
    }

    /** Set a different default style name */
    public void setStyle( String styleName ) throws ProxyException {
        // Affects only the overloads that take no style name; the name is not checked against the
        // document here, so an unknown name fails on the next invoke.
        _defaultStyleName = styleName;
    }

    /** Bind one or more objects using a Hashtable containing keys and values */
    public void bind( Hashtable componentInstances ) {
        // Entries are copied into this proxy's cache, where invoke finds them only if their keys
        // follow the 'compName.mapsTo.' form built by findLocalObject; a null table is ignored.
        if ( componentInstances != null ) {
            _classInstances.putAll( componentInstances );
        }
    }

    /** Return a nice printing list of class instances */
    private String dumpClassInstances( ) {
        // Lists the cache keys one per line, using the platform line separator.
        StringBuffer s = new StringBuffer();
        for ( Iterator i = _classInstances.keySet().iterator(); i.hasNext(); ) {
                s.append( (String) i.next() );
                s.append( System.getProperty( "line.separator" ) );
        }
        return s.toString();
    }

    /** Bind an object instance and assigns a compound key. */
    public void bind( String key, Object obj ) throws ProxyException {
        // Both checks run before storing, so this method never puts a null key or value in the
        // cache; an existing entry under the same key is replaced.
        if ( key == null ) {
            throw new ProxyException( "can't bind object to a null name" );
        }
        if ( obj == null ) {
            throw new ProxyException( "can't bind null object reference" );
        }
        _classInstances.put( key, obj );
    }

    /* Look in _classInstances table */
    private Object findLocalObject( CallInfo cinfo ) throws ProxyException {
        // The key is the component id, the maps-to class and a trailing dot: id 'calc' mapping to
        // 'com.example.Calc' gives 'calc.com.example.Calc.'. invoke calls this only when the
        // location is null, so on that path no location suffix is appended.
        String key = new StringBuffer()
                       .append( cinfo._compName ).append( "." )
                       .append( cinfo._compMapsTo ).append( "." )
                       .toString();
        if ( cinfo._compLocation != null ) {
            key = new StringBuffer().append( key ).append( cinfo._compLocation ).toString();
        }
        /* If present, return object reference associated with key */
        Object obj = _classInstances.get( key );
        // On a cache miss the maps-to class is loaded with the default class loader and created
        // through its accessible no-argument constructor; the new instance is cached under the
        // same key, so later calls to the same component reuse it and any state it holds.
        if( obj == null ) {
            /* Check if argument's class is available to this program */
            try {
                Class c = Class.forName( cinfo._compMapsTo );
                /* Create instance through the no-argument constructor */
                 try {
                     obj = c.newInstance();
                 }
                 catch ( InstantiationException e ) {
                     throw new ProxyException( new StringBuffer()
                                                .append( cinfo._compMapsTo )
                                                .append( ": class is not instantiable" )
                                                .toString(), e );
                 }
                 catch ( IllegalAccessException e ) {
                     throw new ProxyException( new StringBuffer()
                                                .append( cinfo._compMapsTo )
                                                .append( ": class is not accessible" )
                                                .toString(), e );
                }
                if ( obj != null ) {
                    // Store object reference for future invocations
                    _classInstances.put( key, obj );
                }
            }
            catch ( ClassNotFoundException e ) {
                throw new ProxyException( "Could not find this class in classpath", e );
            }
        }
        return obj;
    }
    /*
     * Look up a remote object through the naming service of its protocol
     */
    private Object findRemoteObject( CallInfo cinfo ) throws ProxyException {
        int k = cinfo._compLocation.indexOf( "://" );
        String protocol = cinfo._compLocation.substring( 0, k );
        String provider = null;
        String objectName = null;
        int l = cinfo._compLocation.indexOf( "/", k+3 );
        if ( l > 0 ) {
            provider = cinfo._compLocation.substring( 0, l );
            objectName = cinfo._compLocation.substring( provider.length()+1 );
        }
        else {
            provider = cinfo._compLocation;
            objectName = "";
        }
        // Settings are made on a copy of the system properties, so each lookup builds its own JNDI
        // environment without altering the global properties.
        Properties props = (Properties) System.getProperties().clone();
        if ( protocol.equalsIgnoreCase( "rmi" ) ) {
            // The factory comes from the system property rmi.java.naming.factory.initial when it
            // is set, else from the JDK's RMI registry context factory.
            String _rmijndi = props.getProperty( "rmi.java.naming.factory.initial" );
            if ( _rmijndi == null ) {
                props.setProperty( "java.naming.factory.initial",
                "com.sun.jndi.rmi.registry.RegistryContextFactory" );
            }
            else {
                props.setProperty( "java.naming.factory.initial", _rmijndi );
            }
            String _rmiurljndi = props.getProperty( "rmi.java.naming.provider.url" );
            if ( _rmiurljndi != null ) {
                provider = new StringBuffer( _rmiurljndi )
                    .append( provider.substring(6) ).toString();
            }
            props.setProperty( "java.naming.provider.url", provider );
            Class narrowedObjClass = null;
            try {
                // Here the maps-to class is the remote interface that the looked-up stub is
                // narrowed to.
                narrowedObjClass = Class.forName( cinfo._compMapsTo );
            }
            catch ( ClassNotFoundException e ) {
                throw new ProxyException( new StringBuffer()
                    .append( "<d-component>'s \"maps-to\" attribute specifies a class "
                             + "that could not be found in the CLASSPATH:\n" )
                    .append( cinfo.toString() ).toString(), e );
            }
            try {
                Context ctx = new InitialContext( props );
                // PortableRemoteObject.narrow throws ClassCastException when the stub does not
                // implement the maps-to class; that case is reported by the catch below.
                Object narrowedObj = PortableRemoteObject.narrow(
                    ctx.lookup( objectName ), narrowedObjClass );
                return narrowedObj;
            }
            catch( NameNotFoundException e ) {
                throw new ProxyException( new StringBuffer()
                        .append( "Naming service knows nothing about this name: " )
                        .append( objectName ).toString(), e );
            }
            catch ( NamingException e ) {
                throw new ProxyException( new StringBuffer()
                        .append( "Naming service lookup failed for this component:\n" )
                        .append( cinfo.toString() ).append( "\n" ).toString(), e );
            }
            catch ( ClassCastException e ) {
                throw new ProxyException(
                        new StringBuffer()
                        .append( "Could not cast remote object reference to this class: " )
                        .append( cinfo._compMapsTo ).toString() , e );
            }
        } // end RMI
        else if ( protocol.equalsIgnoreCase( "ldap" ) ) {
            // When the bea.home system property is set, the ldap.java.naming.factory.initial
            // override is ignored and the JDK's LDAP context factory is used.
            String _ldapjndi = props.getProperty( "ldap.java.naming.factory.initial" );
            String _bea_home = props.getProperty( "bea.home" );
            if ( _bea_home == null ) {
                if ( _ldapjndi == null ) {
                    props.setProperty( "java.naming.factory.initial",
                    "com.sun.jndi.ldap.LdapCtxFactory" );
                }
                else {
                    props.setProperty( "java.naming.factory.initial", _ldapjndi );
                }
            }
            else {
                props.setProperty( "java.naming.factory.initial",
                    "com.sun.jndi.ldap.LdapCtxFactory" );
            }

            String _ldapurljndi = props.getProperty( "ldap.java.naming.provider.url" );
            if ( _ldapurljndi != null ) {
                provider = new StringBuffer( _ldapurljndi )
                    .append( provider.substring(7) ).toString();
            }
            props.setProperty( "java.naming.provider.url", provider );
            Class adapterObjClass = null;
            try {
                adapterObjClass = Class.forName( cinfo._compMapsTo );
            }
            catch ( ClassNotFoundException e ) {
                throw new ProxyException( new StringBuffer()
                    .append( "<d-component>'s \"maps-to\" attribute specifies a class "
                             + "that could not be found in the CLASSPATH:\n" )
                    .append( cinfo.toString() ).toString(), e );
            }
            try {
                DirContext ctx = new InitialDirContext( props );
                // For LDAP the maps-to class is an adapter, not a stub: it must implement
                // LDAPEntryAdapter and have an accessible no-argument constructor, and whatever
                // its init returns for the directory context and entry name becomes the invocation
                // target.
                LDAPEntryAdapter adapter = (LDAPEntryAdapter) adapterObjClass.newInstance();
                return adapter.init( ctx, objectName );
            }
            catch( NameNotFoundException e ) {
                throw new ProxyException( new StringBuffer()
                        .append( "Naming service knows nothing about this name: " )
                        .append( objectName ).toString(), e );
            }
            catch ( NamingException e ) {
                throw new ProxyException( new StringBuffer()
                        .append( "Naming service lookup failed for this component:\n" )
                        .append( cinfo.toString() ).append( "\n" ).toString(), e );
            }
            catch ( ClassCastException e ) {
                throw new ProxyException(
                        new StringBuffer()
                        .append( "Could not cast remote object reference to this class: " )
                        .append( cinfo._compMapsTo ).toString() , e );
            }
            catch ( InstantiationException e ) {
                throw new ProxyException( new StringBuffer()
                        .append( "Could not create an instance of this class: " )
                        .append( cinfo._compMapsTo ).toString() , e );
            }
            catch ( IllegalAccessException e ) {
                throw new ProxyException( new StringBuffer()
                        .append( "Not permitted to create an instance of this class: " )
                        .append( cinfo._compMapsTo ).toString() , e );
            }
        } // end LDAP
        else if ( protocol.equalsIgnoreCase( "EJB" ) ) {
            // Factory choice for EJB: with bea.home set, the fixed application-server factory
            // named below; otherwise the ejb.java.naming.factory.initial system property;
            // otherwise the same key read from jndi.properties files on the class path; failing
            // all these, the JDK's RMI registry factory.
            String _ejbjndi = props.getProperty( "ejb.java.naming.factory.initial" );
            String _bea_home = props.getProperty( "bea.home" );
            if ( _bea_home == null ) {
                if ( _ejbjndi == null ) {
                    // look for jndi.properties files in the class path directories
                    String cp = props.getProperty("java.class.path");
                    if (!cp.endsWith(props.getProperty("path.separator"))) {
                        cp = new StringBuffer(cp).append(props.getProperty
                                                ("path.separator")).toString();
                    }
                    StringTokenizer st = new StringTokenizer(cp, props.
                                                    getProperty("path.separator"));
                    File dir = null;
                    Properties p = new Properties();
                    while (st.hasMoreElements()) {
                        String temp = st.nextToken();
                        // The file name is appended with exactly one file separator, so 'lib' and
                        // 'lib/' both give 'lib/jndi.properties'; a jar entry gives
                        // 'x.jar/jndi.properties', which cannot exist when x.jar is a regular
                        // file.
                        if (temp.endsWith(System.getProperty("file.separator"))) {
                            temp = new StringBuffer(temp).
                                            append("jndi.properties").
                                            toString();
                        } else {
                            temp = new StringBuffer(temp).
                                            append(System.getProperty
                                            ("file.separator")).
                                            append("jndi.properties").toString();
                        }
                        dir = new File(temp);
                        if (dir.exists()) {
                            Properties jndiProp =
                                        readJNDIPropertiesFile(dir, p);
                            if (jndiProp != null) {
                                // Files found later on the class path overwrite keys from earlier
                                // ones; an unreadable file yields null and is skipped.
                                p.putAll(jndiProp);
                            }
                        }
                    }
                    if (p.getProperty("ejb.java.naming.factory.initial") != null) {
                        props.setProperty("java.naming.factory.initial", p.
                         getProperty("ejb.java.naming.factory.initial"));
                    }
                    else {
                        props.setProperty( "java.naming.factory.initial",
                            "com.sun.jndi.rmi.registry.RegistryContextFactory" );
                    }
                }
                else {
                    props.setProperty( "java.naming.factory.initial", _ejbjndi );
                    props.getProperty( "java.naming.factory.initial" );
                }
            }
            else {
                props.setProperty( "java.naming.factory.initial",
                    "weblogic.jndi.WLInitialContextFactory" );
            }
            String _ejburljndi = props.getProperty( "ejb.java.naming.provider.url" );
            if ( _ejburljndi == null ) {
                provider = provider.substring(6);
            }
            else {
                provider = new StringBuffer( _ejburljndi )
                    .append( provider.substring(6) ).toString();
            }
            props.setProperty( "java.naming.provider.url", provider );
            Object beanObj = new Object();
            try {
                InitialContext context = new InitialContext( props );
                // A session object selects a path that keeps one bean per HTTP session; without
                // one, a new bean is created through the home's no-argument create on every
                // lookup.
                if ( _SessionLogic != null ) {
                    /* some methods for getting the required information */
                    Object[] sessionarg = { _SessionLogic };
                    // create(Object) is looked up so that the whole session map can be passed as
                    // its single argument.
                    Class objectType[] = { Class.forName( "java.lang.Object" ) };
                    HashMap map = (HashMap)_SessionLogic;
                    try {
                        // The session map must hold the class loader for the home interface under
                        // 'classloader' and the servlet request under 'in.req'; the HTTP session
                        // is created if it does not exist yet.
                        ClassLoader cl = (ClassLoader) map.get( "classloader" );
                        HttpServletRequest request = (HttpServletRequest)
                            map.get("in.req");
                        HttpSession session = request.getSession( true );
                        Class homeClass = Class.forName( cinfo._compMapsTo ,true,cl);
                        Object homeObject = context.lookup( objectName );
                        Object home = PortableRemoteObject.narrow( homeObject, homeClass );
                        Method homeCreate = home.getClass().getMethod( "create", objectType );
                        // A bean already stored in the HTTP session under the maps-to class name
                        // is reused, so repeated calls from one HTTP session reach the same bean;
                        // only a newly created bean is stored.
                        beanObj = session.getAttribute( cinfo._compMapsTo );
                        if ( beanObj == null ) {
                            beanObj = homeCreate.invoke( home, sessionarg );
                            session.setAttribute( cinfo._compMapsTo, beanObj );
                        }
                    }
                    catch ( NoSuchMethodException me ) {
                        // A home without create(Object) falls back to create(); that bean is
                        // neither read from nor stored in the HTTP session, so each call gets a
                        // new one.
                        HttpServletRequest request = (HttpServletRequest)
                            map.get("in.req");
                        // class loader used to load the home class
                        ClassLoader cl = (ClassLoader) map.get( "classloader" );
                        request.getSession( true );
                        Class homeClass = Class.forName( cinfo._compMapsTo ,true,cl);
                        Object homeObject = context.lookup( objectName );
                        Object home = PortableRemoteObject.narrow( homeObject, homeClass );
                        Method homeCreate = home.getClass().getMethod( "create", null );
                        beanObj = homeCreate.invoke( home, null );
                    }
                }
                else {
                    Object home;
                    // Load the home class through the configured class loader, if any
                    if ( _classLoader != null ) {
                        Class homeClass = Class.forName( cinfo._compMapsTo,
                                                         true,_classLoader );
                        Object homeObject = context.lookup( objectName );
                        home = PortableRemoteObject.narrow( homeObject, homeClass );
                    }
                    else {
                        Class homeClass = Class.forName( cinfo._compMapsTo );
                        Object homeObject = context.lookup( objectName );
                        home = PortableRemoteObject.narrow( homeObject, homeClass );
                    }
                    Method homeCreate = home.getClass().getMethod( "create", null );
                    beanObj = homeCreate.invoke( home, null );
                }
                return beanObj;
            }
            catch ( InvocationTargetException e ) {
                // A failing create is unwrapped to its target exception after its stack trace is
                // printed; any other failure, including class loading and lookup errors, becomes a
                // ProxyException carrying only its toString text.
                e.printStackTrace();
                Throwable exception = e.getTargetException();
                if ( exception != null ) {
                    throw new ProxyException( exception );
                }
                return beanObj;
            }
            catch ( Exception e ) {
                throw new ProxyException( e.toString() );
            }
        }
        else if ( protocol.equalsIgnoreCase( "iiop" ) || protocol.equalsIgnoreCase( "iiopname" ) ) {
            // Both 'iiop' and 'iiopname' locations use the CosNaming context factory unless
            // iiop.java.naming.factory.initial is set.
            String _iiopjndi = props.getProperty( "iiop.java.naming.factory.initial" );
            ORB orb = null;
            org.omg.CORBA.Object objRef = null;
            String[] args = new String[0];
            if ( _iiopjndi == null ) {
                props.setProperty( "java.naming.factory.initial",
                "com.sun.jndi.cosnaming.CNCtxFactory" );
            }
            else {
                props.setProperty( "java.naming.factory.initial", _iiopjndi );
            }
            String _iiopurljndi = props.getProperty( "iiop.java.naming.provider.url" );
            if ( _iiopurljndi == null ) {
                provider = provider.substring( protocol.length() + 3 );
            }
            else {
                provider = new StringBuffer( _iiopurljndi ).append( provider.substring( protocol.length() + 3 ) ).toString();
            }
            props.setProperty( "java.naming.provider.url", provider );
            Class narrowedObjClass = null;
            try {
                narrowedObjClass = Class.forName( cinfo._compMapsTo );
            }
            catch ( ClassNotFoundException e ) {
                throw new ProxyException( new StringBuffer()
                    .append( "<d-component>'s \"maps-to\" attribute specifies a class that could not be found in the CLASSPATH:\n" )
                    .append( cinfo.toString() ).toString(), e );
            }
            try {
                Context ctx = new InitialContext( props );
                Object narrowedObj = PortableRemoteObject.narrow( ctx.lookup( objectName ), narrowedObjClass );
                return narrowedObj;
            }
            catch( NameNotFoundException e ) {
                throw new ProxyException( new StringBuffer().append( "Failed to lookup this name: " ).append( objectName ).toString(), e );
            }
            catch ( NamingException e ) {
                throw new ProxyException( new StringBuffer().append( "Failed to obtain initial context with these properties: " ).append( props.toString() ).append( "\n" ).toString(), e );
            }
            catch ( ClassCastException e ) {
                throw new ProxyException( new StringBuffer().append( "Could not cast remote object reference:\n" ).append( cinfo.toString() ).append( "\n" ).toString(), e );
            }
        } // end iiop

        // Any protocol other than rmi, ldap, ejb, iiop or iiopname (compared ignoring case) ends
        // here.
        throw new ProxyException( new StringBuffer()
            .append( "Unimplemented protocol \"" ).append( protocol  ).append( "\":\n" )
            .append( cinfo.toString()  ).toString() );
    }

    /**
     * Turns each actual <param> into a value and a Class using the <d-param> at the same position,
     * picks the first public method of the target with the mapped name, the same arity and
     * assignable parameter types, and returns its result as text. Positions line up because invoke
     * has already checked that both lists have the same size.
     */
    private String doInvocation( Object obj, CallInfo cinfo, Vector actualParams, EventObject eventObject) throws ProxyException {
        int numActualParams = actualParams.size();
        // Create list of parameter types.
        Class[] paramTypes = new Class[numActualParams];
        Object[] paramValues = new Object[numActualParams];
        // go through d-params
        String thisParamTypeName = null;
        String thisParamStringValue = null;

        for ( int i = 0; i<numActualParams; i++ ) {
            try {
                try {
                    // A d-param type of 'string' in any case becomes java.lang.String, and a type
                    // that cannot be read, such as a null type making equalsIgnoreCase throw, also
                    // defaults to String.
                    thisParamTypeName = ((D_Param)cinfo._methParams.get(i)).getType();
                    if ( thisParamTypeName.equalsIgnoreCase("string") ) {
                        thisParamTypeName = "java.lang.String";
                    }
                }
                catch( Exception e) {
                    thisParamTypeName = "java.lang.String";
                }
                Param param = (Param) actualParams.get(i);
                // A literal value attribute wins over any child element.
                if ( param.getValue() != null ) {
                    thisParamStringValue = param.getValue();
                }
                else {
                    if ( param.getChild() == null ) {
                        throw new ProxyException( new StringBuffer()
                                .append( "Illegal syntax in " ).append( this ).toString() );
                    }
                    if( param.getChild() instanceof Property ) {
                        Property prop = (Property)param.getChild();
                        String value = null;
                        /* if there is a property operations object we must check with
                           the property operations object to see if it can return
                           values for nonstandard property values*/
                        if ( _propOps != null ) {
                            // The property operations object may return a non-String 'Value'. Such
                            // a value is passed to the method unchanged, typed by the d-param's
                            // declared type, and continue skips string conversion; a String value
                            // goes through the normal conversion below.
                            Hashtable valueTable = _propOps.getPropertyValue( prop );
                            if(!(valueTable.get("Value")instanceof String)) {
                                paramValues[i] = valueTable.get("Value");
                                paramTypes[i] = getClassForType(thisParamTypeName);
                                continue;
                            }

                            value = (String)valueTable.get("Value");
                        }
                        // Without a property operations object the value stays null, so every
                        // <property> param fails here.
                        if ( value == null ) {
                            throw new ProxyException( new StringBuffer( "Could not get value of this property:  " )
                                                                .append( prop ).toString() );
                        }
                        thisParamStringValue = value;
                    }
                    else if( param.getChild() instanceof Event ) {
                        Event eventTag = (Event)param.getChild();
                        // <event> params need the property operations object to be an
                        // ExtendedPropertyOperations. It supplies a reflective method, which is
                        // called on the current event object, and the text of the result becomes
                        // the parameter value.
                        ExtendedPropertyOperations extendedPropsOPs = (ExtendedPropertyOperations)_propOps;
                        Method eventMethod = extendedPropsOPs.getEventMethod( eventTag, eventObject );
                        if( eventMethod == null ) {
                            throw new ProxyException( new StringBuffer( "Could not get event information for this event:  " )
                                                                .append( eventTag.toString() ).toString() );
                        }
                        Object value = null;
                        try {
                            value = eventMethod.invoke( eventObject );
                        }
                        catch( Exception ex ) {
                            throw new ProxyException( new StringBuffer( "Could not get event information for this event:  " )
                                                        .append( eventTag.toString() ).append( ". Reason: " ).append( ex.getMessage() ).toString() );
                        }
                        thisParamStringValue = value.toString();
                    }
                    else if( param.getChild() instanceof Reference ) {
                        // A <reference> resolves to the text of its constant.
                        Reference ref = (Reference)param.getChild();
                        Constant con  = ref.getConstant();
                        thisParamStringValue = con.getValue();
                    }
                    else if(param.getChild() instanceof Call) {
                        // A nested <call> runs through the full invoke path, using its own name as
                        // the component name, the default style and the same event object; its
                        // text result becomes this parameter's value.
                        Call _cal= (Call)param.getChild();
                        thisParamStringValue = (String) invoke(_cal,_cal.getName(), eventObject);
                    }
                    else if( param.getChild() instanceof Op ) {
                        throw new ProxyException( "<param> containing <op> is unimplemented." );
                    }
                }
                // Conversion and Class lookup use the same type name: type 'int' with value '42'
                // yields Integer 42 and int.class.
                paramValues[i] = stringToObject( thisParamStringValue, thisParamTypeName );
                paramTypes[i] = getClassForType( thisParamTypeName );
            }
            catch ( ClassNotFoundException e ) {
                throw new ProxyException( new StringBuffer( cinfo._methName )
                                .append( ": <d-param> #" ).append( i )
                                .append( " has unknown class").toString(), e );
            }
        }   // end for (parameters)
        // Get list of all methods
        Method mL[] = obj.getClass().getMethods();
        Method m = null;
        for (int i = 0; i<mL.length && m == null; i++) {
            Method cand = mL[i];
            if ( cand.getName().equals( cinfo._methMapsTo ) ) {
                // Check parameters
                Class candParamTypes[] = cand.getParameterTypes();
                if ( candParamTypes.length==numActualParams ) {
                    // All paramter types must match
                    boolean candTypesAreCompatible = true;
                    for (int j = 0; j<numActualParams; j++ ) {
                        // isAssignableFrom keeps primitive and wrapper types apart: type 'int'
                        // yields int.class, which matches a method taking int but not one taking
                        // Integer, while reflection unboxes the Integer value at call time; a
                        // String-typed param also matches a method taking Object.
                        if ( !candParamTypes[j].isAssignableFrom(paramTypes[j]) ) {
                            candTypesAreCompatible = false;
                            break;
                        }
                    }
                    if ( candTypesAreCompatible ) {
                        m = cand;
                    }
                }
            }
        }
        if ( m == null ) {
            throw new ProxyException(
                new StringBuffer()
                .append( "Class " ).append( cinfo._compMapsTo )
                .append( " lacks a method named '" ).append( cinfo._methMapsTo )
                .append( "' that matches the number and type of " )
                .append( "parameters specified by the <d-component> " )
                .append( "element in the UIML document." ).toString() );
        }
        try {
            Object robj;
            // The d-method's return-type decides the result. A non-empty value returns the
            // result's toString, so 5 becomes '5', and a null result is accepted only when the
            // return-type is 'void'. An empty or absent return-type discards the result and
            // returns a fixed success message.
            if ( cinfo._methReturnType != null ) {
                if ( cinfo._methReturnType.length() > 0 ) {
                    robj = m.invoke( obj, paramValues );
                    if ( robj == null ) {
                        if ( cinfo._methReturnType.equalsIgnoreCase("void") ) {
                            return null;
                        }
                        else {
                            throw new ProxyException(
                                new StringBuffer( "Cannot have attribute "
                                       + "return-type in <d-method> when method " )
                                .append( cinfo._methMapsTo ).append( " has no return value" )
                                .toString() );
                        }
                    }
                    return robj.toString();
                }
                else {
                    robj = m.invoke( obj, paramValues );
                    return new StringBuffer( "Invoke on " )
                               .append( cinfo._methMapsTo )
                               .append( " was successful.")
                               .toString();
                }
            }
            else {
                robj = m.invoke( obj, paramValues );
                return new StringBuffer( "Invoke on " )
                               .append( cinfo._methMapsTo )
                               .append( " was successful.")
                               .toString();
            }
        }
        catch( InvocationTargetException e ) {
            // Exceptions thrown by the target method are unwrapped so the ProxyException carries
            // the method's own exception and message; other reflection failures, such as access
            // errors, are wrapped whole below.
            Throwable exception = e.getTargetException();
            System.err.println(e.toString());
            if ( exception != null ) {
                System.err.println( new StringBuffer( "InvocationTargetException A: " )
                                    .append( "There was an error occuring in the backend class " )
                                    .append( exception.getMessage() ).toString() );
                throw new ProxyException( exception.getMessage(),e,exception );
            }
            else {
                System.err.println( new StringBuffer( "InvocationTargetException B: " )
                                    .append( "There was an error occuring in the backend class " )
                                    .append( e.getTargetException().toString() ).toString() );
                throw new ProxyException(
                            new StringBuffer()
                            .append( "Invoke failed on ")
                            .append( cinfo._methMapsTo )
                            .append( ": " ).append( e.getTargetException().toString() )
                            .toString(),e,exception );
            }
        }
        catch( Exception e ) {
            throw new ProxyException(e);
        }
    }

    /**
     * Maps the eight primitive names, ignoring case, to their primitive Class objects, and null or
     * 'string' to String; anything else goes to Class.forName with the default loader, so other
     * types must be fully qualified class names.
     */
    private Class getClassForType( String type ) throws ClassNotFoundException {
        if ( type == null || type.equalsIgnoreCase("string") ) {
            return Class.forName( "java.lang.String" );
        }
        if ( type.equalsIgnoreCase("boolean") ) {
            return Boolean.TYPE;
        }
        if ( type.equalsIgnoreCase("byte") ) {
            return Byte.TYPE;
        }
        if ( type.equalsIgnoreCase("char") ) {
            return Character.TYPE;
        }
        if ( type.equalsIgnoreCase("short") ) {
            return Short.TYPE;
        }
        if ( type.equalsIgnoreCase("int") ) {
            return Integer.TYPE;
        }
        if ( type.equalsIgnoreCase("long") ) {
            return Long.TYPE;
        }
        if ( type.equalsIgnoreCase("float") ) {
            return Float.TYPE;
        }
        if ( type.equalsIgnoreCase("double") ) {
            return Double.TYPE;
        }
        return Class.forName( type );
    }

    /**
     * Parses the text for the primitive names and returns wrapper objects that reflection unboxes:
     * ('7','short') gives Short 7 and ('x','short') a ProxyException. Boolean parsing never fails,
     * since only 'true' in any case gives true. A char takes the first character, and an empty
     * value throws StringIndexOutOfBoundsException.
     */
    private Object stringToObject( String value, String type ) throws ProxyException {
        if ( type == null || type.equalsIgnoreCase("string") ) {
            return new String(value);
        }
        if ( type.equalsIgnoreCase("boolean") ) {
            return new Boolean(value);
        }
        if ( type.equalsIgnoreCase("byte") ) {
            try {
                return new Byte(value);
            }
            catch ( NumberFormatException e ) {
                throw new ProxyException(
                    new StringBuffer( "The following value could not be converted to a byte: " )
                    .append( value ).toString() );
            }
        }
        if ( type.equalsIgnoreCase("char") ) {
            return new Character(value.charAt(0));
        }
        if ( type.equalsIgnoreCase("short") ) {
            try {
                return new Short(value);
            }
            catch ( NumberFormatException e ) {
                throw new ProxyException(
                    new StringBuffer( "The following value could not be converted to a short: " )
                    .append( value ).toString() );
            }
        }
        if ( type.equalsIgnoreCase("int") ) {
            try {
                return new Integer(value);
            }
            catch ( NumberFormatException e ) {
                throw new ProxyException(
                    new StringBuffer( "The following value could not be converted to an integer: " )
                    .append( value ).toString() );
            }
        }
        if ( type.equalsIgnoreCase("long") ) {
            try {
                return new Long(value);
            }
            catch ( NumberFormatException e ) {
                throw new ProxyException(
                    new StringBuffer( "The following value could not be converted to a long: " )
                    .append( value ).toString() );
            }
        }
        if ( type.equalsIgnoreCase("float") ) {
            try {
                return new Float(value);
            }
            catch ( NumberFormatException e ) {
                throw new ProxyException(
                    new StringBuffer( "The following value could not be converted to a float: " )
                    .append( value ).toString() );
            }
        }
        if ( type.equalsIgnoreCase("double") ) {
            try {
                return new Double(value);
            }
            catch ( NumberFormatException e ) {
                throw new ProxyException(
                    new StringBuffer( "The following value could not be converted to a double: " )
                    .append( value ).toString() );
            }
        }
        // Lastly, we attempt to find a String constructor for the named class
        try {
            // Other types are built through their constructor taking one String. doInvocation has
            // already turned 'string' into 'java.lang.String', which reaches this branch and works
            // through String(String). getDeclaredConstructor can also find a non-public
            // constructor, which then fails with IllegalAccessException.
            Class objClass = Class.forName( type );
            Class paramClass[] = new Class[1];
            try {
                paramClass[0] = Class.forName( "java.lang.String" );
            }
            catch ( ClassNotFoundException e ) {
                throw new ProxyException( "java.lang.String: class not found", e );
            }
            try {
                Constructor ctor = objClass.getDeclaredConstructor(paramClass);
                if ( ctor != null ) {
                    Object param[] = new Object[1];
                    param[0] = value;
                    try {
                        return ctor.newInstance(param);
                    }
                    catch ( InstantiationException e ) {
                        throw new ProxyException( new StringBuffer(type)
                                                    .append( ": could not instantiate this class" )
                                                    .toString(), e );
                    }
                    catch ( InvocationTargetException e ) {
                        throw new ProxyException( new StringBuffer(ctor.toString())
                                                    .append( ": could not invoke constructor " )
                                                    .append( "on this target: " )
                                                    .append( param.toString() )
                                                    .toString(), e );
                    }
                    catch ( IllegalAccessException e ) {
                        throw new ProxyException( new StringBuffer(type)
                                                    .append( ": could not access this class" )
                                                    .toString(), e );
                    }
                }
            }
            catch ( NoSuchMethodException e ) {
                throw new ProxyException( new StringBuffer( type )
                                            .append( ": class does not define ctor(String)" )
                                            .toString(), e );
            }
        }
        catch ( ClassNotFoundException e ) {
            throw new ProxyException( new StringBuffer( type ).append( ": class not found" ).toString(), e );
        }
        return null;
    }

    /**
     * Reads a jndi.properties file line by line, splitting each line at its first '=' with no
     * trimming, comment or escape handling, so 'a=b=c' gives key 'a' and value 'b=c' and lines
     * without '=' are skipped. The given properties serve only as defaults of the returned object.
     * Any read error prints a warning and returns null.
     */
    private Properties readJNDIPropertiesFile(File jndi, Properties p) {
        try {
            Properties prop = new Properties(p);
            BufferedReader in = new BufferedReader(new
                                             FileReader(jndi));
            String line = in.readLine();
            while (line != null) {
                if (line.indexOf("=") != -1) {
                    String key = line.substring(0, line.indexOf("="));
                    String value = line.substring((line.indexOf("=") + 1));
                    prop.setProperty(key, value);
                }
                line = in.readLine();
            }
            return prop;
        }
        catch (Exception e) {
            System.err.println("Warning: unreadable jndi.properties file found");
            return null;
        }
    }

    /* Encapsulate the component and method parts of this call */
    protected class CallInfo {
        protected String _compName;
        protected String _compMapsTo;
        /**
         * Null for a local component: the constructor stores an empty location attribute as null,
         * and invoke uses null to choose findLocalObject.
         */
        protected String _compLocation;
        protected String _methName;
        protected String _methMapsTo;
        protected String _methReturnType;
        /**
         * The d-method's <d-param> elements in order; invoke compares their count with the actual
         * params and doInvocation reads their types by index.
         */
        protected Vector _methParams;

        /**
         * Splits the compound name at its last dot: 'calc.add' gives component 'calc' and method
         * 'add', while 'a.b.c' gives component 'a.b'. The prefix must equal the id of the
         * d-component already found, exactly, and the suffix must name one of its d-methods. A
         * name with no dot makes substring throw StringIndexOutOfBoundsException.
         */
        protected CallInfo( String compoundName, D_Component componentElem) throws ProxyException {
            _compName = null;
            _compMapsTo = null;
            _compLocation = null;
            _methName = null;
            _methMapsTo = null;
            _methReturnType = null;
            _methParams = null;
            /* Match prefix of compound name against component table */
            int dotPos = compoundName.lastIndexOf( '.' );
            String prefix = compoundName.substring(0, dotPos);
            if ( ! prefix.equals( componentElem.getID() ) ) {
                throw new ProxyException( "The 'name' attribute of <d-component> element does "
                                              + "not match prefix of 'name' attribute of <call> element");
            }
            _compName = prefix;
            _compMapsTo = componentElem.getMapsTo();
            _compLocation = componentElem.getLocation();
            if( _compLocation.equals("") ) {
              _compLocation = null;
            }
            /* Now test the method of the appropriate <d-component> */
            String suffix = compoundName.substring(dotPos+1);
            D_Method methodElem = componentElem.getD_Method( suffix );
            if ( methodElem == null ) {
                throw new ProxyException( "Specified <d-component> element does not contain "
                                          + "a <d-method> subelement whose 'name' attribute "
                                          + "matches suffix of 'name' attribute of <Call> element" );
            }
            _methName = suffix;
            _methMapsTo = methodElem.getMapsTo();
            _methReturnType = methodElem.getReturnType();
            _methParams = methodElem.getD_Params();

        }

        /**
         * Renders the resolved call as d-component and d-method markup for error messages; each
         * d-param is cast to a DOM Element and appended through its own toString.
         */
        public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append(new StringBuffer("<d-component name=\"").append(_compName)
                    .append("\" maps-to=\"").append(_compMapsTo).append("\"").toString());
            if ( _compLocation != null ) {
                buf.append( new StringBuffer(" location=\"").append(_compLocation).append("\"").toString() );
            }
            buf.append( new StringBuffer(">\n  <d-method name=\"")
                    .append(_methName).append("\" maps-to=\"").append(_methMapsTo)
                    .append("\" returns-value=\"").append(_methReturnType).append("\">\n")
                    .toString() );
            if ( _methParams != null ) {
                Element aDParam = null;
                Attr anAttr = null;
                for (int i=0; i < _methParams.size(); i++) {
                    aDParam = (Element) _methParams.get(i);
                    buf.append( new StringBuffer("    ").append(aDParam).toString() );
                }
            }
            buf.append("  </d-method>\n</d-component>");
            return buf.toString();
        }

        public void partstoString() {
            for (int i=0; i < _methParams.size(); i++) {
            }
        }
    }

    /*  This function parses the string making up the external method
    call, builds the matching UIML elements and returns a hashmap
    holding the d-component name, the d-method name, the <call> and the <logic>. */
    public HashMap StringToUIMLElement(String url) throws ProxyException {
        // Parses a query string of key=value pairs separated by '&' and URL-decodes each value as
        // UTF-8. A key with no '=' gets an empty value, and a later duplicate key replaces an
        // earlier one. A token made only of '=' characters has no key and ends in the
        // malformed-url error.
        StringTokenizer st = new StringTokenizer( url, "&" );
        String Dummy= "";
        HashMap req = new HashMap();
        try  {
            while (st.hasMoreTokens())  {
                StringTokenizer pair = new StringTokenizer( st.nextToken(), "=" );
                String key = pair.nextToken();
                String val = pair.hasMoreTokens() ? pair.nextToken() : "";
                try{
                    val = URLDecoder.decode( val,"UTF-8" );
                }catch(UnsupportedEncodingException ex){
                }
                req.put(key,val);
            }
        }
        catch (NoSuchElementException noe) {
            System.err.println( new StringBuffer( "Error: There was an error encountered when parsing " +
            "url string. " ).append( noe.getMessage() ).toString() );
            throw new ProxyException( new StringBuffer( "Error: <call> not completed due to malformed " +
            "external call url." )
                .append( System.getProperty( "line.separator" ) )
                .append( "Possible cause - url generated contained information pertaining to a nonexistent " +
                "local object on the proxy server.") .toString());
        }
        // The 'dash' and 'dot' entries replace the separators inside every other key name. By
        // default the component name is read from 'd-component.name', falling back to
        // 'd-component.id'; with dash '_' it is read from 'd_component.name'.
        String dash = (String)req.get("dash");
        String dot = (String)req.get("dot");
        if (dash == null)
            dash = "-";
        if (dot  == null)
            dot = ".";
        String call_name = (String)req.get( new StringBuffer("call").append(dot).append("name").toString() );
        String dcomponent_name = (String)req.get( new StringBuffer("d").append(dash).append("component").append(dot).append("name").toString() );
        if ( dcomponent_name == null )
            dcomponent_name = (String)req.get( new StringBuffer("d").append(dash).append("component").append(dot).append("id").toString() );
        String dcomponent_location = (String)req.get( new StringBuffer("d").append(dash).append("component").append(dot).append("location").toString() );
        String dcomponent_mapsto = (String)req.get( new StringBuffer("d").append(dash).append("component").append(dot).append("maps").append(dash).append("to").toString() );
        String dmethod_name = (String)req.get( new StringBuffer("d").append(dash).append("method").append(dot).append("name").toString() );
        if ( dmethod_name == null )
            dmethod_name = (String)req.get( new StringBuffer("d").append(dash).append("method").append(dot).append("id").toString() );
        String dmethod_mapsto = (String)req.get( new StringBuffer("d").append(dash).append("method").append(dot).append("maps").append(dash).append("to").toString() );
        String dmethod_returntype = (String)req.get( new StringBuffer("d").append(dash).append("method").append(dot).append("return").append(dash).append( "type" ).toString() );
        UIMLDocumentImpl uimlDocImpl = new UIMLDocumentImpl();
        // New vectors on each call keep this call's params, d-params, methods and components out
        // of the lists filled by an earlier call.
        param_vector = new Vector();
        component_vector = new Vector();
        method_vector = new Vector();
        dmethod_dparams = new Vector();
        // Create UIML Document Elements
        Call call = (Call)uimlDocImpl.createUIMLElement( "call" );
        call.init();
        call.setName( call_name );
        Logic logic = (Logic)uimlDocImpl.createUIMLElement( "logic" );
        logic.init();
        logic = (Logic)uimlDocImpl.createUIMLElement( "logic" );
        logic.init();
        // A missing or empty location only produces a warning; building continues with that
        // location.
        if ( dcomponent_location == null || dcomponent_location.length() == 0 ) {
            System.err.println( "Warning:  proxy url is missing the location parameter, proxy call may not work correctly" );
        }
        D_Component d_component = (D_Component)uimlDocImpl.createUIMLElement( "d-component" );
        d_component.init();
        d_component.setID( dcomponent_name );
        d_component.setLocation( dcomponent_location );
        d_component.setMapsTo( dcomponent_mapsto );
        D_Method d_method = (D_Method)uimlDocImpl.createUIMLElement( "d-method" );
        d_method.init();
        d_method.setID( dmethod_name );
        d_method.setMapsTo( dmethod_mapsto );
        d_method.setReturnType( dmethod_returntype );
        int i = 0;
        i = 0;
        // Parameters are numbered from 0 and read until the first index without a
        // 'd-method.d-param.type.i' key, so a gap ends the list: keys for 0, 1 and 3 yield two
        // parameters. Each index adds a <param> whose value is 'call.param.i' and a <d-param> with
        // that type, name and value.
        while (true) {
            String tparam = (String)req.get( new StringBuffer("d").append(dash).append("method").append(dot).append("d").append(dash).append("param").append(dot).append("type").append(dot).append(i).toString() );
            String nparam = (String)req.get( new StringBuffer("d").append(dash).append("method").append(dot).append("d").append(dash).append("param").append(dot).append("name").append(dot).append(i).toString() );
            if ( tparam != null ) {
                Param param = (Param)uimlDocImpl.createUIMLElement( "param" );
                String param_val = (String)req.get( new StringBuffer("call").append(dot).append("param").append(dot).append(i).toString() );
                param.init();
                param.setValue( param_val );
                param_vector.add(param);

                D_Param d_param = (D_Param)uimlDocImpl.createUIMLElement( "d-param" );
                d_param.init();
                d_param.setType( tparam );
                d_param.setID( nparam );
                d_param.setValue( param_val );
                dmethod_dparams.add(d_param);
            }
            else {
                break;
            }
            i++;
        }
        // Add components to their containers
        call.setParams( param_vector );
        d_method.setD_Params( dmethod_dparams );
        method_vector.add( d_method );
        d_component.setD_Methods( method_vector );
        component_vector.add( d_component );
        logic.setD_Components( component_vector );
        HashMap map = new HashMap();
        map.put("dcomponent.name", dcomponent_name);
        map.put("dcomponent.id", dmethod_name);
        map.put("call", call);
        map.put("logic", logic);
        return map;
    }

    /*  This function renders a call and returns a Hashtable that contains
        part by part information of a Call object. It only describes
        the call, it does not run it */
    public Hashtable renderCall(Call _call) throws ProxyException {
        // Builds three tables: 'Component' with CallName, Name, MapsTo and Location; 'Method' with
        // Name, MapsTo and ReturnType; and 'Params', a Vector with one Hashtable per actual param.
        // Hashtable rejects null values, so a component or method without maps-to, location or
        // return type makes put throw, which ends as a ProxyException below.
        boolean rendered = true;
        Hashtable _callInfo = new Hashtable();
        Hashtable _component = new Hashtable();
        Hashtable _method = new Hashtable();
        Vector _params = new Vector();
        String lctn = null;
        String cMapsto = null;
        String mMapsto = null;
        String returnType = null;
        int numOfParams = 0;
        int numOfParamsDef = 0;

        try {
            String callname = _call.getName();
            String cmpname = null;
            /*  The call name has to exist or the whole lookup process fails */
            if ( callname == null || callname.length() == 0 ) {
                throw new ProxyException( new StringBuffer( "Error: No name attribute for " +
                    "the following <call> statement has been provided:" )
                        .append( System.getProperty( "line.separator" ) )
                        .append( _call.toStringBrief() )
                        .append( System.getProperty( "line.separator" ) )
                        .toString() );
            }
            try {
                // The component name is the text before the first dot and the method name
                // everything after it, so 'calc.add' splits into 'calc' and 'add' and 'a.b.c' into
                // 'a' and 'b.c'; a name without a dot makes substring throw and is reported as
                // incorrect or incomplete.
                cmpname = callname.substring( 0, callname.indexOf(".") );
            }
            catch (Exception e) {
                throw new ProxyException( new StringBuffer( "Error: call name is " +
                    " either incorrect or incomplete." )
                    .append( System.getProperty( "line.separator" ) )
                    .append( _call.toStringBrief() )
                    .append( System.getProperty( "line.separator" ) )
                    .toString() );
            }
            if (cmpname == null || cmpname.length() == 0 ) {
                throw new ProxyException( new StringBuffer( "Error: No Component name is " +
                    "specified in the following call statement." )
                        .append(System.getProperty("line.separator"))
                        .append( _call.toStringBrief() )
                        .append( System.getProperty( "line.separator" ) )
                        .toString() );
            }
            String mthname = callname.substring( callname.indexOf(".")+1,callname.length() );
            if (mthname == null || mthname.length() == 0 ) {
                throw new ProxyException( new StringBuffer( "Error: No method name is " +
                        "specified in the following call statement" )
                        .append( System.getProperty( "line.separator" ) )
                        .append( _call.toStringBrief() )
                        .append( System.getProperty( "line.separator" ) )
                        .toString() );
            }
            if ( cmpname.length() == 0 || mthname.length() == 0 ) {
                throw new ProxyException( new StringBuffer( "Error: call name is " +
                " either incorrect or incomplete in the following statement." )
                .append( System.getProperty( "line.separator" ) )
                .append( _call.toStringBrief() )
                .append( System.getProperty( "line.separator" ) )
                .toString() );
            }
            /*  get all the paramers from the call */
            Vector params = _call.getParams();
            /*  now we need to match the components name with something in the logic */
            Vector Dcomps = _logic.getD_Components();
            // Components and methods are matched ignoring case, unlike in invoke. A missing
            // component or method is reported only once the last entry has been checked without a
            // match, so an empty component or method list gives no error and leaves the tables
            // empty.
            for ( int k = 0; k < Dcomps.size(); k++ ) {
                D_Component dcmp = (D_Component)Dcomps.elementAt(k);
                /*  a match is found in the logic */
                if ( cmpname.equalsIgnoreCase( dcmp.getID() ) ) {
                    /*  now get the location and inserts it into the hashmap
                        as well as the mapsto call */
                    lctn = dcmp.getLocation();
                    cMapsto = dcmp.getMapsTo();
                    _component.put( "CallName", callname);
                    _component.put( "Name",dcmp.getID() );
                    _component.put( "MapsTo", cMapsto );
                    _component.put( "Location", lctn );
                    /*  get the methods from logic for the component */
                    Vector dmethods = dcmp.getD_Methods();
                    for ( int l = 0; l < dmethods.size(); l++ ) {
                        D_Method dmthd = (D_Method)dmethods.elementAt(l);
                        /*  matching the names of the methods */
                        if ( mthname.equalsIgnoreCase( dmthd.getID() )) {
                            mMapsto = dmthd.getMapsTo();
                            returnType = dmthd.getReturnType();
                            numOfParams = dmthd.getD_Params().size();
                            numOfParamsDef = params.size();
                            // A count mismatch only produces a warning here; the loop below walks
                            // the actual params, and any index past the defined d-params ends in
                            // the 'parameter mismatch' error.
                            if (params.size() != numOfParams) {
                                System.err.println( "Warning: Number of defined parameters does not match number of ");
                                System.err.println( new StringBuffer( "         definable parameters. Call statement " +
                                "may not execute correctly." )
                                .append( System.getProperty( "line.separator" ) )
                                .append( "         " )
                                .append( _call.toStringBrief() )
                                .append( System.getProperty( "line.separator" ) )
                                .toString() );
                                System.err.println("");
                            }
                            _method.put("Name",dmthd.getID());
                            _method.put("MapsTo", mMapsto);
                            _method.put("ReturnType", returnType);
                            for ( int m=0; m < numOfParamsDef; m++ ) {
                                Hashtable _paramHash = new Hashtable();
                                Param _param = (Param)params.get(m);
                                String paramName = _param.getName();
                                D_Param dp;
                                try {
                                // A named param is matched to the d-param with the same id,
                                // ignoring case; when none matches, the scan leaves dp at the last
                                // d-param and prints a warning. An unnamed param is paired by
                                // position. Any exception here, such as an index beyond the
                                // d-params or a null name, becomes the 'parameter mismatch' error.
                                dp = (D_Param)dmthd.getD_Params().elementAt(m);
                                /*  parameter name specified so we explicitly compaire to
                                    one defined in the logic. Otherwise we assume that
                                    parameters are given in proper order */
                                if (paramName.length() != 0) {
                                    for ( int n=0; n < dmthd.getD_Params().size(); n++ ) {
                                        dp = (D_Param)dmthd.getD_Params().elementAt(n);
                                        if ( paramName.equalsIgnoreCase( dp.getID() ) ) {
                                        break;
                                        }
                                        else if ( n == dmthd.getD_Params().size()-1 ) {
                                            System.err.println("");
                                            System.err.println( "Warning: Parameter Name Mismatch." );
                                            System.err.println( new StringBuffer( "         The parameter " )
                                            .append( _param )
                                            .append( System.getProperty( "line.separator" ) )
                                            .append( "         with the name " )
                                            .append( paramName )
                                            .toString() );
                                            System.err.println( "         Does not match the defined parameter specified in the following <d-method>" );
                                            System.err.println( new StringBuffer( "         " )
                                            .append( dmthd )
                                            .toString() );
                                            System.err.println( "         Using last defined <d-param> " );
                                            System.err.println( "" );
                                        }
                                    }
                                }
                                else {
                                    dp = (D_Param)dmthd.getD_Params().elementAt(m);
                                }
                                }
                                catch (Exception e) {
                                    // subsription index error
                                    throw new ProxyException( new StringBuffer( "Error: parameter mismatch " +
                                    "for following param." )
                                    .append( System.getProperty( "line.separator" ) )
                                    .append( _param )
                                    .append( System.getProperty( "line.separator" ) )
                                    .toString() );
                                }

                                _paramHash.put( "Name", dp.getID() );
                                _paramHash.put( "Type", dp.getType() );
                                // Get Value
                                String value = null;
                                // ParamType records where the value came from: 'Simple' for a
                                // literal value and 'Call' for a nested call run locally through
                                // invokeLocalObject with this proxy's Logic. A <property> child
                                // leaves both Value and ParamType unset.
                                if ( _param.getValue() != null ) {
                                    value = _param.getValue();
                                    _paramHash.put( "ParamType", "Simple" );
                                }
                                else {
                                    Object child = _param.getChild();
                                    if ( child!= null ) {
                                        if ( child instanceof Call ) {
                                            try {
                                                value = invokeLocalObject( (Call)child, _logic );
                                            }
                                            catch(Exception e) {
                                                throw new ProxyException( new StringBuffer( "Error: " +
                                                "Could not set the value of the parameter to the " +
                                                "following Call statement" )
                                                .append( System.getProperty("line.separator") )
                                                .append( _call.toStringBrief() )
                                                .append( System.getProperty("line.separator") )
                                                .append( e.getMessage() )
                                                .toString() );
                                            }
                                            _paramHash.put( "ParamType", "Call" );
                                        }
                                        else if ( child instanceof Property ) {
                                            /*  property values are not resolved here */
                                        }
                                        else {
                                            System.err.println( new StringBuffer( "Warning: Unidentifiable element in " +
                                            "body of <param> of <call> " )
                                            .append( _call.getName() ).toString() );
                                        }
                                    }
                                }
                                if ( value != null ) {
                                    _paramHash.put( "Value", value );
                                }
                                _params.add( _paramHash );
                            }
                            break;
                        }
                        else if ( l == dmethods.size()-1 ) {
                            throw new ProxyException( new StringBuffer( "Error: No method defined for the <call> statement." )
                                .append( System.getProperty( "line.separator" ) )
                                .append( _call.toStringBrief() )
                                .append( System.getProperty( "line.separator" ) )
                                .toString() );
                        }
                    } // end dmethods loop
                    break;
                } // end if Dcomps.getID.equals( cmpname )
                else if (k==Dcomps.size()-1) {
                    throw new ProxyException( new StringBuffer( "Error: No Component defined for the <call> statement." )
                    .append( System.getProperty( "line.separator" ) )
                    .append( _call.toStringBrief() )
                    .append( System.getProperty( "line.separator" ) )
                    .toString() );
                }
            } // end k=Dcomps.size
        } // end try
        catch (Exception ex) {
            // Every failure in the block, including the ProxyExceptions thrown above, is raised
            // again as a new ProxyException that carries only the message, so the original cause
            // is not attached.
            throw new ProxyException( ex.getMessage() );
        }
        // Load the Hashtables
        _callInfo.put( "Component", _component);
        _callInfo.put( "Method", _method);
        _callInfo.put( "Params", _params);


        return _callInfo;
    }

     /*  Handles an internal invocation. Uses renderCall to call
        the object on the proxy server (our local computer). Calls to
        remote locations are not performed. */
    public String invokeLocalObject( Call _cl, Logic _log ) throws Exception {
         // Runs a call described by renderCall on a new instance of the component's maps-to class.
         // Only a location without '://' is run; for any other location the method returns the
         // empty string without invoking anything.
         String value = "";

         Vector args = new Vector();
         ProxyException proxyException = null;

         try {
            Hashtable _acHash;
             _acHash = renderCall(_cl);

            Hashtable _compnt = (Hashtable)_acHash.get( "Component" );
            Hashtable _methd = (Hashtable)_acHash.get( "Method" );
            Vector _parms = (Vector)_acHash.get("Params");

            String rv = null;
            String crrntLctn = (String)_compnt.get( "Location");
            /*  call is internal */
            if ( crrntLctn.indexOf("://") == -1 ) {
                try {
                    for (int i=0; i < _parms.size(); i++) {
                        // Arguments are converted by convertParam from each param's Type and
                        // Value; a param without Value, such as one with a <property> child,
                        // passes null, which fails conversion for the numeric types.
                        args.add( convertParam( (String)( (Hashtable)_parms.get(i) ).get("Type"), (String)((Hashtable)_parms.get(i)).get("Value") ) );
                    }
                    try {
                        Object CalledObj = null;
                        Class CalledClass = null;
                        if ( CalledObj == null ) {
                            // With a session object, the class must have a public constructor
                            // taking a HashMap, which receives the session map; otherwise its
                            // no-argument constructor is used. Every call creates a new instance,
                            // unlike the cached instances used by invoke.
                            if ( _SessionLogic!=null ) {
                                CalledClass = Class.forName( (String)_compnt.get( "MapsTo" ) );
                                Class[] constrArgTypes = new Class[1];
                                constrArgTypes[0] = Class.forName( "java.util.HashMap" );
                                Constructor sourceConst = CalledClass.getConstructor( constrArgTypes );
                                Object[] constrArgs = new Object[1];
                                constrArgs[0] = (HashMap)_SessionLogic;
                                CalledObj = sourceConst.newInstance( constrArgs );
                            }
                            else {
                                CalledObj = Class.forName( (String)_compnt.get( "MapsTo" ) ).newInstance();
                            }
                        }
                        //Now get the methods for this class
                        CalledClass = CalledObj.getClass();
                        Method[] ClassMethods = CalledClass.getMethods();
                        Object[] arguments;
                        // An empty argument list is passed as null, which Method.invoke accepts
                        // for a method with no parameters.
                        if ( args.size() == 0 ) {
                            arguments = (Object[])null;
                        }
                        else {
                            arguments = args.toArray();
                        }
                        //Walk through the methods until we find one whose name matches the mapped name
                        for (int a = 0; a < ClassMethods.length; a++) {

                            Class ReturnClass = ClassMethods[a].getReturnType();
                            ReturnClass.getName();
                            // The first public method whose name equals the mapped name, ignoring
                            // case, is invoked; parameter count and types are not compared, so an
                            // overload with a different signature makes Method.invoke throw. A
                            // null result gives the empty string and any other result its
                            // toString. When no name matches, the error is raised after the last
                            // method is checked.
                            if (((String)_methd.get("MapsTo")).equalsIgnoreCase( ClassMethods[a].getName() )){
                                Object Returned = ClassMethods[a].invoke(CalledObj, arguments);
                                if (Returned != null) {
                                    value = Returned.toString();
                                }
                                a = ClassMethods.length;
                                return value;
                            }
                            else if (a == ClassMethods.length - 1){
                                throw new ProxyException( new StringBuffer( "Error: Mismatch of Parameter types in" +
                                "the following <call> statement. " )
                                    .append( System.getProperty( "line.separator" ) )
                                    .append( _cl.toString() )
                                    .append( System.getProperty( "line.separator" ) )
                                    .toString() );
                            }
                        }
                        return value;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                }
                catch (Exception ec) {
                    throw ec;
                }
            }
         }
         catch (Exception e) {
                throw e;
         }
        return value;

     }

    /**
     * Unlike stringToObject, accepts 'bool' as well as 'boolean', and 'object', which yields a new
     * plain Object and ignores the value. There is no fallback to a String constructor, so any
     * other type is an unknown-parameter error. Every conversion failure, including a null value
     * or an empty char value, becomes a ProxyException naming the type and the value.
     */
    private static Object convertParam( String inputtype, String value ) throws ProxyException {
        try {
            if ( inputtype.equalsIgnoreCase( "int" ) ) {
                return new Integer( value );
            }
            else if ( inputtype.equalsIgnoreCase( "float" ) ) {
                return new Float( value );
            }
            else if ( inputtype.equalsIgnoreCase( "string" ) ) {
                return  new String( value );
            }
            else if ( inputtype.equalsIgnoreCase( "char" ) ) {
                return  new Character( value.charAt(0) );
            }
            else if ( inputtype.equalsIgnoreCase( "long" ) ) {
                return  new Long( value );
            }
            else if ( inputtype.equalsIgnoreCase( "double" ) ) {
                return  new Double( value );
            }
            else if ( inputtype.equalsIgnoreCase("object") ) {
                return  new Object();
            }
            else if ( inputtype.equalsIgnoreCase( "bool" ) || inputtype.equalsIgnoreCase( "boolean" )) {
                return  new Boolean( value );
            }
            else if ( inputtype.equalsIgnoreCase( "short" ) ) {
                return  new Short( value );
            }
            else if ( inputtype.equalsIgnoreCase( "byte" ) ) {
                return  new Byte( value );
            }

        } catch ( Exception e ) {
            throw new ProxyException( new StringBuffer( "The following value could not be converted to " )
                .append( inputtype ).append( ": " ).append( value ).toString() );
        }
        throw new ProxyException( new StringBuffer( "Unknown parameter type: " ).append( inputtype ).toString() );

    }

}
