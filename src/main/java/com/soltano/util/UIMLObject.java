/*
 * A one-method contract for objects that write generated markup into a servlet response.
 */
package com.soltano.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface UIMLObject {
	public void generateML(HttpServletRequest request, HttpServletResponse response) throws Exception;
}
