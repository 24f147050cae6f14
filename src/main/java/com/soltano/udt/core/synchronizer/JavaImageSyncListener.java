package com.soltano.udt.core.synchronizer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;

/**
 * <p>This class listens for component events (such as component resizing), and notifies the involved
 * synchronizer(s) to handle the updated image.</p>
 */
public class JavaImageSyncListener implements ComponentListener {
	/**
	 * Holds everything needed to fetch the image again, so each resize reloads it from the source
	 * instead of scaling an already scaled copy.
	 */
	private String cwd;
	private String path;
	private String format;
	private String destination;
	private Method setMethod;
	private Class expected;
	private Component widget;
	private boolean scale;
	
	public JavaImageSyncListener(Component widget, String cwd, String path, String format, String destination, Method setMethod, Class expected, boolean scale) {
		this.cwd = cwd;
		this.path = path;
		this.format = format;
		this.destination = destination;
		this.setMethod = setMethod;
		this.expected = expected;
		this.widget = widget;
		this.scale = scale;
	}
	
	/**
	 * A <b>Component</b> is being scaled; thus, we must acquire the resource again from the resource
	 * handler, and re-scale the image accordingly, and finally, synchronize it on the client side
	 * (by invoking the configured setter method on the widget).
	 */
	public void rescale() {
		Dimension size = getWidgetSize();
		ImageSynchronizer sync = new ImageSynchronizer();
		// A new synchronizer is built for every event; a non-null destination means the file is
		// saved again on every resize.
		Object img = sync.getImage(cwd,path,format,destination,size);
		
		// The Image is wrapped only when the setter expects an Icon; for any other type the raw
		// Image, or null if loading failed, is passed straight to the setter.
		if (expected == javax.swing.Icon.class) {
			img = iconify((Image) img);
		}
		
		try {
			// The setter takes exactly one argument; its failures are printed rather than thrown,
			// so a bad binding only shows up in the log.
			setMethod.invoke(widget,new Object[] {img});
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * If the widget will indeed be resized (<i>i.e.</i>, <b>scale</b> is <b>true</b>), this method
	 * calculates the new size of this <b>Component</b> (which would be the scale of the associated
	 * image).
	 * @return the current size of the managed <b>widget</b> if <b>scale</b> is <b>true</b>;
	 *         otherwise, <b>null</b>.
	 */
	private Dimension getWidgetSize() {
		Dimension size;
		
		if (scale) {
			// The previous visibility is saved so the temporary change below can be restored
			// afterwards.
			boolean visible = widget.isVisible();
			
			// The component must temporarily be made visible to query its size;
			// otherwise, its dimensions are 0,0:
			
			widget.setVisible(true);
			// A size of 0 by 0 is still possible before layout, and that would scale the image to
			// an empty size.
			size = widget.getSize();
			widget.setVisible(visible);
			return size;
		}
		else {
			// Don't set the size, which effectively delegates intrinsic resizing to the aggregated component:
			return null;
		}
	}
	
	/**
	 * Converts an image to an <b>Icon</b>, which by default is just an <b>ImageIcon</b>.
	 * @param origImage  an <b>Image</b> to convert
	 * @return  the specified <b>Image</b> as an <b>Icon</B>; otherwise, <b>null</b> if the <b>Image</b>
	 *          object was null (which may be the case if the specified file does not exist).
	 */
	private ImageIcon iconify(Image origImage) {
		Image img;
		// A null Image is returned as null because ImageIcon would fail when given null.
		if (origImage != null) {
			img = origImage;
		}
		else {
			return null;
		}
			
		ImageIcon icon = new ImageIcon(img);
		return icon;
	}

	/**
	 * When the window manager is finished with its initialization (including layout), this
	 * event is delivered to us; it is at this time that we actually obtain and set the image
	 * on the client side.
	 */
	public void componentResized(ComponentEvent arg0) {
		// When this event is triggered, the intrinsic size should be known:
		rescale();
	}
	
	public void componentHidden(ComponentEvent arg0) {}

	/**
	 * Only resizing triggers a reload; moving, hiding and showing the component are ignored.
	 */
	public void componentMoved(ComponentEvent arg0) {}

	public void componentShown(ComponentEvent arg0) {
	}
}
