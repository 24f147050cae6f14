// Sample component for the Proxy examples: the home interface of the EJB sample bean.
package proxyhosts;

import java.rmi.RemoteException;

/** The home interface of the sample bean deployed in the EJB container stand-in. */
public interface GreeterHome {
    Greeter create() throws RemoteException;
}
