/*
 * Supplies HTML part objects to the exception handler; createPartObject returns null if
 * constructing HtmlPartObject throws.
 */
package com.soltano.translator.uiml2html;

import com.soltano.translator.ExceptionHandler;
import com.soltano.translator.PartObject;

public class HtmlExceptionHandler extends ExceptionHandler {

	public PartObject createPartObject() {
		PartObject _pObj = null;
		try {
			_pObj = new HtmlPartObject();
		} catch ( Exception e ) { }
		return _pObj;
	}
}
