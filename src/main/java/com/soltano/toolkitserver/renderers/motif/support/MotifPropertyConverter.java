/*
 * Allocates and frees native resources for a fixed set of type names by reflection. allocate maps
 * the alias String* to StringTable, checks that the type is supported and calls the matching
 * convert method. It remembers the type of each positive handle so that destroy can call the
 * matching destroy method. The tables are static, so all instances share one handle registry.
 */
package com.soltano.toolkitserver.renderers.motif.support;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MotifPropertyConverter extends ResourceAllocator {
    private static Set supportedTypes = new HashSet();
    private static Map dataTypeTranslations = new HashMap();
    /**
     * Handle to type name, filled by allocate and read by destroy to pick the destroy method.
     */
    private static Map handleMap = new HashMap();
    
    static {
        dataTypeTranslations.put("String*", "StringTable");
        
        supportedTypes.add("XmString");
        supportedTypes.add("Pixmap");
        supportedTypes.add("XmFontList");
        supportedTypes.add("StringTable");
    }

    
    /**
     * Allocate specified resource and return the allocated resource handle.  
     */ 
    public int allocate(String data, String type) {
        
        // For example, allocate(data, "String*") ends up calling convertStringTable(data).
        if (dataTypeTranslations.containsKey(type))
            type = dataTypeTranslations.get(type).toString();
            
        if (!supportedTypes.contains(type))
            throw new IllegalArgumentException(new StringBuffer("Type ").append(
                    type).append(" not supported").toString());
 
        String methodName = new StringBuffer("convert").append(type).toString();
        
        try {
            // Looks up the converter among this class's declared methods taking one String
            // parameter.
            Method m = getClass().getDeclaredMethod(methodName, new Class [] { Class.forName("java.lang.String") });
            int h = ((Integer)m.invoke(this, new Object[] { data } )).intValue();
            
            // Handles of 0 or below are returned but not recorded, and destroy skips them.
            if (h > 0)
                handleMap.put(new Integer(h), type);
                
            System.err.println(new StringBuffer("Returning handle ").append(h).append(
                    " for new ").append(type).append(" resource.").toString());
            
            return h;    
        } catch (Exception e) {
            throw new IllegalArgumentException(new StringBuffer("Exception in reflection: ").append(e).toString());
        }
    }


    /**
     * Deallocate the resource with the specified handle.  
     */ 
    public void destroy(int handle) {
        if (handle <= 0)
            return;
        
        String type = (String)handleMap.get(new Integer(handle));
        
        // A handle that allocate never recorded is rejected.
        if (type == null || type.equals(""))
            throw new IllegalArgumentException("Invalid handle.");
                       
        String methodName = new StringBuffer("destroy").append(type).toString();
        
        try {
            // The destroy methods take a primitive int, hence Integer.TYPE.
            Method m = getClass().getDeclaredMethod(methodName, new Class [] { Integer.TYPE });
            System.err.println(new StringBuffer("Using handle ").append(handle).append(
                    " for destroying ").append(type).append(" resource").toString());            
            m.invoke(this, new Object[] { new Integer(handle)});
        } catch (Exception e) {
            throw new IllegalArgumentException(new StringBuffer("Exception in reflection: ").append(e).toString());
        }
    }

    
    /**
     * Applies the same alias translation and support check as allocate, without allocating.
     */
    public boolean canConvert(String type) {
        if (dataTypeTranslations.containsKey(type))
            type = dataTypeTranslations.get(type).toString();
            
        return supportedTypes.contains(type);
    }


	private native int convertXmString(String data);
	private native int convertXmFontList(String data);
	private native int convertPixmap(String data);
	private native int convertStringTable(String data);

	private native void destroyXmString(int handle);
	private native void destroyXmFontList(int handle);
	private native void destroyPixmap(int handle);
	private native void destroyStringTable(int handle);    
}
