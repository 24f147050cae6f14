package com.soltano.toolkitserver.renderers.java;

import com.soltano.dom.Property;

import java.awt.Component;
import java.beans.PropertyDescriptor;

import javax.swing.JLabel;

/**
 * Placeholder for components with no specific renderable; it always shows the text "Custom"
 * centred.
 */
public class RenderableUnknownComponent extends RenderableComponent {
    public RenderableUnknownComponent(String base) {
        this(new javax.swing.JLabel(), base);
    }
    
	// Create a dummy GUI that will just tell the user that they're looking at 
	// something custom
	public RenderableUnknownComponent (Component obj, String base) {
		super (obj, base);
		((JLabel)obj).setText("Custom"); //$NON-NLS-1$
		((JLabel)obj).setVerticalAlignment(JLabel.CENTER);
        ((JLabel)obj).setHorizontalAlignment(JLabel.CENTER);	
	}
	
	// Override the setProperty() methods so that we receive only size 
	// information as nothing else is required for the placeholder gui
	public void setProperty(Property prop, Component widget, PropertyDescriptor propdesc, String constantValue, String cwd) throws Exception {
		// Only size and location pass through, so the placeholder keeps its bounds and ignores
		// every other property.
		if (prop.getName().equalsIgnoreCase("size") || //$NON-NLS-1$
			prop.getName().equalsIgnoreCase("location")) { //$NON-NLS-1$
			super.setProperty(prop, widget, propdesc, constantValue, cwd);	
		}
	}
	
}
