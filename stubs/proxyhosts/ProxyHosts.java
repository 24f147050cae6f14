// Stand-in remote hosts for the Proxy examples (examples/proxy-*.uiml; see the class comment below).
package proxyhosts;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.omg.CORBA.ORB;

import proxyserver.CallProxyServer;

/**
 * Starts, on loopback ports, the hosts that examples/proxy-*.uiml call: an RMI registry holding a
 * Greeter, an in-memory LDAP directory holding cn=greeting,dc=example,dc=com, an ORB with a naming
 * service holding an RMI-IIOP Greeter, and the HTTP call proxy stand-in (whose process also has
 * the EJB container stand-in deployed with the sample bean). The tests use the same methods.
 */
public class ProxyHosts {

    private static final RMIServerSocketFactory LOOPBACK = new RMIServerSocketFactory() {
        public ServerSocket createServerSocket(int port) throws IOException {
            return new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
        }
        public boolean equals(Object o) { return o != null && o.getClass() == getClass(); }
        public int hashCode() { return 1; }
    };

    /** The served objects, held so that the RMI runtime does not collect them. */
    private static final java.util.List SERVED = new java.util.Vector();

    /** A free loopback port. */
    public static int freePort() throws IOException {
        ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    public static Registry startRmi(int port) throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        Registry registry = LocateRegistry.createRegistry(port, null, LOOPBACK);
        GreeterImpl greeter = new GreeterImpl("rmi");
        SERVED.add(greeter);
        registry.rebind("greeter", UnicastRemoteObject.exportObject(greeter, 0, null, LOOPBACK));
        return registry;
    }

    public static InMemoryDirectoryServer startLdap(int port) throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("loopback",
            InetAddress.getLoopbackAddress(), port, null));
        config.setSchema(null);
        InMemoryDirectoryServer ds = new InMemoryDirectoryServer(config);
        ds.add("dn: dc=example,dc=com", "objectClass: top", "objectClass: domain", "dc: example");
        ds.add("dn: cn=greeting,dc=example,dc=com", "objectClass: top", "objectClass: person",
               "cn: greeting", "sn: greeting", "description: Hello from ldap");
        ds.startListening();
        return ds;
    }

    /** The properties the Proxy's iiop route needs on JDK 17 (README, Remote calls). */
    public static void useIiopNaming() {
        System.setProperty("iiop.java.naming.factory.initial", "org.glassfish.jndi.cosnaming.CNCtxFactory");
        System.setProperty("iiop.java.naming.provider.url", "iiop://");
    }

    public static ORB startIiop(int port) throws Exception {
        Properties p = new Properties();
        p.setProperty("org.omg.CORBA.ORBInitialHost", "127.0.0.1");
        p.setProperty("org.omg.CORBA.ORBInitialPort", String.valueOf(port));
        p.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        p.setProperty("com.sun.corba.ee.ORBServerPort", String.valueOf(port));
        ORB orb = ORB.init(new String[0], p);
        new com.sun.corba.ee.impl.naming.cosnaming.TransientNameService((com.sun.corba.ee.spi.orb.ORB) orb);
        GreeterImpl greeter = new GreeterImpl("iiop");
        SERVED.add(greeter);
        PortableRemoteObject.exportObject(greeter);
        Object stub = PortableRemoteObject.toStub(greeter);
        ((javax.rmi.CORBA.Stub) stub).connect(orb);
        Properties env = new Properties();
        env.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.glassfish.jndi.cosnaming.CNCtxFactory");
        env.setProperty(Context.PROVIDER_URL, "iiop://127.0.0.1:" + port);
        env.put("java.naming.corba.orb", orb);
        new InitialContext(env).rebind("greeter", stub);
        return orb;
    }

    /** Deploys the sample bean as "greeter" in the EJB container stand-in of this process. */
    public static void deployEjb() {
        System.setProperty("ejb.java.naming.factory.initial", "ejbcontainer.ContainerContextFactory");
        System.setProperty("ejbcontainer.greeter.home", GreeterHome.class.getName());
        System.setProperty("ejbcontainer.greeter.bean", GreeterBean.class.getName());
    }

    public static CallProxyServer startHttpProxy(int port) throws IOException {
        deployEjb();
        return new CallProxyServer(port);
    }

    /** Starts every host on the ports named in examples/proxy-*.uiml and keeps running. */
    public static void main(String[] args) throws Exception {
        startRmi(1099);
        System.out.println("rmi registry on 127.0.0.1:1099 (greeter)");
        startLdap(10389);
        System.out.println("ldap directory on 127.0.0.1:10389 (dc=example,dc=com)");
        startIiop(1050);
        System.out.println("ORB naming on 127.0.0.1:1050 (greeter)");
        CallProxyServer proxy = startHttpProxy(8089);
        System.out.println("call proxy on http://127.0.0.1:" + proxy.getPort() + "/Proxy (ejb greeter deployed)");
        Thread.currentThread().join();
    }
}
