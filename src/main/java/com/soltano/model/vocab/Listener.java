package com.soltano.model.vocab;

import com.soltano.dom.UIMLElement;

import java.util.Vector;

/**
 * A listener is either a d-class definition or a listener element implementation; write() returns
 * a different element for each.
 */
public interface Listener {

	public String getName();

	public String getUsedInTag();

	public String getMapsType();

	public String getMapsTo();

	public String getAttacher();

	public Vector getMethods();

	public Method getMethod(String name);

	/**
	 * True when built from a d-class; the definition and implementation flags are set by different
	 * parse methods.
	 */
	public boolean isDefinition();
	
	public boolean isImplementation();
	
	/**
	 * Creates an instance of this Listener. The return type depends upon the isImplementation
	 * or isDefinition return types.
	 * 
	 * @return An instance of this listener as a <code>Listener</code> or a <code>D_Class</code>
	 * @see com.soltano.dom.Listener
	 * @see com.soltano.dom.D_Class
	 * @see com.soltano.dom.UIMLElement
	 */
	public UIMLElement write();

}
