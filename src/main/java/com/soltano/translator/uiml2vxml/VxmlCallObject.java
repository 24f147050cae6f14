/*
 * Gives call objects their VoiceXML exception handler: createHandler builds a
 * VxmlExceptionHandler, and returns null if that construction throws.
 */
package com.soltano.translator.uiml2vxml;

import com.soltano.translator.CallObject;
import com.soltano.translator.ExceptionHandler;

/** 
 * VxmlCallObject
 *
 * Target specific Markup Generation for the <callObject>.
 *
 */
 public class VxmlCallObject extends CallObject
 {
	public VxmlCallObject()
	{
	}

	public ExceptionHandler createHandler()
	{
	  ExceptionHandler _ehObj = null;
	  try {
		_ehObj = new VxmlExceptionHandler();
	  } catch(Exception e) {}
	  return _ehObj;
	}
 }
