/*
 * Wraps an AWT component so that UIML properties can be applied to it by reflection and the
 * component can be captured as a packed byte image. A property gets its setter from the descriptor
 * cache and its argument from a static constant, an image loaded through a synchronizer, or a
 * converted string. Each image load registers a component listener for its widget and setter pair,
 * and delete removes all of them. render paints the component on the Swing event thread and packs
 * size, insets and pixels with the same header layout as the Qt renderer. Subclasses override
 * getInsets, render, setProperty or the descriptor lookup to change what is captured or which
 * component gets a property.
 */
package com.soltano.toolkitserver.renderers.java;

import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.Style;
import com.soltano.dom.UIMLElement;
import com.soltano.toolkitserver.IDeletableWidget;
import com.soltano.toolkitserver.mapping.MethodDescriptorCache;
import com.soltano.toolkitserver.util.Constants;
import com.soltano.toolkitserver.util.ToolkitCommonUtils;
import com.soltano.udt.core.synchronizer.ImageSynchronizer;
import com.soltano.udt.core.synchronizer.JavaImageSyncListener;
import com.soltano.udt.core.synchronizer.ResourceSynchronizer;
import com.soltano.udt.core.util.CommonUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class RenderableComponent implements IDeletableWidget {
	
	/**
	 * Shared by all instances; it converts property strings to setter parameter types.
	 */
	protected static ToolkitCommonUtils _commonUtils = new ToolkitCommonUtils();
	/**
	 * Setter names that doPropertyChange skips; only the keys matter, and the values are null.
	 */
	protected HashMap badPropertyRegistry = new HashMap();
	protected HashMap contentPaneRegistry = new HashMap();
	/**
	 * Maps a two-element list of widget and setter method to the image listener last added for
	 * that pair; list equality lets a later call for the same pair find the earlier listener.
	 */
	protected HashMap imageListenerRegistry = new HashMap();
	protected MethodDescriptorCache methodDesc = null;
	protected Component widget = null;
	
	/**
	 * Every wrapped component starts at the default size, and the descriptor cache is chosen by
	 * the base name.
	 */
	public RenderableComponent(Component obj, String base) {
		methodDesc = MethodDescriptorCache.getCache(base);
		widget = obj;
		Dimension size = new Dimension(Constants.WIDGET_DEFAULT_WIDTH, Constants.WIDGET_DEFAULT_HEIGHT);
		widget.setSize(size);
		// populate the lookup table of properties which will not be set automatically
		badPropertyRegistry.put("setBounds", null);
		badPropertyRegistry.put("setModal", null);
		badPropertyRegistry.put("setLayout", null);
		badPropertyRegistry.put("setDebugGraphicsOptions", null);
		badPropertyRegistry.put("scale", null);
	}
	
	public Component getComponent() {
		return widget;
	}
	
	public byte[] render() throws Exception {
		// The image is captured before the bytes are built; a null image from a failed capture
		// makes buildByteData throw.
		return buildByteData(getInsets(), getBufferedImage(widget), isVisible());
	}
	
	protected BufferedImage getBufferedImage(Component widget) {
		RenderableComponentImageThread imageThread = new RenderableComponentImageThread(this, widget);
		try {
			// invokeAndWait runs the capture on the Swing event thread and blocks until it ends,
			// so img is set when it is read below; an interruption or a failure inside run returns
			// null.
			SwingUtilities.invokeAndWait(imageThread);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return imageThread.img;
	}
	
	/**
	 * Zero on every side unless a subclass widens it.
	 */
	protected Insets getInsets () {
		return new Insets(0,0,0,0);
	}
	
	protected boolean isVisible() {
		return widget.isVisible();
	}
		
	/**
	 * Writes one zero byte, then width and height as four bytes each, lowest first, then the four
	 * insets as one byte each, then the pixel data; for a 10x5 image the width bytes are 10, 0, 0,
	 * 0 and the height bytes are 5, 0, 0, 0.
	 */
	protected byte[] buildByteData(Insets insets, BufferedImage bufferedImage, boolean visible) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Integer temp              = null;
		
		if(bufferedImage ==  null) throw new Exception("There was a problem generating the image.");
		
		int w = bufferedImage.getWidth();
		int h = bufferedImage.getHeight();
		// Only the low byte of each entry is written, so after the header the stream holds one
		// byte per array entry.
		int imageData[] = CommonUtils.getBufferedImageData(bufferedImage);
		
		// write top-level widget index
		bos.write(0); 
		
		// write width (in bytes)
		for(int i = 0; i < 32; i += 8) {
			temp = new Integer(w >> i);
			bos.write(temp.byteValue());
		}
		
		// write height (in bytes)
		for(int i = 0; i < 32; i += 8) {
			temp = new Integer(h >> i);
			bos.write(temp.byteValue());
		}

		// Write out insets.
		temp = new Integer(insets.top);
		bos.write(temp.byteValue());
		
		temp = new Integer(insets.left);
		bos.write(temp.byteValue());
		
		temp = new Integer(insets.bottom);
		bos.write(temp.byteValue());
		
		temp = new Integer(insets.right);
		bos.write(temp.byteValue());
		
		if(visible) { // write color data
			for(int i = 0; i < imageData.length; i++) {
				temp = new Integer(imageData[i]);
				bos.write(temp.byteValue());
			}
		} else { // paint transparent if not visible :)
			// Treats the data as groups of four entries, keeps the first three and writes 100 in
			// place of the fourth, so a hidden widget is drawn partly transparent.
			for(int i = 0; i < imageData.length; i += 4) {
				temp = new Integer(imageData[i]);
				bos.write(temp.byteValue());
				temp = new Integer(imageData[i+1]);
				bos.write(temp.byteValue());
				temp = new Integer(imageData[i+2]);
				bos.write(temp.byteValue());
				bos.write(100); // make it transparent
			}
		}
		
		bos.flush();
		return bos.toByteArray();
	}
	
	// property methods
	public void setProperty(Property prop, String cwd) throws Exception {
		// Targets this wrapper's own widget; the longer overload lets a caller send the property
		// to another component, as the applet subclass does for its content pane.
		setProperty(prop, widget, getPropertyDescriptor(prop), getConstantValue(prop), cwd);
	}
	
	public void setProperty(Property prop, Component widget, PropertyDescriptor propdesc, String constantValue, String cwd) throws Exception {
		Object obj = null;
		Method method = propdesc.getWriteMethod();
		// A constant name found in the cache wins; otherwise the setter's first parameter type
		// decides: Image and Icon values are loaded as image resources, and anything else is
		// converted from the string.
		if (constantValue != null) {
			obj = doConstantCheck(prop, constantValue);
		}
		else { // check for extremely important special cases !!!
			Class [] parameterTypes = method.getParameterTypes();
			// special case for images - it's easier to deal with Image automatically than to figure out scaling from this end at the
			// moment
			if (parameterTypes[0].equals(Image.class)) {
				obj = getImageResource(widget, prop, method, cwd, false);
			}
			// likewise for icon.
			else if (parameterTypes[0].equals(Icon.class)) {
				obj = getImageResource(widget, prop, method, cwd, true);
			}
			else {
				obj = _commonUtils.convertPropertyValue(prop.getValue(), parameterTypes[0]);
			}
		}			
		doPropertyChange(widget, method, obj);
	}
	
	protected Object getImageResource(Component widget, Property prop, Method method, String cwd, boolean iconify) {
		ImageSynchronizer sync = new ImageSynchronizer();
		// The property value is the image path, resolved against cwd unless an origin attribute
		// names another directory.
		String path = (String)prop.getValue();
		Dimension size = null;
		boolean scale = isScaling(prop);
		if (scale) {
			// The widget is made visible only long enough to read its size and is then returned to
			// its earlier visibility, so a scaled image is fetched at the widget's current size.
			boolean visibilityHack = widget.isVisible();
			widget.setVisible(true);
			size = widget.getSize();
			widget.setVisible(visibilityHack);
		}
		String origin = prop.getAttribute("origin");
		if ((origin != null) && (!origin.equals(""))) {
			// A file: origin is reduced to its path before its directory is taken; a malformed URI
			// is printed and the raw origin is used.
			if (origin.startsWith("file:")) {
				try {
					URI uri = new URI(origin);
					origin = uri.getPath();
				} catch(URISyntaxException e) {
					e.printStackTrace();
				}
			}
			cwd = ResourceSynchronizer.getDirectory(origin);
		}
		Object obj = sync.getImage(cwd, path, null, null, size);
		Class type = Image.class; 
		// The image is wrapped as an ImageIcon only when the setter takes an Icon and an image was
		// found; type tells the listener which form to pass on.
		if (iconify && obj != null) {
			obj = new ImageIcon((Image)obj);
			type = Icon.class;
		}
		// The listener from an earlier call for the same widget and method is replaced by this
		// one.
		JavaImageSyncListener listener = new JavaImageSyncListener(widget, cwd, path, ".gif", null, method, type, scale);
		JavaImageSyncListener old = (JavaImageSyncListener)imageListenerRegistry.put(Arrays.asList(new Object[] {widget, method}), listener);
		if (old != null) {
			widget.removeComponentListener(old);
		}
		widget.addComponentListener(listener);
		return obj;
	}
	
	protected boolean isScaling(Property prop) {
		UIMLElement parent = prop.getParent();
		// Scaling is on only when the property sits in a Style whose properties include
		// scaleImage, whose value is converted to Boolean.
		if (parent instanceof Style) {
			Properties props = ((Style)parent).getProperties();
			Property scale = props.getProperty("scaleImage");
			if (scale != null) {
				Object value = scale.getValue();
				return ((Boolean)_commonUtils.convertPropertyValue(value, Boolean.class)).booleanValue();
			}
		}
		return false;
	}

	protected PropertyDescriptor getPropertyDescriptor(Property prop) throws Exception {
		return getPropertyDescriptor(prop, widget);
	}
	
	protected PropertyDescriptor getPropertyDescriptor(Property prop, Component widget) throws Exception {
		// figure out the fully qualified class name of the component
		String fullyQualifiedClassName = widget.getClass().getName();
		// The cache is keyed by simple class name, so javax.swing.JButton is looked up as JButton.
		String className                = fullyQualifiedClassName.substring(fullyQualifiedClassName.lastIndexOf(".") + 1);
		return methodDesc.getMethodDescriptor(widget, className, null, prop.getName());
	}
	
	protected String getConstantValue(Property prop) {
		// Looks the value string up among the constants known for the property name; setProperty
		// treats a null result as no constant.
		return methodDesc.getConstantValue(prop.getName(), prop.getValue().toString());
	}
	
	protected Object doConstantCheck(Property prop, String constantValue) throws Exception {
		Object obj = null;
		String full = constantValue;
		// sanity check to deal with bad defaults produced by parsers
		if(full != null && !full.equalsIgnoreCase("null") && !prop.getName().equalsIgnoreCase("cursor")) {
			String fullClass = full.substring(0, full.lastIndexOf("."));
			Class cs         = Class.forName(fullClass);
			String constant  = full.substring(full.lastIndexOf(".") + 1);
			Field field      = cs.getDeclaredField(constant);
			obj = field.get(null);
		}
		return obj;
	}
	
	protected void doPropertyChange(Component widget, Method method, Object obj) {
		// Skips setters by exact method name; exceptions thrown by the setter are printed and not
		// rethrown.
		if (!badPropertyRegistry.containsKey(method.getName())) {
			try {
				method.invoke(widget, new Object[] {obj});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void delete() {
		// The first element of each key is the widget the listener was attached to; afterwards the
		// registry is emptied, so a second delete does nothing.
		for (Iterator it = imageListenerRegistry.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry)it.next();
			((Component)((List)entry.getKey()).get(0)).removeComponentListener((JavaImageSyncListener)entry.getValue());
		}
		imageListenerRegistry.clear();
	}
}
