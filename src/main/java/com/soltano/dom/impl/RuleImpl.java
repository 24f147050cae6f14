package com.soltano.dom.impl;

import com.soltano.dom.Action;
import com.soltano.dom.Behavior;
import com.soltano.dom.Condition;
import com.soltano.dom.Part;
import com.soltano.dom.Rule;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * <p>UIMLDOM implementation: Rule</p>
 * <code>
 * &lt;!ELEMENT      rule        ( condition, action ) &gt;<br>
 * &lt;!ATTLIST     rule<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;      export        (true | false) "false"<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;      how            (call | copy | include | reference | source | synchronized | uses) #IMPLIED<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;      id                              CDATA      #IMPLIED<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;      source                CDATA      #IMPLIED<br>
 * &nbsp;&nbsp;&nbsp;&gt;
 * </code>
 * @see                      com.soltano.dom.Rule
 * @see                      com.soltano.dom.UIMLElement
 */

public class RuleImpl extends UIMLSourceElementImpl implements Rule, WrapperInterface
{
	protected String id;
	protected String autoID;
	protected Action action;
    protected Condition condition;


	public RuleImpl(UIMLDocumentImpl uimldoc)
	{
		super(uimldoc, "rule");
	}




	/**
	 * Clears out all fields after a reparsing.
	 */

	public void clear()
	{
		super.clear();
		id = null;
		action = null;
        condition = null;
		autoID = null;
	}



	/**
	 * Parses the body of this rule to verify that it is structured
	 * in an acceptable manner.
	 *
	 * @param node start node of body to parse
	 * @return true on success, false on failure
	 */

	protected boolean parse(Node node)
	{
        // An empty body is accepted. Otherwise, from the first node on, the body must be a
        // condition followed by an action.
        if (node == null)
			return true;
		else
			return parseCondition(node);
	}


	private boolean parseCondition(Node node)
	{
        if (node == null) {
			System.err.println("");
			System.err.println("Error:  <rule> must contain a <condition> followed by an <action>. ");
			System.err.println("        Rerun with -validate for more info.");
			System.err.println("");
			return false;
        }
        
        if (! (node instanceof UIMLElement)) { // just ignore char data
           // Non-element nodes are skipped before the <condition>; the first element must be a
           // Condition.
           return parseCondition(node.getNextSibling());
        }
        
        if (node instanceof Condition) {
            condition = (Condition) node;
            
            if (! condition.init())
				return false;
                
            // Once the condition is set, parsing moves on to the action state for the remaining
            // siblings.
            return parseAction(node.getNextSibling());
        }
        
        if (node instanceof Action) {
            System.err.println("");
            System.err.println("Error:  <rule> cannot contain <action> until after <condition>.");
            System.err.println("        Rerun with -validate for more info.");
            System.err.println("");
            return false;
        } else {
            System.err.println("");
            System.err.println("Error:  <rule> cannot contain the following in its body:  <"+node.getNodeName()+">");
            System.err.println("        Rerun with -validate for more info.");
            System.err.println("");
            return false;        
		}
	}

    
	private boolean parseAction(Node node)
	{
        if (node == null) {
            // Reaching the end of the body is only valid once an action has been seen; a condition
            // with no action fails.
            if (action != null)
                return true;
                
			System.err.println("");
			System.err.println("Error:  <rule> must contain a <condition> followed by an <action>. ");
			System.err.println("        Rerun with -validate for more info.");
			System.err.println("");
			return false;
        }
        
        if (! (node instanceof UIMLElement)) { // just ignore char data
           return parseAction(node.getNextSibling());
        }
        
        if (node instanceof Action) {
            // After an action, any further Action or Condition element is rejected, so the body is
            // exactly one condition followed by one action plus text.
            if (action != null) {
                System.err.println("");
                System.err.println("Error:  <rule> cannot only contain one"+
                    "<condition> followed by one <action>.");
                System.err.println("        Rerun with -validate for more info.");
                System.err.println("");
                return false;
            }
            
            action = (Action)node;
            
            if (! action.init())
				return false;
            
            // The recursive call below will handle the case when there is too much stuff
            return parseAction(node.getNextSibling());
        }
        
        if (node instanceof Condition) {
            System.err.println("");
            System.err.println("Error:  <rule> cannot only contain one"+
				                 "<condition> followed by one <action>.");
            System.err.println("        Rerun with -validate for more info.");
            System.err.println("");
            return false;
        } else {
            System.err.println("");
            System.err.println("Error:  <rule> cannot contain the following in its body:  <"+node.getNodeName()+">");
            System.err.println("        Rerun with -validate for more info.");
            System.err.println("");
            return false;        
		}
	}

	/**
	 * Parses the DOM structure rooted @ this node and returns
	 * a boolean value representing whether or not parsing was
	 * successful.  It sets this element initialized to true
	 * if successful.<br>
     * <code>
     *	   if (initialized)<br>
     *     return true;<br>
     *         <br>
     *     id = getAttribute("id");<br>
     *         <br>
     *     if (id == null || id.equals(""))<br>
     *         autoID = generateAutoID();<br>
     *             <br>
     *     if (! parse    (getFirstChild()))<br>
     *             return false;<br>
     *                 <br>
     *     return super.init();<br>
	 * </code>
	 *
	 * @return          true on success, false on failure
	 */
	public boolean init()
	{
		if (initialized)
			return true;

		id = getAttribute("id");

		// If there is no explicit id, a generated one is kept in autoID so that getID() never
		// depends on an empty attribute.
		if (id == null || id.equals(""))
			autoID = generateAutoID();

		if (! parse(getFirstChild()))
			return false;

		return super.init();
	}


	///////////////////////////////////////////////////////////////////////
	// this section overrides RuleImpl's access methods 		 	 	 //
	// @see com.soltano.dom.Rule									 	 //
	///////////////////////////////////////////////////////////////////////


	/**
	 * Retrieves the value of the <code>id</code> field.
	 *
	 * @return          node id
	 * @see							Rule
	 */
	public String getID()
	{
		// An empty id is treated as absent, so setID("") makes getID() return autoID again. That
		// autoID may be null if init() ran while an id was set.
		if (id != null && ! id.equals(""))
			return id;
		else
			return autoID;
	}


	/**
	 * Sets the value of the <code>id</code> field and notifies all
	 * interested <code>ChangeListener</code>s.
	 *
	 * @param id node id
	 * @see							Rule
	 */
	public void setID(String id)
	{
		UIMLAttributeChangeEvent evt =
			new UIMLAttributeChangeEvent(this, "id", this.id, id);

		this.id = id;
		setAttribute("id", id);
		fireUIMLAttributeChangeEvent(evt);
	}


	/**
	 * Retrieves the <code>Condition</code> related to this element.
	 *
	 */
	public Condition getCondition()
	{
		if (! expandSource())	// this retrieves remote RULEs
			return null;

		return condition;
	}


	/**
	 * Retrieves the <code>Action</code> related to this element.
	 *
	 */
	public Action getAction()
	{
		if (! expandSource())	// this retrieves remote RULEs
			return null;

		return action;
	}


	///////////////////////////////////////////////////////////////////////
	// this section overrides RuleImpl's cutting/pasting methods		 //
	// @see com.soltano.dom.Rule										 //
	///////////////////////////////////////////////////////////////////////

   /**
     * This determines whether or not this Rule is defined 
     * in another file, which is indicated by the behavior that it belongs to.
     *
     * @return true if is contained within a separate file, false otherwise
     */
	
	public boolean isSeparate()
	{

		UIMLElement parent = getParent();
		// Only a parent Behavior can place this rule in a separate file; any other parent means it
		// is not separate.
		if (parent instanceof Behavior)	// can't be a part, parts don't have separate
		{
			Behavior behavior = (Behavior)parent;
			return behavior.isSeparate();
		}
		return false;
	}
	
	   /**
     * Moves this rule to the specified <code>Part</code>. 
     * @param part to which to attach this <code>Rule</code>.
     */
	

	public void moveTo(Part part)
	{
		// This does nothing unless the grandparent is a Part, that is, unless the rule sits in a
		// part's behavior.
		if (getParent().getParent() instanceof Part)
		{
			Part oldPart = (Part)getParent().getParent();
			oldPart.deleteRuleEverywhere(this);

			// Separateness is read after deletion from the old part, so it depends on the parent
			// that the rule has at that point.
			boolean separate = isSeparate();

			part.addPropertyOrRule(this, separate);
		}
	}



	///////////////////////////////////////////////////////////////////////
	// this section overrides RuleImpl's editing methods				 //
	// @see com.soltano.dom.Rule										 //
	///////////////////////////////////////////////////////////////////////


	/**
	 * Reparents this element and her children.  This method 
	 * must pass the parent in because the field has not yet
	 * been set.
	 *
	 * @param					 newParent reference to new parent
	 */

	protected boolean reparentHelper(UIMLElement newParent) throws UIMLDOMException
	{
		// When reparenting into a Part, moveTo is used, and it does nothing unless the current
		// grandparent is also a Part.
		if (newParent instanceof Part)
		{
			Part part = (Part)newParent;

			moveTo(part);
		}

        if (condition != null)
            condition.fullReparent(this);
        
        if (action != null)
            action.fullReparent(this);

		return true;
	}



	/**
	 * Removes the specified child from the DOM structure rooted @ this element.
	 *
	 * @param					 child element to remove
	 */

	public void removeUIMLChild(UIMLElement child)
	{
		// Action and condition are cleared through their remove methods, which fire DELETE and
		// REMOVE, so they return before the DELETE event below.
		if (child == action) {
			removeAction();
			return;
		}
        else if (child == condition) {
            removeCondition();
            return;
        }
		else	// shouldn't happen
			removeChild(child);

        UIMLTreeChangeEvent evt =
            new UIMLTreeChangeEvent(child, this, child, null,
                UIMLTreeChangeEvent.DELETE);
        child.fireUIMLTreeChangeEvent(evt);
    }




	///////////////////////////////////////////////////////////////////////
	// this section overrides RuleImpl's toString methods	 		 	 //
	// @see com.soltano.dom.Rule									 	 //
	///////////////////////////////////////////////////////////////////////


	/**
	 * Returns string representation of this element's data with the specified
	 * indentation.
	 *
	 * @param indent amount to indent
	 */
	public String toString(String indent)
	{
		Vector v1 = new Vector();
        Vector v2 = new Vector();
		v1.addElement(condition);
        v2.addElement(action);

		String[] attributes = { "id", "export", "source", "how" };
		String[] values = { id, export, source, how };

		return toString(attributes, values, new Vector[] { v1, v2 }, null, indent, false);
	}


	/**
	 * Returns the complete string representation of this element's data with the
	 * specified indentation. The only difference between this and <code>toString</code>
	 * is that this method will list any the fields that were obtained from the
	 * parent.
	 *
	 * @param indent amount to indent
	 */
	public String toStringFull(String indent)
	{
		Vector v1 = new Vector();
        Vector v2 = new Vector();
		v1.addElement(condition);
        v2.addElement(action);

		String[] attributes = { "id", "export", "source", "how" };
		String[] values = { id, export, source, how };

		return
			toStringFull(attributes, values, new Vector[] { v1, v2 }, null, indent, false);
	}


	/**
	 * Returns the complete string representation of this element's data plus
	 * the names of the originating interface definitions, with the specified
	 * indentation.
	 *
	 * @param indent amount to indent
	 */
	public String toStringFullWithOrigin(String indent)
	{
		Vector v1 = new Vector();
        Vector v2 = new Vector();
		v1.addElement(condition);
        v2.addElement(action);

		String[] attributes = { "id", "export", "source", "how" };
		String[] values = { id, export, source, how };

		return toStringFull(attributes, values, new Vector[] { v1, v2 }, null, indent, false);
	}


	/**
	 * Returns string representation of this element's data with the specified
	 * indentation WITHOUT any comments and programming info.
	 *
	 * @param indent amount to indent
	 */
	public String toStringClean(String indent)
	{
		Vector v1 = new Vector();
        Vector v2 = new Vector();
		v1.addElement(condition);
        v2.addElement(action);

		String[] attributes = { "id", "export", "source", "how" };
		String[] values = { id, export, source, how };

		return
			toStringClean(attributes, values, new Vector[] { v1, v2 }, null, indent, false);
	}


    /**
	 * Sets the value of the <code>action</code> field and notifies all interested 
	 * <code>ChangeListener</code>s.
	 *
	 * @param actionToAdd action to add
	 */
	public void setAction(Action actionToAdd)
	{
		UIMLTreeChangeEvent evt =
			new UIMLTreeChangeEvent(this, this, action, actionToAdd,
				UIMLTreeChangeEvent.ADD);

		// The old action leaves the DOM, so the rule keeps a single Action child.
		if (action != null)
			removeChild(action);

		action = actionToAdd;
		appendChild(actionToAdd);

		fireUIMLTreeChangeEvent(evt);
	}

	/**
	 * Sets the value of the <code>condition</code> field and notifies all interested 
	 * <code>ChangeListener</code>s.
	 *
	 * @param conditionToAdd condition to add
	 */
	public void setCondition(Condition conditionToAdd)
	{
		UIMLTreeChangeEvent evt =
			new UIMLTreeChangeEvent(this, this, condition, conditionToAdd,
				UIMLTreeChangeEvent.ADD);

		// As with setAction, the old condition leaves the DOM. The action is moved back behind the
		// new condition, so the body keeps the condition-first order that parsing asks for.
		if (condition != null)
			removeChild(condition);

		condition = conditionToAdd;
		appendChild(conditionToAdd);
		if (action != null)
			appendChild(action);

		fireUIMLTreeChangeEvent(evt);
	}


	/**
	 * Removes the <code>action</code> field if it is not null and
	 * notifies all interested <code>ChangeListener</code>s.
	 */
	public void removeAction()
	{
		if (action == null)
			return;

		Node node = getFirstChild();

		// The first Action child in DOM order is removed, which may not be the same node as the
		// action field.
		while (node != null && ! (node instanceof Action))
			node = node.getNextSibling();

		if (node != null)
			removeChild(node);

		UIMLTreeChangeEvent evt =
			new UIMLTreeChangeEvent(action, this, action, null,
				UIMLTreeChangeEvent.DELETE);
		action.fireUIMLTreeChangeEvent(evt);

		// DELETE goes to the removed child's listeners and REMOVE to this rule's; the field is
		// nulled between building the event and firing it.
		evt =
			new UIMLTreeChangeEvent(this, this, action, null,
				UIMLTreeChangeEvent.REMOVE);

		action = null;
		fireUIMLTreeChangeEvent(evt);
	}
    

	/**
	 * Removes the <code>condition</code> field if it is not null and
	 * notifies all interested <code>ChangeListener</code>s.
	 */
	public void removeCondition()
	{
		if (condition == null)
			return;

		Node node = getFirstChild();

		while (node != null && ! (node instanceof Condition))
			node = node.getNextSibling();
            
		if (node != null)
			removeChild(node);

		UIMLTreeChangeEvent evt =
			new UIMLTreeChangeEvent(condition, this, condition, null,
				UIMLTreeChangeEvent.DELETE);
		condition.fireUIMLTreeChangeEvent(evt);

		evt =
			new UIMLTreeChangeEvent(this, this, condition, null,
				UIMLTreeChangeEvent.REMOVE);

		condition = null;
		fireUIMLTreeChangeEvent(evt);
	}
}
