/*
 * Supplies the WML exception handler for a call: createHandler builds a WmlExceptionHandler and
 * returns null if its constructor throws.
 */
package com.soltano.translator.uiml2wml;

import com.soltano.translator.CallObject;
import com.soltano.translator.ExceptionHandler;

public class WmlCallObject extends CallObject
{
   public ExceptionHandler createHandler()
    {
        // Creates the WmlExceptionHandler object
        ExceptionHandler _ehObj = null;
        try {
            _ehObj = new WmlExceptionHandler();
        } catch (Exception e) {}

        return _ehObj;
    }
}
