/*
 * Carries out one UIML rule for one rendered part. Every listener callback funnels into
 * handleEvent, which drops events whose method name differs from the rule's, evaluates the
 * condition (evaluateOp reduces operands to strings through operandValue and compares them) and
 * passes the outcome to executeActions, which picks the action set and runs property sets, calls
 * and restructures in order. Calls go through executeCall or _executeCallAction; reported failures
 * do not stop the remaining actions. After each handled event, outside an applet, the
 * NoWindowsHandler is told when no window remains visible.
 */
package com.soltano.peers;

import com.soltano.dom.AbstractAction;
import com.soltano.dom.Action;
import com.soltano.dom.Call;
import com.soltano.dom.Condition;
import com.soltano.dom.Constant;
import com.soltano.dom.Event;
import com.soltano.dom.Logic;
import com.soltano.dom.Op;
import com.soltano.dom.Property;
import com.soltano.dom.Reference;
import com.soltano.dom.Restructure;
import com.soltano.dom.UIML;
import com.soltano.proxies.Proxy;
import com.soltano.proxies.ProxyException;
import com.soltano.proxies.ProxyHelper;
import com.soltano.renderer.NoWindowsHandler;
import com.soltano.renderer.PresentationObject;
import com.soltano.renderer.PropertyOps;
import com.soltano.renderer.Render2JFC;
import com.soltano.renderer.Renderer;
import com.soltano.renderer.UIRegistry;
import com.soltano.renderer.WindowMgr;
import com.soltano.uiserver.xlat.TranslationException;
import com.soltano.util.CommonUtils;
import com.soltano.util.PropertyOperations;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;

import org.w3c.dom.Node;

/**
 * The listener ToolkitJFC attaches to a part for one of its rules. It is every
 * kind of listener EventClassDictionary knows; when the event method the rule
 * names (e.g. "actionPerformed") fires, the rule's condition is evaluated and
 * its actions run: the plain actions if the condition holds, or else the
 * when-true or when-false branch (by-default standing in for a missing one).
 */
public class Listener implements ActionListener, CaretListener, ItemListener,
    TextListener, ListSelectionListener, TreeSelectionListener, WindowListener,
    TreeExpansionListener, TreeWillExpandListener, TreeModelListener,
    FocusListener, MouseListener, MouseMotionListener, KeyListener,
    ListDataListener, TableColumnModelListener, TableModelListener,
    CellEditorListener, InternalFrameListener, PropertyChangeListener {

   /**
    * _pc and _partRegistry are what PropertyOps.getPropValue reads other parts' properties
    * through; _partRegistry also resolves part names for actions.
    */
   PresentationCapsule _pc = null;
   UIRegistry _partRegistry = null;
   /**
    * Must be non-null once events arrive; a condition without an <op> always holds.
    */
   Condition _condition = null;
   /**
    * May be null, in which case no action runs but the window check still does.
    */
   Action _action = null;
   /**
    * Invokes calls and supplies the UIML whose peers' logic executeCall uses.
    */
   Proxy _proxy = null;
   /** the event method the rule waits for, e.g. "actionPerformed" */
   String _eventClassName = null;
   /** the part the listener is attached to */
   PresentationObject _part = null;
   NoWindowsHandler _handler = null;
   /**
    * Used only to render <restructure> actions.
    */
   Render2JFC _renderer;
   EventClassDictionary _evcd;
   /**
    * Handed to ProxyHelper when a call takes the HTTP route.
    */
   PropertyOperations _propOps = null;

   /**
    * Stores the references as given; nothing is validated, so a missing collaborator shows up only
    * when an event uses it.
    */
   public Listener(PresentationCapsule pc,
                   UIRegistry partRegistry,
                   Condition condition,
                   Action action,
                   Proxy proxy,
                   String eventClassName,
                   PresentationObject pO,
                   NoWindowsHandler handler,
                   Render2JFC renderer,
                   EventClassDictionary evcd,
                   PropertyOperations propOps) {
      _pc = pc;
      _partRegistry = partRegistry;
      _condition = condition;
      _action = action;
      _proxy = proxy;
      // A method name compared with equals, so "ActionPerformed" would never match
      // "actionPerformed".
      _eventClassName = eventClassName;
      _part = pO;
      _handler = handler;
      _renderer = renderer;
      _evcd = evcd;
      _propOps = propOps;
   }

   /**
    * Runs the rule if eventMethod is the one it waits for.
    */
   public void handleEvent(String eventMethod, EventObject event) {
      // The same object is registered under many listener interfaces, so this name check is what
      // limits it to the rule's event.
      if (!eventMethod.equals(_eventClassName)) return;
      if (Renderer.verbose) {
         System.out.println(Renderer.v_indentation + "Event " + eventMethod + " on part \""
                            + _part.getPartName() + "\"");
      }
      // The condition is evaluated first, so any calls inside it run before the actions.
      executeActions(evaluateCondition(event), event);
   }

   /**
    * A condition that is just the event holds whenever the event fires; an
    * &lt;op&gt; is evaluated.
    */
   public boolean evaluateCondition(EventObject event) {
      if (_condition.getOp() == null) return true;
      return evaluateOp(_condition.getOp(), event);
   }

   /**
    * Operands are reduced to text and compared ignoring case, as ExceptionObject does;
    * the rule's own event counts as true in an "and" and gives its named value
    * (e.g. name="actionCommand") in a comparison.
    */
   boolean evaluateOp(Op op, EventObject event) {
      // Symbols are matched exactly and word forms ignoring case, so "EQUAL" works but "== " with
      // a trailing space matches nothing and gives false.
      String operator = op.getName();
      Vector children = op.getChildren();

      if (operator.equals("==") || operator.equalsIgnoreCase("equal")) {
         // Example: operands "OK" and "ok" make "==" true and "!=" false.
         return compare(operandValues(children, event), true);
      } else if (operator.equals("!=") || operator.equalsIgnoreCase("notequal")) {
         return compare(operandValues(children, event), false);
      } else if (operator.equals("&&") || operator.equals("&amp;&amp;") || operator.equalsIgnoreCase("and")) {
         // In an "and", ops must be true, calls must return non-null and events must name this
         // rule's event; constants, properties and references do not affect the result.
         for (int x = 0; x < children.size(); x++) {
            Object obj = children.elementAt(x);
            if (obj instanceof Op) {
               if (!evaluateOp((Op)obj, event)) return false;
            } else if (obj instanceof Call) {
               // The call really runs here, so its side effects happen during evaluation.
               if (executeCall((Call)obj, event) == null) return false;
            } else if (obj instanceof Event) {
               if (!((Event)obj).getClassName().equals(_eventClassName)) return false;
            }
         }
         return true;
      }
      // ordering operators are not evaluated, as in ExceptionObject
      return false;
   }

   private Vector operandValues(Vector children, EventObject event) {
      Vector values = new Vector();
      for (int x = 0; x < children.size(); x++) {
         String value = operandValue(children.elementAt(x), event);
         // Operands without a value are dropped, so a property plus a call returning null leaves
         // one value: "==" is then false and "!=" true.
         if (value != null) values.add(value);
      }
      return values;
   }

   /** the text of one operand of a condition, or null if it has none */
   String operandValue(Object obj, EventObject event) {
      if (obj instanceof Call) {
         return executeCall((Call)obj, event);
      } else if (obj instanceof Property) {
         return PropertyOps.getPropValue((Property)obj, _partRegistry, _pc);
      } else if (obj instanceof Reference) {
         Constant c = ((Reference)obj).getConstant();
         return (c == null) ? null : c.getValue();
      } else if (obj instanceof Constant) {
         return ((Constant)obj).getValue();
      } else if (obj instanceof Op) {
         // A nested op gives "true" or "false", which compare matches ignoring case against a
         // constant such as "TRUE".
         return String.valueOf(evaluateOp((Op)obj, event));
      } else if (obj instanceof Event) {
         // EventClassDictionary maps the <event> operand to a getter of the fired event; no
         // getter, or a getter that throws, gives no value.
         Method m = EventClassDictionary.getMethodForName((Event)obj, event);
         if (m == null) return null;
         try {
            // Invoked with no arguments on the fired event; the result's toString is the value.
            Object value = m.invoke(event);
            return (value == null) ? null : value.toString();
         } catch (Exception e) {
            return null;
         }
      }
      return null;
   }

   private boolean compare(Vector values, boolean equal) {
      // With fewer than two values, "==" fails and "!=" holds.
      if (values.size() < 2) return !equal;
      String first = (String)values.elementAt(0);
      for (int y = 1; y < values.size(); y++) {
         // Every value is compared with the first, not with each other: ["a","A","b"] fails "=="
         // at "b", and ["a","b","a"] fails "!=" at the last "a".
         if (first.equalsIgnoreCase((String)values.elementAt(y)) != equal) return false;
      }
      return true;
   }

   /**
    * Runs the actions for the outcome of the condition.
    */
   public void executeActions(boolean conditionHolds, EventObject event) {
      AbstractAction actions = null;
      if (_action != null) {
         // With no branches at all, the plain actions run only when the condition holds.
         if (_action.getWhenTrue() == null && _action.getWhenFalse() == null
             && _action.getByDefault() == null) {
            if (conditionHolds) actions = _action;
         } else if (conditionHolds) {
            // With branches, by-default fills in for a missing one: given only when-false and
            // by-default, a true condition runs by-default.
            actions = (_action.getWhenTrue() != null) ? (AbstractAction)_action.getWhenTrue()
                                                      : _action.getByDefault();
         } else {
            actions = (_action.getWhenFalse() != null) ? (AbstractAction)_action.getWhenFalse()
                                                       : _action.getByDefault();
         }
      }
      if (actions != null) {
         // Action elements run in document order; one that is skipped or fails with a message does
         // not stop the rest.
         for (int i = 0; i < actions.getNumActionElements(); i++) {
            Node actionAsNode = actions.getActionElementAt(i);
            if (actionAsNode instanceof Property) {
               String partName = ((Property)actionAsNode).getPartName();
               // A property action with an empty part name is skipped without a message.
               if (partName.length() != 0) {
                  PresentationObject pObj = findPresentationObject(partName);
                  // findPresentationObject has already printed any warning, so a null here just
                  // skips the action.
                  if (pObj != null) _executeSetPropAction((Property)actionAsNode, pObj, event);
               }
            } else if (actionAsNode instanceof Call) {
               _executeCallAction((Call)actionAsNode, event);
            } else if (actionAsNode instanceof Restructure) {
               _executeRestructureAction((Restructure)actionAsNode);
            } else {
               // Printed to standard output, unlike the other messages here.
               System.out.println("");
               System.out.println("Warning:  Unrecognized action:");
               System.out.println(actionAsNode);
            }
         }
      }
      //
      //If we are no longer running as an applet, and no other windows are
      //currently up, then we have nothing left to do in this application.
      //
      if (!Renderer.runningAsApplet && !WindowMgr.anyWindowsVisible()) {
         _handler.noWindowsVisible();
      }
   }

   /*
    * Sets a property of a part from a literal value, a call's result or
    * another property's value.
    */
   private void _executeSetPropAction(Property propToBeSet, PresentationObject pObj, EventObject event) {
      // Each type takes its value differently: type 3 holds a Call and type 4 a nested Property,
      // both read from getValue; type 5 and unknown types only print an error.
      int type = propToBeSet.getType();
      if (type == 1) {
         // Only type 1 refuses names containing "_"; the other types do not check.
         if (propToBeSet.getName().indexOf("_") == -1) {
            pObj.setSVProperty(propToBeSet);
         } else {
            System.err.println("");
            System.err.println("Warning:  <rule> cannot set property whose name contains \"_\".  Ignoring this:");
            System.err.println("         " + propToBeSet);
         }
      } else if (type == 2) {
         pObj.setMVProperty(propToBeSet);
      } else if (type == 3) {
         // The call's result is set even when it is null, unlike type 4, which skips a null value.
         String rv = executeCall((Call)propToBeSet.getValue(), event);
         pObj.setSVProperty(propToBeSet.getName(), rv, propToBeSet.toStringNoValue(), propToBeSet);
      } else if (type == 4) {
         Property nestedProp = (Property)propToBeSet.getValue();
         String value = null;
         // A nested property names either a part, read through PropertyOps, or an event-class,
         // read from the fired event; the part wins when both are given.
         if (nestedProp.getPartName().length() != 0) {
            value = PropertyOps.getPropValue(nestedProp, _partRegistry, _pc);
         } else if (nestedProp.getEventClass().length() != 0) {
            value = getEventPropValue(nestedProp, event);
         } else {
            System.err.println("");
            System.err.println("Warning:  <rule> cannot set property whose does not specify a part/event name or class.  Ignoring this: ");
            System.err.println("         " + propToBeSet);
         }
         if (value != null) {
            pObj.setSVProperty(propToBeSet.getName(), value, propToBeSet.toStringNoValue(), propToBeSet);
         }
      } else if (type == 5) {
         System.err.println("");
         System.err.println("Error:  Could not perform <action> to set the following property, because");
         System.err.println("        the <op> in <action> tag is unimplemented:");
         System.err.println(propToBeSet);
      } else {
         System.err.println("");
         System.err.println("Error:  Could not perform <action> to set the following property, because");
         System.err.println("        the tag nested in <property> is not recognized:");
         System.err.println(propToBeSet);
      }
   }

   /**
    * The value of a property of the event that fired, e.g.
    * &lt;property event-class="actionPerformed" name="actionCommand"/&gt;
    * reads getActionCommand() of the ActionEvent.
    */
   private String getEventPropValue(Property nestedProp, EventObject event) {
      // The nested property's event-class must equal this rule's event method name, e.g.
      // "actionPerformed".
      if (!nestedProp.getEventClass().equals(_eventClassName)) {
         System.err.println("");
         System.err.println("Error:  Could not perform <action> to set the following property, because");
         System.err.println("        the event-class of the <property>: ");
         System.err.println(nestedProp);
         System.err.println("        does not match the class specified in <event>:");
         System.err.println(_condition.getEvent());
         return null;
      }
      String name = nestedProp.getName();
      try {
         // The getter name capitalizes the first letter: "actionCommand" becomes
         // "getActionCommand"; an empty name throws here and takes the error path below.
         Method m = event.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
         // A missing public no-argument getter throws and lands in the catch below.
         Object value = m.invoke(event);
         return (value == null) ? null : value.toString();
      } catch (Exception e) {
         System.err.println("");
         System.err.println("Error:  Could not perform <action> to set the following property, because");
         System.err.println("        the event has no property " + name + ":");
         System.err.println(nestedProp);
         return null;
      }
   }

   /**
    * Runs a call whose result is used; null (after a message) if it fails or
    * returns nothing. Calls go through the proxy, or through the HTTP proxy
    * for EJB components and when LIQUIDUI_USES_JAVA_PROXY is false.
    */
   String executeCall(Call call, EventObject event) {
      String rv = null;
      // Read on every call, so changing the system property affects later events.
      String internalProxy = System.getProperty("LIQUIDUI_USES_JAVA_PROXY");
      Logic logic = null;
      UIML uiml = _proxy.getUIML();
      // logic stays null when the proxy has no UIML or the UIML has no peers.
      if (uiml != null && uiml.getPeers() != null) logic = uiml.getPeers().getLogic();

      try {
         if ((internalProxy != null
              && (internalProxy.equalsIgnoreCase("false") || internalProxy.equalsIgnoreCase("f")))
             || CommonUtils.getProtocol(call, call.getName(), logic).equalsIgnoreCase("EJB://")) {
            ProxyHelper proxyHelper = new ProxyHelper(logic, _propOps);
            // generateProxyCall returns a map whose "url" entry is what execCall is given.
            String url = (String)proxyHelper.generateProxyCall(call).get("url");
            rv = ProxyHelper.execCall(url);
         } else {
            // The fired event goes to the proxy along with the call and its name.
            rv = (String)_proxy.invoke(call, call.getName(), event);
         }
         // A null result is reported here but still returned to the caller.
         if (rv == null) {
            System.err.println("");
            System.err.println("Error:  Could not perform this action, because");
            System.err.println("        " + call.getName() + " does not return a value:");
            System.err.println("        " + call);
         }
         return rv;
      } catch (ProxyException pe) {
         // Reporting a ProxyException is left to ExceptionManager; either exception leads to the
         // null return below.
         ExceptionManager.handleExceptions(pe, call);
      } catch (TranslationException e) {
         System.err.println("");
         System.err.println("Error:  Could not perform this action, because");
         System.err.println("        <call> nested in <property> failed:");
         System.err.println("        " + call);
         System.err.println("        Reason:");
         System.err.println("        " + e.getMessage());
      }
      return null;
   }

   /**
    * Unlike executeCall, this always goes through the proxy, even for EJB calls or with
    * LIQUIDUI_USES_JAVA_PROXY false.
    */
   void _executeCallAction(Call call, EventObject event) {
      try {
         // The return value is ignored; calls made as actions are run only for their effects.
         _proxy.invoke(call, call.getName(), event);
      } catch (ProxyException pe) {
         ExceptionManager.handleExceptions(pe, call);
      }
   }

   void _executeRestructureAction(Restructure restructure) {
      // A false return from the renderer is only reported; later actions still run.
      if (!_renderer.renderRestructure(restructure)) {
         System.err.println("");
         System.err.println("Error:    An error occured while processing the following restructure tag:");
         System.err.println(restructure.toString());
         System.err.println("");
      }
   }

   PresentationObject findPresentationObject(String partName) {
      // A part known to the structure but without a rendered object is skipped silently; only a
      // name the structure does not know gets a warning.
      PresentationObject pObj = _partRegistry.lookupPresentationObject(partName);
      if (pObj == null) {
         UIML uiml = _partRegistry.getUIML();
         if (uiml.getInterface().getStructure().getPartByName(partName) == null) {
            System.err.println("");
            System.err.println("Warning:  <action> naming part \"" + partName + "\" will be ignored because");
            System.err.println("          nothing is known about the part.");
         }
         return null;
      }
      return pObj;
   }

   // The listener methods: each hands its event on under its own name.

   public void actionPerformed(ActionEvent e) { handleEvent("actionPerformed", e); }
   public void caretUpdate(CaretEvent e) { handleEvent("caretUpdate", e); }
   public void itemStateChanged(ItemEvent e) { handleEvent("itemStateChanged", e); }
   public void textValueChanged(TextEvent e) { handleEvent("textValueChanged", e); }
   /**
    * List and tree selection both arrive as "valueChanged", so a rule on that name fires for
    * either.
    */
   public void valueChanged(ListSelectionEvent e) { handleEvent("valueChanged", e); }
   public void valueChanged(TreeSelectionEvent e) { handleEvent("valueChanged", e); }
   public void windowActivated(WindowEvent e) { handleEvent("windowActivated", e); }
   public void windowClosed(WindowEvent e) { handleEvent("windowClosed", e); }
   public void windowClosing(WindowEvent e) { handleEvent("windowClosing", e); }
   public void windowDeactivated(WindowEvent e) { handleEvent("windowDeactivated", e); }
   public void windowDeiconified(WindowEvent e) { handleEvent("windowDeiconified", e); }
   public void windowIconified(WindowEvent e) { handleEvent("windowIconified", e); }
   public void windowOpened(WindowEvent e) { handleEvent("windowOpened", e); }
   public void treeCollapsed(TreeExpansionEvent e) { handleEvent("treeCollapsed", e); }
   public void treeExpanded(TreeExpansionEvent e) { handleEvent("treeExpanded", e); }
   public void treeWillCollapse(TreeExpansionEvent e) { handleEvent("treeWillCollapse", e); }
   public void treeWillExpand(TreeExpansionEvent e) { handleEvent("treeWillExpand", e); }
   public void treeNodesChanged(TreeModelEvent e) { handleEvent("treeNodesChanged", e); }
   public void treeNodesInserted(TreeModelEvent e) { handleEvent("treeNodesInserted", e); }
   public void treeNodesRemoved(TreeModelEvent e) { handleEvent("treeNodesRemoved", e); }
   public void treeStructureChanged(TreeModelEvent e) { handleEvent("treeStructureChanged", e); }
   public void focusGained(FocusEvent e) { handleEvent("focusGained", e); }
   public void focusLost(FocusEvent e) { handleEvent("focusLost", e); }
   public void mouseClicked(MouseEvent e) { handleEvent("mouseClicked", e); }
   public void mouseEntered(MouseEvent e) { handleEvent("mouseEntered", e); }
   public void mouseExited(MouseEvent e) { handleEvent("mouseExited", e); }
   public void mousePressed(MouseEvent e) { handleEvent("mousePressed", e); }
   public void mouseReleased(MouseEvent e) { handleEvent("mouseReleased", e); }
   public void mouseDragged(MouseEvent e) { handleEvent("mouseDragged", e); }
   public void mouseMoved(MouseEvent e) { handleEvent("mouseMoved", e); }
   public void keyPressed(KeyEvent e) { handleEvent("keyPressed", e); }
   public void keyReleased(KeyEvent e) { handleEvent("keyReleased", e); }
   public void keyTyped(KeyEvent e) { handleEvent("keyTyped", e); }
   public void contentsChanged(ListDataEvent e) { handleEvent("contentsChanged", e); }
   public void intervalAdded(ListDataEvent e) { handleEvent("intervalAdded", e); }
   public void intervalRemoved(ListDataEvent e) { handleEvent("intervalRemoved", e); }
   public void columnAdded(TableColumnModelEvent e) { handleEvent("columnAdded", e); }
   public void columnRemoved(TableColumnModelEvent e) { handleEvent("columnRemoved", e); }
   public void columnMoved(TableColumnModelEvent e) { handleEvent("columnMoved", e); }
   public void columnMarginChanged(ChangeEvent e) { handleEvent("columnMarginChanged", e); }
   /**
    * Column selection changes are dispatched as "columnSelectionChanged", apart from the list
    * selection "valueChanged".
    */
   public void columnSelectionChanged(ListSelectionEvent e) { handleEvent("columnSelectionChanged", e); }
   public void tableChanged(TableModelEvent e) { handleEvent("tableChanged", e); }
   public void editingCanceled(ChangeEvent e) { handleEvent("editingCanceled", e); }
   /**
    * editingCanceled and editingStopped are the cell-editor callbacks; both carry a ChangeEvent,
    * as columnMarginChanged does.
    */
   public void editingStopped(ChangeEvent e) { handleEvent("editingStopped", e); }
   public void internalFrameActivated(InternalFrameEvent e) { handleEvent("internalFrameActivated", e); }
   public void internalFrameClosed(InternalFrameEvent e) { handleEvent("internalFrameClosed", e); }
   public void internalFrameClosing(InternalFrameEvent e) { handleEvent("internalFrameClosing", e); }
   public void internalFrameDeactivated(InternalFrameEvent e) { handleEvent("internalFrameDeactivated", e); }
   public void internalFrameDeiconified(InternalFrameEvent e) { handleEvent("internalFrameDeiconified", e); }
   public void internalFrameIconified(InternalFrameEvent e) { handleEvent("internalFrameIconified", e); }
   public void internalFrameOpened(InternalFrameEvent e) { handleEvent("internalFrameOpened", e); }
   /**
    * Changes of every bound property share the name "propertyChange"; telling them apart is left
    * to the rule's condition.
    */
   public void propertyChange(PropertyChangeEvent e) { handleEvent("propertyChange", e); }
}
