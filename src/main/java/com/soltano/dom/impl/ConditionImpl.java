/*
 * Represents a condition that holds a conditional in three fields: an event, an equal or an op.
 * init parses the children. When no direct event child was found, init adopts the first event
 * reachable through the equal or op, so event may point at a node nested inside another child.
 * Each setConditional overload leaves only its own kind set. removeConditional detaches one
 * conditional, firing REMOVE on the condition and DELETE on the removed node. The toString
 * variants write the single chosen child.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Condition;
import com.soltano.dom.Equal;
import com.soltano.dom.Event;
import com.soltano.dom.Op;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

public class ConditionImpl extends UIMLElementImpl implements Condition, WrapperInterface {
    /**
     * Either a direct event child or, after init, an event adopted from inside equal or op.
     */
    protected Event event;
    protected Equal equal;
    protected Op op;

    public ConditionImpl(UIMLDocumentImpl uimldoc) {
        super(uimldoc, "condition");
    }

    public void clear() {
        super.clear();
        event = null;
        equal = null;
        op    = null;
    }

    /**
     * Each element child overwrites its matching field, so with two children of the same kind the
     * last one wins. Any other element fails the parse, and non-element nodes are skipped.
     */
    protected boolean parse(Node node) {
        for (; node != null; node = node.getNextSibling()) {
            if (node instanceof UIMLElement) {
                UIMLElement uimlElement = (UIMLElement)node;
                if (uimlElement instanceof Event) {
                    event = (Event) node;
                    if (!event.init())
                        return false;
                } else if (uimlElement instanceof Equal) {
                    equal = (Equal) node;
                    if (!equal.init())
                        return false;
                } else if (uimlElement instanceof Op) {
                    op = (Op) node;
                    if (!op.init())
                        return false;
                } else {
                    System.err.println("");
                    System.err.println("Error:  <equal>, <event>, or <op> expected inside <condition>.");
                    System.err.println("        instead found <"
                                            +node.getNodeName()+">.");
                    return false;
                }
            }
        }
        return true;
    }

    public boolean init() {
        if (initialized)
            return true;
        if (!parse(getFirstChild()))
            return false;
        // With no direct event, the first descendant event is adopted. For example, an op holding
        // events e1 and e2 leaves event = e1; if no event is found anywhere, init fails.
        if (event == null) {
            Vector v = getDescendantEvents();
            if (v.isEmpty()) {
                System.err.println("Error:  <condition> does not contain <event>:");
                return false;
            }
            event = (Event)v.firstElement();
        }

        // When the event was adopted from inside the equal, that event must carry a non-empty
        // name.
        if (equal != null) {
            if (event == equal.getEvent()) {
                if (event.getName().equals("")) {
                    System.err.println();
                    System.err.println("Error:  <event> nested in <equal> must contain name attribute.");
                    return false;
                }
            }
        }
        return super.init();
    }

    /**
     * Returns a new vector holding the direct event if one is set, else the equal's event, else
     * every event gathered from the op tree; only one of these sources is used.
     */
    public Vector getDescendantEvents() {
        Vector v = new Vector();
            if (event != null)
                v.addElement(event);
            else if (equal != null)
                v.addElement(equal.getEvent());
            else if (op != null)
                addDescendantEvents(v, op);
        return v;
    }

    /**
     * Adds all of an op's own events before recursing into its nested ops. For an op with events
     * e1 and e3 and a nested op holding e2, the vector gets e1, e3, e2.
     */
    private void addDescendantEvents(Vector v, Op element) {
        Enumeration events, ops;
        events = element.getEvents().elements();
        while (events.hasMoreElements())
            v.addElement(events.nextElement());
        ops = element.getOps().elements();
        while (ops.hasMoreElements())
            addDescendantEvents(v, (Op)ops.nextElement());

    }

    public Op getOp() {
        return op;
    }

    public Event getEvent() {
        return event;
    }

    public Equal getEqual() {
        return equal;
    }

    /**
     * Each non-null conditional is reparented under this condition, and an event adopted from
     * inside equal or op is reparented as well.
     */
    protected boolean reparentHelper(UIMLElement newParent)
            throws UIMLDOMException {
        if (equal != null)
            equal.fullReparent(this);
        if (event != null)
            event.fullReparent(this);
        if (op != null)
            op.fullReparent(this);
        return true;
    }

    public void removeUIMLChild(UIMLElement child) {
        // Any of the three tracked children is cleared through removeConditional instead of being
        // detached directly, so the fields and events stay consistent.
        if (child == equal || child == event || child == op) {
            removeConditional();
        }
        else {
            removeChild(child);
            UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this,
                    child, null, UIMLTreeChangeEvent.DELETE);
            child.fireUIMLTreeChangeEvent(evt);
        }
    }

    public String toString(String indent) {
        Vector v1 = new Vector();
        String[] attributes = new String[] { };
        String[] values = new String[] { };

        // Only one child is written, chosen in the order equal, op, event, so an event adopted
        // from inside equal or op is never written twice.
        if (equal != null)
            v1.addElement(equal);
        else if (op != null)
            v1.addElement(op);
        else v1.addElement(event);

        return toString(attributes, values, new Vector[] {v1},
                        null, indent, false);
    }

    public String toStringFull(String indent) {
            Vector v1 = new Vector();
            String[] attributes = new String[] { };
            String[] values = new String[] { };

            if (equal != null)
                v1.addElement(equal);
            else if (op != null)
                v1.addElement(op);
            else v1.addElement(event);

            return toStringFull(attributes, values, new Vector[] {v1},
                                null, indent, false);
    }

    public String toStringFullWithOrigin(String indent) {
        Vector v1 = new Vector();
        String[] attributes = new String[] { };
        String[] values = new String[] { };

        if (equal != null)
            v1.addElement(equal);
        else if (op != null)
            v1.addElement(op);
        else v1.addElement(event);

        return toStringFull(attributes, values, new Vector[] {v1},
                            null, indent, false);
    }

    public String toStringClean(String indent) {
        Vector v1 = new Vector();
        String[] attributes = new String[] { };
        String[] values = new String[] { };

        if (equal != null)
            v1.addElement(equal);
        else if (op != null)
            v1.addElement(op);
        else v1.addElement(event);

        return toStringClean(attributes, values, new Vector[] {v1},
                                           null, indent, false);
    }

    public void setConditional(Event e){
        // A null argument clears the current conditional instead of setting one.
        if (e == null) {
            removeConditional();
            return;
        }
        UIMLTreeChangeEvent evt;
        // The ADD event is built before anything changes, with the previous event as the replaced
        // value and e as the added one.
        evt = new UIMLTreeChangeEvent(this, this, event, e, 
                UIMLTreeChangeEvent.ADD);
        // The old conditional nodes are removed from the DOM and the other two fields are nulled
        // before the new one is appended.
        removeOldConditionals();
        event = e;
        op    = null;
        equal = null;
        appendChild(e);
        fireUIMLTreeChangeEvent(evt);
    }

    /**
     * Follows the same steps as the Event overload: build the ADD event, detach the old nodes, set
     * op alone, append, then notify.
     */
    public void setConditional(Op o){
        if (o == null) {
            removeConditional();
            return;
        }
        UIMLTreeChangeEvent evt;
        evt = new UIMLTreeChangeEvent(this, this, op, o,
                UIMLTreeChangeEvent.ADD);
        removeOldConditionals();
        op = o;
        event = null;
        equal = null;
        appendChild(o);
        fireUIMLTreeChangeEvent(evt);
    }

    /**
     * Follows the same steps as the Event overload but leaves equal as the only field set.
     */
    public void setConditional(Equal e){
        if (e == null) {
            removeConditional();
            return;
        }
        UIMLTreeChangeEvent evt;
        evt = new UIMLTreeChangeEvent(this, this, equal, e, 
                UIMLTreeChangeEvent.ADD);
        removeOldConditionals();
        equal = e;
        event = null;
        op = null;
        appendChild(e);
        fireUIMLTreeChangeEvent(evt);
    }

    /**
     * Removes only the first set field, in the order equal, event, op. It fires REMOVE on this
     * condition and then DELETE on the removed node, and with nothing set it returns at once.
     */
    public void removeConditional() {
        if (equal == null && op == null && event == null) {
            return;
        }

        if (equal != null) {
            UIMLTreeChangeEvent evt =
                new UIMLTreeChangeEvent(this, this, equal, null,
                         UIMLTreeChangeEvent.REMOVE);
            removeChild(equal);
            fireUIMLTreeChangeEvent(evt);
            evt = new UIMLTreeChangeEvent(equal, this,
                        equal, null, UIMLTreeChangeEvent.DELETE);
            equal.fireUIMLTreeChangeEvent(evt);
            // If event was adopted from inside this equal, it is cleared with it, so no reference
            // into the removed subtree is left.
            if (event == equal.getEvent())
                event = null;
            equal = null;
        } else if (event != null) {
            UIMLTreeChangeEvent evt =
                new UIMLTreeChangeEvent(this, this, event, null,
                         UIMLTreeChangeEvent.REMOVE);
            removeChild(event);
            fireUIMLTreeChangeEvent(evt);
            evt = new UIMLTreeChangeEvent(event, this,
                        event, null, UIMLTreeChangeEvent.DELETE);
            event.fireUIMLTreeChangeEvent(evt);
            event = null;
        } else if (op != null) {
            UIMLTreeChangeEvent evt =
                new UIMLTreeChangeEvent(this, this, op, null,
                         UIMLTreeChangeEvent.REMOVE);
            removeChild(op);
            fireUIMLTreeChangeEvent(evt);
            evt = new UIMLTreeChangeEvent(op, this,
                        op, null, UIMLTreeChangeEvent.DELETE);
            op.fireUIMLTreeChangeEvent(evt);
            op = null;
        }
    }

    /**
     * Detaches the current nodes without firing any events. The event is detached only when it is
     * a direct child, since an event adopted from inside equal or op is not one.
     */
    private void removeOldConditionals() {
        if (equal != null)
            removeChild(equal);
        if (op != null)
            removeChild(op);
        if (event != null && event.getParentNode() == this)
            removeChild(event);
    }

}
