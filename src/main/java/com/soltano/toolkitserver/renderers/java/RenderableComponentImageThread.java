/*
 * Paints a component into a new ARGB image the size of the component and stores it in img;
 * RenderableComponent runs it through invokeAndWait and reads img after it returns.
 */
package com.soltano.toolkitserver.renderers.java;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

class RenderableComponentImageThread extends Thread {
	
	public BufferedImage img;
	final RenderableComponent owner;
	private final Component widget;
	
	RenderableComponentImageThread(RenderableComponent owner, Component widget) {
		this.owner = owner;
		this.widget = widget;
	}
	
	public void run() {
		int w = widget.getWidth();
        int h = widget.getHeight();
        
        // A zero width or height makes this constructor throw, which the caller sees as a failed
        // capture.
        BufferedImage bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                
        Graphics2D g2 = bufferedImage.createGraphics();
                
        widget.printAll(g2);
        
        img = bufferedImage;
        
	}

}
