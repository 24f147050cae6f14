/*
 * Gives a Motif scrolled window a placeholder label as its work window until a real child arrives.
 * createWidget creates and attaches the label, addChild removes and disposes it once before adding
 * the first real child, and destroy passes handles back to the converter that allocated them.
 */
package com.soltano.toolkitserver.renderers.motif;

import com.soltano.toolkitserver.renderers.motif.support.MotifPropertyConverter;

public class RenderableMotifScrolledWindow extends RenderableMotifWidget {

    MotifPropertyConverter converter = new MotifPropertyConverter();
    boolean dummyAdded = false;
    
    public RenderableMotifScrolledWindow(String pkid, String ekid, String partID, String partClass, String base) {
        super(pkid, ekid, partID, partClass, base);
    }

    /* (non-Javadoc)
     * @see com.soltano.toolkitserver.renderers.motif.RenderableMotifWidget#createWidget(java.lang.String, int, int, boolean)
     * We hack this a bit to get a  workwindow to be created.
     */
    RenderableMotifWidget label = null;
    
        
    protected int createWidget(String parentID, int argList, int argCnt, boolean isShell) {
        /* then for the work window */
        label = new RenderableMotifWidget(pluginKey, editorKey, "dummyLabel", "Label", base); //$NON-NLS-1$
        int w = super.createWidget(parentID, argList, argCnt, isShell);
                
        // Empty text for the placeholder label; its handle is recorded against this object, whose
        // destroy hands handles to this same converter.
        int xmString = converter.allocate("", "XmString");  //$NON-NLS-1$
        addResourceHandle(this, xmString);
        
        label.setProperty("labelString", xmString);
        addChild(label);
        // Set only after addChild(label), so that call does not treat the label itself as a real
        // child and remove it at once.
        dummyAdded = true;
        setProperty("workWindow", label.getWidgetHandle());
         
        applyResouces();
        return w;
    }
    
    public void addChild(RenderableMotifWidget child) { 
        if (dummyAdded) {
            this.removeChild(label);
            label.dispose();
            dummyAdded = false;
        }
        super.addChild(child);
    }
        
    public void destroy(int h) {
        converter.destroy(h);
    }

}
