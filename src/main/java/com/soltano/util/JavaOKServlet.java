/*
 * Servlet that runs OK.check once at initialization and answers every GET or POST with the stored
 * result. The stored result is "true", or "false" followed by the exception message and END on
 * separate lines.
 */
package com.soltano.util;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JavaOKServlet extends HttpServlet {

	private static final int TRUE=1;
	private static final int FALSE=0;
	private String _licenseMgrOK=null;

	public synchronized void init(ServletConfig config) throws ServletException {
		super.init(config);
		try {
			OK.check();
			_licenseMgrOK="true";
		} catch (RegistrationKeyException e) {
			// For example, a message m yields the text false, m and END on three lines.
			_licenseMgrOK=new StringBuffer("false\n").append(e.getMessage()).append("\nEND").toString();
		}
	}

	public synchronized void doGet(HttpServletRequest req, HttpServletResponse resp)
	throws ServletException, IOException {

		PrintWriter out = resp.getWriter();

		// println adds a line separator after the stored text, so the response always ends with a
		// newline.
		out.println(_licenseMgrOK);

	}

	public synchronized void doPost(HttpServletRequest req, HttpServletResponse resp)
	throws ServletException, IOException {

		doGet(req, resp);

	}


}
