package com.soltano.proxies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.soltano.renderer.Renderer;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.omg.CORBA.ORB;

import proxyhosts.ProxyHosts;
import proxyserver.CallProxyServer;

/**
 * Rules of examples/proxy-*.uiml call remote methods through proxies/Proxy while the Java renderer
 * renders them; the hosts run on loopback ports (ProxyHosts) and each result must land in the
 * "result" label.
 */
class ProxyTest {

    static Registry rmi;
    static int rmiPort;
    static InMemoryDirectoryServer ldap;
    static int ldapPort;
    static ORB orb;
    static int iiopPort;
    static CallProxyServer httpProxy;
    static Renderer renderer;

    @BeforeAll
    static void startHosts() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
        rmiPort = ProxyHosts.freePort();
        rmi = ProxyHosts.startRmi(rmiPort);
        ldapPort = ProxyHosts.freePort();
        ldap = ProxyHosts.startLdap(ldapPort);
        iiopPort = ProxyHosts.freePort();
        orb = ProxyHosts.startIiop(iiopPort);
        ProxyHosts.useIiopNaming();
        httpProxy = ProxyHosts.startHttpProxy(0);
    }

    @AfterAll
    static void stopHosts() throws Exception {
        if (rmi != null) UnicastRemoteObject.unexportObject(rmi, true);
        if (ldap != null) ldap.shutDown(true);
        if (orb != null) orb.shutdown(false);
        if (httpProxy != null) httpProxy.stop();
        // Proxy and the hosts set these for the whole JVM; later tests must not see them
        for (String name : new String[] { "LIQUIDUI_PROXY", "java.naming.factory.initial", "java.naming.provider.url",
                "iiop.java.naming.factory.initial", "iiop.java.naming.provider.url", "ejb.java.naming.factory.initial",
                "ejbcontainer.greeter.home", "ejbcontainer.greeter.bean", "java.rmi.server.hostname" }) {
            System.clearProperty(name);
        }
    }

    @AfterEach
    void close() {
        for (Window w : Window.getWindows()) w.dispose();
    }

    /** Renders the example with its host's port replaced and returns the text of "result". */
    private static String render(String example, String from, String to) throws Exception {
        String doc = new String(Files.readAllBytes(new File("examples", example).toPath()), StandardCharsets.UTF_8);
        Path file = Files.createTempFile("proxy", ".uiml");
        Files.write(file, doc.replace(from, to).getBytes(StandardCharsets.UTF_8));
        file.toFile().deleteOnExit();
        renderer = new Renderer();
        assertTrue(renderer.renderUIML(file.toString()));
        return ((JLabel) renderer.getPartByName("result")).getText();
    }

    @Test
    void rmi() throws Exception {
        assertEquals("Hello, UIML, from rmi", render("proxy-rmi.uiml", "localhost:1099", "localhost:" + rmiPort));
    }

    @Test
    void ldap() throws Exception {
        String text = render("proxy-ldap.uiml", "localhost:10389", "localhost:" + ldapPort);
        assertTrue(text.startsWith("<HTML>"), text);
        assertTrue(text.contains("description: Hello from ldap"), text);
    }

    @Test
    void iiop() throws Exception {
        assertEquals("Hello, UIML, from iiop", render("proxy-iiop.uiml", "localhost:1050", "localhost:" + iiopPort));
    }

    @Test
    void iiopname() throws Exception {
        assertEquals("Hello, UIML, from iiop", render("proxy-iiop.uiml", "iiop://localhost:1050", "iiopname://localhost:" + iiopPort));
    }

    @Test
    void ejb() throws Exception {
        assertEquals("Hello, UIML, from ejb", render("proxy-ejb.uiml", "-none-", "-none-"));
    }

    @Test
    void httpCallProxy() throws Exception {
        System.setProperty("LIQUIDUI_PROXY", "http://127.0.0.1:" + httpProxy.getPort() + "/Proxy");
        render("proxy-http.uiml", "-none-", "-none-");
        final JButton call = (JButton) renderer.getPartByName("callButton");
        final JLabel result = (JLabel) renderer.getPartByName("result");
        SwingUtilities.invokeAndWait(() -> call.doClick());
        assertEquals("Hello, UIML, from ejb", result.getText());
        // a failed call prints the ProxyException's message (the proxy's 500 answer, or the failed
        // connection's) and leaves the label as it was
        render("proxy-http.uiml", "1099/greeter", "1099/nobody");
        assertTrue(messagesOf((JButton) renderer.getPartByName("callButton")).contains("nobody is not deployed"));
        System.setProperty("LIQUIDUI_PROXY", "http://127.0.0.1:" + ProxyHosts.freePort() + "/Proxy");
        assertTrue(messagesOf(call).contains("Connection refused"));
        assertEquals("Hello, UIML, from ejb", result.getText());
    }

    /** What a click on the button prints to System.err. */
    private static String messagesOf(JButton button) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buffer, true));
        try {
            SwingUtilities.invokeAndWait(() -> button.doClick());
        } finally {
            System.setErr(err);
        }
        return buffer.toString();
    }

    @Test
    void aLocationThatDoesNotAnswerGivesTheProxyExceptionMessage() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buffer, true));
        try {
            render("proxy-rmi.uiml", "localhost:1099", "localhost:" + ProxyHosts.freePort());
        } finally {
            System.setErr(err);
        }
        String messages = buffer.toString();
        assertTrue(messages.contains("The following <call> nested in <property> failed"), messages);
        assertTrue(messages.contains("Naming service lookup failed for this component"), messages);
    }
}
