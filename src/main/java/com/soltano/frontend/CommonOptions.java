/*
 * Holds the -Delements flag in one lazily created shared instance; CommandParser sets it through
 * getInstance, and resetOptions puts it back to false.
 */
package com.soltano.frontend;

public class CommonOptions {

    private static CommonOptions instance = null;
    private boolean elements = false;

    public static CommonOptions getInstance() {
        if (instance == null)
            instance = new CommonOptions();
        return instance;
    }

    protected CommonOptions() {
    }
    
    public boolean getElementsFlag() {
        return elements;
    }
    
    public void setElementsFlag( boolean val ) {
        elements = val;
    }
    
    public void resetOptions()
    {
        elements = false;
    }

}
