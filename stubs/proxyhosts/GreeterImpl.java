// Sample component for the Proxy examples: the Greeter served over RMI and RMI-IIOP.
package proxyhosts;

/** The sample remote object served over RMI and RMI-IIOP by ProxyHosts. */
public class GreeterImpl implements Greeter {
    private final String from;

    public GreeterImpl(String from) {
        this.from = from;
    }

    public String greet(String name) {
        return "Hello, " + name + ", from " + from;
    }
}
