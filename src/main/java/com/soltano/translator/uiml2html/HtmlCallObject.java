/*
 * Runs a Call for the HTML renderer. Each init overload stores the registries, logic, presentation
 * and session in inherited fields, then executes the call. Failures are rethrown as a
 * TranslationException naming the call. createHandler supplies HTML exception handlers.
 */
package com.soltano.translator.uiml2html;

import com.soltano.dom.Call;
import com.soltano.dom.Logic;
import com.soltano.dom.Presentation;
import com.soltano.translator.CallObject;
import com.soltano.translator.ExceptionHandler;
import com.soltano.translator.LocalClassRegistry;
import com.soltano.translator.PartRegistry;
import com.soltano.uiserver.xlat.TranslationException;

public class HtmlCallObject extends CallObject {
	/**
	 * Sets inRule from the caller and returns true whenever execCall does not throw, discarding
	 * its result.
	 */
	public boolean init ( Call _call, PartRegistry _pRegistry, Logic lgc, Presentation presentn, boolean _inR, Object session) throws TranslationException {
    	_SessionLogic = session;
    	_partRegistry = _pRegistry;
    	_logics = lgc;
    	_presentation = presentn;
    	inRule = _inR;
    	try {
    		execCall(_call);
    	} catch (TranslationException e) {
    		throw new TranslationException ( "Error: Rendering Call name=\""+_call.getName()+"\"." + System.getProperty("line.separator") + e.getMessage());
    	}
    	return true;
	}

	/**
	 * Also sets the class registry and always clears inRule; it returns whatever execCall yields.
	 */
	public String init ( Call _call, PartRegistry _pRegistry, Logic lgc, Presentation presentn, Object session, LocalClassRegistry cRegistry) throws TranslationException {
    	classRegistry = cRegistry;
    	_SessionLogic = session;
    	inRule = false;
    	_partRegistry = _pRegistry;
    	_logics = lgc;
    	_presentation = presentn;
    	String value = null;

    	try {
        	value =  execCall(_call);
        	// A non-null exceptionPart after the call becomes a marker exception. It is caught
        	// below and rethrown with only the text ExceptionHandler initialized, not the call
        	// name.
        	if (exceptionPart != null) 
        	    throw new Exception("ExceptionHandler initialized");
    	} catch (TranslationException te) {
    		throw new TranslationException ( "Error: Rendering Call name=\""+_call.getName()+"\"." + System.getProperty("line.separator") + te.getMessage());
        } catch (Exception e) {
            // Other non-translation exceptions are rethrown as a TranslationException naming the call.
            if ("ExceptionHandler initialized".equalsIgnoreCase(e.getMessage()))
                throw new TranslationException ("ExceptionHandler initialized");
            throw new TranslationException ( "Error: Rendering Call name=\""+_call.getName()+"\"." + System.getProperty("line.separator") + e);
        }
        return value;
	}

	/**
	 * Returns null if constructing the handler throws, because that exception is swallowed.
	 */
	public ExceptionHandler createHandler() {
		ExceptionHandler _ehObj = null;
		try {
			_ehObj = new HtmlExceptionHandler();
		} catch ( Exception e ) { }
		return _ehObj;
	}

	public String getProxyCall() {
		return proxyCallString;
	}
}
