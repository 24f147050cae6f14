package com.soltano.udt.core.util;

import java.lang.reflect.Constructor;

/**
 * The <b>AdapterLoader</b> class has the responsibility of loading a class "on-demand" - specifically, when the
 * class is first instantiated in the binding file.  <b>AdapterLoader</b> provides an object which
 * loads and executes the code within the necessary class.
 */
public class AdapterLoader
{

  	public void finalize() throws Throwable {
		super.finalize();
	}

  	/**
	 * Instantiates a specific adapter and returns the associated variable (after finding the class,
	 * associating a constructor, and executing the associated code).
	 * @param adapterClassPath  the fully qualified classpath of the adapter to be added (such as "com.soltano.udt.UDT")
	 * @param cl  <b>ClassLoader</b> of the adapter
	 * @param arguments  the arguments of the constructor to execute in the adapter (or <b>null</b> if none)
	 * @return The variable within the adapter that will contain the values for the binding file
	 * @throws Exception  if the adapter could not be loaded or instantiated
	 */
	public Object getAdapter(String adapterClassPath, ClassLoader cl, Object[] arguments) throws Exception
	{
		Constructor _constructor=null;
		Object _classFile=null;
		Class _class=null;
		Exception exception = null;
		
		Class[] types=(Class[]) null;
		
		// Constructor lookup uses the exact runtime classes of the arguments, so subclass or
		// primitive parameter types will not match; a null argument element throws
		// NullPointerException here, before the try.
		if(arguments!=null){
			types=new Class[arguments.length];
			for(int i=0;i<types.length;i++){
				types[i]=arguments[i].getClass();
			}
		}
		
		try
		{
			// Passing true initialises the class right away, so its static initialisers run here
			// through the given loader.
			_class = Class.forName(adapterClassPath, true, cl);
			
			if(_class!=null)
				_constructor = _class.getConstructor(types);
			
			if (_constructor != null)
				_classFile= _constructor.newInstance(arguments);
		}
		catch(java.lang.ClassNotFoundException e) // from Class.forName
		{
			exception = e;
			String message = e.getMessage();
			if (message == null)
				message = "Could not find custom adapter class.";
			
			System.err.println("ClassNotFoundException <AdapterLoader.getAdapter>: " + message);
		}
		
		catch(java.lang.NoSuchMethodException e)// from getConstructor (no matching constructor)
		{
			exception = e;
			String message = e.getMessage();
			if (message == null)
				message = "Could not instantiate custom adapter class.";
			
			System.err.println("NoSuchMethodException <AdapterLoader.getAdapter>: " + message);
		}
		catch(Exception e)
		{
			exception = e;
			String message = e.getMessage();
			if (message == null)
				message = "An unexpected exception has occurred.";
			
			System.err.println("Exception <AdapterLoader.getAdapter>: " + message);
		}
		
		// The original exception is rethrown after logging, so a caller gets both the stderr
		// message and the exception.
		if (exception == null)
			return _classFile;
		else
			throw exception;
	}
}
