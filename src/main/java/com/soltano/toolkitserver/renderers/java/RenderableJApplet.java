package com.soltano.toolkitserver.renderers.java;

import com.soltano.dom.Property;
import com.soltano.toolkitserver.util.Constants;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.beans.PropertyDescriptor;
import java.util.HashMap;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * Foreground and background go to the applet's content pane, because the applet itself is hidden
 * under it.
 */
public class RenderableJApplet extends RenderableComponent {
	
	/**
	 * Hides the parent's field, so the parent's own map remains empty for this class.
	 */
	protected HashMap contentPaneRegistry = new HashMap();
	private JFrame frame = new JFrame();

	public RenderableJApplet(Component obj, String base) { 
		super(obj, base);
		frame.getContentPane().setLayout(null); // avoid AWT choking on child layout
		frame.setLocation(Constants.OFF_SCREEN); // move frame offscreen so not briefly visible
		contentPaneRegistry.put("foreground", null);
		contentPaneRegistry.put("background", null);
	}
	
    public byte[] render() throws Exception {
    	// set size of the frame according to widget size
    	frame.setSize(widget.getWidth(), widget.getHeight()); // set frame size
    	frame.setVisible(true); // force visible so correct rendering while not on screen
        	
    	// nest the widget in the frame 
        frame.getContentPane().add(widget); // add widget to the frame's content pane
        frame.validate(); // lay out the frame
                
        BufferedImage bufferedImage = getBufferedImage(widget);
        frame.dispose(); // return frame to non-visible and release its native window

        // Always packed as visible, ignoring the applet's own visibility flag.
        return buildByteData(getInsets(), bufferedImage, true);
    }
	
	public void setProperty(Property prop, String cwd) throws Exception {
		if (contentPaneRegistry.containsKey(prop.getName())) {
			super.setProperty(prop, ((JApplet)widget).getContentPane(), getPropertyDescriptor(prop), getConstantValue(prop), cwd);
		}
		else {
			super.setProperty(prop, widget, getPropertyDescriptor(prop), getConstantValue(prop), cwd);
		}
	}
	
	/**
	 * The descriptor is looked up on the same object the setter is invoked on, content pane or
	 * applet.
	 */
	protected PropertyDescriptor getPropertyDescriptor(Property prop, Component widget) throws Exception {
		if (contentPaneRegistry.containsKey(prop.getName())) {
			return super.getPropertyDescriptor(prop, ((JApplet)widget).getContentPane());
		}
		return super.getPropertyDescriptor(prop, widget);
	}
}
