package com.soltano.peers;

import com.soltano.dom.Event;
import com.soltano.renderer.PresentationObject;

import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.Hashtable;

/**
A dictionary of event classes, the methods associated with that event class,
the listeners associated with that event, and methods which can be
called in the source dom tree.  This dictionary is used when adding event
listeners, which needs to 
know, for a given event, which methods apply.  For example, a <changeEvent>
with an event tied to class {@link javax.swing.JTable}, will need the 
following information:<br><br>
-- addListener to be listener class for {@link javax.swing.JTable}, namely
<code>javax.swing.event.TableModelListener</code><br>
-- addListenerMethod to be <code>addTableModelListener</code> to set the
listener as a member of the table model<br>
-- eventClass associated with the listener, namely 
<code>javax.swing.event.TableModelEvent</code><br>
In addition, a given {@link com.soltano.dom.EventExpression} may involve 
an <equal> or <notEqual> comparison.  In that case, the name of the 
retriever method must be known, which uses the following method:<br><br>
-- eventMethodNames, a dictionary of methods that can be called for 
each event class tied to its associated class.  For example, for {@link
javax.swing.JTable}, there are four methods that can be called, 
namely {@link javax.swing.event.TableModelEvent#getType()}, 
{@link javax.swing.event.TableModelEvent#getFirstRow()}, 
{@link javax.swing.event.TableModelEvent#getLastRow()}, and 
{@link javax.swing.event.TableModelEvent#getColumn()}.<br><br>

Essentially, this class is here to avoid having a whole series of super long
if statements that are difficult to maintain.<br><br>

@see ListenerInfo

@todo There are other listeners which should be added sometime.
*/
public class EventClassDictionary {

  /** Maps event classes to names of methods that can be called.
      Key = event class (e.g., "ActionEvent"), Value = array of method names. */
  private Hashtable _mapEventsToEventMethods = null;

  /** Maps event methods to components and associated listener info.
      Key = event method (e.g., "actionPerformed"),
      Value = table of component class name to ListenerInfo. */
  private Hashtable _eventListenerInfo = null;

  // List of methods for each event.

  static String[] methodsInActionEvent =
                    {"getActionCommand", "getID", "getModifiers"};

  /**
   * Every entry must start with a three-character prefix such as "get", because getMethodForName
   * drops the first three characters before comparing with the name attribute.
   */
  static String[] methodsInCaretEvent =
                    {"getDot", "getMark"};

  static String[] methodsInPropertyChangeEvent =
                    {"getNewValue", "getOldValue", "getPropagationId", 
                     "getPropertyName"};

  static String[] methodsInItemEvent =
                    {"getID", "getItem", "getStateChange"};

  static String[] methodsInListSelectionEvent =
                    {"getFirstIndex", "getLastIndex", "getValueIsAdjusting"};

  static String[] methodsInTextEvent =
                    {"getID"};

  static String[] methodsInWindowEvent =
                    {"getID"};

  /**
   * An empty list means no name attribute can match this event, so getMethodForName returns null
   * for it.
   */
  static String[] methodsInTreeExpansionEvent =
                    {};

  static String[] methodsInTreeSelectionEvent =
                    {};

  static String[] methodsInTreeModelEvent =
                    {};

  static String[] methodsInFocusEvent =
                    {"getID"};

  static String[] methodsInMouseEvent =
                    {"getButton", "getClickCount", "getX", "getY", 
                     "getID"};

  static String[] methodsInKeyEvent =
                    {"getKeyCode", "getKeyChar", "getID"};

  static String[] methodsInListDataEvent =
                    {"getIndex0", "getIndex1", "getType"};

  static String[] methodsInTableColumnModelEvent =
                    {"getFromIndex", "getToIndex"};

  static String[] methodsInChangeEvent =
                    {};

  static String[] methodsInTableModelEvent =
                    {"getColumn", "getFirstRow", "getLastRow", "getType"};

  static String[] methodsInInternalFrameEvent =
                    {};
 /**
    Create an EventClassDictionary.  A series of fixed methods are
    created which relate event methods to components and associated
    listeners.
 */
  public EventClassDictionary() {
    // Both tables are filled only here and by addToDictionary.
    _mapEventsToEventMethods = new java.util.Hashtable();
    _eventListenerInfo = new java.util.Hashtable();

    Hashtable componentInfoTemp = null;
    ListenerInfo listenerInfoTemp = null;

    /* ----------------------------------------------------
          actionPerformed
     ---------------------------------------------------- */

    //---------------------------------
    //  start with java.awt package
    //---------------------------------

    listenerInfoTemp = new ListenerInfo("java.awt.event.ActionListener",
                               "addActionListener", "java.awt.event.ActionEvent");
    // A single ListenerInfo instance is shared by every component key in this table.
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Button", listenerInfoTemp);
    componentInfoTemp.put("java.awt.List", listenerInfoTemp);
    componentInfoTemp.put("java.awt.MenuItem", listenerInfoTemp);
    componentInfoTemp.put("java.awt.TextField", listenerInfoTemp);

    //------------------------------------
    //  then deal with javax.swing package
    //------------------------------------

    componentInfoTemp.put("javax.swing.AbstractButton", listenerInfoTemp);
    componentInfoTemp.put("javax.swing.ButtonModel", listenerInfoTemp);
    componentInfoTemp.put("javax.swing.ComboBoxEditor", listenerInfoTemp);
    componentInfoTemp.put("javax.swing.DefaultButtonModel", listenerInfoTemp);
    componentInfoTemp.put("javax.swing.JComboBox", listenerInfoTemp);
    componentInfoTemp.put("javax.swing.JFileChooser", listenerInfoTemp);
    componentInfoTemp.put("javax.swing.JTextField", listenerInfoTemp);
    componentInfoTemp.put("javax.swing.Timer", listenerInfoTemp);

    // Component keys are fully qualified class names, matched against Class.getName during
    // lookups.
    _eventListenerInfo.put("actionPerformed", componentInfoTemp);

    /* ----------------------------------------------------
          caretUpdate
     ---------------------------------------------------- */

    listenerInfoTemp = new ListenerInfo("javax.swing.event.CaretListener",
                               "addCaretListener", "javax.swing.event.CaretEvent");
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.text.JTextComponent", listenerInfoTemp);

    _eventListenerInfo.put("caretUpdate", componentInfoTemp);

     /* ----------------------------------------------------
          itemStateChanged
     ---------------------------------------------------- */

    listenerInfoTemp = new ListenerInfo("java.awt.event.ItemListener",
                               "addItemListener", "java.awt.event.ItemEvent");
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Checkbox", listenerInfoTemp);
    componentInfoTemp.put("java.awt.Choice", listenerInfoTemp);
    componentInfoTemp.put("java.awt.CheckboxMenuItem", listenerInfoTemp);
    componentInfoTemp.put("java.awt.List", listenerInfoTemp);
    componentInfoTemp.put("javax.swing.ButtonModel", listenerInfoTemp);
    componentInfoTemp.put("javax.swing.JComboBox", listenerInfoTemp);
    componentInfoTemp.put("javax.swing.JCheckBox", listenerInfoTemp);
    componentInfoTemp.put("javax.swing.JRadionButton", listenerInfoTemp);
    componentInfoTemp.put("javax.swing.JToggleButton", listenerInfoTemp);

    _eventListenerInfo.put("itemStateChanged", componentInfoTemp);

     /* ----------------------------------------------------
          textValueChanged
     ---------------------------------------------------- */

    listenerInfoTemp = new ListenerInfo("java.awt.event.TextListener",
                               "addTextListener", "java.awt.event.TextEvent");
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.TextComponent", listenerInfoTemp);

    _eventListenerInfo.put("textValueChanged", componentInfoTemp);  

     /* ----------------------------------------------------
          valueChanged
     ---------------------------------------------------- */

    listenerInfoTemp = new ListenerInfo("javax.swing.event.ListSelectionListener",
				       "addListSelectionListener",
			    "javax.swing.event.ListSelectionEvent");
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JList", listenerInfoTemp);
    componentInfoTemp.put("javax.swing.JTable", listenerInfoTemp);

    // The valueChanged table holds two different ListenerInfo objects. JList and JTable map to
    // one, JTree to another, so the listener chosen depends on the component.
    listenerInfoTemp = new ListenerInfo("javax.swing.event.TreeSelectionListener",
			       "addTreeSelectionListener",
			       "java.swing.event.TreeSelectionEvent");
    componentInfoTemp.put("javax.swing.JTree", listenerInfoTemp);

    _eventListenerInfo.put("valueChanged", componentInfoTemp);

     /* ----------------------------------------------------
          windowActivated
     ---------------------------------------------------- */

    // this window event and the remaining six share one listener

    listenerInfoTemp = new ListenerInfo("java.awt.event.WindowListener",
                               "addWindowListener", "java.awt.event.WindowEvent");
    // Each window event gets a fresh component table but shares this one ListenerInfo. The tables
    // must stay separate so that a later put for one event name does not change the others.
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Window", listenerInfoTemp);

    _eventListenerInfo.put("windowActivated", componentInfoTemp); 
    
    /* ----------------------------------------------------
          windowClosed
     ---------------------------------------------------- */

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Window", listenerInfoTemp);

    _eventListenerInfo.put("windowClosed", componentInfoTemp); 

     /* ----------------------------------------------------
         windowClosing
     ---------------------------------------------------- */

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Window", listenerInfoTemp);

    _eventListenerInfo.put("windowClosing", componentInfoTemp); 
    
    /* ----------------------------------------------------
          windowDeactivated
     ---------------------------------------------------- */

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Window", listenerInfoTemp);

    _eventListenerInfo.put("windowDeactivated", componentInfoTemp); 
    
    /* ----------------------------------------------------
          windowDeiconified
     ---------------------------------------------------- */

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Window", listenerInfoTemp);

    _eventListenerInfo.put("windowDeiconified", componentInfoTemp); 
    
    /* ----------------------------------------------------
          windowIconified
     ---------------------------------------------------- */

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Window", listenerInfoTemp);

    _eventListenerInfo.put("windowIconified", componentInfoTemp); 
    
    /* ----------------------------------------------------
          windowOpened
     ---------------------------------------------------- */

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Window", listenerInfoTemp);

    _eventListenerInfo.put("windowOpened", componentInfoTemp);   

     /* ----------------------------------------------------
           Tree-related events
     ---------------------------------------------------- */

    // treeCollapsed

    listenerInfoTemp = new ListenerInfo("javax.swing.event.TreeExpansionListener",
		       "addTreeExpansionListener",
		       "javax.swing.event.TreeExpansionEvent");
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JTree", listenerInfoTemp);

    _eventListenerInfo.put("treeCollapsed", componentInfoTemp);

    // treeExpanded

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JTree", listenerInfoTemp);
    
    _eventListenerInfo.put("treeExpanded", componentInfoTemp);

    // treeWillCollapse

    listenerInfoTemp = new ListenerInfo("javax.swing.event.TreeWillExpandListener",
		       "addTreeWillExpandListener",
		       "javax.swing.event.TreeExpansionEvent");
    // The will-expand listener delivers the same TreeExpansionEvent as the expansion listener, so
    // both share its (empty) method list.
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JTree", listenerInfoTemp);

    _eventListenerInfo.put("treeWillCollapse", componentInfoTemp);

    // treeWillExpand

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JTree", listenerInfoTemp);
    
    _eventListenerInfo.put("treeWillExpand", componentInfoTemp);

    // treeNodesChanged

    listenerInfoTemp = new ListenerInfo("javax.swing.event.TreeModelListener",
		       "addTreeModelListener",
		       "javax.swing.event.TreeModelEvent");
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JTree", listenerInfoTemp);

    _eventListenerInfo.put("treeNodesChanged", componentInfoTemp);

    // treeNodesInserted

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JTree", listenerInfoTemp);
    
    _eventListenerInfo.put("treeNodesInserted", componentInfoTemp);

    // treeNodesRemoved

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JTree", listenerInfoTemp);

    _eventListenerInfo.put("treeNodesRemoved", componentInfoTemp);

    // treeStructureChanged

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JTree", listenerInfoTemp);
    
    _eventListenerInfo.put("treeStructureChanged", componentInfoTemp);

     /* ----------------------------------------------------
          focusGained
     ---------------------------------------------------- */

    listenerInfoTemp = new ListenerInfo("java.awt.event.FocusListener",
                               "addFocusListener", 
                               "java.awt.event.FocusEvent");
    componentInfoTemp = new Hashtable();
    // Registered on java.awt.Component, so through the superclass walk it applies to every AWT and
    // Swing component.
    componentInfoTemp.put("java.awt.Component", listenerInfoTemp);

    _eventListenerInfo.put("focusGained", componentInfoTemp);   

    /* ----------------------------------------------------
          focusLost
     ---------------------------------------------------- */

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Component", listenerInfoTemp);

    _eventListenerInfo.put("focusLost", componentInfoTemp);   

     /* ----------------------------------------------------
          mouseClicked, mouseEntered, mouseExited, mousePressed,
          mouseReleased
     ---------------------------------------------------- */

    listenerInfoTemp = new ListenerInfo("java.awt.event.MouseListener",
                               "addMouseListener", 
                               "java.awt.event.MouseEvent");

    // mouseClicked

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Component", listenerInfoTemp);

    _eventListenerInfo.put("mouseClicked", componentInfoTemp);  

    // mouseEntered

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Component", listenerInfoTemp);

    _eventListenerInfo.put("mouseEntered", componentInfoTemp);   

    // mouseExited

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Component", listenerInfoTemp);

    _eventListenerInfo.put("mouseExited", componentInfoTemp);   

    // mousePressed

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Component", listenerInfoTemp);

    _eventListenerInfo.put("mousePressed", componentInfoTemp);   

    // mouseReleased

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Component", listenerInfoTemp);

    _eventListenerInfo.put("mouseReleased", componentInfoTemp);   

    /* ----------------------------------------------------
          mouseDragged and mouseMoved
     ---------------------------------------------------- */

    listenerInfoTemp = new ListenerInfo("java.awt.event.MouseMotionListener",
                               "addMouseMotionListener", 
                               "java.awt.event.MouseEvent");

    // mouseDragged

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Component", listenerInfoTemp);

    _eventListenerInfo.put("mouseDragged", componentInfoTemp);  

    // mouseMoved

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Component", listenerInfoTemp);

    _eventListenerInfo.put("mouseMoved", componentInfoTemp);   

    /* ----------------------------------------------------
          keyPressed, keyReleased, keyTyped
     ---------------------------------------------------- */

    listenerInfoTemp = new ListenerInfo("java.awt.event.KeyListener",
                               "addKeyListener", 
                               "java.awt.event.KeyEvent");

    // keyPressed

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Component", listenerInfoTemp);

    _eventListenerInfo.put("keyPressed", componentInfoTemp);  

    // keyReleased

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Component", listenerInfoTemp);

    _eventListenerInfo.put("keyReleased", componentInfoTemp);   

    // keyTyped

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("java.awt.Component", listenerInfoTemp);

    _eventListenerInfo.put("keyTyped", componentInfoTemp);   

    /* ----------------------------------------------------
          contentsChanged, intervalAdded, intervalRemoved
     ---------------------------------------------------- */

    listenerInfoTemp = new ListenerInfo("javax.swing.event.ListDataListener",
				       "addListDataListener",
			    "javax.swing.event.ListDataEvent");

    // contentsChanged

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JList", listenerInfoTemp);
    componentInfoTemp.put("javax.swing.JComboBox", listenerInfoTemp);

    _eventListenerInfo.put("contentsChanged", componentInfoTemp);  

    // intervalAdded

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JList", listenerInfoTemp);
    componentInfoTemp.put("javax.swing.JComboBox", listenerInfoTemp);

    _eventListenerInfo.put("intervalAdded", componentInfoTemp);   

    // intervalRemoved

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JList", listenerInfoTemp);
    componentInfoTemp.put("javax.swing.JComboBox", listenerInfoTemp);

    _eventListenerInfo.put("intervalRemoved", componentInfoTemp);   

    /* ----------------------------------------------------
          Table-related events
     ---------------------------------------------------- */
     
     // columnAdded

    listenerInfoTemp = new ListenerInfo("javax.swing.event.TableColumnModelListener",
		       "addColumnModelListener",
		       "javax.swing.event.TableColumnModelEvent");
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JTable", listenerInfoTemp);

    _eventListenerInfo.put("columnAdded", componentInfoTemp);

    // columnRemoved

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JTable", listenerInfoTemp);
    
    _eventListenerInfo.put("columnRemoved", componentInfoTemp);

    // columnMoved

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JTable", listenerInfoTemp);
    
    _eventListenerInfo.put("columnMoved", componentInfoTemp);

    // columnMarginChanged

    listenerInfoTemp = new ListenerInfo("javax.swing.event.TableColumnModelListener",
		      "addColumnModelListener",
		      "javax.swing.event.ChangeEvent");
    // The listener is the same as for columnAdded, but the event class differs, so a separate
    // ListenerInfo is needed. Its ChangeEvent method list is empty, so no name comparison can
    // match for this event.
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JTable", listenerInfoTemp);

    _eventListenerInfo.put("columnMarginChanged", componentInfoTemp);

    // columnSelectionChanged

    // this one delivers a ListSelectionEvent
    
    listenerInfoTemp = new ListenerInfo("javax.swing.event.TableColumnModelListener",
		      "addColumnModelListener",
		      "javax.swing.event.ListSelectionEvent");
    // Name comparisons for this event use the ListSelectionEvent method list, e.g. "firstIndex"
    // becomes getFirstIndex.
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JTable", listenerInfoTemp);

    _eventListenerInfo.put("columnSelectionChanged", componentInfoTemp);
 
    // tableChanged

    listenerInfoTemp = new ListenerInfo("javax.swing.event.TableModelListener",
		       "addTableModelListener",
		       "javax.swing.event.TableModelEvent");
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JTable", listenerInfoTemp);

    _eventListenerInfo.put("tableChanged", componentInfoTemp);

    // editingCanceled

    listenerInfoTemp = new ListenerInfo("javax.swing.event.CellEditorListener",
		       "addCellEditorListener",
		       "javax.swing.event.ChangeEvent");
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JTable", listenerInfoTemp);

    _eventListenerInfo.put("editingCanceled", componentInfoTemp);

    // editingStopped

    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JTable", listenerInfoTemp);
    
    _eventListenerInfo.put("editingStopped", componentInfoTemp);

    
    /* ----------------------------------------------------
          Internal Frame events
     ---------------------------------------------------- */

    // internalFrameActivated

    listenerInfoTemp = 
        new ListenerInfo("javax.swing.event.InternalFrameListener",
		       "addInternalFrameListener",
		       "javax.swing.event.InternalFrameEvent");
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JInternalFrame", listenerInfoTemp);

    _eventListenerInfo.put("internalFrameActivated", componentInfoTemp);
  
    // internalFrameClosed

    listenerInfoTemp = 
        new ListenerInfo("javax.swing.event.InternalFrameListener",
		       "addInternalFrameListener",
		       "javax.swing.event.InternalFrameEvent");
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JInternalFrame", listenerInfoTemp);

    _eventListenerInfo.put("internalFrameClosed", componentInfoTemp);

    // internalFrameClosing

    listenerInfoTemp = 
        new ListenerInfo("javax.swing.event.InternalFrameListener",
		       "addInternalFrameListener",
		       "javax.swing.event.InternalFrameEvent");
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JInternalFrame", listenerInfoTemp);

    _eventListenerInfo.put("internalFrameClosing", componentInfoTemp);

    // internalFrameDeactivated

    listenerInfoTemp = 
        new ListenerInfo("javax.swing.event.InternalFrameListener",
		       "addInternalFrameListener",
		       "javax.swing.event.InternalFrameEvent");
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JInternalFrame", listenerInfoTemp);

    _eventListenerInfo.put("internalFrameDeactivated", componentInfoTemp);
 
    // internalFrameDeiconified

    listenerInfoTemp = 
        new ListenerInfo("javax.swing.event.InternalFrameListener",
		       "addInternalFrameListener",
		       "javax.swing.event.InternalFrameEvent");
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JInternalFrame", listenerInfoTemp);

    _eventListenerInfo.put("internalFrameDeiconified", componentInfoTemp);
 
    // internalFrameIconified

    listenerInfoTemp = 
        new ListenerInfo("javax.swing.event.InternalFrameListener",
		       "addInternalFrameListener",
		       "javax.swing.event.InternalFrameEvent");
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JInternalFrame", listenerInfoTemp);

    _eventListenerInfo.put("internalFrameIconified", componentInfoTemp);

    // internalFrameOpened

    listenerInfoTemp = 
        new ListenerInfo("javax.swing.event.InternalFrameListener",
		       "addInternalFrameListener",
		       "javax.swing.event.InternalFrameEvent");
    componentInfoTemp = new Hashtable();
    componentInfoTemp.put("javax.swing.JInternalFrame", listenerInfoTemp);

    _eventListenerInfo.put("internalFrameOpened", componentInfoTemp);
    
    /* ----------------------------------------------------
          Put together the events and the methods
     ---------------------------------------------------- */

    _mapEventsToEventMethods.put("ActionEvent",methodsInActionEvent);
    // Keys are simple class names matched against the text after the last dot of a ListenerInfo
    // event name. The arrays are stored by reference, so changing a static array changes every
    // dictionary that holds it.
    _mapEventsToEventMethods.put("CaretEvent",methodsInCaretEvent);
    _mapEventsToEventMethods.put("PropertyChangeEvent",methodsInPropertyChangeEvent);
    _mapEventsToEventMethods.put("ItemEvent",methodsInItemEvent);
    _mapEventsToEventMethods.put("ListSelectionEvent",methodsInListSelectionEvent);
    _mapEventsToEventMethods.put("TextEvent",methodsInTextEvent);
    _mapEventsToEventMethods.put("WindowEvent",methodsInWindowEvent);
    _mapEventsToEventMethods.put("TreeExpansionEvent",methodsInTreeExpansionEvent);
    _mapEventsToEventMethods.put("TreeSelectionEvent",methodsInTreeSelectionEvent);
    _mapEventsToEventMethods.put("TreeModelEvent",methodsInTreeModelEvent);
    _mapEventsToEventMethods.put("FocusEvent",methodsInFocusEvent);
    _mapEventsToEventMethods.put("MouseEvent",methodsInMouseEvent);
    _mapEventsToEventMethods.put("KeyEvent",methodsInKeyEvent);
    _mapEventsToEventMethods.put("ListDataEvent",methodsInListDataEvent);
    _mapEventsToEventMethods.put("TableColumnModelEvent",methodsInTableColumnModelEvent);
    _mapEventsToEventMethods.put("ChangeEvent",methodsInChangeEvent);
    _mapEventsToEventMethods.put("TableModelEvent",methodsInTableModelEvent);
    _mapEventsToEventMethods.put("InternalFrameEvent",methodsInInternalFrameEvent);

  }

 /**
    Adds, for each method of the listener (e.g., "textValueChanged" of
    "java.awt.event.TextListener"), a pairing of that DOM-defined event name
    with the component, the listener, the event ("java.awt.event.TextEvent",
    taken from the method's first parameter), and the add method
    ("addTextListener").

    @param component  name of the component class the listener is added to
    @param listener  name of the listener class
    @param addMethod  name of the method that adds the listener
 */

  public void addToDictionary(String component, String listener, String addMethod) 
                        throws java.lang.ClassNotFoundException, Exception 
  {
    // Throws ClassNotFoundException before anything is added if the listener class cannot be
    // loaded. For an interface, getMethods returns the public methods declared in it and in its
    // superinterfaces.
    Class listenerClass = Class.forName(listener);
    Method[] listenerMethods = listenerClass.getMethods();
    for (int k = 0; k < listenerMethods.length; k++) {
      // Despite its name, this variable holds the listener method name (e.g. "textValueChanged").
      // That is the same kind of key the constructor uses for _eventListenerInfo.
      String eventClass = listenerMethods[k].getName();
      Hashtable compHashtable = (Hashtable) _eventListenerInfo.get(eventClass);
      if (compHashtable == null) {
        compHashtable = new Hashtable();
        _eventListenerInfo.put(eventClass,compHashtable);
      }

      Class[] parms = listenerMethods[k].getParameterTypes();
      // Every method of the listener must take at least one parameter. The event name is that
      // parameter's class name, e.g. "java.awt.event.TextEvent". A method with no parameters
      // throws here, and entries already added for earlier methods stay in place.
      String eventName = parms[0].getName();
      ListenerInfo listenerInfo = new ListenerInfo(listener,addMethod,eventName);
      // This replaces any existing entry for the same component under this event name, including
      // one set by the constructor.
      compHashtable.put(component,listenerInfo);
    }
    
  }

 /**
    Takes an event and returns its associated listener information.  

    @param eventClass  one of the DOM events (e.g., "actionPerformed")
    @param toolkitClass  one of the legal classes as specified by a <tool> element
                         (e.g., "javax.swing.JTextField"); its superclasses are
                         searched too
    @return A ListenerInfo, consisting of the 
         listener's class (e.g., <code>java.awt.event.TextListener</code>),
         the name of the listener method (e.g., <code>addTextListener</code>),
         and the class of the event associated with the listener 
         (e.g., <code>java.awt.event.TextEvent</code>);
	 null upon failure
 */
 
  public ListenerInfo getListenerForEventClass(String eventClass, Class toolkitClass)
  {
    ListenerInfo returnMe = null;
    
    Class c = toolkitClass;
    // Hashtable.get throws NullPointerException for a null key, so eventClass must not be null.
    Hashtable h = (Hashtable) _eventListenerInfo.get(eventClass);

    // The event may be unknown.
    
    if (h != null) {
      // Ends after java.lang.Object, whose getSuperclass is null. For an interface toolkit class
      // only the interface itself is checked.
      while (c != null) {
        // The nearest class in the chain that has an entry wins, so a subclass entry overrides one
        // for its superclass. Only superclasses are walked, never implemented interfaces, so a key
        // naming an interface matches only when the toolkit class is that interface itself.
        returnMe = (ListenerInfo) h.get(c.getName());
        if (returnMe != null) break;
        c = c.getSuperclass();
      }
    }
    // Null when the event name is unknown or no class in the chain is registered for it.
    return (returnMe);

  }

 /**
    Returns a method associated with an event.  An event is specified
    with the class attribute and the name attribute.  For example, 
    <code>&lt;equal class="tableChanged" name="column"</code> would
    result in a method of <code>getColumn</code>.  

    @param event {@link com.soltano.dom.Event} referring to the DOM event (e.g.,
	   {@link com.soltano.dom.Equal}).
    @param toolkitClass the class which also appeared in the <tool> and in the DOM
	   event.
    @return The method, used for a retrieval, or a null if an invalid combination
         is sent (e.g., an invalid class or a method that is not associated with
         the event)
    @todo Entire method should be rewritten to use {@link java.lang.reflect.Method}
          explicitly, akin to {@link #getMethodForName(Event,EventObject)}.  
 */
 
  public Method getMethodForName(com.soltano.dom.Event event, Class toolkitClass)
  {
    String classAttribute = event.getClassName();
    String nameAttribute = event.getName();

    // Find the event class of the listener tied to the toolkit class
    // or one of its superclasses.

    String eventClassForClassAttribute = null;
    Class c = toolkitClass;
    // This is the same superclass walk as in getListenerForEventClass, but only the event class
    // name of the matching ListenerInfo is kept.
    Hashtable h = (Hashtable) _eventListenerInfo.get(classAttribute);

    if (h != null) {
      while (c != null) {
        ListenerInfo li = (ListenerInfo) h.get(c.getName());
        if (li != null) {
          eventClassForClassAttribute = li.getEventName(); 
          break;
        }
        c = c.getSuperclass();
      }
    }
    // Reached when the event name is unknown or neither the toolkit class nor any of its
    // superclasses is registered for it.
    if (eventClassForClassAttribute == null) {
      System.err.println("");
      System.err.println(
	 "Error:  Unknown class, " + classAttribute + ", for this event:");
      System.err.println("        " + event);
      return (null);
    }

    // This strips the package, e.g. "javax.swing.event.TableModelEvent" becomes "TableModelEvent",
    // the form used as keys in _mapEventsToEventMethods. With no dot, lastIndexOf gives -1 and the
    // whole string is kept.
    int startOfClassName = eventClassForClassAttribute.lastIndexOf(".");
    String eventClass = eventClassForClassAttribute.substring(startOfClassName+1);

    if (eventClass == null) {
      System.err.println("");
      System.err.println(
	 "Internal error:  Cannot find event class for " + classAttribute +
	 " in this event:");
      System.err.println("        " + event);
      return (null);
    }

    // Only the event classes registered in the constructor have lists. Entries added by
    // addToDictionary whose event class has no list end here with null.
    String[] methodList = (String[]) _mapEventsToEventMethods.get(eventClass);
    if (methodList == null) {
      System.err.println("");
      System.err.println(
	"Internal error:  Could not find methods for " + eventClass +
	 " in this event:");
      System.err.println("        " + event);
      return (null);
    }
    // no name, no comparison
    
    if ((nameAttribute == null) || (nameAttribute.length() == 0)) {
	// This check comes after the class lookups, so an unknown class is still reported when no name
	// is given. A missing name itself prints nothing.
	return (null);
    }

    // Check each Java method against the name attribute of the tag.
    // Keep in mind, though, that a name could be something like "thisIsTheName"
    // while the method could be "getThisIsTheName".
    
    String nameAttributeAsMethodName = Character.toUpperCase(
             nameAttribute.charAt(0)) + nameAttribute.substring(1); 

    // Example: a name attribute of "column" is compared as "Column" against each list entry.
    for (int i = 0; i < methodList.length; i++) {
      // Every list entry is assumed to carry a three-letter prefix, so the first three characters
      // are dropped before comparing. For example "getFirstRow" becomes "FirstRow", which matches
      // a name attribute of "firstRow". "getID" matches only a name of "ID", not "id".
      if (methodList[i].substring(3).equals(nameAttributeAsMethodName)) {
        Method eventMethod = null;
	Class  javaEventClass = null;
	// NoSuchMethodException is caught before Exception because it is a subclass; in the reverse
	// order the code would not compile. A ClassNotFoundException from Class.forName skips the
	// parent check and goes straight to the general handler.
	try {
          javaEventClass = Class.forName(eventClassForClassAttribute);
          // getDeclaredMethod finds only methods declared in this exact class, not inherited ones,
          // so a getter inherited from a parent throws NoSuchMethodException here.
          eventMethod = javaEventClass.getDeclaredMethod(methodList[i]);
        }
        catch (java.lang.NoSuchMethodException nsmex) {
          // check parent

          try {
            // Public methods of the superclass and its ancestors are searched. Any failure there,
            // including a further NoSuchMethodException, is reported and ends in null.
            Class parentClass = javaEventClass.getSuperclass();
            eventMethod = parentClass.getMethod(methodList[i]);
          }
          catch (Exception ex) {
            // anything is an error
            System.err.println("");
            System.err.println(
             "Error:  In evaluating an <equal> element, did not recognize this method:");
            System.err.println("        " + methodList[i]);
            System.err.println(".  Reason follows...");
            System.err.println(ex);
            return (null);
          }          
        }
        catch (Exception ex) {
         System.err.println("");
         System.err.println(
           "Error:  In evaluating an <equal> element, did not recognize this method:");
          System.err.println("        " + methodList[i]);
          System.err.println(".  Reason follows...");
          System.err.println(ex);
          return (null);
        }
	// The first list entry whose suffix matches decides the result. Both the found and the failed
	// paths return, so later entries are never checked.
	return (eventMethod);
      }
    }
    return (null);

  }
  

 /**
    Returns a method associated with an event.  The name attribute is presumed
    to exist in the associated {@link com.soltano.dom.Event}.  Once
    it is retrieved, the code canonicalizes the name as
    <code>get</code> followed by the first character (uppercase) followed
    by the remaining characters.  For example, a name of foo would
    be interpreted as getFoo.   This method is an alternative to
    writing the full dictionary.

    @param event the DOM event whose name attribute names the method
    @param eventObject the Java event whose class is searched for the method
    @return The method, used for a retrieval, or a null if the event has no
         name or the event's class has no such public method
 */
 
  public static Method getMethodForName(com.soltano.dom.Event event, EventObject eventObject) 
  {
    String name = event.getName();

    if ((name == null) || (name.length() == 0)) {
      return (null);
    }

    // Example: a name of "firstRow" gives "getFirstRow". The length check above keeps charAt(0) in
    // range.
    String methodName = "get" + Character.toUpperCase(name.charAt(0)) +
                        name.substring(1);
    // eventObject must not be null. getClass is called outside the try, so a null throws instead
    // of returning null.
    Class  javaEventClass = eventObject.getClass();

    Method method = null;
    try {
      // Unlike the other overload, getMethod also finds public methods inherited from
      // superclasses. Only zero-argument methods match, and any failure quietly yields null.
      method = javaEventClass.getMethod(methodName);
    }
    catch (Exception ex) {
      // no message for an unknown method
      method = null;
    }
    return (method);

  }
  

 /**
    Returns whether event is legal in this situation or not.  It checks
    whether a listener ties the rendering class of the presentation object,
    or one of its superclasses, to that event.

    @param eventClass  one of the DOM events (e.g., "actionPerformed")
    @param pO a {@link PresentationObject} (for which this event will be tied)
    @param event the event to check for 
    @return true if legal; false otherwise.
 */
 
  public boolean isEventClassLegal(String eventClass, PresentationObject pO, Event event)
  {

    // Unknown event names are illegal. A null eventClass throws from Hashtable.get.
    Hashtable h = (Hashtable) _eventListenerInfo.get(eventClass);
    if (h == null) return (false);

    // The same superclass walk as getListenerForEventClass, so an event registered for
    // java.awt.Component is legal for every subclass of it.
    Class c = pO.getRenderingClass();
    while (c != null) {
      ListenerInfo li = (ListenerInfo) h.get(c.getName());
      if (li != null) return (true);
      c = c.getSuperclass();
    }
    return (false);  
  }

}
