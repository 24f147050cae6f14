/*
 * Connects a UIML event to WML output: createEventListener supplies a WmlEventListener, and
 * getTargetMarkup writes nothing itself but hands the indent and writer to the listener held in
 * _eventListener.
 */
package com.soltano.translator.uiml2wml;

import com.soltano.translator.EventListener;
import com.soltano.translator.EventObject;
import com.soltano.uiserver.xlat.TranslationException;

import java.io.BufferedWriter;

public class WmlEventObject extends EventObject
{
    /*****************************************************************************

        createEventListener


   ****************************************************************************/

    public EventListener createEventListener()
    {

        // Construct the WML event listener.

        EventListener _eListener = null;

        // A new listener is returned on every call; construction is not wrapped in a try, so any
        // failure propagates to the caller.
        _eListener = new WmlEventListener();

        return _eListener;
    }

    /*****************************************************************************

        getTargetMarkup


   ****************************************************************************/

   public void getTargetMarkup(int indent, BufferedWriter out) throws TranslationException
    {
	_eventListener.getTargetMarkup(indent, out);
    }
    
}
