package com.soltano.peers;

import com.soltano.dom.Call;
import com.soltano.proxies.ProxyException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static registry that maps an exception simple class name to the ExceptionObjects registered for
 * it. It also keeps the last thrown exception per name. All state is static and shared across the
 * program, and none of it is synchronized beyond what Hashtable itself gives.
 */
public class ExceptionManager
{
	private static Vector				exceptionContainer = null;
	private static Hashtable    exceptionListings = new Hashtable();
	/**
	 * Keyed by simple class name. A later throw of the same name replaces the earlier entry.
	 */
	private static Hashtable    currentThrownExceptionTable = new Hashtable();

	/**
	 * Registers an exception object under the given exception class name
	 */
	public static void register(String exceptionClass, ExceptionObject exObj)
	{
		// The first registration for a name creates its list. Later ones append, so handlers run
		// in registration order. Registering the same object twice makes it run twice.
		Vector temp = (Vector)exceptionListings.get(exceptionClass);
		if(temp == null)
		{
			exceptionContainer = new Vector();
			exceptionContainer.add(exObj);
			exceptionListings.put(exceptionClass, exceptionContainer);
		}
		else
		{
			temp.add(exObj);
			exceptionListings.put(exceptionClass, temp);
		}
	}

	/**
	 * Looks up the exception objects registered for a class name and returns them
	 */
	public static Vector lookup(String className)
	{
		// Returns null, not an empty Vector, when nothing is registered for the name. Callers must
		// check for this.
		Vector retVector = null;
		retVector = (Vector)exceptionListings.get(className);
		return retVector;
	}

	public static void debug()
	{
		System.out.println("");
		System.out.println("ExceptionM: toString performed on Exception Manager:");
		System.out.println("ExceptionM: there are "
		+ String.valueOf(exceptionListings.size())
		+ " listings of exception Class names");
		System.out.println("");

		Enumeration e = exceptionListings.keys();
		while(e.hasMoreElements())
		{
			String x = (String)e.nextElement();
			Vector y = (Vector)exceptionListings.get(x);

			System.out.println("ExceptionM: Listing " + x + " has "
			+ String.valueOf(y.size()) + " definitions");
			System.out.println("");

			for(int a = 0; a < y.size(); a++)
			{
				System.out.println(y.elementAt(a));
			}
		}
		System.out.println("");
	}

	
	/**
	 * Handles an exception thrown by a call nested in a property
	 */
	public static void handleExceptions(ProxyException pe, Call call)
	{
		// A null target means the call failed without an underlying exception. Only the message is
		// printed, and no handler runs.
		Throwable exception = pe.getTargetException();
		
		if(exception != null)
		{
 		 	// An exception with a null message usually prints without a colon. In that case it
 		 	// takes the else branch, which also strips the package from eName.
 		 	String eName = exception.toString();
		  	Exception newException = null;
				newException = new Exception(exception.getMessage());
				
				//NOTE "toString()" returns results in the format:
				// <whole exception class package > : < exception description >
				//example:
				//   java.lang.reflect.InvocationTargetException: This is an exception 4 !
		
				//we just want the "stuff" up to the colon
				//example:
				//   java.lang.reflect.InvocationTargetException
				if (eName.indexOf(":") != -1)
				{
					  // Cuts at the first colon and then keeps the text after the last dot.
					  // "java.io.IOException: x" becomes "IOException". Same-named classes from
					  // different packages therefore share one key.
					  eName = eName.substring(0, eName.indexOf(":"));

				      //we don't need the package info (just the exception name)
					  // <whole exception class package >-->-->-->-->: < exception description >
					  //java.lang.reflect.<InvocationTargetException>: This is an exception 4 !
						
						eName = eName.substring(eName.lastIndexOf(".") + 1);	
				} else {
					eName = eName.substring(eName.lastIndexOf(".") + 1);
					System.err.println("");
					System.err.println("Error:  Could not perform this action, because");				
					System.err.println("        <call> nested in <property> failed:");				
					System.err.println("        " + call);				
					System.err.println("        Reason:");				
					System.err.println("        Error identifying java.lang.Exception format, exception will be ignored.");				
		        }				
	
				// Both branches look up the simple class name, so handlers registered by simple
				// name match.
				Vector temp = lookup(eName);

				if(temp != null)
				{
					System.out.println("EM: adding " + eName);
					// Stored before the handlers run, so actions can fetch it through
					// lookupCaughtException.
					currentThrownExceptionTable.put(eName, exception);
					//run the actions of every registered object whose condition holds
					for(int x = 0; x < temp.size(); x++)
					{
						ExceptionObject tempException = (ExceptionObject)temp.elementAt(x);
						// The condition is evaluated per object on each throw. Objects whose
						// condition fails are skipped, and the loop does not stop at the first
						// match.
						if(tempException.evaluateCondition())
						{
							tempException.executeActions(exception);
						}
					}
				}
		} else {
		        	System.err.println("");
		        	System.err.println("Error:  Could not perform this action, because");				
		        	System.err.println("        <call> nested in <property> failed:");				
		        	System.err.println("        " + call);				
		        	System.err.println("        Reason:");				
		        	System.err.println("        " + pe.getMessage());				
		}
	}


	/**
	 * Returns null if no exception of that simple name has been thrown and matched a registration.
	 */
	public static Throwable lookupCaughtException(String eName)
	{
		return(Throwable)currentThrownExceptionTable.get(eName);
	}
}
