package com.soltano.dom.impl;

import com.soltano.dom.Restructure;
import com.soltano.dom.Template;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * <p>UIMLDOM implementation:  Restructure</p>
 * <code>
 * &lt;!ELEMENT      restructure    ( template ) &gt;<br>
 * &lt;!ATTLIST     restructure<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;      at-part                    CDATA      #IMPLIED<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;      how                        (node | part | class | list ) #IMPLIED<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;      where                      CDATA      #REQUIRED<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;      where-part                 CDATA      #IMPLIED<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;      at-interface               (true | false) "false"<br>
 * &nbsp;&nbsp;&nbsp;&gt;
 * </code>
 *
 *
 * @see                      com.soltano.dom.Restructure
 * @see                      com.soltano.dom.UIMLElement
 */


public class RestructureImpl extends UIMLSourceElementImpl implements Restructure, WrapperInterface
{
	protected Template template;
	protected String where;
	protected String wherePart;
	protected String atPart;
    /**
     * Stays false unless at-interface is set and at-part is empty; clear() resets it to false.
     */
    protected boolean atInterface = false;
	

	public RestructureImpl(UIMLDocumentImpl uimldoc)
	{
		super(uimldoc, "restructure");
	}





	/**
	 * Clears out all fields after a reparsing.
	 */

	public void clear()
	{
		super.clear();
		template = null;
		where = null;
		wherePart = null;
		atPart = null;
		atInterface = false;
	}



	/**
	 * Parses the DOM structure rooted a this node and returns
	 * a boolean value representing whether or not parsing was
	 * successful.  It sets this element initialized to true
	 * if successful.
	 *
	 * @return      true on success, false on failure
	 */

	public boolean init()
	{
		if (initialized)
			return true;

		where = getAttribute("where");
		wherePart = getAttribute("where-part");
		atPart = getAttribute("at-part");
        String at_interface = getAttribute("at-interface");
		
        // This assumes getAttribute returns "" rather than null for a missing attribute. A
        // non-empty at-part wins over at-interface, which is then ignored with only a warning.
        if (at_interface.length() > 0) {
            if (atPart != null) {
                if (atPart.length() > 0) {
                    System.err.println("Error:  the at-interface part attribute cannot be set ");
                    System.err.println("        for a <restructure> that defines the at-part attribute,");
                    System.err.println("        Ignoring at-interface attribute.");
                } else {
                    // Boolean.valueOf is true only for "true", ignoring case; any other text gives
                    // false.
                    Boolean bool = Boolean.valueOf(at_interface);
                    atInterface = bool.booleanValue();
                }
            } else {
                Boolean bool = Boolean.valueOf(at_interface);
                atInterface = bool.booleanValue();
            }
        }

		// The template is parsed and initialized when the element is set up, unlike ReferenceImpl,
		// which resolves its child lazily.
		if (! parse(getFirstChild()))
			return false;
            

		return super.init();
	}



	/**
	 * Parses the body of this element to verify that it is structured
	 * in an acceptable manner.
	 *
	 * @param node start node of body to parse
	 * @return true on success, false on failure
	 */

	protected boolean parse(Node node)
	{
		while (node != null)
		{
			// Non-element nodes such as whitespace text are skipped; only a single <template>
			// element is accepted in the body.
			if (! (node instanceof UIMLElement)) { }
				// ignore char data

			else if (! (node instanceof Template))
			{
				// but this case should cause an error
				System.err.println("");
				System.err.println("Error:  <restructure> cannot contain the following in its body:  <"+node.getNodeName()+">");				
				System.err.println("        Rerun with -validate for more info.");
				System.err.println("");
				return false;
			}
			else
			{
				// A second <template> is rejected. The first one remains in the template field
				// even though init() fails.
				if (template != null)
				{
					System.err.println("");
					System.err.println("Error:  <restructure> can only contain one <template>.");
					System.err.println("        Rerun with -validate for more info.");
					System.err.println("");
					return false;
				}

				template = (Template)node;

				if (! template.init())
					return false;
			}

			node = node.getNextSibling();
		}

		return true;
	}




	///////////////////////////////////////////////////////////////////////
	// this section overrides RestructureImpl's access methods			 //
	// @see com.soltano.dom.Restructure								 //
	///////////////////////////////////////////////////////////////////////


	/**
	 * Retrieves the value of the <code>template</code> field.
	 *
	 * @return <code>Template</code> contained by this element
	 */
	public Template getTemplate()
	{
		// Any remote source is expanded before the template is returned; if expansion fails the
		// result is null, even when a local template exists.
		if (! expandSource())	// this retrieves remote RESTRUCTUREs
			return null;

		return template;
	}


	/**
	 * Sets the value of the <code>template</code> field and notifies all interested 
	 * <code>UIMLTreeListener</code>s.
	 *
	 * @param t template to add
	 */
	public void setTemplate(Template t)
	{
		// The event is built before the swap so that it carries the old template as the previous
		// value.
		UIMLTreeChangeEvent evt =
			new UIMLTreeChangeEvent(this, this, template, t,
				UIMLTreeChangeEvent.ADD);

		if (template != null)
			removeChild(template);

		appendChild(t);
		template = t;

		fireUIMLTreeChangeEvent(evt);
	}


	/**
	 * Retrieves the value of the <code>where</code> field.
	 *
	 * @return node id of container of restructure
	 */
	public String getWhere()
	{
		return where;
	}


	/**
	 * Sets the value of the <code>where</code> field and notifies all interested 
	 * <code>ChangeListener</code>s.
	 *
	 * @param where node id of container of restructure
	 */
	public void setWhere(String where)
	{
		UIMLAttributeChangeEvent evt =
			new UIMLAttributeChangeEvent(this, "where", this.where, where);

		this.where = where;
		setAttribute("where", where);
		fireUIMLAttributeChangeEvent(evt);
	}


	/**
	 * Retrieves the value of the <code>wherePart</code> field.
	 *
	 * @return part name of container of restructure
	 */
	public String getWherePart()
	{
		return wherePart;
	}


	/**
	 * Sets the value of the <code>wherePart</code> field and notifies all interested 
	 * <code>ChangeListener</code>s.
	 *
	 * @param wherePart name of part containing restructure
	 */
	public void setWherePart(String wherePart)
	{
		UIMLAttributeChangeEvent evt =
			new UIMLAttributeChangeEvent(this, "where-part", this.wherePart, wherePart);

		this.wherePart = wherePart;
		setAttribute("where-part", wherePart);
		fireUIMLAttributeChangeEvent(evt);
	}



	/**
	 * Retrieves the value of the <code>atPart</code> field.
	 *
	 * @return part name of container of restructure
	 */
	public String getAtPart()
	{
		return atPart;
	}


	/**
	 * Sets the value of the <code>atPart</code> field and notifies all interested 
	 * <code>ChangeListener</code>s.
	 *
	 * @param atPart name of part to become container of restructure
	 */
	public void setAtPart(String atPart)
	{
		UIMLAttributeChangeEvent evt =
			new UIMLAttributeChangeEvent(this, "at-part", this.atPart, atPart);

		this.atPart = atPart;
		setAttribute("at-part", atPart);
		fireUIMLAttributeChangeEvent(evt);
	}




	///////////////////////////////////////////////////////////////////////
	// this section overrides RestructureImpl's editing methods			 //
	// @see com.soltano.dom.Restructure								 //
	///////////////////////////////////////////////////////////////////////


	/**
	 * Reparents this element and her children.  This method 
	 * must pass the parent in because the field has not yet
	 * been set.
	 *
	 * @param                    newParent reference to new parent
	 */

	protected boolean reparentHelper(UIMLElement newParent) throws UIMLDOMException
	{
		if (template != null)
			template.fullReparent(this);

		return true;
	}



	/**
	 * Removes the specified child from the DOM structure rooted @ this element.
	 *
	 * @param                    child element to remove
	 */

	public void removeUIMLChild(UIMLElement child)
	{
		if (child == template)
			template = null;
		else	// shouldn't happen
			removeChild(child);

		UIMLTreeChangeEvent evt =
			new UIMLTreeChangeEvent(child, this, child, null,
				UIMLTreeChangeEvent.DELETE);
		child.fireUIMLTreeChangeEvent(evt);
	}




	///////////////////////////////////////////////////////////////////////
	// this section overrides RestructureImpl's toString methods		 //
	// @see com.soltano.dom.Restructure								 //
	///////////////////////////////////////////////////////////////////////


	/**
	 * Returns string representation of this element's data with the specified
	 * indentation.
	 *
	 * @param indent amount to indent
	 */
	public String toString(String indent)
	{
		String[] attributes = { "at-part", "how", "where", "where-part", "source", "at-interface" };
		// how and source come from UIMLSourceElementImpl. at-interface is always printed, even
		// when it is false by default.
		String[] values = { atPart, how, where, wherePart, source, String.valueOf(atInterface) };
		Vector templates = new Vector();
		templates.add(template);

		return
			toString(attributes, values, new Vector[] { templates }, null, indent,
				false);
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
		String[] attributes = { "at-part", "how", "where", "where-part", "source", "at-interface" };
		String[] values = { atPart, how, where, wherePart, source, String.valueOf(atInterface) };
		Vector templates = new Vector();
		templates.add(template);

		return
			toStringFull(attributes, values, new Vector[] { templates }, null, indent,
				false);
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
		String[] attributes = { "at-part", "how", "where", "where-part", "source", "at-interface" };
		String[] values = { atPart, how, where, wherePart, source, String.valueOf(atInterface) };
		Vector templates = new Vector();
		templates.add(template);

		// Same output as toStringFull; no origin data is added.
		return
			toStringFull(attributes, values, new Vector[] { templates }, null, indent,
				false);
	}


	/**
	 * Returns string representation of this element's data with the specified
	 * indentation WITHOUT any comments and programming info.
	 *
	 * @param indent amount to indent
	 */
	public String toStringClean(String indent)
	{
		String[] attributes = { "at-part", "how", "where", "where-part", "source", "at-interface" };
		String[] values = { atPart, how, where, wherePart, source, String.valueOf(atInterface) };
		Vector templates = new Vector();
		templates.add(template);

		return
			toStringClean(attributes, values, new Vector[] { templates }, null,
				indent, false);
	}
    
    public boolean getAtInterface()
    {
        return atInterface;
    }
    
    public void setAtInterface(boolean flag)
    {
        // A null at-part is stored as "" here, and that is a side effect of a getter-like check.
        if (atPart == null)
            atPart = "";
        
        // As in init(), at-interface cannot be set while at-part is non-empty; the call is then
        // ignored with only a message.
        if (atPart.length() > 0) {
            System.err.println("");
            System.err.println("Error:  the at-interface part attribute cannot be set ");
            System.err.println("        for a <restructure> that defines the at-part attribute");
        } else {
            atInterface = flag;
        }
    }
        
}
