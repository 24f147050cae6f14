package com.soltano.toolkitserver.renderers.java;

import com.soltano.dom.Property;
import com.soltano.toolkitserver.util.Constants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.beans.PropertyDescriptor;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;

/**
 * Renderable for top-level windows (JFrame, JDialog).
 */
public class RenderableWindow extends RenderableComponent {
//========================================================================
// FIELDS 
//========================================================================

    protected HashMap contentPaneRegistry = new HashMap();
    
//========================================================================
// CONSTRUCTOR 
//========================================================================

    public RenderableWindow (Component obj, String base) {
        super(obj, base);
        // The window is kept off screen so showing it briefly to capture never appears on the
        // display.
        widget.setLocation(Constants.OFF_SCREEN);
        if (widget instanceof JFrame) {
            ((JFrame) widget).getContentPane().setLayout(null);
        } else if (widget instanceof JDialog) {
            ((JDialog) widget).getContentPane().setLayout(null);
        }
        // Only the keys matter; these names are redirected to the content pane instead of the
        // window.
        contentPaneRegistry.put("foreground", null); //$NON-NLS-1$
        contentPaneRegistry.put("background", null); //$NON-NLS-1$
        // Location set by the client is listed as bad so it cannot pull the window back from off
        // screen.
        badPropertyRegistry.put("setLocation", null); //$NON-NLS-1$
    }

//========================================================================
// METHODS
//========================================================================

    public byte[] render () throws Exception {
        // The window must be visible while captured and is hidden again right after.
        widget.setVisible(true);
        BufferedImage bufferedImage = getBufferedImage(widget);
        widget.setVisible(false);
        // Windows are always sent as visible regardless of the visible flag.
        return buildByteData(getInsets(), bufferedImage, true);
    }
 
    protected Insets getInsets() {
         /*
         * JFrame draws a border around the window that we want to capture when
         * sending a screenshot back to the ES.  However, the content pane seems
         * to miss out the titlebar area?  To work round this we must work out
         * the difference in size between the layered pane and the content pane
         * and add the difference to the top inset.  This difference is just
         * the height of the titlebar.
         */
        widget.setVisible(true);
        Insets insets = null;
        if (widget instanceof JFrame) {
            JFrame frame = (JFrame)widget;
            Container cPane = frame.getContentPane();
            JLayeredPane lPane = frame.getLayeredPane();
            Dimension cSize = cPane.getSize();
            Dimension lSize = lPane.getSize();
            int cHeight = (int)cSize.getHeight();
            int lHeight = (int)lSize.getHeight();
            // Example: a layered pane 300 high and a content pane 278 high add 22 to the top
            // inset.
            int difference = lHeight - cHeight;
            insets = frame.getInsets();
            // getInsets returns a fresh Insets object, so changing it leaves the frame untouched.
            insets.top += difference;
        } else {
            insets = ((Window)widget).getInsets();
        }
        widget.setVisible(false);
        return insets;
    }
    
    /** The methods below are to get around problems with JFrame 
    /* and JDialog call setBackground() when they really mean to call 
    /* contentPane.setBackground
    */
    
    public void setProperty (Property prop, String cwd) throws Exception {
        // Colour properties go to the content pane; windows that are neither JFrame nor JDialog
        // cannot take them and throw.
        if (contentPaneRegistry.containsKey(prop.getName())) {
            if (widget instanceof JFrame) {
                super.setProperty(prop,
                    ((JFrame) widget).getContentPane(),
                    getPropertyDescriptor(prop),
                    getConstantValue(prop), 
                    cwd);
            } else if (widget instanceof JDialog) {
                super.setProperty(prop,
                    ((JDialog) widget).getContentPane(),
                    getPropertyDescriptor(prop),
                    getConstantValue(prop), 
                    cwd);
            } else {
                throw new Exception(
                    "I don't know what a "
                        + widget.getClass().getName()
                        + " window is..."); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } else {
            super.setProperty(prop,
                widget,
                getPropertyDescriptor(prop),
                getConstantValue(prop), 
                cwd);
       }
    }
    // This is where the work is done - get the property descriptor but for the correct object
    protected PropertyDescriptor getPropertyDescriptor(Property prop, Component component) throws Exception {
        if (contentPaneRegistry.containsKey(prop.getName())) {
            if (component instanceof JFrame) {
                return super.getPropertyDescriptor(prop, ((JFrame) component).getContentPane()); 
            } else if (widget instanceof JDialog) {
                return super.getPropertyDescriptor(prop, ((JDialog) component).getContentPane());
            } else {
                throw new Exception(
                    "I don't know what a "
                        + widget.getClass().getName()
                        + " window is..."); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } else {
            return super.getPropertyDescriptor(prop, component);
        }   
    }

    /**
     * Disposing frees the native window resources; the renderable should not be used after this.
     */
    public void delete () {
       ((Window) widget).dispose();
    }

}
