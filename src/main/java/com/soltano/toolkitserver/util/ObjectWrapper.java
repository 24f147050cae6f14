package com.soltano.toolkitserver.util;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Hidden, transparent panel that wraps an arbitrary <code>java.lang.Object</code>.
 * This class is NOT responsible to display the wrapped object; it provides
 * a toolTip text with the class name of the wrapped object.
 */
public class ObjectWrapper extends JPanel {

    private static final long serialVersionUID = 7214294547838070079L;

    /**
     * Generated wrapper size, the wrapper will be generated with a fixed size of:
     * <code>
     * 		WRAPPER_SIZE x WRAPPER_SIZE
     * </code>
     */
    public static final int WRAPPER_SIZE = 50;

    /**
     * Shared by every wrapper and returned as is, so mutating it resizes all wrappers.
     */
    private static Dimension preferredSize = new Dimension(WRAPPER_SIZE, WRAPPER_SIZE);

    private Object              object;

    private Border              blackline           = BorderFactory.createLineBorder(Color.black);

    public ObjectWrapper() {
        this(null);
    }

    /**
     * Create a wrapper for the object, also provides the wrapper with a toolTip.
     * @param object The object to be wrapped.
     */
    public ObjectWrapper(Object object) {
        // Stored before the tooltip is set; a null object gets no tooltip but is still sized,
        // bordered and hidden.
        setBean(object);
        if (object != null) {
            setToolTipText(object.getClass().getName());
        }
        // Sized from the fixed preferred size, so every wrapper starts as WRAPPER_SIZE x
        // WRAPPER_SIZE (50 x 50).
        setSize(getPreferredSize());
        setBorder(blackline);
        // Transparent and hidden: the wrapper only carries the object and its tooltip, it never
        // draws it.
        setOpaque(false);
        setVisible(false);
    }

    public void setBean(Object object) {
        this.object = object;
    }

    public Object getBean() {
        return object;
    }

    public Dimension getPreferredSize() {
        return preferredSize;
    }

}
