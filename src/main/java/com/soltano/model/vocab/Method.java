package com.soltano.model.vocab;

import com.soltano.dom.D_Method;

import java.util.Vector;

/**
 * A d-method of a vocabulary entry, holding its params in source order.
 */
public interface Method {

	public String getName();

	public String getMapsTo();
	
	public Vector getParams();

	public Param getParam(String name);

	public String getReturnType();
	
	/**
	 * Creates an instance of this method as a <code>D_Method</code>.
	 * 
	 * @see com.soltano.dom.D_Method
	 */
	public D_Method write();

}
