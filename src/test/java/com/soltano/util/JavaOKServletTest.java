/*
 * Starts Jetty from the project's jetty.xml with jetty.port set to 0, then reads the bound port
 * from the first connector after start. It sends GET and then POST to /ok and expects the same
 * refusal each time: a first line false, error CK003, and END on the last line. The server is
 * stopped in finally even when an assertion fails.
 */
package com.soltano.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.xml.XmlConfiguration;
import org.junit.jupiter.api.Test;

/**
 * The licence servlet in its container: Jetty started from src/main/jetty/jetty.xml (the README's
 * configuration) on a free loopback port, with the servlet mapped by WEB-INF/web.xml.
 */
class JavaOKServletTest {

	static {
		// A static initializer sets LIQUIDUI before any test code runs.
		if (System.getProperty("LIQUIDUI") == null)
			System.setProperty("LIQUIDUI", new File("home").getAbsolutePath());
	}

	static String request(URL url, String method) throws Exception {
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setRequestMethod(method);
		// A code other than 200 fails the test before the body is read.
		assertEquals(200, c.getResponseCode());
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	@Test
	void getAndPostAnswerTheRefusal() throws Exception {
		XmlConfiguration config = new XmlConfiguration(Resource.newResource(new File("src/main/jetty/jetty.xml")));
		// The property has to be set before configure, which builds the server from it; 0 asks for
		// any free port.
		config.getProperties().put("jetty.port", "0");
		Server server = (Server) config.configure();
		server.start();
		try {
			// The real port is known only once start has bound the connector.
			int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			URL url = new URL("http://127.0.0.1:" + port + "/ok");
			for (String method : new String[] {"GET", "POST"}) {
				String answer = request(url, method);
				assertTrue(answer.startsWith("false\n"), answer);
				assertTrue(answer.contains("error CK003"), answer);
				assertTrue(answer.trim().endsWith("\nEND"), answer);
			}
		} finally {
			server.stop();
		}
	}
}
