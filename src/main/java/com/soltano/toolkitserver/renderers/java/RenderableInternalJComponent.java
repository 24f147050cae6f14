package com.soltano.toolkitserver.renderers.java;

import com.soltano.toolkitserver.util.Constants;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;

public class RenderableInternalJComponent extends RenderableComponent {
	
	private JFrame frame = new JFrame();

	public RenderableInternalJComponent(Component obj, String base) {
		super(obj, base);
		frame.getContentPane().setLayout(null); // avoid AWT choking on child layout
		frame.setLocation(Constants.OFF_SCREEN); // move frame offscreen so not briefly visible
	}

	/**
	 * JScrollPane gets fixed insets of 1, 1, 17, 17; JInternalFrame gets a top inset equal to the
	 * frame height minus the content height, so the title bar is reported as inset.
	 */
	protected Insets getInsets() {
		/**insets will always be zero in this class, unless the widget is either a jscrollpane
		 * or a jinternalframe. if it is a jscrollpane, the insets need to be such that the
		 * additional letterboxing around the image is prevented. if it is a jinternalframe,
		 * then the top inset will represent the difference of the internalframe's height and 
		 * that of the frame's contentpane + frame's insets, ie the insets that occur due to 
		 * the presence of a titlepane
		 */
		Insets insets = new Insets (0,0,0,0);
		if (widget instanceof JScrollPane) 
			insets = new Insets (1, 1, 17, 17);
		else if(widget instanceof JInternalFrame) {
			/**the present visibility is stored since it is restored after the widget has
			 * been made visible. the titlepane must be present in getInsets(), and its
			 * recalculation requires the window to be visible.
			 */
			boolean visible = widget.isVisible();
			widget.setVisible(true); //required for jinternalframe getSize() functions to return correct values
			JInternalFrame frame = (JInternalFrame)widget; 
			Container cPane = frame.getContentPane(); //get contentpane of frame
			JLayeredPane lPane = frame.getLayeredPane(); //get layered pane of frame
			Dimension cSize = cPane.getSize(); //get dimensions of contentpane
			Dimension lSize = lPane.getSize(); //get dimensions of layeredpane
			int cHeight = cSize.height; //get height of contentpane
			int lHeight = lSize.height; //get height of layeredpane
			int difference = lHeight - cHeight; //calculate the titlepane height
			int fHeight = frame.getSize().height; //get present height of frame
			insets.top += difference; //add titlepane height to insets
			// Second pass: whatever height the first difference missed, such as borders, is also
			// added to top. For frame 200, layered 180 and content 160: top becomes 20, then 20
			// more, ending at 40.
			difference = fHeight - insets.top - insets.bottom - cHeight; //recalcualte the difference if it's still > 0
			insets.top+=difference; //add to the insets top
			widget.setVisible(visible);
		}
		return insets;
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
