/*
 * Event object for VoiceXML output. createEventListener supplies a new VxmlEventListener.
 * getTargetMarkup passes the indent and writer to the inherited _eventListener, so that listener
 * must be set before markup is written.
 */
package com.soltano.translator.uiml2vxml;

import com.soltano.translator.EventListener;
import com.soltano.translator.EventObject;
import com.soltano.uiserver.xlat.TranslationException;

import java.io.BufferedWriter;

/** 
 * VxmlEventObject
 *
 * Target specific Markup Generation for the event elements.
 *
 */
 public class VxmlEventObject  extends EventObject
 {
	public VxmlEventObject()
	{
	}

    public EventListener createEventListener()
    {
	  EventListener _eListener = null;
      _eListener = new VxmlEventListener();
		return _eListener;
    }

   public void getTargetMarkup(int indent, BufferedWriter out)
	throws TranslationException
   {
	_eventListener.getTargetMarkup(indent,out);
   }
 }
