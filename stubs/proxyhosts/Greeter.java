// Sample component for the Proxy examples: the remote interface their calls name.
package proxyhosts;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** The remote interface of the sample object that examples/proxy-*.uiml call. */
public interface Greeter extends Remote {
    String greet(String name) throws RemoteException;
}
