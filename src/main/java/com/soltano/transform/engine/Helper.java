package com.soltano.transform.engine;

import com.soltano.dom.Part;

/**
 * The thing to be done when a certain property name is found is
 * specified in a class that implements this interface. 
 */
public interface Helper {
	
	/**
	 * The main help method
	 *
	 * @param part the part to be processed
	 */
	 public void help(Part part)throws Exception;
}
