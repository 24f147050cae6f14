// Sample component for the Proxy examples: the bean deployed in the EJB container stand-in.
package proxyhosts;

/** The sample bean deployed in the EJB container stand-in. */
public class GreeterBean implements Greeter {
    public String greet(String name) {
        return "Hello, " + name + ", from ejb";
    }
}
