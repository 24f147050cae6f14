/*
 * Creates the part objects an exception handler renders with: createPartObject returns a new
 * WmlPartObject, or null if its constructor throws.
 */
package com.soltano.translator.uiml2wml;

import com.soltano.translator.ExceptionHandler;
import com.soltano.translator.PartObject;

public class WmlExceptionHandler extends ExceptionHandler
{
    /*****************************************************************************

        createPartObject


   ****************************************************************************/

    public PartObject createPartObject()
    {

        // Creates the Wml PartObject
        PartObject _pObj = null;

        try {
        _pObj = new WmlPartObject();
        } catch (Exception e) {}

        return _pObj;
    }
}
