/*
 * Keeps Java rendering flags in one lazily created shared instance, with every flag starting out
 * false. CommandParser turns on time, noRender and noBuiltInVocab from the -Dtime, -Dnorender and
 * -nobuiltinvocab arguments.
 */
package com.soltano.frontend;

public class JavaOptions {

    private static JavaOptions instance = null;
    private boolean time = false;
    private boolean noRender = false;
    private boolean elements = false;
    private boolean trace = false;
    private boolean noBuiltInVocab = false;
    
    public static JavaOptions getInstance() {
        if (instance == null)
            instance = new JavaOptions();
        return instance;
    }
    
    protected JavaOptions() {}
    
    public void setTimeFlag( boolean dtime ) {
        time = dtime;
    }
    
    public boolean getTimeFlag() {
        return time;
    }
    
    public boolean getNoRenderFlag() {
        return noRender;
    }
    
    public void setNoRenderFlag( boolean flag ) {
        noRender = flag;
    }
    
    public boolean getTraceFlag() {
        return trace;
    }
    
    public void setTraceFlag( boolean flag ) {
        trace = flag;
    }

    public boolean getNoBuiltInVocabFlag() {
        return noBuiltInVocab;
    }
    
    public void setNoBuiltInVocabFlag( boolean flag ) {
        noBuiltInVocab = flag;
    }
    
    /**
     * Clears time, noRender, trace and noBuiltInVocab back to their false defaults.
     */
    public void resetOptions()
    {
        time = false;
        noRender = false;
        trace = false;
        noBuiltInVocab = false;
    }


}
