/*
 * Renders a UIML part tree as Swing components and returns the bytes produced by the top
 * component's wrapper. getWidget takes the first template's part and passes it to findWidget,
 * which applies a look and feel and calls createWidget. createWidget instantiates each part's
 * class reflectively, wraps it in a RenderableComponent or in a subclass registered for that Swing
 * class, and recursively builds and binds the children. Tab parts, table columns, frame and dialog
 * menu bars, and scroll pane views are attached in special ways. bindProperties then pushes each
 * plain property value into the wrapper, and the widget is rendered and deleted.
 */
package com.soltano.toolkitserver.renderers;

import com.soltano.dom.Call;
import com.soltano.dom.Part;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.swing.support.Utility;
import com.soltano.toolkitserver.ToolkitServer;
import com.soltano.toolkitserver.mapping.MethodDescriptorCache;
import com.soltano.toolkitserver.rendererlite.RendererLite;
import com.soltano.toolkitserver.renderers.java.RenderableComponent;
import com.soltano.toolkitserver.renderers.java.RenderableUnknownComponent;
import com.soltano.udt.core.value.awt.ColorValueConverter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;

public class JavaRendererLite extends RendererLite
{    
    /**
     * Maps fully qualified Swing class names to the wrapper class whose (Component, String)
     * constructor createWidget invokes; classes not listed here get a plain RenderableComponent.
     */
    private HashMap classRegistry;
    /**
     * Property names that bindProperties skips instead of setting them on the component.
     */
    private HashSet pseudoProps;

    public JavaRendererLite()
    {
        /*
         * Register special renderable wrappers for these Swing classes.
         */
        classRegistry = new HashMap();
        
        // Swing JComponents and JInternalFrames
        {
            // Each block reuses the Class cached in the shared static field when it is present,
            // otherwise loads the class once and caches it; a missing wrapper class makes
            // construction fail with NoClassDefFoundError.
            Class cls = internalJComponentClass;
            if (cls == null) {
                try {
                    cls = Class.forName("com.soltano.toolkitserver.renderers.java.RenderableInternalJComponent");
                } 
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                internalJComponentClass = cls;
            }
            classRegistry.put("javax.swing.JFileChooser", cls);
        }
        {
            Class cls = internalJComponentClass;
            if (cls == null) {
                try {
                    cls = Class.forName("com.soltano.toolkitserver.renderers.java.RenderableInternalJComponent");
                } 
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                internalJComponentClass = cls;
            }
            classRegistry.put("javax.swing.JColorChooser", cls);
        }
        {
            Class cls = internalJComponentClass;
            if (cls == null) {
                try {
                    cls = Class.forName("com.soltano.toolkitserver.renderers.java.RenderableInternalJComponent");
                } 
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                internalJComponentClass = cls;
            }
            classRegistry.put("javax.swing.JDesktopPane", cls);
        }
        {
            Class cls = internalJComponentClass;
            if (cls == null) {
                try {
                    cls = Class.forName("com.soltano.toolkitserver.renderers.java.RenderableInternalJComponent");
                } 
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                internalJComponentClass = cls;
            }
            classRegistry.put("javax.swing.JInternalFrame", cls);
        }
        {
            Class cls = internalJComponentClass;
            if (cls == null) {
                try {
                    cls = Class.forName("com.soltano.toolkitserver.renderers.java.RenderableInternalJComponent");
                } 
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                internalJComponentClass = cls;
            }
            classRegistry.put("javax.swing.JComboBox", cls);
        }
        {
            Class cls = internalJComponentClass;
            if (cls == null) {
                try {
                    cls = Class.forName("com.soltano.toolkitserver.renderers.java.RenderableInternalJComponent");
                } 
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                internalJComponentClass = cls;
            }
            classRegistry.put("javax.swing.JSplitPane", cls);
        }
        {
            Class cls = internalJComponentClass;
            if (cls == null) {
                try {
                    cls = Class.forName("com.soltano.toolkitserver.renderers.java.RenderableInternalJComponent");
                } 
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                internalJComponentClass = cls;
            }
            classRegistry.put("javax.swing.JSpinner", cls);
        }
        {
            Class cls = internalJComponentClass;
            if (cls == null) {
                try {
                    cls = Class.forName("com.soltano.toolkitserver.renderers.java.RenderableInternalJComponent");
                } 
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                internalJComponentClass = cls;
            }
            classRegistry.put("javax.swing.JScrollPane", cls);
        }
        {
            Class cls = internalJComponentClass;
            if (cls == null) {
                try {
                    cls = Class.forName("com.soltano.toolkitserver.renderers.java.RenderableInternalJComponent");
                } 
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                internalJComponentClass = cls;
            }
            classRegistry.put("javax.swing.JTabbedPane", cls);
        }

        // Swing JPanels
        {
            Class cls = internalContainerClass;
            if (cls == null) {
                try {
                    cls = Class.forName("com.soltano.toolkitserver.renderers.java.RenderableInternalContainer");
                } 
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                internalContainerClass = cls;
            }
            classRegistry.put("javax.swing.JPanel", cls);
        }

        // Swing JFrames and JDialogs
        {
            Class cls = windowClass;
            if (cls == null) {
                try {
                    cls = Class.forName("com.soltano.toolkitserver.renderers.java.RenderableWindow");
                } 
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                windowClass = cls;
            }
            classRegistry.put("javax.swing.JFrame", cls);
        }
        {
            Class cls = windowClass;
            if (cls == null) {
                try {
                    cls = Class.forName("com.soltano.toolkitserver.renderers.java.RenderableWindow");
                } 
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                windowClass = cls;
            }
            classRegistry.put("javax.swing.JDialog", cls);
        }

        // JApplet
        {
            Class cls = appletClass;
            if (cls == null) {
                try {
                    cls = Class.forName("com.soltano.toolkitserver.renderers.java.RenderableJApplet");
                } 
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                appletClass = cls;
            }
            classRegistry.put("javax.swing.JApplet", cls);
        }

        // Swing JTable
        {
            Class cls = tableClass;
            if (cls == null) {
                try {
                    cls = Class.forName("com.soltano.toolkitserver.renderers.java.RenderableJTable");
                } 
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                tableClass = cls;
            }
            classRegistry.put("javax.swing.JTable", cls);
        }
        
        // Initialize the list of Pseudo properties.
        pseudoProps = new HashSet();
        // bindProperties never forwards a scaleImage property to setProperty.
        pseudoProps.add("scaleImage");
    }
    
    public byte[] getWidget(UIML uiml, String ip, String cwd)
                   throws Exception
    {
        RenderableComponent widget = null;
        
        // Only the first template is rendered, and its child element must be a Part or the cast
        // fails.
        Template template = (Template) uiml.getTemplates().get(0);

        Part part = (Part)template.getChildUIMLElement();
        
        String base = uiml.getPeers().getPresentation().getBase();
        
        widget = findWidget(part, ip, base, cwd);
        
        Vector props = part.getProperties().getProperties();
        // The top part's properties are bound here; its children had their properties bound inside
        // createWidget as they were built.
        bindProperties(widget, part.getClassName(), props, cwd);
                
        byte[] rendered = widget.render();
        // The wrapper is deleted after rendering, so each call builds a fresh component tree.
        widget.delete();
        return rendered;
    }

    private RenderableComponent findWidget(Part part, String ip, String base, String cwd)
                                throws Exception
    {
        String partID = part.getID();
        RenderableComponent widget = null;
        // The look-and-feel key is the first two underscore-separated pieces of the part ID, e.g.
        // "win_main_ok" gives "win_main"; an ID with no underscore makes keyParts[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] keyParts = partID.split("_");
        String key = (keyParts[0] + "_" + keyParts[1]);
        // ToolkitServer.map turns this key into a look-and-feel class name; a missing key leaves
        // the current look and feel in place.
        String landf = (String) ToolkitServer.map.get(key);
        if (landf != null) {
            try {
                // UIManager's look and feel is global to the JVM, so this setting also applies to
                // later renderings; a failure to set it is ignored and the current look and feel
                // stays.
                UIManager.setLookAndFeel(landf);
            }
            catch (Exception se) {
              ;
            }
        }
        
        MethodDescriptorCache methodDesc = MethodDescriptorCache.getCache(base);
        String cn = part.getClassName();
        String fullcn = "";
        try {
            fullcn = methodDesc.getFullyQualifiedClassName(cn);
        }
        catch (Exception e) {
            // When the class name cannot be resolved, a placeholder is made; fullcn stays "" and
            // the placeholder is kept below.
            widget = new RenderableUnknownComponent(new JLabel(), base);
        }
        if (widget == null) { //in other words, no exception was thrown
            widget = createWidget(part, base, cwd);
        }
        else {  //check to see if the widget matches what we have
            Class widgetClass = widget.getComponent().getClass();
            String wClassName = widgetClass.getName();
            if (fullcn.length() > 0 && !fullcn.equals(wClassName)) {
                widget = createWidget(part, base, cwd);
            }
        }
        
        // updateUI makes the finished component pick up the look and feel chosen above; components
        // that are not JComponents are left as they are.
        try {
            ((JComponent)widget.getComponent()).updateUI();
        }
        catch (ClassCastException cce) {
            ;
        }
        
        return widget;
        
    }
    
    /**
     * returns a RenderableComponent 
     * @param part is the Part to create a widget for
     * @param base is the base value from the presentation
     * @param cwd is the current working directory
     */
    private RenderableComponent createWidget(Part part, String base, String cwd)
                                throws Exception
    {
        Object obj = null;
        Constructor method = null;
        RenderableComponent widget = null;
        String className = null;
                
        // Only a NullPointerException from the name lookup yields a placeholder here; other
        // exceptions propagate to the caller, whereas findWidget turns any lookup failure into a
        // placeholder.
        try {
            MethodDescriptorCache mCache = MethodDescriptorCache.getCache(base);
            className = mCache.getFullyQualifiedClassName(part.getClassName());
        }
        catch (NullPointerException e) {
            return new RenderableUnknownComponent(new JLabel(), base);
        }
        
        try {
            // The class needs a public no-argument constructor; any failure to load or instantiate
            // it is reported with only the class name.
            Class cn = Class.forName(className);
            obj = cn.newInstance();
        }
        catch (Exception e) {
            throw new Exception("The class " + className + " could not be created.");
        }
        
        // A registered class is wrapped by invoking its wrapper's (java.awt.Component, String)
        // constructor with the new instance and the base.
        if (classRegistry.containsKey(className)) {
            Class cn = (Class)classRegistry.get(className);
            Class[] cs = new Class[2];
            Class cs0 = awtComponentClass;
            if (cs0 == null) {
                try {
                    cs0 = Class.forName("java.awt.Component");
                } 
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                awtComponentClass = cs0;
            }
            cs[0] = cs0;
            Class cs1 = stringClass;
            if (cs1 == null) {
                try {
                    cs1 = Class.forName("java.lang.String");
                } 
                catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
                stringClass = cs1;
            }
            cs[1] = cs1;
            method = cn.getConstructor(cs);
            widget = (RenderableComponent)method.newInstance(obj, base);
        }
        else {
            // Objects that are not Components are shown as a labelled placeholder
            try {
                widget = new RenderableComponent((Component)obj, base);
            }
            catch (ClassCastException cce) {
                // A non-Component cannot be wrapped, so a placeholder label that always reads
                // "ButtonGroup" stands in for whatever the class was.
                widget = new RenderableUnknownComponent(base);
                Component component = widget.getComponent();
                ((JLabel)component).setText("ButtonGroup");
            }
        }

        // if the widget is a JScrollPane, we want to use a horizontal and vertical scroll bar
        if (widget.getComponent() instanceof JScrollPane) {
            ((JScrollPane)widget.getComponent()).setHorizontalScrollBarPolicy(32); //horizontal always
            ((JScrollPane)widget.getComponent()).setVerticalScrollBarPolicy(22); //vertical always
        }

        // JTable is kept out of the generic child handling; its children are handled as columns
        // further down.
        if (widget.getComponent() instanceof Container && !(widget.getComponent() instanceof JTable))
        {
            Vector partChildren = part.getPartList();
            if (widget.getComponent() instanceof JTabbedPane) {
                // tabIndex counts only the tabs actually added, so it stays aligned with the tab
                // pane's indices when JPopupMenu children are skipped; e.g. children [Panel,
                // JPopupMenu, Panel] become tabs 0 and 1.
                int tabIndex = 0;
                for (int i = 0; i < partChildren.size(); i++) {
                    Part childPart = (Part)partChildren.get(i);
                    Vector props = childPart.getProperties().getProperties();
                    className = childPart.getClassName();
                    if (!(className.equals("JPopupMenu"))) {
                        RenderableComponent child = createWidget(childPart, base, cwd);
                        // The tab getters remove tabIcon, tabBackground, tabForeground and name
                        // from the child's properties, so they must run before bindProperties or
                        // those values would be set on the component itself; the foreground is
                        // read before the name because the name embeds it.
                        Icon tabIcon = getTabIcon(childPart);
                        Color background = getTabBackground(childPart);
                        String foreground = getTabForeground(childPart);
                        String tabName = getTabName(childPart, foreground);
                        props = childPart.getProperties().getProperties();
                        bindProperties(child, className, props, cwd);
                        ((JTabbedPane)widget.getComponent()).addTab(tabName, tabIcon, child.getComponent());
                        ((JTabbedPane)widget.getComponent()).setBackgroundAt(tabIndex, background);
                        tabIndex++;
                    }
                }
            }
            else {
                // Children are created and bound recursively in document order, so each child
                // subtree is complete before it is attached.
                for (int i = 0; i < partChildren.size(); i++)
                {
                    Part childPart = (Part)partChildren.get(i);
                    Vector props = childPart.getProperties().getProperties();
                    RenderableComponent child = createWidget(childPart, base, cwd);
                    bindProperties(child, childPart.getClassName(), props, cwd);
                    
                    // Frames and dialogs take a JMenuBar child as their menu bar and put every
                    // other child into their content pane.
                    if (widget.getComponent() instanceof javax.swing.JFrame) {
                        if (child.getComponent() instanceof javax.swing.JMenuBar) {
                            ((javax.swing.JFrame)widget.getComponent()).setJMenuBar((javax.swing.JMenuBar)child.getComponent());
                        }
                        else
                            ((javax.swing.JFrame)widget.getComponent()).getContentPane().add(child.getComponent());
                    }
                    else {
                        if (widget.getComponent() instanceof javax.swing.JDialog) {
                            if (child.getComponent() instanceof javax.swing.JMenuBar) {
                                ((javax.swing.JDialog)widget.getComponent()).setJMenuBar((javax.swing.JMenuBar)child.getComponent());
                            }
                            else
                                ((javax.swing.JDialog)widget.getComponent()).getContentPane().add(child.getComponent());
                        }
                        else {
                            // A scroll pane gets each child as its viewport view, so when there
                            // are several children only the last one remains visible.
                            if (widget.getComponent() instanceof JScrollPane) {
                                ((JScrollPane)widget.getComponent()).setViewportView(child.getComponent());
                            }
                            else
                                ((Container)widget.getComponent()).add(child.getComponent());
                        }
                    }
                }
            }
        }
        if (widget.getComponent() instanceof JTable) {
            Vector partList = part.getPartList();
            // Only TableColumn children are used; other child parts of a table are never built.
            for (int i = 0; i < partList.size(); i++) {
                Part p = (Part) partList.elementAt(i);
                if (p.getClassName().equals("TableColumn")) {
                    TableColumn column = new TableColumn();
                    // Each column is configured before it is added; auto-creation from the model
                    // is then switched off so that the table does not rebuild its columns from the
                    // model and drop the added ones.
                    bindPropertiesToTableColumn(column, p.getProperties().getProperties(), base);
                    ((JTable)widget.getComponent()).addColumn(column);
                    ((JTable)widget.getComponent()).setAutoCreateColumnsFromModel(false);
                }
            }
        }
        return widget;
    }

    /**
     * Reads tabIcon as an image path and removes the property from the part; returns null when the
     * property is absent.
     */
    private Icon getTabIcon(Part part) {
        Icon icon;
        Properties props = part.getProperties();
        Property property = props.getProperty("tabIcon");
        if (property != null) {
            String path = (String)property.getValue();
            icon = new ImageIcon(path);
            props.removeProperty(property);
        }
        else
            icon = null;
        return icon;
    }

    /**
     * Returns the name property as HTML, with a font tag carrying the foreground colour inserted
     * after every "<html>" in the converted text, and removes the property; an absent name gives
     * an empty title.
     */
    private String getTabName(Part part, String foreground) {
        String name;
        Properties props = part.getProperties();
        Property property = props.getProperty("name");
        if (property != null) {
            name = (String)property.getValue();
            props.removeProperty(property);
            name = Utility.convertPlainToHtml(name);
            name = name.replaceAll("<html>", ("<html><font color='" + foreground + "'>"));
        }
        else
            name = "";
        return name;
    }

    /**
     * Converts tabBackground to a Color through ColorValueConverter and removes the property;
     * returns null when it is absent.
     */
    private Color getTabBackground(Part part) {
        Color color;
        Properties props = part.getProperties();
        Property property = props.getProperty("tabBackground");
        if (property != null) {
            String colorString = (String)property.getValue();
            color = null;
            props.removeProperty(property);
            ColorValueConverter converter = new ColorValueConverter();
            color = (Color)converter.convertToObject(colorString);
        }
        else
            color = null;
        return color;
    }

    /**
     * Converts tabForeground to a Color and back to a string, so the colour embedded in the tab
     * title uses the converter's own format, not the text as written; returns null when the
     * property is absent.
     */
    private String getTabForeground(Part part) {
        String colorString;
        Properties props = part.getProperties();
        Property property = props.getProperty("tabForeground");
        if (property != null) {
            colorString = (String)property.getValue();
            Color color = null;
            props.removeProperty(property);
            ColorValueConverter converter = new ColorValueConverter();
            color = (Color)converter.convertToObject(colorString);
            colorString = converter.convertToString(color);
        }
        else
            colorString = null;
        return colorString;
    }

    private RenderableComponent bindProperties(RenderableComponent widget,
                        String className, Vector props, String cwd)
                        throws Exception
    {
        // A part without properties leaves the widget untouched, including its listeners.
        if (props == null)
            return widget;
        removePropListeners(widget);
        Property prop = null;
        for (int i = 0; i < props.size(); i++) {
            try {
                prop = (Property)props.elementAt(i);
                String name = prop.getName(); 
                // Values that are Call objects and names listed in pseudoProps are skipped;
                // everything else is handed to the wrapper together with cwd.
                if (!(prop.getValue() instanceof Call) ) {
                    if (!pseudoProps.contains(name)) {
                        widget.setProperty(prop, cwd);
                    }
                }
            }
            catch (Exception e) {
                // The first failing property stops the binding: later properties in the vector are
                // not applied, and the error message names the property and its value.
                e.printStackTrace();
                if (prop != null) {
                    throw new Exception("There was a problem setting the "
		                        + prop.getName() + " property."
                                        + "  Value: " + prop.getValue());
                }
            }
        }

        return widget;
    }
    
    /**
     * removes all of the componentListeners from the Component
     */
    private void removePropListeners(RenderableComponent renderable)
    {
        // getComponentListeners returns an array, so removing listeners while looping over it does
        // not disturb the loop.
        Component widget =renderable.getComponent();
        ComponentListener [] listeners = widget.getComponentListeners();
        for (int i = 0; i < listeners.length; i++) {
            ComponentListener curr = listeners[i];
            widget.removeComponentListener(curr);
        }
    }
    
    private void bindPropertiesToTableColumn(TableColumn column, Vector properties, String base)
                 throws Exception
    {    
        MethodDescriptorCache mCache = MethodDescriptorCache.getCache(base);
        
        if (properties == null)
            return;
        
        for (int i=0; i< properties.size(); i++) {
            Property prop = null;
            try {
                prop = (Property)properties.elementAt(i);
                if (!(prop.getValue() instanceof Call)) { 
                    // Strips the package name so that the simple name "TableColumn" is passed to
                    // the descriptor lookup.
                    String className = column.getClass().getName().substring(column.getClass().getName().lastIndexOf(".")+1);
                    
                    PropertyDescriptor descriptor = mCache.getMethodDescriptor(column, className, null, prop.getName());
                    String constantValue = mCache.getConstantValue(prop.getName(), prop.getValue().toString());
                    Object obj = null;
                    Method method = descriptor.getWriteMethod();
                    
                    // A non-null constant value means the property text names a static field,
                    // which doConstantCheck resolves; otherwise the raw value is converted to the
                    // setter's first parameter type.
                    if (constantValue != null) {
                        obj = doConstantCheck(prop, constantValue);
                    }
                    else {
                        Class [] paramTypes = method.getParameterTypes();
                        obj = _commonUtils.convertPropertyValue(prop.getValue(), paramTypes [0]);
                        
                    }
    
                    // A setter that throws is only logged, so the remaining column properties are
                    // still applied; a failure before this point aborts with an exception.
                    try {
                        method.invoke(column, obj);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception e) {
            e.printStackTrace();
                if (prop != null) {
                    throw new Exception("There was a problem setting the "
		                        + prop.getName() + " property"
                                        + " on TableColumn.");
                }
            }
        }
    }

    private Object doConstantCheck(Property prop, String constantValue) throws Exception
    {
        Object obj = null;
        String full = constantValue;
        // The text "null" in any case, and any cursor property, yield null instead of a field
        // lookup.
        if (full != null && !(full.equalsIgnoreCase("null")
			      || prop.getName().equalsIgnoreCase("cursor")))
        {
            // Splits at the last dot into a class and a field name, e.g. "java.awt.Color.RED"
            // gives class java.awt.Color and field RED, which is read statically; the field must
            // be declared on that class itself, not inherited.
            String fullClass = full.substring(0, full.lastIndexOf("."));
            Class constantClass = Class.forName(fullClass);
            String constant = full.substring(full.lastIndexOf(".") +1);
            Field field = constantClass.getDeclaredField(constant);
            obj = field.get(null);
        }
        return obj;
    }

    /**
     * No resources are held between calls, because each getWidget call deletes its widget.
     */
    public void stop()
    {  
    }
    
    /**
     * Class objects loaded by name, shared by all instances and filled on first need by the
     * constructor and createWidget.
     */
    static Class internalJComponentClass;
    static Class internalContainerClass;
    static Class windowClass;
    static Class appletClass;
    static Class tableClass;
    static Class awtComponentClass;
    static Class stringClass;

}
