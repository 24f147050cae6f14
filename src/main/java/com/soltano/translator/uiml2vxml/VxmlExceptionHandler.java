package com.soltano.translator.uiml2vxml;

import com.soltano.translator.ExceptionHandler;
import com.soltano.translator.PartObject;

/** 
 * VxmlExceptionHandler
 *
 * Creates the target specific part objects for the <part> elements.
 *
 */
 public class VxmlExceptionHandler extends ExceptionHandler
 {
	public VxmlExceptionHandler()
	{
	}

	public PartObject createPartObject()
	{
	  PartObject _pObj  = null;
	  try{
		_pObj = new VxmlPartObject();
	  } catch(Exception e){}
	  return _pObj;
	}
 }
