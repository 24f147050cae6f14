/*
 * Starts local RMI, LDAP, IIOP and HTTP call-proxy hosts on free loopback ports once for the
 * class. It then renders example documents whose host addresses are rewritten to those ports and
 * checks the text each remote call puts in the "result" label. render() replaces the shared
 * renderer on every call, and close() disposes the windows after each test. Some tests also call
 * Proxy directly or capture System.err to read the messages of failed calls. JVM-wide system
 * properties set by the hosts and the tests are cleared in stopHosts().
 */
package com.soltano.proxies;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.soltano.dom.Call;
import com.soltano.dom.Logic;
import com.soltano.dom.Param;
import com.soltano.dom.Rule;
import com.soltano.dom.UIMLDocument;
import com.soltano.parser.UIML2Parser;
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
import java.util.HashMap;
import java.util.Vector;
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

    /**
     * Hosts started in startHosts(); each stays null if the start never reached it.
     */
    static Registry rmi;
    static int rmiPort;
    static InMemoryDirectoryServer ldap;
    static int ldapPort;
    static ORB orb;
    static int iiopPort;
    static CallProxyServer httpProxy;
    /**
     * Holds the most recent render() only; getPartByName on it sees the parts of that rendering.
     */
    static Renderer renderer;

    @BeforeAll
    static void startHosts() throws Exception {
        // Without a display the assumption aborts the whole class before any host starts.
        assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
        rmiPort = ProxyHosts.freePort();
        rmi = ProxyHosts.startRmi(rmiPort);
        ldapPort = ProxyHosts.freePort();
        ldap = ProxyHosts.startLdap(ldapPort);
        iiopPort = ProxyHosts.freePort();
        orb = ProxyHosts.startIiop(iiopPort);
        // Called after the ORB is running on iiopPort, since IIOP naming then points at that host.
        ProxyHosts.useIiopNaming();
        // Port 0 lets the HTTP proxy pick its own port, which the tests read back with getPort().
        httpProxy = ProxyHosts.startHttpProxy(0);
    }

    @AfterAll
    static void stopHosts() throws Exception {
        // Each shutdown is guarded because a host that was never started is still null here.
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
        // Every render() opens a new frame, so all windows are disposed to keep tests from seeing
        // each other's parts.
        for (Window w : Window.getWindows()) w.dispose();
    }

    /** Renders the example with its host's port replaced and returns the text of "result". */
    private static String render(String example, String from, String to) throws Exception {
        // String.replace changes every occurrence of from; a from that is absent, such as
        // "-none-", leaves the document as written.
        String doc = new String(Files.readAllBytes(new File("examples", example).toPath()), StandardCharsets.UTF_8);
        Path file = Files.createTempFile("proxy", ".uiml");
        Files.write(file, doc.replace(from, to).getBytes(StandardCharsets.UTF_8));
        // A temporary copy keeps the example file unchanged while it carries the rewritten
        // address.
        file.toFile().deleteOnExit();
        renderer = new Renderer();
        assertTrue(renderer.renderUIML(file.toString()));
        // The label is read right after renderUIML, so the calls that fill it must run during
        // rendering.
        return ((JLabel) renderer.getPartByName("result")).getText();
    }

    @Test
    void rmi() throws Exception {
        // The example's fixed port 1099 is swapped for the port the RMI registry actually bound.
        assertEquals("Hello, UIML, from rmi", render("proxy-rmi.uiml", "localhost:1099", "localhost:" + rmiPort));
    }

    @Test
    void ldap() throws Exception {
        String text = render("proxy-ldap.uiml", "localhost:10389", "localhost:" + ldapPort);
        // The LDAP answer is checked as HTML that contains the entry's description.
        assertTrue(text.startsWith("<HTML>"), text);
        assertTrue(text.contains("description: Hello from ldap"), text);
    }

    @Test
    void iiop() throws Exception {
        assertEquals("Hello, UIML, from iiop", render("proxy-iiop.uiml", "localhost:1050", "localhost:" + iiopPort));
    }

    @Test
    void iiopname() throws Exception {
        // Rewriting scheme and port together sends the same example through the iiopname form of
        // the address.
        assertEquals("Hello, UIML, from iiop", render("proxy-iiop.uiml", "iiop://localhost:1050", "iiopname://localhost:" + iiopPort));
    }

    @Test
    void ejb() throws Exception {
        assertEquals("Hello, UIML, from ejb", render("proxy-ejb.uiml", "-none-", "-none-"));
    }

    @Test
    void httpCallProxy() throws Exception {
        // Proxy reads LIQUIDUI_PROXY to send calls to the local HTTP call proxy; stopHosts()
        // clears it afterwards.
        System.setProperty("LIQUIDUI_PROXY", "http://127.0.0.1:" + httpProxy.getPort() + "/Proxy");
        render("proxy-http.uiml", "-none-", "-none-");
        // call and result belong to this first rendering and stay in use after the later render()
        // replaces the renderer.
        final JButton call = (JButton) renderer.getPartByName("callButton");
        final JLabel result = (JLabel) renderer.getPartByName("result");
        SwingUtilities.invokeAndWait(() -> call.doClick());
        assertEquals("Hello, UIML, from ejb", result.getText());
        // a failed call prints the ProxyException's message (the proxy's 500 answer, or the failed
        // connection's) and leaves the label as it was
        render("proxy-http.uiml", "1099/greeter", "1099/nobody");
        assertTrue(messagesOf((JButton) renderer.getPartByName("callButton")).contains("nobody is not deployed"));
        // A free port has no listener, so the old button's next call fails with "Connection
        // refused".
        System.setProperty("LIQUIDUI_PROXY", "http://127.0.0.1:" + ProxyHosts.freePort() + "/Proxy");
        assertTrue(messagesOf(call).contains("Connection refused"));
        // Neither failed call may change the label set by the first successful call.
        assertEquals("Hello, UIML, from ejb", result.getText());
    }

    @Test
    void anEmptyParamReachesTheHttpCallProxy() throws Exception {
        System.setProperty("LIQUIDUI_PROXY", "http://127.0.0.1:" + httpProxy.getPort() + "/Proxy");
        // Emptying the param checks that an empty value still reaches the proxy as an empty
        // string, giving "Hello, , from ejb".
        render("proxy-http.uiml", "<param>UIML</param>", "<param></param>");
        final JButton call = (JButton) renderer.getPartByName("callButton");
        SwingUtilities.invokeAndWait(() -> call.doClick());
        assertEquals("Hello, , from ejb", ((JLabel) renderer.getPartByName("result")).getText());
    }

    /** What a click on the button prints to System.err. */
    private static String messagesOf(JButton button) throws Exception {
        // System.err is swapped for a buffer and restored in finally, so a failing click cannot
        // leave it redirected.
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buffer, true));
        try {
            // invokeAndWait returns only after the click's rules have run, so the buffer holds
            // everything they printed.
            SwingUtilities.invokeAndWait(() -> button.doClick());
        } finally {
            System.setErr(err);
        }
        return buffer.toString();
    }

    @Test
    void aLookupLeavesTheJvmNamingSettingsAsTheyWere() throws Exception {
        // With the property cleared first, the null check shows that the RMI lookup did not leave
        // its provider URL set.
        System.clearProperty("java.naming.provider.url");
        assertEquals("Hello, UIML, from rmi", render("proxy-rmi.uiml", "localhost:1099", "localhost:" + rmiPort));
        assertNull(System.getProperty("java.naming.provider.url"));
    }

    @Test
    void aCallUrlWithAnEmptyValueIsReadInPairsAndEachReadStandsAlone() throws Exception {
        Proxy proxy = new Proxy();
        // call.param.0 has an empty value, so the parser must still read the following key=value
        // pairs in order.
        String url = "call.name=C.m&call.param.0=&d-component.name=C&d-component.maps-to=c&d-component.location=here"
            + "&d-method.name=m&d-method.maps-to=m&d-method.d-param.type.0=String";
        HashMap first = proxy.StringToUIMLElement(url);
        // An empty value gives a Param whose value is "" rather than a skipped param.
        assertEquals("", ((Param) ((Call) first.get("call")).getParams().get(0)).getValue());
        assertEquals("C", first.get("dcomponent.name"));
        // Parsing a second URL with the same proxy must yield exactly one param and one
        // d-component, so nothing is kept from the first parse.
        HashMap second = proxy.StringToUIMLElement(url.replace("call.param.0=", "call.param.0=x"));
        assertEquals(1, ((Call) second.get("call")).getParams().size());
        assertEquals(1, ((Logic) second.get("logic")).getD_Components().size());
    }

    @Test
    void aNestedLocalCallThatFailsFailsTheCallItFeeds() throws Exception {
        Path file = Files.createTempFile("nested", ".uiml");
        file.toFile().deleteOnExit();
        // Outer.echo maps to String.valueOf, Inner.add maps to StringBuilder.append(int), and
        // Missing maps to a class that does not exist, so both inner calls fail in different ways.
        Files.writeString(file, "<uiml><interface><structure><part id=\"b\" class=\"JButton\"/></structure><behavior><rule>"
            + "<condition><event class=\"actionPerformed\" part-name=\"b\"/></condition><action>"
            + "<call name=\"Outer.echo\"><param><call name=\"Inner.add\"><param>abc</param></call></param></call>"
            + "<call name=\"Outer.echo\"><param><call name=\"Missing.add\"><param>1</param></call></param></call>"
            + "</action></rule></behavior></interface><peers><logic>"
            + "<d-component id=\"Outer\" maps-to=\"java.lang.String\" location=\"local\"><d-method id=\"echo\" maps-to=\"valueOf\">"
            + "<d-param id=\"s\" type=\"String\"/></d-method></d-component>"
            + "<d-component id=\"Inner\" maps-to=\"java.lang.StringBuilder\" location=\"local\"><d-method id=\"add\" maps-to=\"append\">"
            + "<d-param id=\"n\" type=\"int\"/></d-method></d-component>"
            + "<d-component id=\"Missing\" maps-to=\"no.such.Component\" location=\"local\"><d-method id=\"add\" maps-to=\"add\">"
            + "<d-param id=\"n\" type=\"int\"/></d-method></d-component></logic></peers></uiml>");
        UIMLDocument doc = new UIML2Parser(file.toString(), false).parseUIML();
        // The action elements of b's only rule are the two outer calls, in document order.
        Rule rule = (Rule) doc.getUIML().getInterface().getStructure().getPartByName("b").getRules().get(0);
        Vector calls = rule.getAction().getActionElements();
        Proxy proxy = new Proxy(doc.getUIML().getPeers().getLogic());
        // "abc" cannot be converted to Inner's int param, and that failure must surface as the
        // outer call's ProxyException.
        ProxyException badNumber = assertThrows(ProxyException.class, () -> proxy.renderCall((Call) calls.get(0)));
        assertTrue(badNumber.getMessage().contains("could not be converted to int: abc"), badNumber.getMessage());
        // The second inner call names a class that cannot be loaded, which must also fail the
        // outer call.
        assertThrows(ProxyException.class, () -> proxy.renderCall((Call) calls.get(1)));
    }

    @Test
    void aLocationThatDoesNotAnswerGivesTheProxyExceptionMessage() throws Exception {
        // The failure happens while rendering, so System.err is captured around render() itself.
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buffer, true));
        try {
            // A free port with no registry makes the naming lookup fail.
            render("proxy-rmi.uiml", "localhost:1099", "localhost:" + ProxyHosts.freePort());
        } finally {
            System.setErr(err);
        }
        String messages = buffer.toString();
        assertTrue(messages.contains("The following <call> nested in <property> failed"), messages);
        assertTrue(messages.contains("Naming service lookup failed for this component"), messages);
    }
}
