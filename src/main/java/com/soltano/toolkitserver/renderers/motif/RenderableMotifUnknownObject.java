package com.soltano.toolkitserver.renderers.motif;

import com.soltano.dom.Constant;
import com.soltano.toolkitserver.renderers.motif.support.IConstantContentHandler;

import java.awt.Insets;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Used as a proxy to represent Objects from 3rd parties that aren't known.
 * The basic rules are: go with the sensible defaults but don't honour
 * any properties other than label, width and height.
 */
public class RenderableMotifUnknownObject extends RenderableMotifWidget 
implements IConstantContentHandler {
    private Set allowedProperties = new HashSet();
    
    public RenderableMotifUnknownObject(String pluginKey, String editorKey, String partID, String partClass, String base) {
        /*
         * Construct as a label so we reliably have something that's a Motif
         * widget that we can actually create instances of and interrogate
         * properties.
         */
        super(pluginKey, editorKey, partID, "Label", base); //$NON-NLS-1$
        // Only these three properties take effect; the rest are dropped quietly.
        allowedProperties.add("labelString"); //$NON-NLS-1$
        allowedProperties.add("width"); //$NON-NLS-1$
        allowedProperties.add("height"); //$NON-NLS-1$
    }

    /**
     * Children are dropped so no widgets are ever built under the placeholder.
     */
    public void setChildren(Vector partList) {
        /*
         * Children of an unknown object are ignored.
         */
    }
    
    /* 
     * Implement this to do nothing.  If we want to provide a proper editor
     * for this some day then we might might be able to do something useful
     * here.
     */
    public void setProperty(String name, Constant structure) {}
    
    /*
     * The only properties that we allow set will arrive as double, long or
     * String (labelString). So just override the parents and test for the 
     * keys we want BEFORE calling the parent.
     */
    public void setProperty(String resourceID, double value) {
        if (allowedProperties.contains(resourceID)) super.setProperty(resourceID, value);
    }
    
    public void setProperty(String resourceID, long value) {
        if (allowedProperties.contains(resourceID)) super.setProperty(resourceID, value);
    }
    
    public void setProperty(String resourceID, String value) {
        if (allowedProperties.contains(resourceID)) super.setProperty(resourceID, value);
    }

    /* 
     * Default to saying that we're an Unknown Component, since...
     * we are!
     */
    protected int createWidget(String parentID, int argList, int argCnt, boolean isShell) {
        int w = super.createWidget(parentID, argList, argCnt, isShell);
        // The default text is set after creation, since labelString needs the widget to exist.
        setProperty("labelString", "Unknown Widget");
        return w;
    }

    /* 
     * The parent version will call through to the component to determine the 
     * insets...  We don't want to pretend otherwise so give us insets of 0 always.
     */
    protected Insets getInsets() {
        // Zero insets are always returned, so the header holds four zero bytes for this widget.
        return new Insets(0, 0, 0, 0);
    }
}
