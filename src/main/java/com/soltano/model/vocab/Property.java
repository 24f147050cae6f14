package com.soltano.model.vocab;

import com.soltano.dom.D_Property;

/**
 * A d-property of a part, with an export level and an optional single parameter.
 */
public interface Property {

	public String getName();

	public String getMapsType();

	public String getMapsTo();

	public String getExport();

	public Param getParameter();

	public String getReturnType();

	public String getPostChild();

	/**
	 * Creates an instance of this property as a <code>D_Property</code>.
	 * 
	 * @see com.soltano.dom.D_Property
	 */
	public D_Property write();

}
