// Stand-in for an EJB container's JNDI naming (see the class comment below).
package ejbcontainer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * Stand-in for an EJB container's JNDI naming (the container is a host program that is not part of
 * this build). It lets the EJB route of com.soltano.proxies.Proxy run: select it with
 * -Dejb.java.naming.factory.initial=ejbcontainer.ContainerContextFactory.
 *
 * A bean is "deployed" under a JNDI name by two entries of the naming environment (Proxy passes
 * the system properties): ejbcontainer.NAME.home (the home interface) and ejbcontainer.NAME.bean
 * (the bean class). lookup(NAME) hands out a home object implementing the home interface; its
 * create methods make a new bean instance (with the create arguments when the bean has a matching
 * constructor).
 */
public class ContainerContextFactory implements InitialContextFactory {

    public Context getInitialContext(final Hashtable environment) throws NamingException {
        InvocationHandler context = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getName().equals("lookup")) {
                    return lookup(environment, args[0].toString());
                }
                if (method.getName().equals("close")) {
                    return null;
                }
                throw new OperationNotSupportedException(method.getName());
            }
        };
        return (Context) java.lang.reflect.Proxy.newProxyInstance(
            Context.class.getClassLoader(), new Class[] { Context.class }, context);
    }

    static Object lookup(Hashtable environment, String name) throws NamingException {
        String homeName = (String) environment.get("ejbcontainer." + name + ".home");
        String beanName = (String) environment.get("ejbcontainer." + name + ".bean");
        if (homeName == null || beanName == null) {
            throw new NameNotFoundException(name + " is not deployed");
        }
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Class homeClass = Class.forName(homeName, true, loader);
            final Class beanClass = Class.forName(beanName, true, loader);
            InvocationHandler home = new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (!method.getName().startsWith("create")) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    if (args != null) {
                        Constructor[] ctors = beanClass.getConstructors();
                        for (int i = 0; i < ctors.length; i++) {
                            Class[] types = ctors[i].getParameterTypes();
                            if (types.length == args.length && (args.length == 0 || types[0].isInstance(args[0]))) {
                                return ctors[i].newInstance(args);
                            }
                        }
                    }
                    return beanClass.getConstructor().newInstance();
                }
            };
            return java.lang.reflect.Proxy.newProxyInstance(loader, new Class[] { homeClass }, home);
        } catch (ClassNotFoundException e) {
            NamingException ne = new NamingException("cannot load the classes deployed as " + name);
            ne.setRootCause(e);
            throw ne;
        }
    }
}
