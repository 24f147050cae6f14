package com.soltano.proxies;

import java.rmi.RemoteException;

/** The home interface of the sample bean deployed in the EJB container stand-in. */
public interface GreeterHome {
    Greeter create() throws RemoteException;
}
