package com.soltano.model.vocab;

import com.soltano.dom.D_Param;

import java.util.NoSuchElementException;

/**
 * A d-param; its value is optional and is reported through hasValue.
 */
public interface Param {

	public String getName();

	public String getType();

	/**
	 * Throws NoSuchElementException instead of returning null when no value is set; check hasValue
	 * first.
	 */
	public Object getValue() throws NoSuchElementException;

	public boolean hasValue();

	/**
	 * Creates an instance of this parameter as a <code>D_Param</code>.
	 * 
	 * @param needid Indicates whether the instance should contain a name value.
	 * @see com.soltano.dom.D_Param
	 */
	public D_Param write(boolean needid);

}
