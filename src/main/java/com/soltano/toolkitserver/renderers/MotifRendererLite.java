package com.soltano.toolkitserver.renderers;

import com.soltano.dom.Constant;
import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.model.vocab.Param;
import com.soltano.model.vocab.VocabModel;
import com.soltano.parser.UIML2Parser;
import com.soltano.toolkitserver.exceptions.RendererNotSupportedException;
import com.soltano.toolkitserver.rendererlite.RendererLite;
import com.soltano.toolkitserver.renderers.motif.RenderableMotifList;
import com.soltano.toolkitserver.renderers.motif.RenderableMotifMainWindow;
import com.soltano.toolkitserver.renderers.motif.RenderableMotifScrolledWindow;
import com.soltano.toolkitserver.renderers.motif.RenderableMotifShell;
import com.soltano.toolkitserver.renderers.motif.RenderableMotifUnknownObject;
import com.soltano.toolkitserver.renderers.motif.RenderableMotifWidget;
import com.soltano.toolkitserver.renderers.motif.RenderableXrtComboBox;
import com.soltano.toolkitserver.renderers.motif.RenderableXrtTable;
import com.soltano.toolkitserver.renderers.motif.support.IConstantContentHandler;
import com.soltano.toolkitserver.renderers.motif.support.MotifPropertyConverter;
import com.soltano.udt.core.registry.ConfigInfoRegistry;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;

/** MotifRendererLite implements a renderer for UIML 2.0 documents
    targeted at the Motif (or OSF Motif) toolkit. */
public class MotifRendererLite extends RendererLite {

	/** The standard data type that will be used for untyped properties. */
	private static final String DEFAULT_DATA_TYPE = "String";
	
	/**
	 * Type-name sets used by bindProperty to pick a conversion; a type may match several sets, and
	 * every matching branch then sets the property again.
	 */
	private static Set stringSet = new HashSet();
	private static Set integerSet = new HashSet();
	private static Set floatSet = new HashSet();
	private static Set excludedSet = new HashSet();
	private static Set charSet = new HashSet();
	private static Set booleanSet = new HashSet();
	private static Map widgetClassMap = new HashMap();
	private static Set badProperties = new HashSet();
	private static Set badRootProperties = new HashSet();
	private static Set transientParts = new HashSet();
	private static Set pseudoProperties = new HashSet();
	
	/**
	 * Shared by all instances, so initNative runs at most once per class loader, even when several
	 * renderers are built.
	 */
	private static boolean initialized = false;
	
	/** Controls whether transient generated widgets are destroyed */
	private static final boolean DESTROY_ALL = true;
	
	/** The DISPLAY variable, can be changed at deploy time 
        via the com.soltano.toolkitserver.motif.display property. */
	private String display = ":20";
	
	private static final String LIB_MOTIF_RENDERER_LITE = "MotifRendererLite";
	private static final String XRT_HOME_VAR = "XRTHOME";
	private static final String LIB_MOTIFXRT_RENDERER_LITE = "MotifXRTRendererLite";
	
	public static HashMap widgetCache = new HashMap();
	
	/**
	 * Bit flags, combined with | and tested with &, so one bindProperties pass can cover more than
	 * one timing.
	 */
	private final static int PRE_CHILD = 1;
	private final static int POST_CHILD = 2;
	private final static int INDETERMINATE_CHILD = 4;
	
	/**
	 * Each instance keeps its own model cache, so a fresh renderer parses every vocabulary again
	 * on first use.
	 */
	private VocabModelCache cache = new VocabModelCache();
	private MotifPropertyConverter converter = new MotifPropertyConverter();
	
	/** These class definitions are cached in order to speed up the lookup of
	    these class objects. */
	static Class shellWidgetClassCache,
				 listWidgetClassCache,
				 mainWindowWidgetClassCache,
				 scrolledWindowWidgetClassCache,
				 comboBoxWidgetClassCache,
				 tableWidgetClassCache,
				 unknownWidgetClassCache,
				 stringClassCache;
	
	
	
	static {
		
		stringSet.add("char*");
		stringSet.add("String");
		stringSet.add("XmStringDirection");
		stringSet.add("XrtGearTabSide");
		
		integerSet.add("int");
		integerSet.add("unsigned int");
		integerSet.add("short");
		integerSet.add("unsigned short");
		integerSet.add("long");
		integerSet.add("unsigned long");
		integerSet.add("Bool");
		integerSet.add("Pixel");
		integerSet.add("Dimension");
		integerSet.add("Position");
		integerSet.add("Cardinal");
		
		booleanSet.add("Boolean");
		booleanSet.add("bool");
		
		floatSet.add("float");
		floatSet.add("double");
		floatSet.add("double double");
		
		charSet.add("KeySym");
		charSet.add("char");
		charSet.add("unsigned char");
		
		excludedSet.add("wchar_t");
		excludedSet.add("wchar_t*");
		
		badRootProperties.add("x");
		badRootProperties.add("y");
		
		pseudoProperties.add("mappedWhenManaged");
		pseudoProperties.add("size");
		
		// The five shell names share one renderable class; the cache field is filled on the first
		// put and reused by the rest.
		widgetClassMap.put("MenuShell",
						   (shellWidgetClassCache != null ? shellWidgetClassCache : 
						   (shellWidgetClassCache = RenderableMotifShell.class)));
		
		widgetClassMap.put("TopLevelShell", 
						   (shellWidgetClassCache != null ? shellWidgetClassCache : 
						    (shellWidgetClassCache = RenderableMotifShell.class)));
		
		widgetClassMap.put("ApplicationShell", 
						   (shellWidgetClassCache != null ? shellWidgetClassCache : 
						    (shellWidgetClassCache = RenderableMotifShell.class)));
		
		widgetClassMap.put("TransientShell", 
						   (shellWidgetClassCache != null ? shellWidgetClassCache : 
						    (shellWidgetClassCache = RenderableMotifShell.class)));
		
		widgetClassMap.put("DialogShell", 
						   (shellWidgetClassCache != null ? shellWidgetClassCache : 
						    (shellWidgetClassCache = RenderableMotifShell.class)));
		
		widgetClassMap.put("List", 
							(listWidgetClassCache != null ? listWidgetClassCache :
							   (listWidgetClassCache = RenderableMotifList.class)));
		
		widgetClassMap.put("MainWindow",
						   (mainWindowWidgetClassCache != null ? mainWindowWidgetClassCache :
							  (mainWindowWidgetClassCache = RenderableMotifMainWindow.class)));
		
		widgetClassMap.put("ScrolledWindow",
						   (scrolledWindowWidgetClassCache != null ? scrolledWindowWidgetClassCache : 
							  (scrolledWindowWidgetClassCache = RenderableMotifScrolledWindow.class)));
		
		widgetClassMap.put("XrtComboBox",
						   (comboBoxWidgetClassCache != null ? comboBoxWidgetClassCache : 
							  (comboBoxWidgetClassCache = RenderableXrtComboBox.class)));
		
		widgetClassMap.put("XrtTable", 
						   (tableWidgetClassCache != null ? tableWidgetClassCache : 
							  (tableWidgetClassCache = RenderableXrtTable.class)));
		
		// RadioBox is rendered as an unknown object
		widgetClassMap.put("RadioBox", 
						   (unknownWidgetClassCache != null ? unknownWidgetClassCache : 
						   (unknownWidgetClassCache = RenderableMotifUnknownObject.class)));
		
		// Not read anywhere in this class; only destroyTransient decides what gets torn down.
		transientParts.add("XrtTabManager");
		transientParts.add("MenuBar");
		transientParts.add("OptionMenu");
	}
	
	
	/** This no-arg constructor loads the libraries required to do the rendering
	    and attempts to init the renderer.  It can throw an exception if the
	    appropriate libraries are not available. 
	   
	    @throws RendererNotSupportedException The Motif Renderer cannot be instantiated
	      if Native code is not present or if it returns false when the renderer
	      initialization is invoked.
	    */
	public MotifRendererLite() throws RendererNotSupportedException {
		super();
		try
		{
			/** Load the appropriate library, based on whether the XRT Motif superset
			    property is set.  If it is set, use the XRT library, otherwise, use the
			    plain Motif library. */
			
			if (System.getProperty(XRT_HOME_VAR) != null &&
					!System.getProperty(XRT_HOME_VAR).equals("")) 
			{
				// A set and non-empty XRTHOME selects the XRT-enabled library; an empty value
				// falls back to plain Motif.
				Runtime.getRuntime().loadLibrary(LIB_MOTIFXRT_RENDERER_LITE);
			}
			else
			{
				Runtime.getRuntime().loadLibrary(LIB_MOTIF_RENDERER_LITE);
			}
			String displayProp = System.getProperty("com.soltano.toolkitserver.motif.display");
			if (displayProp != null) this.display = displayProp; 
		} 
		catch (UnsatisfiedLinkError er) {
			throw new RendererNotSupportedException
				("Cannot load native library." + er, er);
		}
		// initNative is skipped once any instance has succeeded; a failure leaves initialized
		// false, so the next construction tries again.
		if (!initialized && !initNative())
			throw new RendererNotSupportedException("Cannot initialize the Motif Native Renderer.");
		initialized = true;
	}
	
	/**
	 * Synchronized because widgetCache and the native toolkit are shared; only one document
	 * renders at a time across all instances.
	 */
	public synchronized byte[] getWidget(UIML uiml, String ip, String cwd) throws Exception
	{
		synchronized (MotifRendererLite.class) {
	
		RenderableMotifWidget widget = null;
		/** The first template should have a single part, the root part. */
		Template template = (Template)uiml.getTemplates().get(0);
		Part part = (Part)template.getChildUIMLElement();
		
		/** Get Base URI for Vocab Model */
		String base = uiml.getPeers().getPresentation().getBase();
		
		// Only the first part of the first template is rendered; any other templates are ignored.
		widget = findWidget(part, base, null);
		
		/** Bind the properties that apply before the children are created,
		    together with those whose timing is indeterminate. */
		bindProperties(widget, part, PRE_CHILD | INDETERMINATE_CHILD);
		
		// A widget taken from the cache may already be created, so it becomes the root only when
		// it is not initialized yet.
		if (!widget.isInitialized()) widget.createAsRoot();

		// Children must exist before the POST_CHILD pass, because those properties depend on
		// managed children.
		recurseChildren(widget, part);
		
		/** Bind all of the properties that must be bound after the children are 
	    	created (managed). */
		bindProperties(widget, part, POST_CHILD);
		
		byte[] imageData = widget.render();
		
		// The root is removed from the cache and disposed after each render, so the next request
		// builds it again.
		destroyTransient(widget);
		
		return imageData;
		}
		
	}
	
	public final void stop() {
		destroyNative();
	}
	
	/**
	 * Builds {app, part, instance} keys from an underscore-separated ID. Example: "a_b_c_d" with
	 * no parent gives {"a","b","c_d"}. A child inherits its parent's first two keys and drops
	 * leading tokens that match them. With no parent the ID needs at least two tokens or
	 * partSplit[1] throws.
	 */
	public static String[] createKeys(String partID, RenderableMotifWidget parent) { 
		
		String[] keys = new String[3];
		String[] partSplit = partID.split("_");
		
		if (parent == null) {
			keys[0] = partSplit[0];
			keys[1] = partSplit[1];
		}
		else {
			keys[0] = parent.getKeys()[0];
			keys[1] = parent.getKeys()[1];
		}
		// IDs with fewer than three tokens keep the whole ID as the instance key.
		if (partSplit.length >= 3) {
			int idx = 0;
			if (partSplit[idx].equals(keys[idx]))
				idx++;
			if (partSplit[idx].equals(keys[idx]))
				idx++;
			StringBuffer sb = new StringBuffer();
			sb.append(partSplit[idx++]);
			for (; idx < partSplit.length; idx++) {
				sb.append("_"+partSplit[idx]);
			}
			keys[2] = sb.toString();
		}
		else
			keys[2] = partID;
		return keys;
	}

	private native boolean initNative();

	private native void destroyNative();
	
	private native long findWidget(String appKey, String partKey, String instanceKey);
	
	private void recurseChildren(RenderableMotifWidget parent, Part part) {
		Vector partList = part.getPartList();
		ListIterator li = partList.listIterator();
		
		// Don't try to render children of any unknown widget
		if (parent instanceof RenderableMotifUnknownObject)
			return;
		
		// A child that cannot be added is skipped entirely, including its descendants and its
		// POST_CHILD properties.
		for ( ; li.hasNext(); ) {
			Part childPart = (Part) li.next();
			
			// This may be null after a vocabulary error; such a child is skipped.
			RenderableMotifWidget childWidget = findWidget(childPart, parent.getBase(), parent);
			if (childWidget == null)
				continue;
			
			// Bind the properties that can be bound before the child is managed, and the indeterminate ones.
			bindProperties(childWidget, childPart, PRE_CHILD | INDETERMINATE_CHILD);
			
			if (childWidget != null) {
				try {
					parent.addChild(childWidget);
				}
				catch (IllegalArgumentException iae) {
					System.err.println("Native code reported an error: " + iae);
					iae.printStackTrace();
					continue;
				}
			}
			recurseChildren(childWidget, childPart);
			
			// Bind all of the properties that can be bound after the child is managed.
			bindProperties(childWidget, childPart, POST_CHILD);
		}
		
	}
	
	private RenderableMotifWidget findWidget(Part part,
											 String base, RenderableMotifWidget parent) throws IllegalArgumentException {
		
		// Create keys to search the hash map
		String[] childKeys = createKeys(part.getID(), parent);
		// Cache key is the three keys joined with "_", the same form destroyTransient removes.
		String toolkitKey = childKeys[0] + "_" + childKeys[1] + "_" + childKeys[2];
		
		// If it already exists (shallow copy) return it from the cache
		RenderableMotifWidget widget = (RenderableMotifWidget) widgetCache.get(toolkitKey); // Will be null on any first time
		String cn = part.getClassName();
		
		// Make sure the class of the part is contained in the vocab doc
		try 
		{
			VocabModel model = cache.getModel(base);
			com.soltano.model.vocab.Part modelPart = model.getPart(cn);
			
			// A class missing from the vocabulary yields a fresh unknown object that is never
			// cached and whose children are not rendered.
			if (modelPart == null)
			{
				return new RenderableMotifUnknownObject(childKeys[0], childKeys[1], childKeys[2], cn, base);
			}
		}
		catch(Exception e)
		{
			System.err.println("Error obtaining vocabulary information: " + e);
			e.printStackTrace();
			return null;
		}
		
		// A cached widget is reused only when its part class matches; otherwise the old one is
		// disposed and replaced under the same key.
		if (widget == null) {
			widget = createWidget(part, base, childKeys);
			if (widget != null)
				widgetCache.put(toolkitKey, widget);
		}
		else if (cn.equals(widget.getPartClass()))
			return widget;
		else {
			widget.dispose();
			widget = createWidget(part, base, childKeys);
			if (widget != null)
				widgetCache.put(toolkitKey, widget);
			else
				widgetCache.remove(toolkitKey);
		}
		return widget;
	}
	
	
	private RenderableMotifWidget createWidget(Part part, String base, String[] keys) {
		String partClass = part.getClassName();
		RenderableMotifWidget widget = null;
		
		try {
			VocabModel model = cache.getModel(base);
			com.soltano.model.vocab.Part modelPart = model.getPart(partClass);
			String mapsToClass = modelPart.getMapsTo();
			
			// An empty mapsTo falls back to the part class, but the result is not used below; the
			// lookup goes by partClass.
			if (mapsToClass == null || mapsToClass.equals("")) 
				mapsToClass = partClass;
			
			Class renderableWidgetClass;
			renderableWidgetClass = (Class)widgetClassMap.get(partClass);
			if (renderableWidgetClass != null) {
				Object[] params = {keys[0], keys[1], keys[2], partClass, base};
				// Every mapped class must offer a public constructor taking five Strings: the
				// three keys, part class and base.
				Constructor ctor = renderableWidgetClass.getConstructor(new Class[] {(stringClassCache != null ? stringClassCache : 
																					  (stringClassCache = (new String()).getClass())),
																					 (stringClassCache != null ? stringClassCache : 
																						 (stringClassCache = (new String()).getClass())),
																					 (stringClassCache != null ? stringClassCache : 
																						(stringClassCache = (new String()).getClass())),
																					 (stringClassCache != null ? stringClassCache : 
																						(stringClassCache = (new String()).getClass())),
																					 (stringClassCache != null ? stringClassCache : 
																						(stringClassCache = (new String()).getClass()))});
				widget = (RenderableMotifWidget)ctor.newInstance(params);
			}
			else {
				widget = new RenderableMotifWidget(keys[0], keys[1], keys[2], partClass, base);
			}
		}
		catch (InvocationTargetException ite) {
			System.err.println("Cannot invoke the constructor on the widget: " + ite);
			ite.printStackTrace();
		}
		catch (InstantiationException ie) {
			System.err.println("Cannot create a new instanceof " + partClass + ": " + ie);
			ie.printStackTrace();
		} catch (NoSuchMethodException nsme) {
			System.err.println("Cannot locate 5 argument constructor for " + partClass + ": " + nsme);
			nsme.printStackTrace();
		} catch (IllegalAccessException iae) {
			System.err.println("Constructor for " + partClass + " is not accessible: " + iae);
			iae.printStackTrace();
		} catch (Exception e) {
			System.err.println("General exception trying to create " + partClass + ": " + e);
			e.printStackTrace();
		}
		// Returns null on any failure; findWidget does not cache that null.
		return widget;
	}
	
	private void bindProperties(RenderableMotifWidget widget, Part part, int context) {
		
		Vector props = part.getProperties().getAllProperties();
		String className = part.getClassName();
		Property prop = null;
		
		if (props == null)
			return;
		
		for (int i = 0; i < props.size(); i++) {
			try {
				prop = (Property)props.elementAt(i);
				
				/** Don't try to bind the bogus properties */
				if (badProperties.contains(prop.getName()) ||
						(widget.isRoot() && badRootProperties.contains(prop.getName())))
					continue;
				
				// A property is dropped only when the vocabulary rejects it and the widget does
				// not claim it as a pseudo property.
				if ((!validateProperty(className, prop.getName(), widget.getBase())) &&
						!widget.isPseudoProperty(prop.getName())) {
					System.err.println("Property: " + prop.getName() + 
									   " is not a valid property in base " + 
									   widget.getBase() + ".");
					continue;
				}
				
				/** Skip bind the properties that aren't defined to match the context */					
				if (!checkContext(widget.getBase(), className, prop, context))
					continue;
				
				if (pseudoProperties.contains(prop.getName())) 
					handlePseudoProperty(widget, prop);
				else 
					bindProperty(widget, className, prop);
				
			} catch (Exception e) {
				// One failing property is logged and the rest still bind.
				if (prop != null)
					System.err.println("There was a problem setting the " +
									   prop.getName() + " property: " + e);
				e.printStackTrace();
			}
		}
		// Called once per pass after all properties, so resource handles from the converter are
		// applied together.
		widget.applyResouces();
		
	}
	
	private void handlePseudoProperty(RenderableMotifWidget widget, Property prop) {
		if (prop.getName().equals("mappedWhenManaged"))
			widget.setVisible(Boolean.valueOf(prop.getValue().toString()));
		if (prop.getName().equals("size")) {
			// "size" must be "width,height", for example "200,100"; any other count of parts is
			// ignored, and non-numeric parts throw NumberFormatException to the caller's catch.
			String[] dim = prop.getValue().toString().split(",");
			if (dim != null && dim.length == 2) {
				int width = Integer.parseInt(dim[0]);
				int height = Integer.parseInt(dim[1]);
				widget.setProperty("width", width);
				widget.setProperty("height", height);
			}
		}
	}
	
	private boolean checkContext(String base, String partClass, Property prop, int context) {
		
		// Compare the postChild attribute of the property's setMethod in the vocab
		// against the context flags.
		
		try {
			
			VocabModel model = cache.getModel(base);
			com.soltano.model.vocab.Part part;
			part = model.getPart(partClass);
			
			com.soltano.model.vocab.Property property = part.getProperty(prop.getName(), "setMethod");
			
			// "false" binds in the PRE_CHILD pass and "true" in POST_CHILD; any other value binds
			// in the indeterminate pass, which getWidget runs together with PRE_CHILD.
			String postChild = property.getPostChild();
			
			if (postChild.equalsIgnoreCase("false")) {
				
				if ((context & PRE_CHILD) > 0)
					return true;
				else
					return false;
				
			} else if (postChild.equalsIgnoreCase("true")) {
				
				if ((context & POST_CHILD) > 0)
					return true;
				else
					return false;
				
			} else {
				
				if ((context & INDETERMINATE_CHILD) > 0)
					return true;
				else
					return false;
				
			}
			
		} catch(Exception e) {
			
			System.err.println("Could not access vocab model to check post-child attribute for " + partClass + ":" + prop.getName() + "in " + base);
			
			// When the vocabulary cannot answer, the property is bound in no pass.
			return false;
			
		}
		
	}
	
	private boolean validateProperty(String className, String propName, String base) 
	{
		
		/** check the part / property in the vocab */
		
		try 
		{
			VocabModel model = cache.getModel(base);
			com.soltano.model.vocab.Part part = model.getPart(className);
			com.soltano.model.vocab.Property prop = part.getProperty(propName, "setMethod");
			
			if (prop == null)
				return false;
			
			Param param = prop.getParameter();
			
			if (param == null)
				return false;
			
			String type = param.getType();
			
			if (type == null || type.equals(""))
				return false;
			
			return true;
		}
		catch(Exception e) 
		{
			System.err.println("Could not access Vocab Model to validate " +
					"property: " + className + ":" + propName + " in " + base);	
			return false;
		}
		
	}

	/** This method tries to find the data type to which the property should be
	    converted.  It hands Constant objects to widgets that handle them, and
	    converts String values to more specific types. */
	private void bindProperty(RenderableMotifWidget widget, String className, Property prop) {
		
		
		String dataType = getDataTypeForProperty(className, prop.getName(), widget.getBase());
		
		Object propVal = prop.getValue();
		
		String mappedPropertyName = getPropertyName(className, prop.getName(), widget.getBase());
		
		/** If the property is a Constant object, and the widget has a mechanism 
   	    for handling the Constant object then let it do so.  This allows more
        complex Constant implementations such as NameConstants and Patterns
     	to be bound to the object correctly */
		if (propVal instanceof Constant &&
				widget instanceof IConstantContentHandler) {
			IConstantContentHandler handler = (IConstantContentHandler)widget;
			handler.setProperty(mappedPropertyName, (Constant)propVal);
		}
		
		if (!(propVal instanceof String))
			return;
		
		/** Handle property data types directly handled by the renderable widget */
		if (widget.canHandleDataType(dataType)) {
			widget.setProperty(mappedPropertyName, propVal.toString());
			return;
		}
		
		/** Handle property data types that the renderer knows how to convert */
		if (converter.canConvert(dataType)) {
			// The converter's handle is registered with the widget so the widget can free it
			// later.
			int handle = converter.allocate(propVal.toString(), dataType);
			widget.setProperty(mappedPropertyName, handle);
			widget.addResourceHandle(converter, handle);
		}
		
		/** Determine if the property is a string */
		if (stringSet.contains(dataType)) {
			widget.setProperty(mappedPropertyName, (String) propVal);
		}
		
		/** Determine if the property is an integer */
		if (integerSet.contains(dataType)) {
			try
			{				
				// decode accepts "0x1F", "#1F" and "017" (octal) as well as decimal.
				int val = Integer.decode((String) propVal).intValue();
				widget.setProperty(mappedPropertyName, val);
			}
			catch (NumberFormatException e)
			{
				// We couldn't convert it to an integer, just pass in the string
				widget.setProperty(mappedPropertyName, (String) propVal);
			}
			
		}
		
		/** Determine if the property is a boolean */
		if (booleanSet.contains(dataType)) {
			String val = propVal.toString();
			int iVal = 0;
			// A numeric value overrides the true/false word: "2" gives 2; any other text gives 0.
			if (val.equalsIgnoreCase("true")) 
				iVal = 1;
			else if (val.equalsIgnoreCase("false"))
				iVal = 0;
			try {
				iVal = Integer.decode(val).intValue();
			} catch (NumberFormatException e) {
				// Not numeric; keep the value derived from true/false
			}
			widget.setProperty(mappedPropertyName, iVal);
		}
		
		/** Handle char and KeySyms */
		if (charSet.contains(dataType)) {
			if (propVal.toString().length() == 1)
				widget.setProperty(mappedPropertyName, propVal.toString().charAt(0));
			else
				widget.setProperty(mappedPropertyName, (String) propVal);
		}
		
		/** Determine if the property is a float */
		if (floatSet.contains(dataType)) {
			try
			{
			float val = Float.parseFloat((String) propVal);
			widget.setProperty(mappedPropertyName, val);
			}
			catch (NumberFormatException e)
			{
				// We couldn't convert it to a float, just pass in the string
				widget.setProperty(mappedPropertyName, (String) propVal);
			}
		}
		
		/** Determine if the property is a widget handle */
		if (dataType.equalsIgnoreCase("Widget")) {
			String[] keys = widget.getKeys();
			// The value names another part; it is resolved through the native lookup using this
			// widget's app and part keys.
			String[] childKeys = createKeys(prop.getValue().toString(), widget);
			long w = findWidget(keys[0], keys[1], childKeys[2]);
			System.err.println("Setting widget " + w + " for " + mappedPropertyName + " on " + widget.getPartID());
			widget.setProperty(mappedPropertyName, w);
		}
	}
	
	/** This method returns the data type of a given property, read from the
	    parameter of its setMethod in the vocabulary. */

	private String getDataTypeForProperty(String className, String propName, String base) {
		
		try {
			VocabModel model = cache.getModel(base);
			String type = model.getPart(className).getProperty(propName, "setMethod").getParameter().getType();
			if (type != null && !type.equals(""))
				return cleanDataType(type); 
			else {
				System.err.println("Could not determine type for " + className + ":" + propName + "in" + base);
			}
		}
		catch (Exception e) {
			System.err.println("Could not load vocab model to get property data type.");
		}
		
		// Any lookup failure treats the property as a String.
		return DEFAULT_DATA_TYPE;
	}
	
	/** This method returns the real name of the a given property that the renderer
	 * layer should implement.  This is necessary, as some parts expose different
	 * attribute names, which really mean a different property / attribute is set.
	 * @return The mapped attribute name. */
	private String getPropertyName(String className, String propertyName, String base)
	{
		try
		{
			VocabModel model = cache.getModel(base);
			String name = model.getPart(className).getProperty(propertyName, "setMethod").getMapsTo();
			if (name != null && !name.equals(""))
				return name;
		}
		catch (Exception e) {
			System.err.println("Could not load vocab model to get property name mapping.");
		}
		
		return propertyName;
	}
	
	
	/** This function trims the data type string and attaches any token starting
	    with '*' directly to the preceding token.
	
	    @param dt the data type string to clean up
	    @return The cleaned up data type. */
	 
	private String cleanDataType(String dt) {
	    
	    // Example: "char *" becomes "char*", which matches stringSet; "unsigned  int" with two
	    // spaces keeps an empty token and no longer matches.
	    String str = dt.trim();
	    
	    String[] tokens = str.split(" ");
	    str = tokens[0];
	    StringBuffer buffer = new StringBuffer(str);
	    for (int i = 1; i < tokens.length; i++) {
	    	if (tokens[i].startsWith("*"))
	    		buffer.append(tokens[i]);
	    	else {
	    		buffer.append(" ");
	    		buffer.append(tokens[i]);
	    	}
	    }
	    str = buffer.toString();
	    
	    return str;
	}
	
	/**
	 * Destroys a transient (generated) widget: removes it from the widget cache
	 * and disposes it.  The result of the disposal is not checked, so this
	 * method always returns true. */
	private boolean destroyTransient(RenderableMotifWidget widget) 
	{
		// Declared but not used; every widget passed in is destroyed.
		final String genericRegex = ".*[_]\\d+[_]*";
		
		String[] keys = widget.getKeys();
		
		String toolkitKey = keys[0]+"_"+keys[1]+"_"+keys[2];
		widgetCache.remove(toolkitKey);
		
		widget.dispose();
		
		return true;
	}	 
	
	/**
	 * This is a helper class that manages the caching of VocabModel objects
	 */
	private class VocabModelCache {
		
		// Contains VocabModels keyed to the base URI for the model
		Map models = new WeakHashMap();
		
		public VocabModel getModel(String base) throws Exception
		{
		
		/** Obtain the vocabulary document URI */
		ConfigInfoRegistry registry = ConfigInfoRegistry.getInstance();
		Map vocabMap = registry.getVocabInfo();
		
		// The WeakHashMap drops an entry once its base string is no longer strongly referenced,
		// and the model is then parsed again.
		if (models.containsKey(base))
		{
			return (VocabModel) models.get(base);
		}

		// A base with no registry entry gives a null file name, passed straight to the parser.
		String vocabFile = (String) vocabMap.get(base);
		
		/** Parse XML source */
		UIML2Parser uiml2Parser = new UIML2Parser(vocabFile);
		UIMLDocument uimlDoc = uiml2Parser.parseUIML();
		UIML uiml = uimlDoc.getUIML();
		VocabModel model = new VocabModel(uiml);
		models.put(base, model);

		return model;
		}
	}
}
