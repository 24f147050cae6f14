package com.soltano.toolkitserver.renderers.motif;

import com.soltano.toolkitserver.renderers.motif.support.ResourceAllocator;
import com.soltano.toolkitserver.util.Constants;
import com.soltano.udt.core.util.CommonUtils;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

/**
 * The lowest base class for all Renderable Motif objects.  Defines most of the 
 * code shared by all Renderables.
 */
public abstract class RenderableMotifObject 
extends ResourceAllocator {
//=================================================================================
// FIELDS
//=================================================================================
    protected String pluginKey                      ;
    protected String editorKey                      ;
	protected String partID							;
	protected String base		                    ;

	private MotifFrame frame = null;
	private boolean visible = true;
	
	private static final boolean USING_GENERATED_FRAME = false;
	
//=================================================================================
// CONSTRUCTOR 
//=================================================================================
	protected RenderableMotifObject (String pluginKey, String editorKey, String partID, String base) {
        /*
         * No inbound or outbound event routing in this version...
         */
        this.pluginKey = pluginKey;
        this.editorKey = editorKey;
		this.partID = partID;
        this.base = base;
	}

//=================================================================================
// METHODS
//=================================================================================
/*===== WIDGET DATA =====*/
	/*
	 * Return the ID of this part so that it's children can retrieve their parent
	 */
	public String getPartID () { return partID; }

	/**
	 * getBase ();
	 *
	 * Returns the base name of the component that we're wrapping.
	 */
	public String getBase() { return base; }
	
	/*
	 * Compute fully qualified names and access keys for this widget.
	 */
	public String[] getKeys () {
	    return new String[] {pluginKey, editorKey, partID};
	}

/*===== DISPLAY CONTROL =====*/
	/**
	 * render()
	 * 
	 * Forces the widget to render itself and return the new image
	 * as byte data.
	 */
	public byte[] render () throws Exception {
	    BufferedImage img = getBufferedImage();
	    Insets insets = getInsets();
	    // The image is captured before the insets are asked for; both come from native code.
	    return buildByteData(insets, img, isVisible());
	}
	
	public final void setVisible (boolean v) { visible = v; }
	protected abstract String getWidgetTitle();
	protected Insets getInsets () {
	    return _getInsets();
	}
    private native Insets _getInsets ();
	protected final boolean isVisible () { return  visible; }
    
	
    /**
     * buildByteData ()
     * 
     * Return a freshly created image of the given window as an
     * array of bytes.
     */
    protected byte[] buildByteData (Insets insets, BufferedImage bufferedImage, boolean visible) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Integer temp = null;

        // A failed native capture ends here instead of sending a header with no pixels.
        if (bufferedImage == null) {
            throw new Exception("There was a problem generating the image."); //$NON-NLS-1$
        }

        /*
         * Put the header data into bos...
         * Image Width
         * Image Height
         * Insets - top
         * Insets - left
         * Insets - bottom
         * Insets - right
         */
        int w = bufferedImage.getWidth();
        int h = bufferedImage.getHeight();

        int imageData[] = CommonUtils.getBufferedImageData(bufferedImage);

        // do not get endianness complication - just use first byte in an int.. 
        // so if the rest are zeros from the cache then it doesn't even matter
        bos.write(0x00);
        /*
         * Do the width & height
         */
        for (int i=0; i < 32; i+=8) {
            temp = new Integer(w >> i);
            bos.write(temp.byteValue());
        }
        for (int i=0; i < 32; i+=8) {
            temp = new Integer(h >> i);
            bos.write(temp.byteValue());
        }
        
        /*
         * Work out the insets and write them out as well
         */
        temp = new Integer(insets.top);
        bos.write(temp.byteValue());
        temp = new Integer(insets.left);
        bos.write(temp.byteValue());
        temp = new Integer(insets.bottom);
        bos.write(temp.byteValue());
        temp = new Integer(insets.right);
        bos.write(temp.byteValue());
        
        // Visible images are sent as they are; hidden ones keep three bytes of every four and put
        // 100 in the fourth.
        if (visible) {
            for ( int i = 0; i < imageData.length; i++ ) {
                temp = new Integer( imageData[i] );
                bos.write( temp.byteValue() );
            }
        } else {
            // This step assumes imageData length is a multiple of 4, or i+1 to i+2 overrun.
            for ( int i = 0; i < imageData.length; i+=4 ) {
                temp = new Integer( imageData[i] );
                bos.write( temp.byteValue() );

                temp = new Integer( imageData[i+1] );
                bos.write( temp.byteValue() );

                temp = new Integer( imageData[i+2] );
                bos.write( temp.byteValue() );

                bos.write(100);
            }
        }

        bos.flush();
        return bos.toByteArray();
    }

//=================================================================================
// Image capture
//=================================================================================

    /**
     * Build the BufferedImage by asking the native side to print the widget.
     * 
     * @return BufferedImage
     */
    protected BufferedImage getBufferedImage() {
        BufferedImage img = print(pluginKey, editorKey, partID); 
        // Any frame left from an earlier capture is dropped after each print.
        frame = null;
        return img;
    }
    protected abstract boolean needFrame();
    /**
     * Static and synchronized, so only one native print runs at a time for all renderables.
     */
    private synchronized static native BufferedImage print (String pluginKey, String editorKey, String partID);

//=================================================================================
// HELPER CLASSES
//=================================================================================    


    /**
     * Wraps an image in a JFrame.  
     * To do this we need to put the JFrame on the screen, get the bounds of 
     * the JFrame and use them to construct a BufferedImage, then paint the 
     * JFrame into this area.
     */	
	private class MotifFrame {
        private BufferedImage img;
        private JFrame frame;
        private JLabel imageLabel;
        private String title;
	    public MotifFrame (BufferedImage img, String title) {
	        this.img = img;
	        this.title = title;
	    }
	    
	    public BufferedImage getFramedImage () {
	        /*
	         * To handle this we need to have created a Frame that we can work
	         * on to do this.  Dump the image into a label and add it to the frame.
	         * Pack the frame to get the correct insets etc.
	         * Make the frame visible and create a compatible BufferedImage.
	         * paint the frame into it.
	         */
	        frame = new JFrame(title);
	        imageLabel = new JLabel(new ImageIcon(img));
	        imageLabel.setSize(new Dimension(img.getWidth(), img.getHeight()));
	        frame.getContentPane().add(imageLabel);
	        frame.setLocation(Constants.OFF_SCREEN);
	        // Packing sizes the frame round the label so its width and height include the
	        // decorations.
	        frame.pack();
	        frame.setVisible(true);
	        
	        final BufferedImage framedImage = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_ARGB);
	        try {
                // Painting runs on the event dispatch thread and waits for it to finish before the
                // image is returned.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        Graphics2D g = (Graphics2D)framedImage.getGraphics();
                        frame.printAll(g);
                    }
                });
            } catch (InterruptedException e) {
            } catch (InvocationTargetException e) {
            }
            
	        
	        
	        // Interrupted or failed painting still returns the image, which may be partly or
	        // wholly blank.
	        frame.setVisible(false);
	        return framedImage;
	    }

	    public Insets getInsets() {
	        /*	 
	         * The insets requires us to know which part of the image
	         * is due to the window frame, which we can calculate if we know
	         * the difference in size between the layered pane and the content 
	         * pane.  This difference is just the height of the titlebar.
	         */
	        frame.setVisible(true);
	        Insets insets = null;
	        Container cPane = frame.getContentPane();
	        JLayeredPane lPane = frame.getLayeredPane();
	        Dimension cSize = cPane.getSize();
	        Dimension lSize = lPane.getSize();
	        int cHeight = (int)cSize.getHeight();
	        int lHeight = (int)lSize.getHeight();
	        int difference = lHeight - cHeight;
	        insets = frame.getInsets();
	        insets.top += difference;
	        frame.setVisible(false);
	        return insets;
	    }
	}
}
