package com.soltano.toolkitserver.renderers.motif;

import com.soltano.dom.Constant;
import com.soltano.toolkitserver.renderers.motif.support.IConstantContentHandler;

import java.util.ListIterator;
import java.util.Vector;

/**
 * List whose items and selection live in a native XmListBuilder, referred to by its integer
 * handle.
 */
public class RenderableMotifList extends RenderableMotifWidget implements IConstantContentHandler {
    /*
     * Holds the pointer to the XmListBuilder for this List object.  The
     * XmListBuilder stores the content model data and affects the actual
     * Motif component by receiving commands from here.
     */
    private int xmListBuilder = 0;
    
    public RenderableMotifList(String pkid, String ekid, String pid, String partClass, String base) {
        super(pkid, ekid, pid, partClass, base);
    }
    
    /* (non-Javadoc)
     * @see com.soltano.toolkitserver.renderers.motif.support.IConstantContentHandler#setProperty(java.lang.String, com.soltano.dom.Constant)
     */
    public void setProperty(String name, Constant structure) {
        // Only content is handled here; other structured properties are ignored.
        if (!name.equalsIgnoreCase("content")) return; //$NON-NLS-1$
        /*
         * The content model was graphically modified in the client - copy over
         * all the content data to the native XmListBuilder.
         */
        if (structure.getModel().equalsIgnoreCase("list")) { //$NON-NLS-1$
            // The list is cleared first so that repeated updates replace items rather than append.
            clearList(xmListBuilder);
            Vector items = structure.getConstants();
            for (ListIterator li = items.listIterator(); li.hasNext(); ) {
                Constant item = (Constant) li.next();
                addListItem(xmListBuilder, item.getValue());
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.soltano.toolkitserver.renderers.motif.support.IConstantContentHandler#setProperty(java.lang.String, long)
     */
    public void setProperty(String resourceID, long value) {
        // selectedindex goes to the native builder; every other long property follows the normal
        // path.
        if (resourceID.equals("selectedindex")) setSelectedIndex(xmListBuilder, value); //$NON-NLS-1$
        else super.setProperty(resourceID, value);
    }
    
    
    /*===== ResourceAllocator overrides =====*/
    public int allocate(String data, String type) { return 0; }
    
    public void destroy(int handle) {
        // Only the builder's own handle is released; other handles are ignored.
        if (handle == xmListBuilder) destroyXmListBuilder(handle);
    }

    /*
     * When the main part is created, also create the XmListBuilder.
     */
    protected int createWidget(String parentID, int argList, int argCnt, boolean isShell) {
        int h = super.createWidget(parentID, argList, argCnt, isShell);
        // The builder needs the native widget handle, so it can only be created after
        // super.createWidget.
        xmListBuilder = createXmListBuilder(h);
        // Registering the handle lets destroy() release the builder with the widget.
        addResourceHandle(this, xmListBuilder);
        return h;
    }

    /* xmListBuilder methods */
    private native int createXmListBuilder(int widgetHandle);
    private native void destroyXmListBuilder(int listBuilder);
    private native void clearList(int listBuilder);
    private native void addListItem(int listBuilder, String item);
    private native void setSelectedIndex(int listBuilder, long index);
}
