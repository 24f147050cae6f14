package com.soltano.renderer;

import com.soltano.dom.Constant;
import com.soltano.dom.Part;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.Style;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLElement;
import com.soltano.model.ChoiceListModel;
import com.soltano.model.JComboBoxModel;
import com.soltano.model.JListModel;
import com.soltano.model.JTableModel;
import com.soltano.model.JTreeModel;
import com.soltano.model.ModelInterface;
import com.soltano.swing.support.Utility;
import com.soltano.udt.core.synchronizer.ImageSynchronizer;
import com.soltano.udt.core.synchronizer.JavaImageSyncListener;
import com.soltano.udt.core.synchronizer.ResourceSynchronizer;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.table.TableColumn;

/**
* <p>A renderer-maintained wrapper for an object in the presentation.
*
* <p>Holds: class, type-relevant information, links to other PresObjs,
*           location in the tree.
*
* <p>PresObj == Presentation Object
*/
public class PresentationObject {

	/** The Java object there presently */
	Object   _thisObject = null;
	
	/** The part which produced this PresentationObject */
	Part _part = null;
	
	/** The UIRegistry (for getting parts by name) */
	UIRegistry _partRegistry = null;

	/** This object's "set property" method names and arguments (String)*/
	Hashtable _setPropertyMethods       = null;
	/**
	 * Keyed by property name; each value is the argument type name used for conversion.
	 */
	Hashtable _setPropertyMethodArgs = null;
	
	/** This object's "get property" method names and arguments (String)*/
	Hashtable _getPropertyMethods       = null;
	Hashtable _getPropertyMethodArgs = null;
	
	/** _psuedoPropertyNames is a list of property names to be combined
	    with information from other properties.  These names are _never_
	    actually used when querying the object. */
	HashSet _psuedoPropertyNames = null;
	
	/** Values for these property names */
	Hashtable _psuedoPropertyValues = null;

	/** Parent PresObj in the tree. */
	PresentationObject _parent  = null;

	/** Children PresObjs in the tree. */
	Vector  _children = null;

	/** No args */
	Object[] _noArgs = new Object[0];
	
	/** True if this is a root container; in this case, it must be
	    packed and shown AFTER all its properties are handled */
	boolean _mustPackAndShow = false;

	/** The required rendering */
	String      _rendering      = null;
	Class     _renderingClass = null;

	/** The name of the part */
	String   _partName = null;

	/** True if any properties dealing with size were specified.
	    Used if this is _mustPackAndShow, to decide if we need to
	    call pack(). */
	boolean _sizePropertyPresent = false;
	
	/** The container whose add method is used */
	Object _addToContainer = null;

	/** The name of the add method used to add this to its parent */
	String _addToContainerMethodName = null;

	/** The method for addToContainer */
	Method _addToContainerMethod = null;
	
	/** The arguments for the addToContainerMethod */
	Object[] _addToContainerArgs = null;

	/** The classes of the arguments for the addToContainerMethod */
	Class[] _addToContainerArgTypes = null;

	/** How many times has this PresentationObject been used to
	 *  add a child?  Also used as a state variable with JSplitPanes. */
	int _timesAddChildCalled = 0;

	/** Args for getContentPane */
	Object[] _getContentPaneArgs = new Object[0];

	/** Grid bag constraints */
	GridBagConstraints _gbc = null;
	
	/** Font cache */
	static Hashtable _fontCache = null;
	static {_fontCache = new Hashtable();}

	/**
	 * This stays null except for list, choice, combo box, table and tree parts.
	 */
	ModelInterface _model = null;
	/**
	 * Runtime class names of instances that accept "content"; setMVProperty checks the rendering
	 * class name against it.
	 */
	Vector _contentClasses = new Vector();

	/** Property names (including the psuedo-properties) and rendering names */
  	static final String ANCHOR = "anchor";
  	static final String BACKGROUND = "background";
  	static final String BORDERALIGNMENT = "borderAlignment";
    static final String CHOICE = "Choice";
    static final String COLUMNNAMES = "columnNames";
    static final String CONTENT = "content";
	static final String FILL = "fill";
	static final String FOREGROUND = "foreground";
	static final String CONTENTPANE = "contentPane";
	static final String GRIDHEIGHT = "gridheight";
	static final String GRIDWIDTH = "gridwidth";
	static final String GRIDX = "gridx";
	static final String GRIDY = "gridy";
	static final String INSETS = "insets";
	static final String IPADX = "ipadx";
	static final String IPADY = "ipady";
	static final String JCOMBOBOX = "JComboBox";
	static final String JLIST = "JList";
    static final String JTABLE = "JTable";
    static final String JTREE = "JTree";
    static final String LIST = "List";
	static final String LAYOUT = "layout";
	static final String WEIGHTX = "weightx";
	static final String WEIGHTY = "weighty";

	static final String CCHOICE = "CChoice";
	static final String CLIST = "CList";

	static final String TABICON = "tabIcon";
	static final String TABFOREGROUND = "tabForeground";
	static final String TABBACKGROUND = "tabBackground";
	static final String SCALE = "scaleImage";

	public boolean isPseudoProp(String prop) {
		return _psuedoPropertyNames.contains(prop);
	}

	// Keep references so we don't have to keep loading them.
	static Class jAppletClass = null;
	static Class appletClass = null;
	static Class frameClass = null;
	static Class jFrameClass = null;
	static Class choiceClass = null;
	static Class listClass = null;
	static Class jListClass = null;
	static Class jComboBoxClass = null;
	static Class jTableClass = null;
    static Class jTreeClass = null;
	static Class dialogClass = null;
	static Class fileDialogClass = null;
	static Class jDialogClass = null;
	static Class jEditorPaneClass = null;
	static Class jMenuBarClass = null;
	static Class colorClass = null;
	static Class cursorClass = null;
	static Class componentClass = null;
	static Class objectClass = null;

	/**
	 * Constructs a bare Presentation Object, not yet associated with a Java class.
	 *
	 */
	public PresentationObject() {
		_children = new Vector(10);
		_setPropertyMethods       = new Hashtable();
		_setPropertyMethodArgs = new Hashtable();
		_getPropertyMethods       = new Hashtable();
		_getPropertyMethodArgs = new Hashtable();
		_psuedoPropertyNames = new HashSet(10);
		_psuedoPropertyValues = new Hashtable(10);
		_psuedoPropertyNames.add(BORDERALIGNMENT); // for BorderLayout
		_psuedoPropertyNames.add(ANCHOR);
		_psuedoPropertyNames.add(FILL);
		_psuedoPropertyNames.add(GRIDHEIGHT);
		_psuedoPropertyNames.add(GRIDWIDTH);
		_psuedoPropertyNames.add(GRIDX);
		_psuedoPropertyNames.add(GRIDY);
		_psuedoPropertyNames.add(INSETS);
		_psuedoPropertyNames.add(IPADX);
		_psuedoPropertyNames.add(IPADY);
		_psuedoPropertyNames.add(WEIGHTX);
		_psuedoPropertyNames.add(WEIGHTY);
		_psuedoPropertyNames.add(TABICON);
		_psuedoPropertyNames.add(TABBACKGROUND);
		_psuedoPropertyNames.add(TABFOREGROUND);
		_psuedoPropertyNames.add(SCALE);
	}

	/**
	 * Constructs a new PresentationObject for a partInstance or registers a
	 * pre-existing instance of partInstance.
	 *
	 * @param renderingClass Class to create/register.
	 * @param partInstance  The object to register or null if one should be created.
	 * @param parent PO that this object is being added to
	 * @param windowListener Listener that must be attached to all windows
	 */
   public PresentationObject(Class renderingClass, Part part, String partID,
		   Object partInstance, PresentationObject parent,
		   WindowEventListener windowListener,
		   UIRegistry partRegistry)
		   throws Exception {
	   this();

	   // Determine the part name.
	   _partName = partID;
	   
	   // Keep the part
	   _part = part;
	   
	   // Keep the registry
	   _partRegistry = partRegistry;

	   // Can't do anything without a rendering
	   if (renderingClass == null) return;

	   //
	   // Create the instance if we were not sent one
	   //
	   if (partInstance != null) { // instance was given to us
		   _renderingClass = renderingClass;

		   // Check java.awt.Applet and javax.swing.JApplet subtleties
		   Class c = jAppletClass;
		   if (c == null) {
			   try {
				   c = Class.forName("javax.swing.JApplet");
			   } catch (ClassNotFoundException e) {
				   throw new NoClassDefFoundError(e.getMessage());
			   }
			   jAppletClass = c;
		   }
		   if ((renderingClass == c)
				   || ((_thisObject != null)
					   && (_thisObject.getClass().getSuperclass() == c))) {
			   // A JApplet rendering requires the supplied instance to be a JApplet.
			   if (!(partInstance instanceof JApplet)) {
				   System.err.println("");
				   System.err.println("Error:  The UIML renderer was invoked as a java.applet.Applet.");
				   System.err.println("        Thus the top part in the UIML document ("+
							   part.toStringBrief() + ")");
				   System.err.println("        should be a class that maps to java.applet.Applet,");
				   System.err.println("        not "+renderingClass.getName()+".");
				   throw new Exception("Could not instantiate "+part.toString());
			   }
		   }
		   c = appletClass;
		   if (c == null) {
			   try {
				   c = Class.forName("java.applet.Applet");
			   } catch (ClassNotFoundException e) {
				   throw new NoClassDefFoundError(e.getMessage());
			   }
			   appletClass = c;
		   }
		   if ((renderingClass == c)
				   || ((_thisObject != null)
					   && (_thisObject.getClass().getSuperclass() == c))) {
			   // An Applet rendering requires an AWT Applet that is not a JApplet.
			   if (!(partInstance instanceof Applet)
					   || (partInstance instanceof JApplet)) {
				   System.err.println("");
				   System.err.println("Error:  The UIML renderer was invoked as a javax.swing.JApplet.");
				   System.err.println("        Thus the top part in the UIML document ("+
							   part.toStringBrief() + ")");
				   System.err.println("        should be a class that maps to javax.swing.JApplet,");
				   System.err.println("        not "+renderingClass.getName()+".");
				   throw new Exception("Could not instantiate "+part.toString());
			   }
		   }

		   // If we were given an instance, it must map to the rendering
		   // for the class.
		   if (!renderingClass.isInstance(partInstance)) {
			   System.err.println("");
			   System.err.println("Error:  UIML document contained a top-level "+part.toString()+",");
			   System.err.println("        which is supposed to be rendered as "+renderingClass.getName()+".");
			   System.err.println("        However, the program invoking the UIML renderer instantiated");
			   System.err.println("        a different class:  "+partInstance.getClass().getName()+".");
			   System.err.println("        The two classes must be the same.");
			   throw new Exception("Could not instantiate "+part.toString());
		   }
		   _thisObject = partInstance;
	   } else { // no instance was given to renderer
		   if (!instantiateRenderingClass(renderingClass, parent)) {
			   throw new Exception("Could not instantiate <part name=\"" +
					   getPartName()+"\">");
		   }
	   }

	   // Add the required WindowListener
	   if (_thisObject instanceof Window) {
		   Window w = (Window)_thisObject;
		   w.addWindowListener(windowListener);
	   }

	   // Frames and JFrames are made visible right away.
	   Class c;
	   c = frameClass;
	   if (c == null) {
		   try {
			   c = Class.forName("java.awt.Frame");
		   } catch (ClassNotFoundException e) {
			   throw new NoClassDefFoundError(e.getMessage());
		   }
		   frameClass = c;
	   }
	   // Only exact Frame and JFrame renderings are shown here, before any properties are set.
	   if (renderingClass != c) {
		   c = jFrameClass;
		   if (c == null) {
			   try {
				   c = Class.forName("javax.swing.JFrame");
			   } catch (ClassNotFoundException e) {
				   throw new NoClassDefFoundError(e.getMessage());
			   }
			   jFrameClass = c;
		   }
		   if (renderingClass == c) {
			   // JFrames must explicitly be made visible
			   ((Window)_thisObject).setVisible(true);
		   }
	   } else {
		   // AWT Frames must explicitly be made visible
		   ((Window)_thisObject).setVisible(true);
	   }

	   // Make sure we have a model for list, choice, table and tree parts
	   c = choiceClass;
	   if (c == null) {
		   try {
			   c = Class.forName("java.awt.Choice");
		   } catch (ClassNotFoundException e) {
			   throw new NoClassDefFoundError(e.getMessage());
		   }
		   choiceClass = c;
	   }
	   Class list = listClass;
	   if (list == null) {
		   try {
			   list = Class.forName("java.awt.List");
		   } catch (ClassNotFoundException e) {
			   throw new NoClassDefFoundError(e.getMessage());
		   }
		   listClass = list;
	   }
	   // A model is attached when the rendering class, or the instance's direct superclass, is a
	   // list-like class. Deeper subclasses get no model.
	   if ((c == renderingClass)
			   || (list == renderingClass)
			   || ((_thisObject != null)
				   && ((_thisObject.getClass().getSuperclass() == c)
					   || (_thisObject.getClass().getSuperclass() == list)))) {
		   _model = new ChoiceListModel(_part);
		   _model.init(_thisObject);
		   _contentClasses.add(_thisObject.getClass().getName());
	   } else {
		   c = jListClass;
		   if (c == null) {
			   try {
				   c = Class.forName("javax.swing.JList");
			   } catch (ClassNotFoundException e) {
				   throw new NoClassDefFoundError(e.getMessage());
			   }
			   jListClass = c;
		   }
		   if ((c == renderingClass)
				   || ((_thisObject != null)
					   && ((_thisObject.getClass().getSuperclass() == c)))) {
			   _model = new JListModel(_part);
			   _model.init(_thisObject);
			   _contentClasses.add(_thisObject.getClass().getName());
		   }
	   }
	   c = jComboBoxClass;
	   if (c == null) {
		   try {
			   c = Class.forName("javax.swing.JComboBox");
		   } catch (ClassNotFoundException e) {
			   throw new NoClassDefFoundError(e.getMessage());
		   }
		   jComboBoxClass = c;
	   }
	   if ((c == renderingClass)
			   || ((_thisObject != null)
				   && ((_thisObject.getClass().getSuperclass() == c)))) {
		   _model = new JComboBoxModel(_part);
		   _model.init(_thisObject);
		   _contentClasses.add(_thisObject.getClass().getName());
	   } else {
		   c = jTableClass;
		   if (c == null) {
			   try {
				   c = Class.forName("javax.swing.JTable");
			   } catch (ClassNotFoundException e) {
				   throw new NoClassDefFoundError(e.getMessage());
			   }
			   jTableClass = c;
		   }
		   if ((c == renderingClass)
				   || ((_thisObject != null)
					   && ((_thisObject.getClass().getSuperclass() == c)))) {
			   // Table models are not initialised here; initModel does that later.
			   _model = new JTableModel(_part);
			   _contentClasses.add(_thisObject.getClass().getName());
		   } else {
               c = jTreeClass;
               if (c == null) {
                   try {
                       c = Class.forName("javax.swing.JTree");
                   } catch (ClassNotFoundException e) {
                       throw new NoClassDefFoundError(e.getMessage());
                   }
                   jTreeClass = c;
               }
               if ((c == renderingClass)
                       || ((_thisObject != null)
                           && ((_thisObject.getClass().getSuperclass() == c)))) {
                   _model = new JTreeModel(_part);
                   _model.init(_thisObject);
                   _contentClasses.add(_thisObject.getClass().getName());
               }
           }
	   }


	   // Add us as a popup listener to our parent ...
	   if (_thisObject instanceof JPopupMenu){
		   if (parent != null){
			   Object parentInstance = parent.getObject();
			   if (parentInstance instanceof Container) {
				   ((Container)parentInstance).addMouseListener(
						   new MouseListener() {
							   public void mouseClicked(MouseEvent e) {}
							   public void mouseEntered(MouseEvent e) {}
							   public void mouseExited(MouseEvent e)  {}
							   public void mousePressed(MouseEvent e) {
								   if (e.isPopupTrigger()) {
									   JPopupMenu menu = (JPopupMenu) _thisObject;
									   menu.show(e.getComponent(), e.getX(), e.getY());
								   }
							   }
							   public void mouseReleased(MouseEvent e) {
								   if (e.isPopupTrigger()) {
									   JPopupMenu menu = (JPopupMenu) _thisObject;
									   menu.show(e.getComponent(), e.getX(), e.getY());
								   }
							   }
						   });
			   }
		   }
	   }
   }
   
   /**
    * This completes initialisation only for table models, whose init was skipped in the
    * constructor. Other models were initialised there.
    */
   public void initModel() {
	   if (_model != null) {
		   // List, Choice, JComboBox should have been initialized
		   Class c = _renderingClass;
		   Class table = jTableClass;
		   if (table == null) {
			   try {
				   table = Class.forName("javax.swing.JTable");
			   } catch (ClassNotFoundException e) {
				   throw new NoClassDefFoundError(e.getMessage());
			   }
			   jTableClass = table;
		   }
		   if ((c == table)
				   || ((_thisObject != null)
					   && ((_thisObject.getClass().getSuperclass() == table)))) {
			   _model.init(_thisObject);
		   }
	   }
   }

   /**
    * Get the object that this represents.
    *
    * @return The object that this represents.
    */
   public Object getObject() {
       return _thisObject;
   }

   public PresentationObject getParent() {
	   return _parent;
   }

   public Vector getChildren() {
	   return _children;
   }

   public Part getPart() { return _part; }

   public boolean isSizePropertyPresent() { return _sizePropertyPresent; }
   
   /**
    * Get the name of the part that resulted in this PresentationObject.
    *
    * @return The name of the part that resulted in this PresentationObject.
    */
   public String getPartName() {
       return _partName;
   }

	/**
	 * Creates the object for the given rendering class and keeps
	 * the parent PresentationObject.
	 *
	 * @param renderingClass Class to instantiate.
	 * @param parent Parent PresentationObject
	 * @return true if the object was created
	 */
   public boolean instantiateRenderingClass(Class renderingClass, PresentationObject parent) {
	   _parent = parent;
	   _renderingClass = renderingClass;

	   Class c = _renderingClass;
	   Class dialog = dialogClass;
	   if (dialog == null) {
		   try {
			   dialog = Class.forName("java.awt.Dialog");
		   } catch (ClassNotFoundException e1) {
			   throw new NoClassDefFoundError(e1.getMessage());
		   }
		   dialogClass = dialog;
	   }
	   // Dialog and FileDialog need a parent whose object is a Frame. parent must be non-null
	   // here.
	   if (c == dialog) {
		   java.lang.Object p = parent.getObject();
		   Class frame = frameClass;
		   if (frame == null) {
			   try {
				   frame = Class.forName("java.awt.Frame");
			   } catch (ClassNotFoundException e1) {
				   throw new NoClassDefFoundError(e1.getMessage());
			   }
			   frameClass = frame;
		   }
		   if (!isParentFrame(p, frame, "")) return false;
		   _thisObject = new Dialog((Frame)p);
		   return true;
	   }
	   
	   c = _renderingClass;
	   Class filedialog = fileDialogClass;
	   if (filedialog == null) {
		   try {
			   filedialog = Class.forName("java.awt.FileDialog");
		   } catch (ClassNotFoundException e1) {
			   throw new NoClassDefFoundError(e1.getMessage());
		   }
		   fileDialogClass = filedialog;
	   }
	   if (c == filedialog) {
		   java.lang.Object p = parent.getObject();
		   Class frame = frameClass;
		   if (frame == null) {
			   try {
				   frame = Class.forName("java.awt.Frame");
			   } catch (ClassNotFoundException e1) {
				   throw new NoClassDefFoundError(e1.getMessage());
			   }
			   frameClass = frame;
		   }
		   if (!isParentFrame(p, frame, "")) return false;
		   _thisObject = new FileDialog((Frame)p);
		   return true;
	   }
	   
	   c = _renderingClass;
	   Class jdialog = jDialogClass;
	   if (jdialog == null) {
		   try {
			   jdialog = Class.forName("javax.swing.JDialog");
		   } catch (ClassNotFoundException e1) {
			   throw new NoClassDefFoundError(e1.getMessage());
		   }
		   jDialogClass = jdialog;
	   }
	   // A JDialog may have no parent or a JFrame parent.
	   if (c == jdialog) {
		   java.lang.Object p = null;
		   if (parent != null) {
			   p = parent.getObject();
		   }
		   if (p == null) {
			   _thisObject = new JDialog();
		   } else {
			   Class jframe = jFrameClass;
			   if (jframe == null) {
				   try {
					   jframe = Class.forName("javax.swing.JFrame");
				   } catch (ClassNotFoundException e1) {
					   throw new NoClassDefFoundError(e1.getMessage());
				   }
				   jFrameClass = jframe;
			   }
			   if (!isParentFrame(p, jframe, " or be a top-level part"))
				   return false;
			   _thisObject = new JDialog((JFrame)p);
		   }
		   return true;
	   }
	   
	   c = _renderingClass;
	   Class editorpane = jEditorPaneClass;
	   if (editorpane == null) {
		   try {
			   editorpane = Class.forName("javax.swing.JEditorPane");
		   } catch (ClassNotFoundException e1) {
			   throw new NoClassDefFoundError(e1.getMessage());
		   }
		   jEditorPaneClass = editorpane;
	   }
	   if (c == editorpane) {
		   // Activated hyperlinks are opened in the pane itself.
		   _thisObject = new JEditorPane();
		   final JEditorPane finalPane = (JEditorPane)_thisObject;
		   finalPane.addHyperlinkListener(new HyperlinkListener() {
			   public void hyperlinkUpdate(HyperlinkEvent ev) {
				   try {
					   if (ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
						   // Activated links load into the same pane. A load failure is logged and
						   // the pane keeps its page.
						   finalPane.setPage(ev.getURL());
					   }
				   } catch (IOException ex) {
					   System.err.println("");
					   System.err.println("Error:  Could not get this URL:");
					   System.err.println("        "+ev.getURL());
					   if (Renderer.trace) {
						   ex.printStackTrace();
					   }
				   }
			   }
		   });
		   return true;
	   }
   
	   try {
		   // Other rendering classes need an accessible no-arg constructor.
		   _thisObject = _renderingClass.newInstance();
		   return true;
	   } catch (InstantiationException e1) {
		   System.err.println("Internal error:  PresObj.instantiateRenderingClass: "+e1);
		   if (Renderer.trace) {
			   e1.printStackTrace();
		   }
		   return false;
	   } catch (IllegalAccessException e1) {
		   System.err.println("Internal error:  PresObj.instantiateRenderingClass: "+e1);
		   if (Renderer.trace) {
			   e1.printStackTrace();
		   }
		   return false;
	   }
   }

   boolean isParentFrame(java.lang.Object parent, Class frame, String msg) {
	   if (!frame.isInstance(parent)) {
		   System.err.println("");
		   System.err.println("Error:  The parent of a <part> with rendering "+
				   _renderingClass);
		   System.err.println("        must be a <part> with "+frame+msg+".");
		   return false;
	   }
	   return true;
   }
   
   /**
    * Get the current renderer class for this.
    *
    * @return The current renderer class for this.
    */
   public Class getRenderingClass() {
       return this._renderingClass;
   }

	/**
	 * Determines a Class from an argument string.
	 *
	 * @param argument Text of one of the arguments to the method.
	 * @return A Class array with the correct Class inserted at index 0,
	 *         or an empty array if there is no Class
	 */
	Class[] getArgument(String argument) {
		// An empty argument means a no-arg signature. An unknown class name also yields an empty
		// array after the error, so callers see both cases the same way.
		if (argument.equals("")) {
			return new Class[0];
		} else {
			Class  tClass = null;
			try {
				tClass = Class.forName(argument);
			}  catch (Exception e) {
				System.err.println("");
				System.err.println("Error:  Wrong argument type.");
				if (Renderer.trace) {
					e.printStackTrace();
				}
				return new Class[0];
			}
			return new Class[] { tClass };
		}
	}

	/**
	 * Set a 'set property' method.  PresentationObjects can have
	 * more than one 'set property' method.
	 *
	 * @param methodName Name of the set property method
	 * @param setMethod Method for the method
	 * @param arguments Arguments for the method
	 */
	public void setPropertySetMethod(String methodName, Method setMethod,
									String arguments) {
		_setPropertyMethods.put(methodName, setMethod);
		_setPropertyMethodArgs.put(methodName, arguments);
	}

	/**
	 * Set a 'get property' method.  PresentationObjects can have
	 * more than one 'get property' method.
	 *
	 * @param methodName Name of the get property method
	 * @param getMethod Method for the method
	 * @param arguments Arguments for the method
	 */
	public void setPropertyGetMethod(String methodName, Method getMethod,
									String arguments) {
		_getPropertyMethods.put(methodName, getMethod);
		_getPropertyMethodArgs.put(methodName, arguments);
	}

	/**
	 * Saves a pseudo property associated with this object.  They are pieces
	 * of information collected on the fly, then later used by this object.
	 *
	 * @param name Name of the pseudo property
	 * @param value Value of the pseudo property
	 */
	public void setPsuedoPropertyValue(String name, Object value) {
		_psuedoPropertyValues.put(name, value);
	}

	/**
	 * Removes and returns the pseudo property value associated with name.
	 *
	 * @param name Name of the pseudo property to remove
	 * @return Value of the removed pseudo property or null if none
	 */
	public Object removePsuedoPropertyValue(String name) {
		return _psuedoPropertyValues.remove(name);
	}

	/**
	 * Set a plain text name for the rendering type this object has.
	 *
	 * @param renderingName Name of the rendering type
	 */
	public void setRenderingName(String renderingName) {
		_rendering = renderingName;
	}

	/**
	 * Return the plain text name for the rendering type this object has.
	 *
	 * @return Name of the rendering type
	 */
	public String getRenderingName() {
		return _rendering;
	}

	/**
	 * Try to add a child Presentation Object to this one.  Assume
	 * child object must be added using the individual methods of
	 * this object defined with setAddToContainerMethodName().
	 *
	 * @param childObject Child Presentation Object
	 * @return true if add successful, false otherwise
	 */
	public boolean addChild(PresentationObject childObject) {
		return addChild(childObject, true);
	}

	/**
	 * Called by Renderer to add a child Presentation Object
	 * to this one.  Assume
	 * child object must be added using the individual methods of
	 * this object defined with setAddToContainerMethodName().
	 *
	 * @param childObject Child Presentation Object to add
	 * @param addAsChildpO Add it as a true PresentationObject child
	 * @return true if add successful, false otherwise.  If failure,
	 *    PresentationObject tree structure will not be altered.
	 */
	public boolean addChild(PresentationObject childObject, boolean addAsChildpO) {
		boolean success = true;   // so far, everything is OK
		boolean toolMenuBar = false;

		// This is incremented before the type checks, so failed adds, ButtonGroup children and
		// popup children also advance the count that the JSplitPane branch relies on.
		_timesAddChildCalled++;

		if (_thisObject instanceof ButtonGroup) {
			// ButtonGroups can only contained AbstractButtons
			if (!(childObject.getObject() instanceof AbstractButton)) {
				System.err.println("");
				System.err.println("Error:  <part name=\""+getPartName()+"\"> can only contain instances of ");
				System.err.println("javax.swing.JAbstractButton, and not");
				System.err.println("        <part name=\""+childObject.getPartName()+"\">.");
				success = false;
			} else {
				((ButtonGroup)_thisObject).add((AbstractButton)childObject.getObject());
				// The button itself is shown in the button group's parent
				success= _parent.addChild(childObject, false);
			}
		} else if (childObject.getObject() instanceof ButtonGroup) {
			// Button groups themselves are not added to the container
			success = true;
		} else if (childObject.getObject() instanceof JPopupMenu) {
			// Popups are bound to their parent as mouse listeners.
			// They are children of their parent, but not of what the
			// user thinks of as their parent.
			success = true;
		} else if (_thisObject instanceof JSplitPane) {
			// The count was bumped before any branch ran, so only the very first addChild call on
			// a split pane fills the left side. Every later call replaces the right side. With
			// three children, the third one displaces the second.
			if (1 == _timesAddChildCalled) {
				((JSplitPane)_thisObject).setLeftComponent((Component)childObject.getObject());
				success = true;
			} else {
				((JSplitPane)_thisObject).setRightComponent((Component)childObject.getObject());
				success = true;
			}
		} else if (childObject.getObject() instanceof TableColumn) {
			((JTable)_thisObject).addColumn((TableColumn)childObject.getObject());
			success = true;
		} else if (_thisObject instanceof JTabbedPane) {
			// Tab attributes are stored on the child as pseudo-properties; the name is stored at
			// 1780 because the parent is a JTabbedPane. Removing them here consumes them, so
			// warnOfUnusedPsuedoProperties never reports them.
			String tName = (String)childObject.removePsuedoPropertyValue("name");
			String tIcon = (String)childObject.removePsuedoPropertyValue(TABICON);
			String tBack = (String)childObject.removePsuedoPropertyValue(TABBACKGROUND);
			String tFore = (String)childObject.removePsuedoPropertyValue(TABFOREGROUND);

			Icon icon = null;
			Color back = null;
			Color fore = null;
			if (tIcon != null) { // null is legal value
				icon = new ImageIcon(tIcon);
			}
			// A missing colour passes null with a non-String type, which throws inside the
			// conversion. The catch turns that, and any bad value, into the pane's default colour.
			try {
				Object[] args = stringPropToArgArray(tBack,
						"java.awt.Color",
						null,
						null);
				back = (Color)args[0];
			} catch (Exception e) {
				back = null;      // use background
			}
			try {
				Object[] args = stringPropToArgArray(tFore,
						"java.awt.Color",
						null,
						null);
				fore = (Color)args[0];
			} catch (Exception e) {
				fore = null;      // use foreground
			}
			if (tName != null && Utility.needsMarkup(tName))
			{
				tName = Utility.convertPlainToHtml(tName);
				if (fore != null)
					tName = tName.replaceAll("<html>", "<html><font color="+ Utility.convertToHex(fore) + ">");
			}
			((JTabbedPane)_thisObject).addTab(tName, icon,
					(Component)childObject.getObject());
			// addTab appends, so the new tab is always the last index. For example, with two tabs
			// already present, index becomes 2.
			int index = ((JTabbedPane)_thisObject).getTabCount() - 1;
			if (back != null) {
				((JTabbedPane)_thisObject).setBackgroundAt(index, back);
			}
			if (fore != null) {
				((JTabbedPane)_thisObject).setForegroundAt(index, fore);
			}

		} else if (childObject.getObject() instanceof JMenuBar) {
			try {
				Class thisClass = _thisObject.getClass();
				Class c[] = new Class[1];
				Class jMenu = jMenuBarClass;
				if (jMenu == null) {
					try {
						jMenu = Class.forName("javax.swing.JMenuBar");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					jMenuBarClass = jMenu;
				}
				c[0] = jMenu;
				// Any object with a public setJMenuBar(JMenuBar) can hold a menu bar. A failure
				// returns false with no message.
				Method setMenuMethod = thisClass.getMethod("setJMenuBar", c);
				setMenuMethod.invoke(_thisObject, new Object[]{childObject.getObject()});
				success = true;
			} catch (Exception e) {
				success = false;
			}

		} else if ((_addToContainerMethodName != null)
				&& (_thisObject instanceof Container)) {
			//
			// Standard addToContainerMethod add
			// The args and method are set up for each child, since the
			// layout manager or contentPane may only be set by now.
			//
			setAddToContainer();
			setAddToContainerArgs(childObject);
			if (!setAddToContainerMethod()) {
				success = false; // Could not find the method
			} else if (!toolMenuBar){
				try {
					_addToContainerMethod.invoke(_addToContainer,
							_addToContainerArgs);
				} catch (Exception e) {
					System.err.println("");
					System.err.println("Error:  Could not add <part name=\""+
							childObject.getPartName()+"\">");
					System.err.println("        to <part name=\""+getPartName()+"\">.");
					System.err.println("        Problem is probably with layout properties.");
					System.err.println("");
					if (e instanceof InvocationTargetException) {
						System.err.println("        Reason:");
						System.err.println(((InvocationTargetException)e).getTargetException());
					} else {
						System.err.println(e);
					}
					success = false;
					if (Renderer.trace) {
						e.printStackTrace();
					}
				}
			}

		} else {
			// This Presentation Object is one that cannot contain
			// child Presentation Objects
			System.err.println("");
			System.err.println("Error:  <part name=\""+getPartName()+"\"> (a "+_renderingClass+") cannot contain other parts");
			System.err.println("        (such as <part name=\""+childObject.getPartName()+"\">).");
			success = false;
		}
		// The tree changes only on success, and only when the caller asked for a real child. The
		// ButtonGroup delegation passes false to keep the button out of the parent's list.
		if (success && addAsChildpO) {
			_children.addElement(childObject);
		}
		return success;
	}

	/**
	 * Called to remove a child Presentation Object from this one.
	 *
	 * @param childObject Child Presentation Object to remove
	 * @return true if removal successful, false otherwise
	 */
	public boolean removeChild(PresentationObject childObject) {
		boolean success = true;   // so far, everything is OK
		boolean repaint = true;
		boolean menuToolBar = false;
		if (_thisObject instanceof ButtonGroup) {
			// Remove radio buttons from button group
			((ButtonGroup)_thisObject).remove((AbstractButton)childObject.getObject());
			// Also remove the button from the button group's parent
			success= _parent.removeChild(childObject);
			repaint = false;
		} else if (childObject.getObject() instanceof ButtonGroup) {
			// Remove button parts from button group part
			boolean retVal = true;
			// Each button of the removed group is removed from this container through a recursive
			// call. The loop walks the group's child list, which these calls leave untouched. One
			// failure marks the whole removal failed, but the remaining buttons are still removed.
			Vector kids = childObject.getChildren();
			for (int i = 0; i < kids.size(); i++) {
				retVal = removeChild((PresentationObject)kids.get(i));
				if (!retVal) {
					success = retVal;
				}
			}
		} else if (_thisObject instanceof JSplitPane) {
			// Removing a child that is on neither side only warns, and success stays true.
			if (childObject.getObject().equals(((JSplitPane)_thisObject).getLeftComponent())) {
				((JSplitPane)_thisObject).setLeftComponent(null);
			} else if (childObject.getObject().equals(((JSplitPane)_thisObject).getRightComponent())) {
				((JSplitPane)_thisObject).setRightComponent(null);
			} else {
				System.err.println("");
				System.err.println("Warning:  The part \""+childObject.getPartName()+"\", which you are trying to remove from a JSplitPane");
				System.err.println("          is not on either side of the split pane!");
				System.err.println("");
			}
		} else if (_thisObject instanceof JScrollPane) {
			// This follows the same rule as the split pane: a stranger only triggers a warning.
			Component obj = ((JScrollPane)_thisObject).getViewport().getView();
			if (childObject.getObject().equals(obj)) {
				((JScrollPane)_thisObject).setViewportView(null);
			} else {
				System.err.println("");
				System.err.println("Warning:  The part \""+childObject.getPartName()+"\", which you are trying to remove from a JScrollPane");
				System.err.println("          is not the component in the scroll pane's viewport!");
				System.err.println("");
			}
		} else if (childObject.getObject() instanceof JMenuBar) {
			try {
				Class thisClass = _thisObject.getClass();
				Class c[] = new Class[1];
				Class jMenu = jMenuBarClass;
				if (jMenu == null) {
					try {
						jMenu = Class.forName("javax.swing.JMenuBar");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					jMenuBarClass = jMenu;
				}
				c[0] = jMenu;
				Method setMenuMethod = thisClass.getMethod("setJMenuBar", c);
				// Invoking setJMenuBar with one null argument detaches the menu bar.
				setMenuMethod.invoke(_thisObject, new Object[1]);
				success = true;
			} catch (Exception e) {
				success = false;
			}
		} else {
			// This Presentation Object is one that can
			// contain child Presentation Objects
			setAddToContainer();
			try {
				((Container)_addToContainer).remove((Component)childObject.getObject());
			} catch (Exception e) {
				System.err.println("");
				System.err.println("Error:  Could not remove <part name=\""+
						childObject.getPartName()+"\"> from <part name=\""+
						getPartName()+"\">.");
				System.err.println("");
				System.err.println(e);
				success = false;
				if (Renderer.trace) {
					e.printStackTrace();
				}
			}
		}
		// Except for the ButtonGroup case, _thisObject must be a Component here, or the cast
		// throws.
		if (repaint) {
			((Component)_thisObject).repaint();
		}
		// The child leaves the tree even when the widget removal failed.
		_children.remove(childObject);
		return success;
	}
	
	/**
	 * Remove this from its parent.
	 * 
	 * @return True is success, else false
	 */
	public boolean removeFromParent() {
		return _parent.removeChild(this);
	}
	
	/**
	 * Set the name of the method used to add children to this object.
	 *
	 * @param addToContainerMethodName Name of the method to bind
	 */
	public void setAddToContainerMethodName(String addToContainerMethodName) {
		_addToContainerMethodName = addToContainerMethodName;
	}

	/**
	 * Pack this object, if possible
	 *
	 */
	public void pack() {
		// pack and show are looked up in the set-method table and invoked with no arguments.
		Method _packMethod = (Method)_setPropertyMethods.get("pack");
		if (_packMethod == null) {
			System.err.println("Internal error:  pack method not defined.");
			return;
		}
		try {
			_packMethod.invoke(_thisObject, _noArgs);
			if (Renderer.verbose) {
				
			}
		} catch (Exception e) {
			System.err.println("Internal Error:  PresObj.pack: "+e);
			if (Renderer.trace) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Show this object, if possible
	 *
	 */
	public void show() {
		if (_thisObject == null) {
			return;
		}
		Method _showMethod = (Method)_setPropertyMethods.get("show");
		if (_showMethod == null) {
			System.err.println("Internal error:  The show method is not defined.");
			return;
		}
		try {
			_showMethod.invoke(_thisObject, _noArgs);
			if (Renderer.verbose) {
				
			}
		} catch (Exception e) {
			System.err.println("Internal Error:  PresObj.show: "+e);
			if (Renderer.trace) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set whether or not this object must be packed and shown
	 * at the end of its rendering, once all properties have
	 * been set.
	 *
	 * @param mustPackAndShow True if this must be packed and
	 *                        shown explicitly.
	 */
	public void setRootContainer(boolean mustPackAndShow) {
		_mustPackAndShow = mustPackAndShow;
	}

	/**
	 * Determine whether or not this object must be packed and shown
	 * at the end of its rendering, once all properties have
	 * been set.
	 *
	 * @return True if this must be packed and shown explicitly.
	 */
	public boolean mustPackAndShow() {
		return _mustPackAndShow;
	}

	/**
	 * Returns a Method which can be used to get the named get property.
	 *
	 * @param name Name of method.
	 * @return A Method object for it, or null if there is none.
	 */
	public Method getPropertyGetMethod(String name) {
		return (Method)_getPropertyMethods.get(name);
	}
	
	/**
	 * Creates an Object[] from a String value and a specified argument class.
	 *
	 * @param argument A property's value
	 * @param argType Corresponding type to pass to the method or constructor
	 * @param fieldClass Class whose fields are searched for named values
	 * @param originator Property the value came from, or null
	 * @return Object array to pass to the method or contructor
	 */
	Object[] stringPropToArgArray(Object argument, String argType, Class fieldClass,
			Property originator)
			throws ClassNotFoundException, Exception {
		if (Renderer.verbose) {
			System.out.println(Renderer.v_indentation+"  ...determining value class...");
		}
		// String arguments are handled before the "" and "null" checks, so those stay literal text
		// for String setters. A value naming a static field of fieldClass takes precedence over
		// the literal text. A null argument yields a single null after an error message.
		if (argType.equals("java.lang.String")) {
			String tObj = null;
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			if (argument == null) {
				System.err.println("InternalError:  PO: argument=null, argType=String");
			} else {
				try {
					tObj = (String)PropertyOps.getFieldValue((String)argument, fieldClass);
					if (tObj == null) {
						throw new Exception();
					}
				} catch (Exception e) {
					tObj = argument.toString();
					if (Renderer.trace) {
						e.printStackTrace();
					}
				}
			}
			// The String result is always one element, possibly null.
			return new Object[] {tObj};
		} else if (argument.equals("")) {
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			return new Object[0];
		} else if (argument.equals("null")) {
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			Object obj = null;
			return new Object[] {obj};
		} else if (argType.equals("java.awt.LayoutManager")) {
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			try {
				Object tObj = Class.forName((String)argument).newInstance();
				return new Object[] {tObj};
			} catch (Exception e) {
				if (Renderer.trace) {
					e.printStackTrace();
				}
				// BoxLayout needs the container it lays out, so the content pane is resolved
				// first. The two pseudo class names have no class behind them, so Class.forName
				// always lands here for them.
				setAddToContainer();
				if  (((String)argument).equals("javax.swing.BoxLayoutX")) {
					// BoxLayouts must be given the container they apply to
					return new Object[] {
							new BoxLayout((Container)_addToContainer,BoxLayout.X_AXIS)};
				} else if (((String)argument).equals("javax.swing.BoxLayoutY")) {
					return new Object[] {
							new BoxLayout((Container)_addToContainer,BoxLayout.Y_AXIS)};
				} else {
					throw e;
				}
			}
		} else if (argType.equals("boolean")) {
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			Boolean tObj = null;
			// Only "true" and "false", in any case, are literals; anything else must name a
			// Boolean field of fieldClass.
			if (((String)argument).equalsIgnoreCase("true")) {
				tObj = new Boolean(true);
			} else if (((String)argument).equalsIgnoreCase("false")){
				tObj = new Boolean(false);
			} else {
				try {
					tObj = (Boolean)PropertyOps.getFieldValue((String)argument, fieldClass);
					if (tObj == null) {
						throw new Exception();
					}
				} catch (Exception e) {
					if (Renderer.trace) {
						e.printStackTrace();
					}
					throw new Exception("Error:  "+(String)argument+" is not a boolean value.");
				}
			}
			return new Object[] {tObj};
		} else if (argType.equals("int")) {
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			Integer tObj = null;
			try {
				// A number is tried first, then a constant on fieldClass. For grid-bag
				// constraints, fieldClass is GridBagConstraints, so "CENTER" resolves to
				// GridBagConstraints.CENTER.
				tObj = new Integer((String)argument);
			} catch (NumberFormatException e) {
				if (Renderer.trace) {
					e.printStackTrace();
				}
				try {
					tObj = (Integer)PropertyOps.getFieldValue((String)argument, fieldClass);
					if (tObj == null) {
						throw new Exception();
					}
				} catch (Exception e1) {
					throw new Exception("Error:  "+(String)argument+" is not an integer value (check capitalization if identifier was given).");
				}
			}
			return new Object[] {tObj};
		} else if (argType.equals("double")) {
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			Double tObj = null;
			try {
				tObj = new Double((String)argument);
			} catch (NumberFormatException e) {
				if (Renderer.trace) {
					e.printStackTrace();
				}
				try {
					tObj = (Double)PropertyOps.getFieldValue((String)argument, fieldClass);
					if (tObj == null) {
						throw new Exception();
					}
				} catch (Exception e1) {
					System.err.println("Internal Error:  PO: e1="+e1);
					throw new Exception("Error:  "+(String)argument+" is not a double value (check capitalization if identifier was given).");
				}
			}
			return new Object[] {tObj};
		} else if (argType.equals("float")) {
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			Float tObj = null;
			try {
				tObj = new Float((String)argument);
			} catch (NumberFormatException e) {
				if (Renderer.trace) {
					e.printStackTrace();
				}
				try {
					tObj = (Float)PropertyOps.getFieldValue((String)argument, fieldClass);
					if (tObj == null) {
						throw new Exception();
					}
				} catch (Exception e1) {
					System.err.println("Internal Error:  PO: e1="+e1);
					throw new Exception("Error:  "+(String)argument+" is not a float value (check capitalization if identifier was given).");
				}
			}
			return new Object[] {tObj};
		} else if (argType.equals("java.awt.Color")) {
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			Color tObj = null;
			try {
				// Try to convert the value directly.
				tObj = new Color(Integer.parseInt((String)argument,16));
				if (6 != ((String)argument).length()) {
					throw new Exception("Error:  \""+(String)argument+"\" should be a six digit hex number"+" denoting RRBBGG.");
				}
			} catch (NumberFormatException e) {
				tObj = null;
				if (Renderer.trace) {
					e.printStackTrace();
				}
			}
			// Support the r, g, b format.
			if (tObj == null) {
				// The r,g,b parts are not trimmed. "255,0,0" works, but "255, 0, 0" throws
				// NumberFormatException out of this method, and components outside 0 to 255 are
				// rejected by Color.
				String[] val = ((String)argument).split(",");
				if(val.length == 3) {
					int r = new Integer(val[0]).intValue();
					int g = new Integer(val[1]).intValue();
					int b = new Integer(val[2]).intValue();
					tObj = new Color(r,g,b);
				}
			}
			if (tObj == null) {
				try {
					String colorName = (String)argument;
					Class color = colorClass;
					if (color == null) {
						try {
							color = Class.forName("java.awt.Color");
						} catch (ClassNotFoundException e) {
							throw new NoClassDefFoundError(e.getMessage());
						}
						colorClass = color;
					}
					// The last resort is a static field of java.awt.Color named by the value, such
					// as "red" or "RED".
					tObj = (Color)PropertyOps.getFieldValue(colorName, color);
				}
				catch (Exception e) {
					if (Renderer.trace) {
						e.printStackTrace();
					}
					tObj = null;
				}
			}
			if (tObj == null) {
				throw new Exception("Error:  "+(String)argument+" is an invalid color (check "+"capitalization if identifier was "+"given).");
			}
			return new Object[] {tObj};
		} else if (argType.equals("java.awt.Font")) {
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			Font tObj = null;
			String fontName = (String)argument;
			// The cache is static and shared by all objects, keyed by the exact font text, and
			// never trimmed.
			tObj = (Font)_fontCache.get(fontName);
			if (tObj == null) {
				tObj = Font.decode(fontName);
				_fontCache.put(fontName, tObj);
			}
			if (Renderer.verbose) {
				// Useful for font debugging
			}
			if (tObj == null) {
				try {
					tObj = (Font)PropertyOps.getFieldValue((String)argument, fieldClass);
				}
				catch (Exception e) {
					if (Renderer.trace) {
						e.printStackTrace();
					}
					tObj = null;
				}
			}
			if (tObj == null) {
				throw new Exception("Error:  "+fontName+" is an invalid font (check"
						+" capitalization if identifier"+" was given).");
			}
			return new Object[] {tObj};
		} else if (argType.equals("java.awt.Dimension")) {
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			Dimension tObj = null;
			// Support the width, height format.
			String size = ((String)argument).trim();
			// The last comma splits width from height, and both parts are trimmed, so " 640 , 480
			// " gives 640 x 480. Anything unparsable falls back to a field lookup.
			int indexOf = size.lastIndexOf(",");
			if (indexOf != -1) {
				String widthStr = size.substring(0, indexOf).trim();
				String heightStr = size.substring(indexOf+1).trim();
				try {
					tObj = new Dimension(Integer.parseInt(widthStr), Integer.parseInt(heightStr));
				} catch (NumberFormatException e) {
					if (Renderer.trace) {
						e.printStackTrace();
					}
					tObj = null;
				}
			}
			if (tObj == null) {
				try {
					tObj = (Dimension)PropertyOps.getFieldValue((String)argument, fieldClass);
				} catch (Exception e) {
					if (Renderer.trace) {
						e.printStackTrace();
					}
					tObj = null;
				}
			}
			if (tObj == null) {
				throw new Exception("Error:  "+(String)argument+" is an invalid dimension (check"+" capitalization if identifier was"+" given) .");
			}
			return new Object[] {tObj};
		} else if (argType.equals("java.awt.Point")) {
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			Point tObj = null;
			// Support the x, y format.
			String size = ((String)argument).trim();
			// This uses the same split as Dimension: "10,20" gives x 10, y 20.
			int indexOf = size.lastIndexOf(",");
			if (indexOf != -1) {
				String xStr = size.substring(0, indexOf).trim();
				String yStr = size.substring(indexOf+1).trim();
				try {
					tObj = new Point(Integer.parseInt(xStr), Integer.parseInt(yStr));
				} catch (NumberFormatException e) {
					// Ignore
				}
			}

			if (tObj == null) {
				try {
					tObj = (Point)PropertyOps.getFieldValue((String)argument, fieldClass);
				} catch (Exception e) {
					if (Renderer.trace) {
						e.printStackTrace();
					}
					tObj = null;
				}
			}
			if (tObj == null) {
				throw new Exception("Error:  "+(String)argument+" is an invalid Point (check"+" capitalization if identifier"+" was given).");
			}
			return new Object[] {tObj};
		} else if (argType.equals("java.awt.Insets")) {
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			Insets tObj = null;
			// Support the x1, x2, x3, x4 format.
			try {
				// Try to convert the value directly.
				FourTuple four = new FourTuple(argument);
				tObj = new Insets(four.x1,four.x2,four.x3,four.x4);
			} catch (NumberFormatException e) {
				tObj = null;
				if (Renderer.trace) {
					e.printStackTrace();
				}
			}
			if (tObj == null) {
				try {
					tObj = (Insets)PropertyOps.getFieldValue((String)argument, fieldClass);
				}
				catch (Exception e) {
					tObj = null;
					if (Renderer.trace) {
						e.printStackTrace();
					}
				}
			}
			if (tObj == null) {
				throw new Exception("Error:  Invalid insets:  "+(String)argument+"; check capitalization if identifier was given.");
			}
			return new Object[] {tObj};

		} else if (argType.equals("java.awt.Rectangle")) {
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			Rectangle tObj = null;
			// Support the x1, x2, x3, x4 format.
			try {
				// Try to convert the value directly.
				FourTuple four = new FourTuple(argument);
				tObj = new Rectangle(four.x1,four.x2,four.x3,four.x4);
			} catch (NumberFormatException e) {
				tObj = null;
				if (Renderer.trace) {
					e.printStackTrace();
				}
			}
			if (tObj == null) {
				try {
					tObj = (Rectangle)PropertyOps.getFieldValue((String)argument, fieldClass);
				}
				catch (Exception e) {
					tObj = null;
					if (Renderer.trace) {
						e.printStackTrace();
					}
				}
			}
			if (tObj == null) {
				throw new Exception("Error:  Invalid rectangle:  "+(String)argument+"; check capitalization if identifier was given.");
			}
			return new Object[] {tObj};
		} else if (argType.equals("javax.swing.Icon")
				|| argType.equals("java.awt.Image")) {
			// Load the image relative to the directory of the document
			// or of the property's origin.
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			Object tObj = null;
			// Images load only for Component widgets; otherwise the single argument is null. The
			// base directory comes from the document and is replaced by the directory of the
			// property's origin when one is known, with file: URIs reduced to a path.
			if (_thisObject instanceof Component) {
				Component widget = (Component)_thisObject;
				UIMLDocument doc = _part.getParentUIMLDocument();
				ImageSynchronizer sync = new ImageSynchronizer();
				String path = ((String)argument).trim();
				String cwd = WorkspaceMonitor.getcwd(doc.hashCode());
				if (originator != null) {
					String origin = originator.getOrigin();
					if (origin != null && !origin.equals("")) {
						if (origin.startsWith("file:")) {
							try {
								URI uri = new URI(origin);
								origin = uri.getPath();
							} catch (URISyntaxException e) {
								e.printStackTrace();
							}
						}
						cwd = ResourceSynchronizer.getDirectory(origin);
					}
				}
				// The widget is made visible briefly so its size can be read, then restored. A
				// non-zero size is passed to the loader; a zero width or height loads the image
				// unsized.
				boolean visible = widget.isVisible();
				widget.setVisible(true);
				Dimension size = widget.getSize();
				if (size.height != 0 && size.width != 0) {
					tObj = sync.getImage(cwd, path, null, null, size);
				} else {
					tObj = sync.getImage(cwd, path, null, null, null);
				}
				widget.setVisible(visible);
				if (argType.equals("javax.swing.Icon") && tObj != null) {
					tObj = new ImageIcon((Image)tObj);
				}
			}
			return new Object[] {tObj};
		} else if (argType.equals("java.awt.Cursor")) {
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			Cursor tObj = null;
			try {
				Class c = cursorClass;
				if (c == null) {
					try {
						c = Class.forName("java.awt.Cursor");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					cursorClass = c;
				}
				// The value must name a public static int field of java.awt.Cursor, such as
				// "HAND_CURSOR". Otherwise a Cursor-valued field of fieldClass is tried.
				Field f = c.getField((String)argument);
				tObj = Cursor.getPredefinedCursor(new Integer(f.getInt(null)));
			}
			catch (Exception e) {
				if (Renderer.trace) {
					e.printStackTrace();
				}
				tObj = null;
			}
			if (tObj == null) {
				try {
					tObj = (Cursor)PropertyOps.getFieldValue((String)argument, fieldClass);
				}
				catch (Exception e) {
					if (Renderer.trace) {
						e.printStackTrace();
					}
					tObj = null;
				}
			}
			if (tObj == null) {
				throw new Exception("Error:  "+(String)argument+" is not a valid cursor name (check "+"capitalization if identifier was given).");
			}
			return new Object[] {tObj};

		} else if (argType.equals("char")) {
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			Character tObj = null;
			String charText = (String)argument;
			if (charText.trim().length() == 1) {
				tObj = new Character(charText.trim().charAt(0));
			}
			if (tObj == null) {
				try {
					tObj = (Character)PropertyOps.getFieldValue(charText, fieldClass);
				}
				catch (Exception e) {
					if (Renderer.trace) {
						e.printStackTrace();
					}
					tObj = null;
				}
			}
			if (tObj == null) {
				tObj = new Character(charText.charAt(0));
			}
			if (tObj == null) {
				throw new Exception("Error:  "+(String)argument+" is not a char value.");
			}
			return new Object[] {tObj};
		} else if (argType.equals("java.awt.Component")) {
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			// Component values are part names resolved through the registry, so the referenced
			// part must already be rendered.
			Object obj = _partRegistry.lookup((String)argument);
			if (obj == null) {
				throw new Exception("Error:  "+(String)argument+" is not a valid Component "+"or has not been created yet.");
			}
			if (!(obj instanceof Component)) {
				throw new Exception("Error:  The part "+(String)argument+" is not a java.awt.Component.");
			} else {
				Component tObj = (Component)obj;
				return new Object[] {tObj};
			}
		} else if (argType.equals("javax.swing.border.Border")) {
			if (Renderer.verbose) {
				System.out.println(Renderer.v_indentation+"  ...converting value...");
			}
			String args = ((String)argument).trim();
			Border bObj = null;
			bObj = ExtendedBorderFactory.createBorder(args);
			return new Object[] {bObj};
		} else if (argType.equals("java.lang.Object")) {
			// Object arguments pass through unchanged.
			return new Object[] {argument};
		} else if (argType.equals("javax.swing.table.TableCellRenderer") ||
				argType.equals("javax.swing.table.TableCellEditor")) {
			try {
				// Cell renderers and editors are built from a class name through its no-arg
				// constructor. Any failure passes null rather than an error.
				Object obj = Class.forName((String)argument).newInstance();
				return new Object[] {obj};
			} catch (Exception e) {
				e.printStackTrace();
				Object obj = null;
				return new Object[] {obj};
			}
		}
		// Types not listed above are never converted.
		throw new Exception("Error:  Could not convert "+(String)argument+" to "+argType);
	}

	// Parses four comma-separated integers.
	class FourTuple {
		protected int x1;
		protected int x2;
		protected int x3;
		protected int x4;
		/**
		 * The value needs at least three commas and exactly four integer parts. "1,2,3,4" gives
		 * x1..x4 = 1..4, read as top, left, bottom, right for Insets and as x, y, width, height
		 * for Rectangle. A fifth part leaves "4,5" in x4Str and fails to parse.
		 */
		FourTuple(Object argument) throws NumberFormatException {
			String size = ((String)argument).trim();
			int indexOfComma1 = size.indexOf(",");
			int indexOfComma2 = size.indexOf(",",indexOfComma1+1);
			int indexOfComma3 = size.indexOf(",",indexOfComma2+1);
			if (indexOfComma3 == -1) throw new NumberFormatException();
			String x1Str = size.substring(0, indexOfComma1).trim();
			String x2Str = size.substring(indexOfComma1+1, indexOfComma2).trim();
			String x3Str = size.substring(indexOfComma2+1, indexOfComma3).trim();
			String x4Str = size.substring(indexOfComma3+1).trim();
			x1 = Integer.parseInt(x1Str);
			x2 = Integer.parseInt(x2Str);
			x3 = Integer.parseInt(x3Str);
			x4 = Integer.parseInt(x4Str);
		}
	}

	/**
	 * Sets a single-value property on this object.
	 *
	 * @param property Property to set on this object
	 */

	public boolean setSVProperty(Property property) {
		String propName = property.getName();
		String value = (String)property.getValue();
		return setSVProperty(propName, value, property.toString("        "), property);
	}

	public boolean setSVProperty(String propName, Object value, String printProp,
			Property originator) {
		boolean verbose = Renderer.verbose;
		// A null value is rejected with no message.
		if (value == null) {
			return false;
		}
		if (verbose) {
			System.out.println(Renderer.v_indentation+"  Setting single-value property "+printProp.trim()+"...");
		}
		// Check to see if this property can affect the size,
		// and if so, notify this widget.
		if ((_mustPackAndShow)
				&& (propName.equals("size")
						|| propName.equals("minimumSize")
						|| propName.equals("preferredSize")
						|| propName.equals("maximumSize")
						|| propName.equals("bounds"))) {
			_sizePropertyPresent = true;
		}
		Object[] args = (Object[]) null;
		// Pseudo-properties are never set on the widget. They wait until the parent adds this
		// child and consumes them as layout or tab information.
		if (_psuedoPropertyNames.contains(propName)) {
			// Pseudo property:  pull it out for later use
			setPsuedoPropertyValue(propName, value);
			if (verbose) {
				System.out.println(Renderer.v_indentation+"  ...pseudo-property set");
			}
			return true;
		} else if ((getParent() != null)
				&& (getParent().getObject() instanceof JTabbedPane)
				&& propName.equals("name")) {
			setPsuedoPropertyValue(propName, value);
			return true;
		} else {
			// Regular property
			Method propMethod = (Method)_setPropertyMethods.get(propName);
			if (propMethod == null) {
				System.err.println("");
				System.err.println("Error:  Cannot do this on a "+_rendering+":");
				System.err.println(printProp);
				return false;
			} else {
				String argType = (String)_setPropertyMethodArgs.get(propName);
				try {
					if (argType.equals("javax.swing.Icon") ||
						argType.equals("java.awt.Image")){
						// If setting an image, add a component listener that
						// scales the image when set based on a relative path
						boolean scale = isScalingImage(originator);
						if (scale && _thisObject instanceof Component){
							Component widget = (Component)_thisObject;
							String path = (String)value;
							try {
								Class expected = Class.forName(argType);
								UIMLDocument doc = _part.getParentUIMLDocument();
								String cwd = WorkspaceMonitor.getcwd(doc.hashCode());
								String origin = originator.getOrigin();
								if (origin != null && !origin.equals("")){
									if (origin.startsWith("file:")){
										try {
											URI uri = new URI(origin);
											origin = uri.getPath();
										} catch (URISyntaxException e) {
											e.printStackTrace();
										}
									}
									cwd = ResourceSynchronizer.getDirectory(origin);
								}
								JavaImageSyncListener listener =
									new JavaImageSyncListener(widget, cwd, path, null, null,
										propMethod, expected, scale);
								widget.addComponentListener(listener);
							} catch (ClassNotFoundException e){
								System.err.println("Error while attempting to attach an image scaling " +
									   			   "listener to a widget.  The image class " + argType +
									   			   " could not be found.");
								e.printStackTrace();
							}
						}

					}
					// JList selection modes are resolved against ListSelectionModel, so names like
					// "SINGLE_SELECTION" work.
					if (propName.equals("selectionMode") &&
							_renderingClass.getName().equals("javax.swing.JList")) {
						args = stringPropToArgArray(value,
								argType,
								Class.forName("javax.swing.ListSelectionModel"),
								originator);
					} else {
						args = stringPropToArgArray(value,
								argType,
								_renderingClass,
								originator);
					}

					// On top-level Swing containers, these three properties go to the content
					// pane, and the registered setter is not invoked.
					if ((propName.equals("layout")
							|| propName.equals("background")
							|| propName.equals("foreground"))
							&& ((_thisObject instanceof JApplet)
									|| (_thisObject instanceof JFrame)
									|| (_thisObject instanceof JDialog)
									|| (_thisObject instanceof JWindow)
									|| (_thisObject instanceof JInternalFrame))) {
						// Need to set these not on the object, but
						// on its content pane.
						setAddToContainer();
						Container container = (Container)_addToContainer;
						if (propName.equals("layout")) {
							container.setLayout((LayoutManager)args[0]);
						} else if (propName.equals("background")) {
							container.setBackground((Color)args[0]);
						} else { // (propName.equals("foreground"))
							container.setForeground((Color)args[0]);
						}
					} else {
						propMethod.invoke(_thisObject, args);
					}
				} catch (ClassNotFoundException e) {
					System.err.println("");
					System.err.println("Error:  Illegal value \""+(String)value+"\" in");
					System.err.println(printProp+"(a "+_rendering+").");
					if (Renderer.trace) {
						e.printStackTrace();
					}
					return false;
				} catch (InvocationTargetException e) {
					// A failure inside the set method is reported;
					// the property does not count as set.
					System.err.println("");
					System.err.println("Error:  Could not set the following property on a "+_rendering+":");
					System.err.println("        "+printProp);
					System.err.println("        Reason: "+e.getTargetException());
					if (Renderer.trace) {
						e.printStackTrace();
					}
					return false;
				} catch (Exception e) {
					System.err.println("");
					System.err.println("Error:  Could not set the following property on a "+_rendering+":");
					System.err.println("        "+printProp);
					System.err.println("        Reason: "+e.getMessage());
					if (Renderer.trace) {
						e.printStackTrace();
					}
					return false;
				}
			}
		}
		// special case for things that have to be done at display time
		if (propName.equals("show") && (_thisObject instanceof FileDialog)) {
			Window w = (Window)_thisObject;
		}
		if (verbose) {
			System.out.println(Renderer.v_indentation+"  ...property set");
		}
		return true;
	}

	/**
	 * Checks whether the style holding this property also has a
	 * scaleImage property.
	 */
	private boolean isScalingImage (Property prop) {
		UIMLElement parent = prop.getParent();
		if (parent instanceof Style) {
			Style style = (Style)parent;
			Properties props = style.getProperties();
			Property scale = props.getProperty("scaleImage");
			if (scale != null) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Sets one of the properties of a layout manager associated with
	 * this PresentationObject.
	 *
	 * @param _mName Method to set.
	 * @param value Text value of the property.
	 * @param argType Type of the property
	 * @return True if set as expected.
	 */
	public boolean setSVOnOtherObjectProperty(Method _mName, Object value, String argType, Property originator) {
		if (Renderer.verbose) {
			System.out.println(Renderer.v_indentation+"  Setting layout property...");
		}
		// Layout properties go to the layout manager currently on the content pane, so the layout
		// must be set first. With no layout the call fails and returns false.
		setAddToContainer();
		LayoutManager layoutManager =
				((Container)_addToContainer).getLayout();
		try {
			Object args[] = (Object[])null;
			try {
				args = stringPropToArgArray(value, argType,
						layoutManager.getClass(),
						originator);
			} catch (Exception e) {
				System.err.println("");
				System.err.println("  Error occurred while trying to do ");
				System.err.println("    "+_mName);
				System.err.println("  on layout manager");
				System.err.println("    "+layoutManager+":");
				System.err.println(e.getMessage());
				if (Renderer.trace) {
					e.printStackTrace();
				}
				return false;
			}
			_mName.invoke(layoutManager, args);
			return true;
		} catch (IllegalAccessException e) {
			System.err.println("Internal Error:  PresObj.setSVOnOtherObjectProperty: IllegalAccess "+e);
			if (Renderer.trace) {
				e.printStackTrace();
			}
			return false;
		} catch (IllegalArgumentException e) {
			System.err.println("Internal Error:  PresObj.setSVOnOtherObjectProperty: IllegalArgument "+e);
			if (Renderer.trace) {
				e.printStackTrace();
			}
			return false;
		} catch (java.lang.reflect.InvocationTargetException e) {
			System.err.println("Internal Error:  PresObj.setSVOnOtherObjectProperty: InvocationTarget "+e);
			if (Renderer.trace) {
				e.printStackTrace();
			}
			return false;
		} catch (Exception e) {
			System.err.println("Internal Error:  PresObj.setSVOnOtherObjectProperty: "+e);
			if (Renderer.trace) {
				e.printStackTrace();
			}
			return false;
		}
	}

	//gets a single-value property as a vector of strings
	public Vector getSVProperty(Property property) {
		String propName = property.getName();
		return getSVProperty(propName, property.toString("         "));
	}

	public Vector getSVProperty(String propName, String printProp) {
		boolean verbose = Renderer.verbose;
		Object args[] = (Object[])null;
		Vector return_value = null;
		// Pseudo-properties have no getters.
		if (_psuedoPropertyNames.contains(propName)) {
			System.err.println("");
			System.err.println("Error:  Getting the psuedo-property "+propName);
			System.err.println("        on "+_rendering+" is not implemented.");
			return null;
		}
		Method propMethod = (Method)_getPropertyMethods.get(propName);
		if (propMethod == null) {
			System.err.println("");
			System.err.println("Error:  Cannot do this on a "+_rendering+":");
			System.err.println(printProp);
			return null;
		}
		try {
			// A null args array invokes the getter with no arguments.
			return_value = convertReturnObjectToString(propMethod.invoke(_thisObject, args));
			return return_value;
		} catch (Exception e) {
			System.err.println("");
			System.err.println("Error:  Could not get the following property on "+_rendering+":");
			System.err.println(printProp);
			System.err.println("        "+e);
			if (Renderer.trace) {
				e.printStackTrace();
			}
			return null;
		}
	}


	/**
	 * Colors become six lowercase hex digits, RRGGBB, padded to two per channel: (255, 8, 0) gives
	 * "ff0800", followed by a name when ColorEncoder knows the uppercase form. Dimensions become
	 * "width,height" truncated to ints. Null and other types give null.
	 */
	Vector convertReturnObjectToString(Object argument){

		Vector temp = new Vector();

		if (argument == null) {
			System.out.println("Warning: property method returned no value");
			return null;
		}

	//If a string, just return the object.
	if (argument instanceof java.lang.String) {
		temp.add(argument);
		return temp;
	}

   	boolean isLayout = false;
	if (argument instanceof java.awt.LayoutManager) {
		isLayout = true;
	}

	//Use the object's toString method for these types.
	if ((argument instanceof java.lang.Boolean) ||
			(argument instanceof java.lang.Integer) ||
			(argument instanceof java.lang.Integer) ||
			(argument instanceof java.lang.Double) ||
			(argument instanceof java.lang.Float)) {
	    temp.add(argument.toString());
		return temp;
	//Get the components.
	} else if (argument instanceof java.awt.Color) {
		Color tObj = (Color)argument;

		String red  =  Integer.toHexString(tObj.getRed());
		String blue  =  Integer.toHexString(tObj.getBlue());
		String green  =  Integer.toHexString(tObj.getGreen());

		// toHexString gives one digit below 16, so one zero is enough: 8 becomes "08".
		if (red.length() != 2)   {
			red = "0"+red;
		}

		if (blue.length() != 2)   {
			blue = "0"+blue;
		}

		if (green.length() != 2)   {
			green = "0"+green;
		}

		String RGB = red+green+blue;
		temp.add(RGB);
		String descr = ColorEncoder.lookup(RGB.toUpperCase());
		if (descr != null)
				temp.add(descr);

		return temp;

	} else if (argument instanceof java.awt.Dimension) {
		Dimension tObj = (Dimension)argument;

		Double width = new Double(tObj.getWidth());
		Double height = new Double(tObj.getHeight());
		String size = ""+width.intValue()+","+height.intValue();
		temp.add(size);
		return temp;
	}
	return null;
	}



	//sets a multi-value property (content or column names)
	public boolean setMVProperty(Property property) {
		String propName = property.getName();
		Constant c = (Constant)property.getValue();
		boolean verbose = Renderer.verbose;
		if (propName.equals(CONTENT)){
			// Content is accepted only when the rendering class name was recorded at construction,
			// which happens only for list, choice, combo box, table and tree parts whose runtime
			// class equals the rendering class.
			if (_contentClasses.contains(_renderingClass.getName())) {
				return _model.setContent(property, c);
			} else {
				System.err.println("");
				System.err.println("Error:  Unexpected value for this property:");
				System.err.println(property.toString("        "));
				return false;
			}
		} else if (_rendering.equals(JTABLE)
				&& propName.equals(COLUMNNAMES)) {
			// Column names apply only when the rendering name is exactly "JTable". _model must
			// then be a JTableModel.
			return ((JTableModel)_model).setColumnNames(property, c);
		} else {
			System.err.println("");
			System.err.println("Error:  Cannot do this on a "+_rendering+":");
			System.err.println(property.toString("  "));
			return false;
		}
	}


	/**
	 * Sets the container to add against if one is not already set.
	 */
	private void setAddToContainer() {
		// The container is resolved once and cached. If getContentPane throws, it stays null and
		// the next call tries again.
		if (_addToContainer != null) {
			return;
		}
		// The content pane getter is registered in the set-method table under "contentPane".
		// Without it, children go directly into the object.
		Method _getContentPane = (Method)_setPropertyMethods.get(CONTENTPANE);
		if (_getContentPane != null) {
			try {
				_addToContainer = _getContentPane.invoke(_thisObject,_getContentPaneArgs);
			} catch (Exception e) {
				System.err.println("Internal Error:  PresObj:  getContentPane: "+e);
				if (Renderer.trace) {
					e.printStackTrace();
				}
			}
		} else {
			_addToContainer = _thisObject;
		}
	}


	/**
	 * Finds the method from the container associated with this object
	 * which is used to add children, using the current argument types.
	 *
	 * @return true if the method was found
	 */
	private boolean setAddToContainerMethod() {
		// getMethod needs the exact public parameter types, such as (Component, Object) for
		// constrained adds. A missing match makes addChild fail.
		try {
			_addToContainerMethod =
					_addToContainer.getClass().getMethod(_addToContainerMethodName,
							_addToContainerArgTypes);
		} catch (Exception e1) {
			System.err.println("Internal Error:  PresObj method "+
					_addToContainerMethodName+" with "+
					_addToContainerArgTypes.length+" args cannot be used for addToContainer.");
			System.err.println("PresObj:  "+e1);
			if (Renderer.trace) {
				e1.printStackTrace();
			}
			return false;
		}
		return true;
	}

	private Object getGridBagConstraint(String property, String argType,
			PresentationObject childObject) throws Exception {
		// Reading a constraint consumes it, so it will not be warned about later. An absent value
		// returns null and leaves the GridBagConstraints default.
		Object raw = childObject.removePsuedoPropertyValue(property);
		if (raw == null) return null;
		Part part = childObject.getPart();
		Properties props = part.getProperties();
		Property originator = props.getProperty(property);
		Object[] converted =
				stringPropToArgArray(raw, argType,
						Class.forName("java.awt.GridBagConstraints"),
						originator);
		return converted[0];
	}

	private void GridBagConstraintErrMsg(Exception e,
			String prop,
			PresentationObject childObject) {
		System.err.println("");
		System.err.println("Error:  In <property part-name=\""+
				childObject.getPartName()+"\" name=\""+prop+"\">");
		System.err.println("        (a "+childObject.getRenderingName()+
				"), this error occured:");
		System.err.println("        "+e.getMessage());
	}

	//Determines the arguments and argument types for the add method,
	//based on the layout manager of the container.
	private void setAddToContainerArgs(PresentationObject childObject) {
		LayoutManager layoutManager =
				((Container)_addToContainer).getLayout();
		// With a borderAlignment, add(Component, Object) is used with the value passed as text.
		// Without one, add(Component) is used.
		if (layoutManager instanceof BorderLayout) {
			Object _bAlignment =
					childObject.removePsuedoPropertyValue(BORDERALIGNMENT);
			// The warning runs after the relevant pseudo-property is consumed, so only leftovers
			// are reported, such as a gridx on a BorderLayout child.
			childObject.warnOfUnusedPsuedoProperties();
			if (_bAlignment != null)  {
				Class c[] = new Class[2];
				Class component = componentClass;
				if (component == null) {
					try {
						component = Class.forName("java.awt.Component");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					componentClass = component;
				}
				c[0] = component;
				Class object = objectClass;
				if (object == null) {
					try {
						object = Class.forName("java.lang.Object");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					objectClass = object;
				}
				c[1] = object;
				_addToContainerArgTypes = c;
				_addToContainerArgs = new Object[] {childObject.getObject(), _bAlignment};
			} else {
				Class c[] = new Class[1];
				Class component = componentClass;
				if (component == null) {
					try {
						component = Class.forName("java.awt.Component");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					componentClass = component;
				}
				c[0] = component;
				_addToContainerArgTypes = c;
				_addToContainerArgs = new Object[] {childObject.getObject()};
			}
		} else if (layoutManager instanceof GridBagLayout) {
			// Each child gets a fresh constraints object. Every field is parsed on its own, so one
			// bad value is reported and the rest still apply.
			_gbc = new GridBagConstraints();
			String prop = "?";
			Object gridValue = null;
			try {
				prop = ANCHOR;
				gridValue = getGridBagConstraint(prop,"int", childObject);
				if (gridValue != null) {
					_gbc.anchor = ((Integer)gridValue).intValue();
				}
			} catch (Exception e) {
				GridBagConstraintErrMsg(e,prop,childObject);
				if (Renderer.trace) e.printStackTrace();
			}
			try {
				prop = FILL;
				gridValue = getGridBagConstraint(prop,"int", childObject);
				if (gridValue != null) {
					_gbc.fill = ((Integer)gridValue).intValue();
				}
			} catch (Exception e) {
				GridBagConstraintErrMsg(e,prop,childObject);
				if (Renderer.trace) e.printStackTrace();
			}
			try {
				prop = GRIDHEIGHT;
				gridValue = getGridBagConstraint(prop,"int", childObject);
				if (gridValue != null) {
					_gbc.gridheight = ((Integer)gridValue).intValue();
				}
			} catch (Exception e) {
				GridBagConstraintErrMsg(e,prop,childObject);
				if (Renderer.trace) e.printStackTrace();
			}
			try {
				prop = GRIDWIDTH;
				gridValue = getGridBagConstraint(prop,"int", childObject);
				if (gridValue != null) {
					_gbc.gridwidth = ((Integer)gridValue).intValue();
				}
			} catch (Exception e) {
				GridBagConstraintErrMsg(e,prop,childObject);
				if (Renderer.trace) e.printStackTrace();
			}
			try {
				prop = GRIDX;
				gridValue = getGridBagConstraint(prop,"int", childObject);
				if (gridValue != null) {
					_gbc.gridx = ((Integer)gridValue).intValue();
				}
			} catch (Exception e) {
				GridBagConstraintErrMsg(e,prop,childObject);
				if (Renderer.trace) e.printStackTrace();
			}
			try {
				prop = GRIDY;
				gridValue = getGridBagConstraint(prop,"int", childObject);
				if (gridValue != null) {
					_gbc.gridy = ((Integer)gridValue).intValue();
				}
			} catch (Exception e) {
				GridBagConstraintErrMsg(e,prop,childObject);
				if (Renderer.trace) e.printStackTrace();
			}
			try {
				prop = INSETS;
				gridValue = getGridBagConstraint(prop,"java.awt.Insets", childObject);
				if (gridValue != null) {
					_gbc.insets = (Insets)gridValue;
				}
			} catch (Exception e) {
				GridBagConstraintErrMsg(e,prop,childObject);
				if (Renderer.trace) e.printStackTrace();
			}
			try {
				prop = IPADX;
				gridValue = getGridBagConstraint(prop,"int", childObject);
				if (gridValue != null) {
					_gbc.ipadx = ((Integer)gridValue).intValue();
				}
			} catch (Exception e) {
				GridBagConstraintErrMsg(e,prop,childObject);
				if (Renderer.trace) e.printStackTrace();
			}
			try {
				prop = IPADY;
				gridValue = getGridBagConstraint(prop,"int", childObject);
				if (gridValue != null) {
					_gbc.ipady = ((Integer)gridValue).intValue();
				}
			} catch (Exception e) {
				GridBagConstraintErrMsg(e,prop,childObject);
				if (Renderer.trace) e.printStackTrace();
			}
			try {
				prop = WEIGHTX;
				gridValue = getGridBagConstraint(prop,"double", childObject);
				if (gridValue != null) {
					_gbc.weightx = ((Double)gridValue).doubleValue();
				}
			} catch (Exception e) {
				GridBagConstraintErrMsg(e,prop,childObject);
				if (Renderer.trace) e.printStackTrace();
			}
			try {
				prop = WEIGHTY;
				gridValue = getGridBagConstraint(prop,"double", childObject);
				if (gridValue != null) {
					_gbc.weighty = ((Double)gridValue).doubleValue();
				}
			} catch (Exception e) {
				GridBagConstraintErrMsg(e,prop,childObject);
				if (Renderer.trace) e.printStackTrace();
			}
			childObject.warnOfUnusedPsuedoProperties();
			Class c[] = new Class[2];
			Class component = componentClass;
			if (component == null) {
				try {
					component = Class.forName("java.awt.Component");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				componentClass = component;
			}
			c[0] = component;
			Class object = objectClass;
			if (object == null) {
				try {
					object = Class.forName("java.lang.Object");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				objectClass = object;
			}
			c[1] = object;
			_addToContainerArgTypes = c;
			_addToContainerArgs = new Object[] {childObject.getObject(), _gbc};
		} else {
			// Layouts other than border and grid-bag take no constraints, so every pseudo-property
			// left on the child is reported.
			childObject.warnOfUnusedPsuedoProperties();
			Class c[] = new Class[1];
			Class component = componentClass;
			if (component == null) {
				try {
					component = Class.forName("java.awt.Component");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				componentClass = component;
			}
			c[0] = component;
			_addToContainerArgTypes = c;
			_addToContainerArgs = new Object[] {childObject.getObject()};
		}
	}

	/**
	 * This only reports; the values stay stored. Each value is cast to String.
	 */
	public void warnOfUnusedPsuedoProperties() {
		Enumeration keys = _psuedoPropertyValues.keys();
		Enumeration props = _psuedoPropertyValues.elements();
		while (keys.hasMoreElements()) {
			String key = (String)keys.nextElement();
			String prop = (String)props.nextElement();
			System.err.println("");
			System.err.println("Warning:  <property part-name=\""+
					getPartName()+
					"\" name=\""+
					key+
					"\">");
			System.err.println("          "+prop+"</property> was not required.");
		}
	}

}
