package com.soltano.dom.impl;

import com.soltano.dom.Script;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import org.w3c.dom.Node;

/**
 * <p>UIMLDOM implementation:  Script
 *
 * <code>
 * &lt;!ELEMENT      script      ( #PCDATA )  &gt;<br>
 * &lt;!ATTLIST     script<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;      id                        ID         #REQUIRED<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;      source                CDATA      #IMPLIED<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;      how            (call | copy | include | reference | source | synchronized | uses) #IMPLIED<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;      type                              CDATA      #IMPLIED<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;      export        (true | false) "false"<br>
 * &nbsp;&nbsp;&nbsp;&gt;
 * </code>
 *
 * @see com.soltano.dom.Script
 * @see com.soltano.dom.UIMLElement
 */

public class ScriptImpl extends UIMLSourceElementImpl implements Script, WrapperInterface
{
	protected String id;
	protected String autoID;
	protected String type;
	protected String content;

	public ScriptImpl(UIMLDocumentImpl doc)
	{
		super(doc, "script");
	}





	/**
	 * Gets the value of the <code>id</code> field.
	 *
	 * @return the node id
	 * @see							Script
	 */
	public String getID()
	{
		// An empty explicit id falls back to the generated autoID, as in RuleImpl.
		if (id != null && ! id.equals(""))
			return id;
		else
			return autoID;
	}


	/**
	 * Sets the value of the <code>id</code> field and notifies all
	 * interested <code>ChangeListener</code>s.
	 *
	 * @param id the node id
	 * @see							Script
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
	 * Retrieves the value of the <code>type</code> field.
	 *
	 * @return type of script
	 * @see							Script
	 */
	public String getType()
	{
		return type;
	}


	/**
	 * Sets the value of the <code>type</code> field and notifies all
	 * interested <code>ChangeListener</code>s.
	 *
	 * @param type of script
	 * @see							Script
	 */
	public void setType(String type)
	{
		UIMLAttributeChangeEvent evt =
			new UIMLAttributeChangeEvent(this, "type", this.type, type);

		this.type = type;
		setAttribute("type", type);
		fireUIMLAttributeChangeEvent(evt);
	}


	/**
	 * Retrieves the value of the <code>content</code> field.
	 *
	 * @return the script text
	 * @see							Script
	 */
	public String getContent()
	{
		return content;
	}


	/**
	 * Sets the value of the <code>content</code> field and notifies all
	 * interested <code>ChangeListener</code>s.
	 *
	 * @param content the script text
	 * @see							Script
	 */
	public void setContent(String content)
	{
		UIMLTreeChangeEvent evt =
			new UIMLTreeChangeEvent(this, this, this.content, content,
				UIMLTreeChangeEvent.ADD);

		String oldContent = this.content;
		this.content = content;
		
		try {
			// A text node is appended only when removeAllChildren() succeeds; otherwise the field
			// changes while the DOM keeps its old text.
			if (removeAllChildren())
				appendChild(uimldoc.createTextNode(content));
		} catch (Exception e) {
			System.err.println("Error:  Couldn't set the content of the script named "+name);
			// Restore the previous text so the field stays in step with the DOM.
			this.content = oldContent;
			return;
		}

		fireUIMLTreeChangeEvent(evt);
	}


	/**
	 * Clears out all fields after a reparsing.
	 */
	public void clear()
	{
		super.clear();

		id = null;
		type = null;
		content = null;
		autoID = null;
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
     *     type = getAttribute("type");<br>
     *         <br>
     *     if (id == null || id.equals(""))<br>
     *         autoID = generateAutoID();<br>
     *             <br>
     *     if (! parse(getFirstChild()))<br>
     *             return false;<br>
     *                 <br>
     *     return super.init();<br>
	 * </code>
	 *
	 * @return  true on success, false on failure
	 */
	public boolean init()
	{
		if (initialized)
			return true;

		id = getAttribute("id");
		type = getAttribute("type");

		if (id == null || id.equals(""))
			autoID = generateAutoID();

		if (! parse(getFirstChild()))
			return false;

		return super.init();
	}


	/**
	 * Parses the body of this element to verify that it is structured
	 * in an acceptable manner.
	 *
	 * @param node the start node of body to parse
	 * @return true on success, false on failure
	 */
	protected boolean parse(Node node)
	{
		if (node == null)
			return true;

		// All text and CDATA siblings are joined and trimmed to form the script; comments are skipped.
		StringBuffer text = new StringBuffer();
		for (; node != null; node = node.getNextSibling())
		{
			short nodeType = node.getNodeType();
			if (nodeType == Node.TEXT_NODE || nodeType == Node.CDATA_SECTION_NODE)
			{
				String value = node.getNodeValue();
				if (value != null)
					text.append(value);
			}
			// Any other child, such as an element, fails init().
			else if (nodeType != Node.COMMENT_NODE)
				return false;
		}

		content = text.toString().trim();		// remove whitespace etc..
		return true;
	}




	///////////////////////////////////////////////////////////////////////
	// this section overrides ScriptImpl's editing methods				 //
	// @see com.soltano.dom.Script										 //
	///////////////////////////////////////////////////////////////////////


	/**
	 * Reparents this element and her children.
	 *
	 * @param					newParent reference to the new parent
	 */
	protected boolean reparentHelper(UIMLElement newParent) throws
		UIMLDOMException
	{
		// A script holds only text, so there are no element children to reparent.
		return true;
	}



	/**
	 * Removes the specified child from the DOM structure rooted @ this element.
	 *
	 * @param child the element to remove
	 */
	public void removeUIMLChild(UIMLElement child)
	{
		removeChild(child);

		UIMLTreeChangeEvent evt =
			new UIMLTreeChangeEvent(child, this, child, null,
		    	UIMLTreeChangeEvent.DELETE);
		child.fireUIMLTreeChangeEvent(evt);
	}




	///////////////////////////////////////////////////////////////////////
	// this section overrides ScriptImpl's toString methods				 //
	// @see com.soltano.dom.Script										 //
	///////////////////////////////////////////////////////////////////////


	/**
	 * Returns the string representation of this element's data with the
	 * specified indentation.
	 *
	 * @param indent amount to indent
	 */
	public String toString(String indent)
	{
		String[] attributes = { "id", "type", "export", "source", "how" };
		String[] values = { id, type, export, source, how };

		return toString(attributes, values, null, content, indent, false);
	}


	/**
	 * Returns the complete string representation of this element's data
	 * with the specified indentation. The only difference between this and
	 * <code>toString</code>
	 * is that this method will list any the fields that were posessed from the
	 * parent.
	 *
	 * @param indent amount to indent
	 */
	public String toStringFull(String indent)
	{
		String[] attributes = { "id", "type", "export", "source", "how" };
		String[] values = { id, type, export, source, how };

		return toStringFull(attributes, values, null, content, indent, false);
	}


	/**
	 * Returns the complete string representation of this element's data
	 * plus the names of the originating interface definitions,
	 * with the specified indentation.
	 *
	 * @param indent amount to indent
	 */
	public String toStringFullWithOrigin(String indent)
	{
		String[] attributes = { "id", "type", "export", "source", "how" };
		String[] values = { id, type, export, source, how };

		return toStringFull(attributes, values, null, content, indent, false);
	}


	/**
	 * Returns the string representation of this element's data
	 * with the specified indentation WITHOUT any comments and
	 * programming info.
	 *
	 * @param indent amount to indent
	 */
	public String toStringClean(String indent)
	{
		String[] attributes = { "id", "type", "export", "source", "how" };
		String[] values = { id, type, export, source, how };

		return toStringClean(attributes, values, null, content, indent, false);
	}
}
