/*
 * Renders the root part of a UIML document as a Qt widget and returns the picture as packed bytes.
 * getWidget takes the first template's part and passes it to findWidget, which builds the widget
 * with createWidget and then applies the part's properties with bindProperties. The widget is then
 * grabbed as an image and buildByteData writes its size, insets and RGBA pixels. getWidget has to
 * run first because it sets the method descriptor cache that both createWidget and bindProperties
 * read. The Qt bindings are initialised once when the class loads, and each instance makes its own
 * QApplication.
 */
package com.soltano.toolkitserver.renderers;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.toolkitserver.mapping.MethodDescriptorCache;
import com.soltano.toolkitserver.rendererlite.RendererLite;
import com.soltano.toolkitserver.util.Constants;

import java.awt.Insets;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import org.kde.qt.QApplication;
import org.kde.qt.QColor;
import org.kde.qt.QImage;
import org.kde.qt.QPixmap;
import org.kde.qt.QSize;
import org.kde.qt.QWidget;
import org.kde.qt.qtjava;

public class QtRendererLite extends RendererLite
{
	// QT
	static {
		// Runs once when the class loads, before the constructor creates any Qt object, so the
		// bindings are ready for QApplication.
		qtjava.initialize();
	}
	
	/**
	 * Set by getWidget from the document's presentation base; createWidget and bindProperties read
	 * it, so neither may run before a getWidget call.
	 */
	private MethodDescriptorCache methodDesc;
	private QApplication app              = null;
	
	public QtRendererLite()
	{
		System.out.println("Loading QtRenderer...");
		
		// Each renderer instance creates its own QApplication, passing a one-element argument
		// array.
		app = new QApplication(new String[] {""});
		
	} // end QtRendererLite()
	
	// IRenderer methods
	public byte [] getWidget(UIML dom, String uri, String dir)
		throws Exception
	{
		// Builds the widget, grabs it as a pixmap and packs it; the first template's child part is
		// the only part rendered here.
		QWidget widget = null;
		
		// get the TKLite of interest
		methodDesc = MethodDescriptorCache.getCache(dom.getPeers().getPresentation().getBase());

		// create the root widget and then attach the children
		Template rootTemplate  = (Template) dom.getTemplates().get(0);
		Part rootPart          = (Part) rootTemplate.getChildUIMLElement();
		
		widget = findWidget(rootPart, uri);
		
		int w, h;
		
		// These values are only logged; the packed size comes from the grabbed image instead.
		w = widget.width ();
		h = widget.height ();
		
		System.out.println("w = " + w);
		System.out.println("h = " + h);
		
		// Qt widgets are always packed with zero insets, so the four inset bytes are zero.
		java.awt.Insets insets = new java.awt.Insets(0, 0, 0, 0);
		
		// grabWidget paints the widget into a pixmap, which is converted to a QImage so that
		// pixels can be read one by one.
		QPixmap pixmap = QPixmap.grabWidget(widget);
		
		QImage image = pixmap.convertToImage();
		
		byte [] packagedData = (byte[]) null;
		
		// visible is true here, so every pixel gets alpha 255.
		packagedData = buildByteData(insets, image, true);
		
		return packagedData;
		
	} // end getWidget()
	
	/**
	 * Layout: one zero byte, width and height as four bytes each with the lowest byte first, four
	 * one-byte insets in top, left, bottom, right order, then four bytes per pixel, row by row. A
	 * 2x3 image gives 13 header bytes plus 24 pixel bytes, 37 in all.
	 */
	private byte [] buildByteData(Insets insets, QImage image, boolean visible)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream ();
		Integer temp              = null;
		QColor color              = new QColor ();
		
		int w,h;
		
		h = image.height();
		w = image.width();
		
		bos.write( 0 ); // this seems to be number of top-level widgets in image
			
		// write width (in bytes)
		for(int i = 0; i < 32; i += 8) {
			// Shifting by 0, 8, 16 and 24 and keeping the low byte writes the int lowest byte
			// first; for w = 300 (0x12C) the bytes are 44, 1, 0, 0.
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
		// Each inset is cut to its low byte, so a value above 255 wraps.
		bos.write(temp.byteValue());
		
		temp = new Integer(insets.left);
		bos.write(temp.byteValue());
		
		temp = new Integer(insets.bottom);
		bos.write(temp.byteValue());
		
		temp = new Integer(insets.right);
		bos.write(temp.byteValue());
			
		// TODO: verify this conversion works properly on little-endian
		if(visible) {
			for(int y = 0; y < h; y++) {
				for(int x = 0; x < w; x++) 
				{
					// pixel returns a packed colour; setRgb splits it so red, green and blue can
					// each be written as one byte.
					int rgb = image.pixel(x,y);
					
					color.setRgb(rgb);
					
					bos.write(color.red());
                    bos.write(color.green());
                    bos.write(color.blue());
                    // Alpha 255 marks the pixel opaque.
                    bos.write(255);
				} 
			}
		} else {
			for(int y = 0; y < h; y++) {
				for(int x = 0; x < w; x++) 
				{
					int rgb = image.pixel(x,y);
					
					color.setRgb(rgb);
					
					bos.write(color.red());
                    bos.write(color.green());
                    bos.write(color.blue());
                    // Alpha 100 draws the pixel partly transparent, for a widget that is not
                    // visible.
                    bos.write(100);
				}
			}
		}
	
		return bos.toByteArray();
		
	} //end buildByteData()

	/**
	 * Creates a fresh widget for the part through createWidget and then applies the part's
	 * properties to it, looked up under the part's class name.
	 */
	private QWidget findWidget(Part child, String baseURI)
		throws Exception
	{
		child.getID();
		QWidget widget  = null;
		
		if(widget == null)
			widget = createWidget(child);
		
		// now process the properties
		Vector props = child.getProperties().getProperties();
		widget = bindProperties(widget, child.getClassName(), props);
		
		return widget;
		
	} // end findWidget()
	
	/**
	 * Resolves the part's class name to a Java class through the descriptor cache, then prefers a
	 * public no-argument constructor and otherwise calls the first public constructor with default
	 * arguments. A null from the cache lookup shows up as a NullPointerException, which is turned
	 * into a "not defined" error.
	 */
	private QWidget createWidget(Part child)
		throws Exception
	{
		QWidget      widget                   = null;
		Class        widgetClass              = null;
		String       fullyQualifiedClassName = null;
		Constructor  constructor              = null;
				
		// get the class
		try {
			fullyQualifiedClassName = methodDesc.getFullyQualifiedClassName(child.getClassName());
		} catch(NullPointerException npe) {
			npe.printStackTrace();
			throw new Exception("The class " + child.getClassName() + " is not defined.");
		}
		
		try {
			widgetClass = Class.forName(fullyQualifiedClassName);
		} catch(Exception e) {
			e.printStackTrace();
			throw new Exception("The class " + fullyQualifiedClassName + " could not be created.");
		}
		
		// get possible constructors
		Constructor[] constructors = widgetClass.getConstructors();
		
		System.out.println("constructor: " + constructors.length);
		
		// find the neutral constructor
		boolean done  = false;
		Class   [] c  = null;
		// The loop ends at the first constructor that takes no parameters.
		for(int i=0; i<constructors.length && !done; i++) {
			constructor = constructors[i];
			c           = constructor.getParameterTypes();
			if((c == null) || (c.length == 0)) {
				System.out.println("Used Constructor: " + constructor);
				widget = (QWidget) widgetClass.newInstance();
				done   = true;
			}
		}
		
		// use the first constructor in the list
		if(!done) {
			Object []obj = (Object[]) null;
			
			// Arguments follow the parameter types: a QWidget parent gets null, primitives get
			// zero or false (char gets '0'), and any other type is built with its own no-argument
			// constructor; for (QWidget, int) the arguments are null and 0.
			constructor = constructors[0];
			
			System.out.println("test");
			
			Class [] c1 = constructor.getParameterTypes();
			
			obj = new Object[c1.length];
			
			for(int i=0; i<c1.length; i++) {
				System.out.println("QT type " + i + " = " + c1[i]);
				if ((c1[i].getName()).equals("org.kde.qt.QWidget")) {
					obj[i] = null;
				} else if((c1[i].getName()).equals("boolean")) {
					obj[i] = new Boolean(false);
				} else if((c1[i].getName()).equals("byte")) {
					obj[i] = new Byte((byte) 0);
				} else if((c1[i].getName()).equals("char")) {
					obj[i] = new Character('0');
				} else if((c1[i].getName()).equals("double")) {
					obj[i] = new Double(0d);
				} else if((c1[i].getName()).equals("float")) {
					obj[i] = new Float(0f);
				} else if((c1[i].getName()).equals("int")) {
					obj[i] = new Integer(0);
				} else if((c1[i].getName()).equals("long")) {
					obj[i] = new Long(0l);
				} else if((c1[i].getName()).equals("short")) {
					obj[i] = new Short((short) 0);
				} else {
					obj[i] = (c1[i]).newInstance();
				}
			}
			
			System.out.println("Used Constructor: " + constructor);
			widget = (QWidget) constructor.newInstance(obj);	
		}
				
		// Every new widget starts at the default size, so it has a known size before any property
		// changes it.
		QSize size = new QSize (Constants.WIDGET_DEFAULT_WIDTH, Constants.WIDGET_DEFAULT_HEIGHT);
		
		widget.resize(size);
		
		return widget;
		
	} // end createWidget()
	
	// property methods
	private QWidget bindProperties(QWidget widget, String className, Vector props)
		throws Exception
	{
		// Properties are applied in vector order, and a null vector leaves the widget as created.
		// A failure inside the setter call is printed and ignored, while a failure in lookup or
		// conversion ends binding with an exception that names the property.
		if (props == null)
			return widget;
		
		QWidget tempWidget            = widget;
		Property prop                 = null;
		
		for(int i=0; i<props.size(); i++) {
			try {
				prop                = (Property) props.elementAt(i);
				PropertyDescriptor desc = methodDesc.getMethodDescriptor(widget, className, null, prop.getName());
				Method m                = desc.getWriteMethod();
				Object obj              = null;
					
				// If the cache lists constants for this property name, the value is mapped to a
				// class-and-field name; otherwise the string is converted to the setter's first
				// parameter type.
				if (methodDesc.getConstants(prop.getName()) != null) {
					String full      = methodDesc.getConstantValue(prop.getName(), (String)prop.getValue());
					if(full != null && !full.equalsIgnoreCase("null") && !prop.getName().equalsIgnoreCase("cursor")) {
						// For "a.b.C.NAME" the class is "a.b.C" and the field is "NAME"; the field
						// must be static because it is read with a null target. A "null" value or
						// the cursor property leaves the argument null.
						String fullClass = full.substring(0, full.lastIndexOf("."));
						Class cs         = Class.forName(fullClass);
						String constant  = full.substring(full.lastIndexOf(".") + 1);
						Field field      = cs.getDeclaredField(constant);
					
						obj = field.get(null);
					}
				} else {
					Class [] c = m.getParameterTypes();
					
					obj = _commonUtils.convertPropertyValue((String) prop.getValue(), c[0]);
				}
					
				// check for extremely important special cases !!!
				if ((m.getName()).equalsIgnoreCase("setlayout") ||
				    (m.getName()).equalsIgnoreCase("setbounds") ||
                    (m.getName()).equalsIgnoreCase("setlocation") ||
                    (m.getName()).equalsIgnoreCase("setmodal")) {
					// These four setters are compared without case and are never called from the
					// document's properties.
					continue;
				} 
							
				try {
					m.invoke(widget, new Object[] {obj});
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				widget = tempWidget;
			} catch(Exception e) {
				e.printStackTrace();
				
				// prop is null only when the failure comes before the first property is read; in
				// that case the loop moves on.
				if(prop != null) 
					throw new Exception("There was a problem setting the " + prop.getName() + " property.");
				else
					continue;
			}
		}
		
		return widget;
		
	} // end bindProperties()	
	
	public void stop(){} 
	
} // end QtRendererLite()
