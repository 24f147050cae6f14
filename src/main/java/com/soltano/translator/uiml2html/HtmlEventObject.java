/*
 * Binds the generic event object to HTML. createEventListener yields HtmlEventListener instances,
 * and each markup method forwards its arguments unchanged to the inherited _eventListener.
 */
package com.soltano.translator.uiml2html;

import com.soltano.translator.EventListener;
import com.soltano.translator.EventObject;
import com.soltano.translator.JavaWrapper;
import com.soltano.uiserver.xlat.TranslationException;

import java.io.BufferedWriter;

public class HtmlEventObject extends EventObject {

	private HtmlEventListener _eListener = null;
	
	public HtmlEventObject () {
		super();
	}

	/**
	 * Builds a fresh listener on each call and does not keep it; the local name shadows the
	 * private field.
	 */
	public EventListener createEventListener() {
		EventListener _eListener = new HtmlEventListener();  
    	return _eListener;
	}

	public void getTargetMarkup (int indent, BufferedWriter out, JavaWrapper jwriter, String htmlLine, String appendedScripts) throws TranslationException {
		// Calls through _eventListener, so that field must be set before any markup method runs.
		this._eventListener.getTargetMarkup(indent, out, jwriter, htmlLine, appendedScripts);
	}

	public void getMarkupforScripts (String indent, BufferedWriter out, JavaWrapper jwriter, boolean inTD) throws TranslationException {
		this._eventListener.getMarkupforScripts(indent, out, jwriter, inTD);
	}

	public void getMarkupforApplet (String indent, BufferedWriter out) throws TranslationException {
		this._eventListener.getMarkupforApplet(indent, out);
	}

        public String  getAppletMarkup () {
            return this._eventListener.getAppletMarkup();
        }

}
