/*
 * Maps class names to objects in its own inner classTable, not in the Hashtable it extends, so
 * inherited get, put and size never see registered entries. register returns false, and lookup and
 * unregister return null, only when classTable has been set to null.
 */
package com.soltano.translator;

import java.util.Hashtable;

public class LocalClassRegistry extends Hashtable 
{
    public Hashtable classTable = null;

    public LocalClassRegistry() 
    {
        classTable = new Hashtable();
    }

    public Object lookup(String classname) 
    {
        if (classTable == null)
            return null;
        return classTable.get(classname);
    }

    public boolean register(String className, Object classObject) 
    {
        if (classTable != null) {
            classTable.put(className, classObject);
            return true;
        }
        else {
            return false;
        }
    }

    public Object unregister(String className) 
    {
       if (classTable != null) {
          return classTable.remove(className);
       }
       else {
          return null;
       }
    } 
}
