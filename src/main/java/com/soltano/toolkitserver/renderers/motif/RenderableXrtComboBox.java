/*
 * Pairs a combo box's Motif widget with a native builder. createWidget builds the widget, creates
 * the builder on its handle and registers the combo box itself as the builder's allocator, so
 * dispose later calls destroy(int) to free it. List content and the selected index go straight to
 * the builder. All other long and String properties follow the base class's queued argument path.
 */
package com.soltano.toolkitserver.renderers.motif;

import com.soltano.dom.Constant;
import com.soltano.toolkitserver.renderers.motif.support.IConstantContentHandler;

import java.util.ListIterator;
import java.util.Vector;

public class RenderableXrtComboBox extends RenderableMotifWidget implements IConstantContentHandler {
    /**
     * Builder handle; 0 until createWidget runs.
     */
    private int xrtComboBuilder;
    
    public RenderableXrtComboBox(String pkid, String ekid, String pid, String partClass, String base) {
        super(pkid, ekid, pid, partClass, base);
    }
    
    /**
     * Handles only "content" with model "list", both matched case-insensitively. The builder's
     * list is emptied, then each child constant's value is appended in order, so constants x, y
     * give the list x, y; other names or models are ignored.
     */
    public void setProperty(String name, Constant structure) {
        
        if(!name.equalsIgnoreCase("content")) return;

        if(structure.getModel().equalsIgnoreCase("list")) {
            clearList(this.xrtComboBuilder);
            Vector items = structure.getConstants();

            for (ListIterator li = items.listIterator(); li.hasNext();) {
                Constant item = (Constant)li.next();     
                addListItem(this.xrtComboBuilder, item.getValue());
            }
            
            return;
        }   
    }
    
    public void setProperty(String resourceID, long value) {
        
        // Case-sensitive match. The index goes directly to the builder and is neither queued nor
        // stored in resources, so getProperty does not see it.
        if(resourceID.equals("selectedindex")) {
            setSelectedIndex(this.xrtComboBuilder, value);
        } else {
            super.setProperty(resourceID, value);
        }
    }

    /**
     * Called by dispose for the registered handle; frees only the builder and ignores any other
     * handle.
     */
    public void destroy(int handle) {

		if (handle == this.xrtComboBuilder)
			destroyXrtComboBuilder(handle);
	}	 
	 
	protected int createWidget(String parentID, int argList, int argCnt, boolean isShell) {
	    	    
		int h = super.createWidget(parentID, argList, argCnt, isShell);
        // The builder needs the native widget handle, so it is created after super.createWidget.
        this.xrtComboBuilder = createXrtComboBuilder(h);
		addResourceHandle(this, this.xrtComboBuilder);
		return h;
	}
	   
    private native int createXrtComboBuilder(int widgetHandle);
    private native void destroyXrtComboBuilder(int builderHandle);
    private native void addListItem(int builderHandle, String item);
    private native void clearList(int builderHandle);
    private native void setSelectedIndex(int builderHandle, long index);
}
