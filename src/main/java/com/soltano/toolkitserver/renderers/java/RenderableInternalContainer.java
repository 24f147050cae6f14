package com.soltano.toolkitserver.renderers.java;

import com.soltano.toolkitserver.util.Constants;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

/**
 * Containers are laid out in an off-screen frame before capture, because the image needs a shown
 * parent.
 */
public class RenderableInternalContainer extends RenderableComponent {
	
	private JFrame frame = new JFrame();

	public RenderableInternalContainer(Component obj, String base) {
		super(obj, base);
		frame.getContentPane().setLayout(null); // avoid AWT choking on child layout
		frame.setLocation(Constants.OFF_SCREEN); // move frame offscreen so not briefly visible
		((Container)widget).setLayout(null); // avoid AWT choking on child layout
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

        return buildByteData(getInsets(), bufferedImage, isVisible());
    }

}
