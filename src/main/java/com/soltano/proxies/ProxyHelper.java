package com.soltano.proxies;

import com.soltano.dom.Call;
import com.soltano.dom.Constant;
import com.soltano.dom.D_Component;
import com.soltano.dom.D_Method;
import com.soltano.dom.D_Param;
import com.soltano.dom.Logic;
import com.soltano.dom.Param;
import com.soltano.dom.Property;
import com.soltano.dom.Reference;
import com.soltano.uiserver.xlat.TranslationException;
import com.soltano.util.CommonUtils;
import com.soltano.util.PropertyOperations;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Describes &lt;call&gt;s for the renderers and sends them to the HTTP call
 * proxy: renderCall gives the call's parts as Proxy.renderCall does, with the
 * values of &lt;property&gt; params filled in; generateProxyCall builds the URL
 * that Proxy.StringToUIMLElement reads back on the proxy's side; execCall
 * sends such a URL and returns the answer.
 */
public class ProxyHelper {

    private Logic _logic;
    private PropertyOperations _propOps;

    public ProxyHelper( Logic logic, PropertyOperations propOps ) {
        _logic = logic;
        _propOps = propOps;
    }

    /**
     * Returns the call's "Component", "Method" and "Params" as
     * Proxy.renderCall does. Each param also gets its "D-Type" (the type of
     * its &lt;d-param&gt;); a &lt;property&gt; param gets its value through the
     * property operations and the ParamType "Property" + its type (e.g.
     * "PropertySimple").
     */
    public Hashtable renderCall( Call call ) throws ProxyException {
        Hashtable callInfo = new Proxy( _logic, _propOps ).renderCall( call );
        Vector params = (Vector) callInfo.get( "Params" );
        Vector callParams = call.getParams();
        for ( int i = 0; i < params.size() && i < callParams.size(); i++ ) {
            Hashtable paramHash = (Hashtable) params.get( i );
            if ( paramHash.get( "Type" ) != null ) {
                paramHash.put( "D-Type", paramHash.get( "Type" ) );
            }
            Param param = (Param) callParams.get( i );
            if ( param.getValue() == null && param.getChild() instanceof Property ) {
                Property prop = (Property) param.getChild();
                Hashtable valueTable = ( _propOps == null ) ? new Hashtable() : _propOps.setParamPropertyValue( prop );
                Object type = valueTable.get( "Type" );
                paramHash.put( "ParamType", "Property" + ( type == null ? "Simple" : type ) );
                if ( valueTable.get( "Value" ) != null ) {
                    paramHash.put( "Value", valueTable.get( "Value" ) );
                }
            }
        }
        return callInfo;
    }

    /**
     * Builds the proxy call for a &lt;call&gt;. The table holds "url" (the whole
     * GET URL: the address of the proxy from the LIQUIDUI_PROXY property,
     * then call.name, call.param.i, d-component.*, d-method.* and
     * d-method.d-param.*.i), and its pieces "urlHTTPAdd", "urlCall",
     * "urlDComp", "urlDMeth", "numberOfParameters" and "parameters" (with
     * "urlParam"+i and "urlDParam"+i). A param that is itself a &lt;call&gt;
     * is kept as that call's table under "urlParam"+i and "nestedParamCall"
     * is set: such a call is put together by its caller.
     */
    public Hashtable generateProxyCall( Call call ) throws TranslationException {
        Hashtable table = new Hashtable();
        String proxyAddress;
        try {
            proxyAddress = CommonUtils.getLIQUIDUIPROXY();
        }
        catch ( Exception e ) {
            throw new TranslationException( e.getMessage() );
        }
        String callName = call.getName();
        int dotPos = callName.lastIndexOf( '.' );
        if ( dotPos < 0 || _logic == null ) {
            throw new TranslationException( "Error:  The call name \"" + callName
                                            + "\" does not name a <d-component> and <d-method> of the <logic>." );
        }
        D_Component dcomp = _logic.getD_Component( callName.substring( 0, dotPos ) );
        D_Method dmeth = ( dcomp == null ) ? null : dcomp.getD_Method( callName.substring( dotPos + 1 ) );
        if ( dmeth == null ) {
            throw new TranslationException( "Error:  No <d-component> with a <d-method> for this <call>:  " + call );
        }

        Vector params = call.getParams();
        Vector dparams = dmeth.getD_Params();
        Hashtable parameters = new Hashtable();
        StringBuffer urlParams = new StringBuffer();
        StringBuffer urlDParams = new StringBuffer();
        boolean nested = false;
        for ( int i = 0; i < params.size(); i++ ) {
            Param param = (Param) params.get( i );
            Object value = getParamValue( param );
            if ( value instanceof Hashtable ) {
                nested = true;
                parameters.put( "urlParam" + i, value );
            }
            else {
                parameters.put( "urlParam" + i, encode( (String) value ) );
                urlParams.append( "&call.param." + i + "=" ).append( encode( (String) value ) );
            }
            String dtype = "java.lang.String";
            String dname = "";
            if ( i < dparams.size() ) {
                D_Param dparam = (D_Param) dparams.get( i );
                if ( dparam.getType() != null && dparam.getType().length() > 0 ) dtype = dparam.getType();
                if ( dparam.getID() != null ) dname = dparam.getID();
            }
            String urlDParam = pair( "d-method.d-param.type." + i, dtype )
                             + pair( "&d-method.d-param.name." + i, dname );
            parameters.put( "urlDParam" + i, urlDParam );
            urlDParams.append( "&" ).append( urlDParam );
        }

        String urlCall = "dash=-&dot=." + pair( "&call.name", callName );
        String urlDComp = pair( "d-component.name", dcomp.getID() )
                        + pair( "&d-component.maps-to", dcomp.getMapsTo() )
                        + pair( "&d-component.location", dcomp.getLocation() );
        String urlDMeth = pair( "d-method.name", dmeth.getID() )
                        + pair( "&d-method.maps-to", dmeth.getMapsTo() )
                        + pair( "&d-method.return-type", dmeth.getReturnType() );

        table.put( "urlHTTPAdd", proxyAddress );
        table.put( "urlCall", urlCall );
        table.put( "urlDComp", urlDComp );
        table.put( "urlDMeth", urlDMeth );
        table.put( "numberOfParameters", String.valueOf( params.size() ) );
        table.put( "parameters", parameters );
        if ( nested ) {
            table.put( "nestedParamCall", "true" );
        }
        table.put( "url", proxyAddress + "?" + urlCall + urlParams + "&" + urlDComp + "&" + urlDMeth + urlDParams );
        return table;
    }

    /** the text of a param, or the proxy call table of a param that is a call */
    private Object getParamValue( Param param ) throws TranslationException {
        if ( param.getValue() != null ) {
            return param.getValue();
        }
        Object child = param.getChild();
        if ( child instanceof Call ) {
            return generateProxyCall( (Call) child );
        }
        if ( child instanceof Property && _propOps != null ) {
            Object value = _propOps.getPropertyValue( (Property) child ).get( "Value" );
            return ( value == null ) ? "" : value.toString();
        }
        if ( child instanceof Reference ) {
            Constant c = ( (Reference) child ).getConstant();
            return ( c == null ) ? "" : c.getValue();
        }
        return "";
    }

    /**
     * "key=value" with the value encoded; "" for an empty value, so that an
     * attribute left out (read as empty) stays left out on the proxy's side.
     */
    private static String pair( String key, String value ) {
        if ( value == null || value.length() == 0 ) return "";
        return key + "=" + encode( value );
    }

    private static String encode( String s ) {
        if ( s == null ) return "";
        try {
            return URLEncoder.encode( s, "UTF-8" );
        }
        catch ( UnsupportedEncodingException e ) {
            return s;
        }
    }

    /**
     * Sends a proxy call URL (from generateProxyCall) as an HTTP GET and
     * returns the text of the answer. On an error status the ProxyException's
     * message is the proxy's answer; on a failed connection, the failure's.
     */
    public static String execCall( String url ) throws ProxyException {
        StringBuffer answer = new StringBuffer();
        InputStream error = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL( url ).openConnection();
            if ( connection.getResponseCode() >= 400 ) {
                error = connection.getErrorStream();
            }
            BufferedReader in = new BufferedReader( new InputStreamReader( error != null ? error : connection.getInputStream(), "UTF-8" ) );
            try {
                String line;
                String separator = "";
                while ( ( line = in.readLine() ) != null ) {
                    answer.append( separator ).append( line );
                    separator = System.getProperty( "line.separator" );
                }
            }
            finally {
                in.close();
            }
        }
        catch ( Exception e ) {
            throw new ProxyException( e.getMessage(), e );
        }
        if ( error != null ) {
            throw new ProxyException( answer.toString() );
        }
        return answer.toString();
    }
}
