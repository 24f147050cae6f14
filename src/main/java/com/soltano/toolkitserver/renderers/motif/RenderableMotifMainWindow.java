package com.soltano.toolkitserver.renderers.motif;

import com.soltano.toolkitserver.renderers.MotifRendererLite;

import java.awt.Insets;
import java.util.Iterator;

public class RenderableMotifMainWindow extends RenderableMotifWidget {
    private static final String WORKWINDOW_PROP = "workWindow"; //$NON-NLS-1$
    /**
     * @param pluginKey
     * @param editorKey
     * @param partID
     * @param partClass
     * @param base
     */
    public RenderableMotifMainWindow(String pluginKey, String editorKey,
            String partID, String partClass, String base) {
        super(pluginKey, editorKey, partID, partClass, base);
    }

    /*
     * Motif Main Windows have really squirly geometries.  Since we have to 
     * error with overcapture than get uncaptured areas, we just throw as 
     * much as we can think of together...
     * 
     * PS Any normal programmer reading this could indeed be forgiven in 
     * assuming that 'frame' meant the sort of container that we draw a 
     * nice friendly gray border around...  But far from it!  What Motif calls 
     * the 'Frame' of a main window is actually the work area, menubars and 
     * scrolly bars call it the 'Margins', and if you want to see what Motif 
     * _really_ calls the work area, then try and decipher this code.  Go on.  
     * You've already endured praragraphs of weirdness - this is just one more 
     * piece.
     */
    static Class renderableMotifObjectClass;
    protected Insets getInsets() {
        try {
            // Locks on the RenderableMotifObject class, loading it on first use, so this runs one
            // at a time against other users of that lock.
            synchronized(renderableMotifObjectClass != null ? renderableMotifObjectClass : (renderableMotifObjectClass = Class.forName("com.soltano.toolkitserver.renderers.motif.RenderableMotifObject"))) { //$NON-NLS-1$
                Insets insets = _getInsets();

                String workAreaWidget = getProperty(WORKWINDOW_PROP);
                for (Iterator it = children.iterator(); it.hasNext(); ) {
                    RenderableMotifWidget child = (RenderableMotifWidget) it.next();
                    // Insets of the child named by the workWindow property are added to the
                    // window's own; the first match wins.
                    String[] keys = MotifRendererLite.createKeys(workAreaWidget, child);
                    if (child.partID.equals(keys[2])) {
                        Insets childInsets = child.getInsets();
                        return new Insets(insets.top + childInsets.top, insets.left + childInsets.left, insets.bottom + childInsets.bottom, insets.right + childInsets.right);
                    }
                }
                // With no matching work window child only the native insets are returned.
                return insets;
            }
        } catch (ClassNotFoundException e){
            // A missing class is turned into an error, as a missing class at link time would be.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private native Insets _getInsets();
}
