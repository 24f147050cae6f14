package com.soltano.dom.impl;

import com.soltano.dom.Interface;
import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.Style;
import com.soltano.dom.UIMLAttributeChangeEvent;
import com.soltano.dom.UIMLAttributeChangeListener;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;
import com.soltano.dom.UIMLTreeChangeListener;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementNSImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This class implements the UIMLElement interface.
 */
public abstract class UIMLElementImpl extends ElementNSImpl implements UIMLElement {

	/** Linebreak character. */
	protected static final String ENDLN = System.getProperty("line.separator");

	/** The default separator character. */
	protected final static String DEFAULT_SEPARATOR = "_";

	/** The name of this tag. */
	protected String tagName;

	/** True if this Element has been initialized. */
	protected boolean initialized;

	/** Size of toString(). */
	protected boolean shortString;

	/** Whether or not you want this element visible when calling toString(). */
	protected boolean visibleInString;

	/** The containing UIMLDocument. */
	protected UIMLDocumentImpl uimldoc;

	/** The separator for this element. */
	protected String separator;
	/**
	 * This counter is shared by all instances and all documents, and it only ever increases.
	 */
	private static int increment = 0;
	/**
	 * This is set while an intelligent clone is running. It holds the generated id of the Part
	 * being cloned, for descendants to use as their part-name.
	 */
	protected String parentNewID = null;

	/** The default object for listeners. */
	protected EventListenerList treeListeners = new EventListenerList();
	protected EventListenerList attributeListeners =
		new EventListenerList();

	/** Whether or not event firing is suspended. */
	protected static boolean suspend;

	/** The containing component. */
	protected Interface ancestorInterface = null;

	/** Whether or not you want to show non-local elements when calling toString(). */
	protected static boolean showNonLocal = true;

	/** Whether or not this element can expand it's source. */
	protected boolean canExpandSource;

	/** Where this element came from.
	 * It will be either a UIMLLibrary name, or the path to the parent UIML Document */
	protected String origin = null;

	/** Where this element's children came from.
	 * It will be a UIMLLibrary name, a filename or a full URL. */
	protected String source;

	/** Where this element's children came from on the last init().
	 * It will be a UIMLLibrary name, a filename or a full URL.
	 * Only to be used if there is no present source value. */
	protected String lastSource = null;

	/** Whether or not this element is parsing. */
	protected boolean isParsing = false;

	/** The cached listener class objects. */
	static Class treeListenerClass;
	/**
	 * These Class objects are resolved lazily on first use and cached for every instance.
	 */
	static Class attributeListenerClass;

	/**
	 * Constructor.
	 * @param uimldoc The containing UIMLDocument.
	 * @param tagName The tag name of this element.
	 */
	public UIMLElementImpl(UIMLDocumentImpl uimldoc, String tagName) {
		super(uimldoc, tagName);
		this.tagName = tagName;
		// Every element starts uninitialized. init() must run before clone() will initialize its
		// copy.
		initialized = false;
		shortString = false;
		this.uimldoc = uimldoc;
		visibleInString = true;
		// This separator is used when joining ids in getFullyQualifiedID.
		separator = DEFAULT_SEPARATOR;
	} // public UIMLElementImpl(UIMLDocumentImpl uimldoc, String tagName)

	/**
	 * Set the seperator of this element; used for getFullyQualifiedID ();
	 * @param separator The separator.
	 */
	public void setSeparator(String separator) {
		this.separator = separator;
	} // public void setSeparator(String separator)
	/**
	 * Clears itself and fires the UIMLTreeChangeEvent with
	 * type TreeChangeEvent.CLEAR.
	 * Use ONLY on Style, Property and Event objects that have already
	 * been inited, but have been changed in a way that require full
	 * re-initialization.
	 */
	public void clear() {
		// The event is built with the current parent as its target. After this, initialized is
		// false, so a later clone will not call init() again.
		UIMLTreeChangeEvent evt =
			new UIMLTreeChangeEvent(this, getParent(), UIMLTreeChangeEvent.CLEAR);
		initialized = false;
		fireUIMLTreeChangeEvent(evt);
	} // public void clear ()
	/**
	 * If possible, do any necessary initialization for this element
	 * on its own.  In other words, do what you can do right now without
	 * referring to outside elements.
	 * @return True if initialization was successful.
	 */
	public boolean init() {
		initialized = true;
		return true;
	} // public boolean init()
	/**
	 * Sets whether or not this element is visible in a string that calls el.toString()
	 * on it.
	 * @param visibleInString True if visible in string.
	 */
	public void setVisibleInString(boolean visibleInString) {
		this.visibleInString = visibleInString;
	} // public void setVisibleInString(boolean visibleInString)
	/**
	 * Gets whether or not this element is visible in a string that calls el.toString()
	 * on it.
	 * @return True if visible in string.
	 */
	public boolean isVisibleInString() {
		return visibleInString;
	} // public boolean isVisibleInString()
	/**
	 * Sets whether or not this element's children are visible in string calls to el.toString().
	 * @param shortString True if children should be visible.
	 */
	public void setShortString(boolean shortString) {
		this.shortString = shortString;
	} // public void setShortString (boolean shortString)
	/**
	 * Gets whether or not this element's children are visible in string calls to el.toString().
	 * @return True if children visible in string.
	 */
	public boolean isShortString() {
		return shortString;
	} // public boolean isShortString ()
	/**
	 * Gets the parent UIMLElement.
	 * @return The parent UIMLElement, or null if no parent.
	 */
	public UIMLElement getParent() {
		Node n = getParentNode();
		// A parent that is not a UIMLElement, such as the document node, is reported as null.
		if (n != null && n instanceof UIMLElement)
			return (UIMLElement) n;
		return null;
	} // public UIMLElement getParent ()
	/**
	 * Generates a new id from the tag name and a running counter.
	 * @return The generated id.
	 */
	protected String generateAutoID() {
		// The counter is static, so ids are unique across all elements in the JVM, not per
		// document or per tag. The third call overall on a "part" element gives "part3_". The
		// trailing separator is always DEFAULT_SEPARATOR, whatever setSeparator was given.
		increment++;
		return new StringBuffer().append(tagName).append(increment).append(
			DEFAULT_SEPARATOR).toString();
	} // protected String generateAutoID ()
	protected String getID() {
		return null;
	} // protected String getID () {
	/**
	 * Gets the 'fully qualified' ID of this element, which is the concatenation of
	 * all the non-null, non-empty id's up the ancestor chain.
	 * @return The fully qualified id.
	 */
	public String getFullyQualifiedID() {
		// An element without a UIML parent returns null even if it has an id, so the root's id
		// never appears in the result. Elements whose getID() is null are skipped over. For
		// example, with root R, then "a", then "b" and separator "_", the result is "a_b". The
		// separator between parent and child is this element's own separator.
		UIMLElement parent = getParent();
		if (parent == null)
			return null;
		if (getID() == null)
			return parent.getFullyQualifiedID();
		String parentID = parent.getFullyQualifiedID();
		if (parentID == null)
			return getID();
		return new StringBuffer().append(parentID).append(separator).append(
			getID()).toString();
	} // public String getFullyQualifiedID ()
	/**
	 * Appends a Node to the end of a UIMLElement's child list.
	 * @param newChild The Node to be added.
	 * @return The Node added.
	 * @exception DOMException If the Node could not be appended.
	 */
	public Node appendChild(Node newChild) throws DOMException {
		try {
			// The node is first adopted into the containing UIMLDocument. If that throws a
			// DOMException, the fallback adopts it into the Xerces owner document instead, and the
			// append is retried there. Unlike insertBefore, this path neither propagates the
			// ancestor Interface nor fires an ADD event.
			uimldoc.adoptNode(newChild);
			Node result = super.appendChild(newChild);
			return result;
		} catch (DOMException e) {
			Document doc = getOwnerDocument();
			if (doc instanceof DocumentImpl) {
				((DocumentImpl) doc).adoptNode(newChild);
			}
			Node result = super.appendChild(newChild);
			return result;
		}
	} // public Node appendChild (Node newChild)
	/**
	 * Inserts the Node newChild before the existing child Node refChild.
	 * If refChild is null, insert newChild at the end of the list of children.
	 * @param newChild The Node to insert.
	 * @param refChild The sibling to insert before.  Null denotes the end.
	 * @return The Node inserted.
	 * @exception DOMException If the newChild could not be inserted.
	 */
	public Node insertBefore(Node newChild, Node refChild) throws DOMException {
		try {
			// Adoption must come before super.insertBefore, because the superclass rejects nodes
			// that belong to another document.
			uimldoc.adoptNode(newChild);
			Node result = super.insertBefore(newChild, refChild);
			// A newly inserted subtree takes this element's ancestor Interface, so descendants
			// stay consistent with where they now live.
			if (result instanceof UIMLElement) {
				UIMLElement elem = (UIMLElement) result;
				elem.setAncestorInterface(ancestorInterface);
			}
			UIMLTreeChangeEvent evt =
				new UIMLTreeChangeEvent(this, this, null, result, UIMLTreeChangeEvent.ADD);
			fireUIMLTreeChangeEvent(evt);
			return result;
		} catch (DOMException e) {
			// This is the fallback when adopting into the UIMLDocument fails: the node is adopted
			// into the Xerces owner document and the same insert, propagation and ADD event are
			// repeated.
			Document doc = getOwnerDocument();
			if (doc instanceof DocumentImpl) {
				((DocumentImpl) doc).adoptNode(newChild);
			}
			Node result = super.insertBefore(newChild, refChild);
			if (result instanceof UIMLElement) {
				UIMLElement elem = (UIMLElement) result;
				elem.setAncestorInterface(ancestorInterface);
			}
			UIMLTreeChangeEvent evt =
				new UIMLTreeChangeEvent(this, this, null, result, UIMLTreeChangeEvent.ADD);
			fireUIMLTreeChangeEvent(evt);
			return result;
		}
	} // public Node insertBefore (Node newChild, Node refChild)
	/**
	 * Returns a copy of the element.
	 * @return A copy of this Element, or null if clone failed.
	 */
	public Object clone() {
		UIMLElementImpl element = cloneHelp();
		// Only an initialized source has its copy initialized as well. If that init() fails, the
		// whole clone returns null.
		if (initialized) {
			if (!element.init())
				return null;
		}
		return element;
	} // public Object clone ()
	protected UIMLElementImpl cloneHelp() {
		try {
			UIMLElementImpl element =
				(UIMLElementImpl) uimldoc.createUIMLElement(tagName);
			NamedNodeMap atts = getAttributes();
			for (int i = 0; i < atts.getLength(); i++) {
				// Attributes are copied by name and value. Any exception during the copy is
				// printed, and null is returned.
				Node n = (Node) attributes.item(i);
				String name = n.getNodeName();
				String value = n.getNodeValue();
				element.setAttribute(name, value);
			}
			for (Node node = getFirstChild();
				node != null;
				node = node.getNextSibling()) {
				// UIML children are copied deeply. Other nodes, such as text, are copied with
				// cloneNode(false).
				if (node instanceof UIMLElementImpl) {
					UIMLElementImpl child = ((UIMLElementImpl) node).cloneHelp();
					element.appendChild(child);
				} else {
					Node n = node.cloneNode(false);
					element.appendChild(n);
				}
			}
			// origin is copied, but lastSource is not.
			element.setOrigin(origin);
			return element;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	} // protected UIMLElementImpl cloneHelp ()
	/**
	 * Returns a copy of the specified part of the element with a new ID.  Some Elements may have 
	 * more than one possible object to clone.  If this is the case, then choose the object with
	 * the same ID.
	 * Also, this object requires that a part be cloned first so that the
	 * proper "Part-name" field can be set.
	 * @return A copy of this Element, or null if clone failed.
	 */
	public Object intelligentClone() {
		UIMLElementImpl element = intelligentCloneHelp();
		if (initialized) {
			// As with clone(), an initialized source has its copy initialized, and a failed init()
			// gives null.
			if (!element.init())
				return null;
		}
		return element;
	} // public Object intelligentClone
	protected UIMLElementImpl intelligentCloneHelp() {
		try {
			String id;
			UIMLElementImpl element =
				(UIMLElementImpl) uimldoc.createUIMLElement(tagName);
			NamedNodeMap atts = getAttributes();
			for (int i = 0; i < atts.getLength(); i++) {
				Node n = (Node) attributes.item(i);
				String name = n.getNodeName();
				String value = n.getNodeValue();
				if (name.equalsIgnoreCase("id")
					&& element instanceof PartImpl) {
					parentNewID = this.generateAutoID();
					element.setAttribute(name, parentNewID);
				} else if (
					name.equalsIgnoreCase("part-name")
						&& parentNewID != null
						&& !(element instanceof PartImpl)) {
					element.setAttribute(name, parentNewID);
				} else {
					element.setAttribute(name, value);
				}
			}
			// Only a property of type 1 has its value copied across explicitly, as a String. Other
			// property types rely on their attributes and children alone.
			if (element instanceof PropertyImpl) {
				int propType = ((PropertyImpl) this).getType();
				if (propType == 1) {
					((PropertyImpl) element).setValue(
						(String) ((PropertyImpl) this).getValue());
				}
			} else if (element instanceof Style) {
				// A Style inside a Part also clones the properties that belong to that Part's id.
				// Each one is added to the new Style through addProperty(..., true).
				Style style = (Style) this;
				UIMLElement grandParent = style.getParent();
				if (grandParent instanceof Part) {
					Style newStyle = (Style) element;
					Part part = (Part) grandParent;
					id = part.getID();
					Vector separate = style.getPartProperties(id);
					if (separate != null) {
						for (int i = 0; i < separate.size(); i++) {
							UIMLElementImpl prop =
								(UIMLElementImpl) (separate.get(i));
							Property newProp =
								(Property) prop.intelligentCloneHelp();
							newStyle.addProperty(newProp, true);
						}
					}
				}
			}
			for (Node node = getFirstChild();
				node != null;
				node = node.getNextSibling()) {
				if (node instanceof UIMLElementImpl) {
					String childtag = ((UIMLElementImpl) node).tagName;
					// These tags inherit the pending parentNewID, so their part-name is rewritten
					// to the new Part id. A nested part is reset to null so that it generates its
					// own id rather than reusing its parent's. Any other tag keeps whatever
					// parentNewID it already had.
					if (childtag.equals("property")
						|| childtag.equals("style")
						|| childtag.equals("behavior")
						|| childtag.equals("condition")
						|| childtag.equals("call")
						|| childtag.equals("event")
						|| childtag.equals("rule")) {
						((UIMLElementImpl) node).parentNewID = parentNewID;
					} else {
						if (childtag.equals("part")) {
							((UIMLElementImpl) node).parentNewID = null;
						}
					}
					UIMLElementImpl child =
						((UIMLElementImpl) node).intelligentCloneHelp();
					element.appendChild(child);
				} else {
					Node n = node.cloneNode(false);
					element.appendChild(n);
				}
			}
			element.setOrigin(origin);
			// Unlike cloneHelp, this copies lastSource as well as origin.
			element.setLastSource(lastSource);
			return element;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	} // protected UIMLElementImpl intelligentCloneHelp ()

	/**
	 * This method returns true if the tag name and id of the elemnt
	 * match those of an element that the user chose to be used with
	 * this one, or if the user chose none for this tag name.
	 * @param el The element.
	 * @param tagName The tag name.
	 */
	protected boolean isChosen(UIMLElement el, String tagName) {
		String id = el.getAttribute("id");
		// When the user chose no name for this tag, every element counts as chosen. Otherwise the
		// id must match exactly.
		String chosen = uimldoc.getUserChosenName(tagName);
		if (chosen == null)
			return true;
		else if (id != null && id.equals(chosen))
			return true;
		return false;
	} // protected boolean isChosen (UIMLElement el, String tagName)
	public UIMLDocument getParentUIMLDocument() {
		return uimldoc;
	} // public UIMLDocument getParentUIMLDocument ()
	/**
	 * Sets this UIMLElement's parent UIMLDocument to uimldoc.
	 * @param doc The new owner document.
	 */
	public void setParentUIMLDocument(UIMLDocument doc) {
		uimldoc = (UIMLDocumentImpl) doc;
	} // public void setParentUIMLDocument (UIMLDocument doc)

	/**
	 * Gives all the UIMLElement children nodes of the UIMLElement.
	 * This is more useful than getChildNodes () since it tells you which
	 * of the children are UIMLElements and which aren't.
	 * @return A <code>Vector</code> containing all the UIMLElement children
	 *         of this UIMLElement.
	 */
	public Vector getUIMLChildren() {
		Vector v = new Vector();
		Node n = getFirstChild();
		while (n != null) {
			// Skips non-UIML nodes such as text and comments. The result holds the UIML children
			// in document order.
			while ((n != null) && (!(n instanceof UIMLElement)))
				n = n.getNextSibling();
			if (n != null) {
				v.addElement(n);
				n = n.getNextSibling();
			}
		}
		v.trimToSize();
		return v;
	} // public Vector getUIMLChildren ()
	/**
	 * Removes all of the children of this UIMLElement.
	 * @return True if the children were all removed.  A side effect is that
	 *         all children will have had events fired for them.
	 */
	public boolean removeAllChildren() {
		try {
			for (Node n = getFirstChild(), n2 = null;
				n != null;
				n = n2) {
				// The next sibling is captured before removeChild, because after removal the node
				// is no longer linked into this child list.
				n2 = n.getNextSibling();
				removeChild(n);
				if (n instanceof UIMLElement) {
					// Each removed UIML child fires DELETE to its own listeners. After all
					// children are gone, this element fires a single MULTI_REMOVE to its
					// listeners.
					UIMLTreeChangeEvent evt =
						new UIMLTreeChangeEvent(
							n,
							this,
							n,
							null,
							UIMLTreeChangeEvent.DELETE);
					UIMLElement child = (UIMLElement) n;
					child.fireUIMLTreeChangeEvent(evt);
				}
			} // for
			UIMLTreeChangeEvent evt =
				new UIMLTreeChangeEvent(
					this,
					this,
					UIMLTreeChangeEvent.MULTI_REMOVE);
			fireUIMLTreeChangeEvent(evt);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	} // public boolean removeAllChildren ()
	protected boolean conflictsWith(UIMLElement element) {
		return conflicts(this, element);
	} // protected boolean conflictsWith (UIMLElement element)
	/**
	 * Checks for definitional conflicts between two UIMLElements that
	 * have equivalent tag names.  It only checks for conflicts relative
	 * to one another:  it does not worry about the actual information
	 * stored in the UIMLElement on the element tree.
	 * @param one First UIMLElement
	 * @param two Second UIMLElement
	 * @return True if the two are in conflict
	 */
	static boolean conflicts(UIMLElement one, UIMLElement two) {
		// Elements with different tag names (compared ignoring case) never conflict.
		if (!(one.getTagName().equalsIgnoreCase(two.getTagName())))
			return false;
		String id1 = one.getAttribute("id");
		String id2 = two.getAttribute("id");
		// When both ids are non-empty, the ids alone decide the result. Only when either id is
		// missing or empty are the other attributes compared.
		if ((id1 == null)
			|| (id2 == null)
			|| id1.equals("")
			|| id2.equals(""))
			;
		else
			return id1.equals(id2);
		NamedNodeMap attributeMap1 = one.getAttributes();
		NamedNodeMap attributeMap2 = two.getAttributes();
		// This check runs one way only. Every attribute of one, except those skipped below, must
		// exist in two with an equal value. Attributes that exist only in two are ignored.
		for (int i = 0; i < attributeMap1.getLength(); i++) {
			Node att1 = (Node) (attributeMap1.item(i));
			String attName1 = att1.getNodeName();
			// Skip these attributes
			if (attName1.equalsIgnoreCase("source")
				|| attName1.equalsIgnoreCase("how")
				|| attName1.equalsIgnoreCase("export")
				|| attName1.equalsIgnoreCase("where")
				|| attName1.equalsIgnoreCase("where-part"))
				;
			else {
				// A property's part-name counts only when its Style is separate. Inside a
				// non-separate Style, it is ignored.
				if (attName1.equals("part-name") && one instanceof Property) {
					UIMLElement parent = one.getParent();
					if (parent instanceof Style) {
						Style style = (Style) parent;
						if (!style.isSeparate())
							continue;
					}
				}
				Node att2 = (Node) attributeMap2.getNamedItem(attName1);
				if (att2 == null)
					return false;
				if (!(att1.getNodeValue().equals(att2.getNodeValue())))
					return false;
			}
		}
		return true;
	} // static boolean conflicts (UIMLElement one, UIMLElement two)

	/**
	 * Sets the ancestor Interface for this Node and all descendants.
	 * SHOULD BE PROPAGATED FROM PARENT TO CHILD WHENEVER POSSIBLE.
	 * @param iface The ancestor Interface of this UIMLElement and its offspring.
	 * @see com.soltano.dom.Interface
	 */
	public void setAncestorInterface(Interface iface) {

		ancestorInterface = iface;
		if (this instanceof Style) {
			Style thisStyle = (Style) this;
			// The properties of a Style are reached through getProperties() as well as through
			// child nodes, so both are updated.
			thisStyle.getProperties().setAncestorInterface(iface);
		}
		// Propagate to all descendants
		Node currentChild = null;
		// This recurses depth first. Every UIML descendant ends up with the same Interface.
		for (currentChild = getFirstChild();
			currentChild != null;
			currentChild = currentChild.getNextSibling()) {
			if (currentChild instanceof UIMLElement) {
				UIMLElement child = (UIMLElement) currentChild;
				child.setAncestorInterface(ancestorInterface);
			}
		}
	} // public void setAncestorInterface (Interface iface)
	/**
	 * Gets the ancestor Interface of this UIMLElement.
	 * @return The ancestor Interface of this UIMLElement, or null
	 *         if none.
	 * @see com.soltano.dom.Interface
	 */
	public Interface getAncestorInterface() {
		return ancestorInterface;
	} // public Interface getAncestorInterface ()

	/**
	 * Recursive method that compresses this element tree so that
	 * only the top-level source is retained.  Overriding is usually
	 * needed in order to customize branches & leaves.
	 */
	public void compressSource() {
		Vector children = getUIMLChildren();
		Vector removalQueue = new Vector();
		// Children with a non-empty origin are only queued during this loop and removed after it,
		// so the child list is not changed while it is being walked. Local children are compressed
		// recursively instead.
		for (int i = 0; i < children.size(); i++) {
			UIMLElement child = (UIMLElement) children.get(i);
			String origin = child.getOrigin();
			if (origin != null && !origin.equals("")) // Comes from a library
				removalQueue.add(child);
			else
				child.compressSource();
		} // for each child
		removeQueued(removalQueue);
		// An empty or null lastSource leaves source unchanged.
		if (lastSource != null && !lastSource.equals(""))
			source = lastSource;
	} // public void compressSource ()

	/**  
	 * Takes a vector of UIMLElements and removes them from the tree.
	 */
	private void removeQueued(Vector queue) {
		for (int i = 0; i < queue.size(); i++) {
			UIMLElement child = (UIMLElement) queue.get(i);
			removeUIMLChild(child);
		} // for each child
	} // private void removeQueued


	/**
	 * Gives a brief string representation of the UIML element.
	 * @param pad The padding (blanks).
	 * @return A string.
	 */
	public String toStringBrief(String pad) {
		// shortString is switched on only for this call and then restored, so the element's own
		// setting survives.
		boolean oldShortString = shortString;
		setShortString(true);
		String temp = toString(pad);
		setShortString(oldShortString);
		return temp;
	} // public String toStringBrief (String pad)
	public String toStringBrief() {
		return toStringBrief("");
	} // public String toStringBrief ()
	/**
	 * Gives a full, longer string representation of the UIMLElement,
	 * such as would be appropriate to save to a file.
	 * @param pad The padding (blanks).
	 * @return A string.
	 */
	public abstract String toStringFull(String pad);
	public String toStringFull() {
		return toStringFull("");
	} // public String toStringFull ()
	public abstract String toStringClean(String pad);
	public String toStringClean() {
		return toStringClean("");
	} // public String toStringClean ()
	/**
	 * The bottleneck for toString-ing.
	 * @param pad The padding (blanks).
	 * @return A string.
	 */
	public abstract String toString(String pad);
	public String toString() {
		return toString("");
	} // public String toString ()
	protected String toString(
		String attributes[],
		String values[],
		Vector children[],
		String body,
		String pad,
		boolean insertBlanklines) {
			
		// When non-local elements are hidden, anything with a non-empty origin renders as an empty
		// string rather than null.
		if (showNonLocal == false
				&& origin != null && !origin.equals(""))
				return "";
				
		if (pad == null)
			pad = "";
		StringBuffer buffer = new StringBuffer();
		buffer.append(pad);
		buffer.append("<");
		buffer.append(tagName);
		// attributes and values are parallel arrays. A length mismatch logs an error and returns
		// null, and callers further up propagate that null.
		if (attributes.length != values.length) {
			System.err.println(
				"Error:  Attributes and values don't match in call to toString ():");
			buffer.append("/>");
			System.err.println(buffer.toString());
			return null;
		}
		if (attributes != null && values != null) {
			for (int i = 0; i < attributes.length; i++) {
				// Pairs whose name or value is null or empty are left out of the output.
				if (attributes[i] != null
					&& !attributes[i].equals("")
					&& values[i] != null
					&& !values[i].equals("")) {
					buffer.append(" ");
					buffer.append(attributes[i]);
					buffer.append("=\"");
					buffer.append(values[i]);
					buffer.append("\"");
				}
			}
		}
		// When non-local elements are hidden and there is no current source, lastSource is written
		// as the source attribute, so the reference to the removed content is kept.
		if (showNonLocal == false
				&& (source == null || source.equals(""))
				&& lastSource != null && !lastSource.equals(""))
		{
			buffer.append(" ");
			buffer.append("source");
			buffer.append("=\"");
			buffer.append(lastSource);
			buffer.append("\"");	
		}
		
		// Check here for body in CDATA	

		if (body != null) {
			if (!body.equals("")) {
				buffer.append(">");
				// Check to see if it needs to be escaped
				if (body.indexOf("<![CDATA[") == -1)
					body = checkForEscaping(body);
				buffer.append(body);
				buffer.append("</");
				buffer.append(tagName);
				buffer.append(">");
				buffer.append(ENDLN);
			} else {
				buffer.append("/>");
				buffer.append(ENDLN);
			}
		} else {
			// Only children that are visible in the string are counted. If none are visible, the
			// element is written as a self-closing tag.
			int numChildren = 0;
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					if (children[i] != null) {
						Enumeration child = children[i].elements();
						while (child.hasMoreElements()) {
							UIMLElement element = (UIMLElement) (child.nextElement());
							if (element != null && element.isVisibleInString())
								numChildren++;
						}
					} // if
				}
			}
			if (numChildren == 0) {
				buffer.append("/>");
				buffer.append(ENDLN);
			} // if
			else {
				buffer.append(">");
				buffer.append(ENDLN);
				// When shortString is set, only the opening line is written. Children and the
				// closing tag are left out.
				if (!shortString) {
					for (int i = 0; i < children.length; i++) {
						if (children[i] != null) {
							Enumeration child = children[i].elements();
							String prevPartName = null;
							while (child.hasMoreElements()) {
								UIMLElement element =
									(UIMLElement) (child.nextElement());
								if (element != null
									&& element.isVisibleInString()) {
									if (element instanceof Property) {
										Property property =
											(Property) element;
										// A blank line separates runs of consecutive properties
										// that have different part-names.
										if (prevPartName == null)
											prevPartName =
												property.getPartName();
										else if (
											!prevPartName.equals(
												property.getPartName())) {
											prevPartName =
												property.getPartName();
											buffer.append(ENDLN);
										}
									}
									if (insertBlanklines)
										buffer.append(ENDLN);
									String elementString =
										element.toString(
											pad
												+ "  ");
									// A null result from any child aborts the whole rendering with
									// null.
									if (elementString == null)
										return null;
									else
										buffer.append(elementString);
								} // if
							} // for
						} // if
					}
					if (insertBlanklines)
						buffer.append(ENDLN);
					buffer.append(pad);
					buffer.append("</");
					buffer.append(tagName);
					buffer.append(">");
					buffer.append(ENDLN);
				} // if
			} // else
		} // else
		return buffer.toString();
	} // protected String toString (...)
	protected String toStringClean(
		String attributes[],
		String values[],
		Vector children[],
		String body,
		String pad,
		boolean insertBlanklines) {
		
		if (showNonLocal == false
				&& origin != null && !origin.equals(""))
				return "";	
		if (pad == null)
			pad = "";
		StringBuffer masterBuffer = new StringBuffer();
		String attString = "";
		String childString = "";
		// Empty tags with no attributes should not be displayed
		// Attributes
		if (attributes != null && values != null) {
			StringBuffer attBuffer = new StringBuffer();
			if (attributes.length != values.length) {
				System.err.println(
					new StringBuffer()
						.append("Error:  Attributes and values don't match in call to toString (): ")
						.append("<")
						.append(tagName)
						.append("/>")
						.toString());
				return null;
			}
			for (int i = 0; i < attributes.length; i++) {
				if (attributes[i] != null
					&& !attributes[i].equals("")
					&& values[i] != null
					&& !values[i].equals("")) {
					attBuffer.append(" ");
					attBuffer.append(attributes[i]);
					attBuffer.append("=\"");
					attBuffer.append(values[i]);
					attBuffer.append("\"");
				}
			}
			if (showNonLocal == false
					&& (source == null || source.equals(""))
					&& lastSource != null && !lastSource.equals(""))
			{
				attBuffer.append(" ");
				attBuffer.append("source");
				attBuffer.append("=\"");
				attBuffer.append(lastSource);
				attBuffer.append("\"");	
			}
			attString = attBuffer.toString();
		}
		// Body
		if (body != null) {
			// Here the body is always escaped, even if it contains a CDATA section.
			body = checkForEscaping(body);
		}
		// Children
		if (children != null) {
			StringBuffer childBuffer = new StringBuffer();
			for (int i = 0; i < children.length; i++) {
				Vector childSet = children[i];
				String prevPartName = null;
				if (childSet != null) {
					for (int j = 0; j < childSet.size(); j++) {
						UIMLElement child = (UIMLElement) childSet.get(j);
						if (child != null
							&& child.isVisibleInString()) {
							String stringValue =
								child.toStringClean(
									pad + "  ");

							if (child instanceof Property) {
								Property property =
									(Property) child;
								if (prevPartName == null)
									prevPartName =
										property.getPartName();
								else if (
									!prevPartName.equals(
										property.getPartName())) {
									prevPartName =
										property.getPartName();
									childBuffer.append(ENDLN);
								}
							}
							childBuffer.append(stringValue);
						}
					}
				}
			}
			childString = childBuffer.toString();
		}
		// An element is dropped only if its attributes, its children and its body are all empty.
		if ((attString.equals(""))
			&& (childString.equals(""))
			&& (body == null || body.equals(""))) {
			return "";
		}
		masterBuffer.append(pad);
		masterBuffer.append("<");
		masterBuffer.append(tagName);
		masterBuffer.append(attString);
		if (body != null && !body.equals("")) {
			masterBuffer.append(">");
			masterBuffer.append(body);
			masterBuffer.append("</");
			masterBuffer.append(tagName);
			masterBuffer.append(">");
			masterBuffer.append(ENDLN);
		} else if (childString != null && !childString.equals("")) {
			masterBuffer.append(">");
			masterBuffer.append(ENDLN);
			masterBuffer.append(childString);
			masterBuffer.append(pad);
			masterBuffer.append("</");
			masterBuffer.append(tagName);
			masterBuffer.append(">");
			masterBuffer.append(ENDLN);
		} else {
			masterBuffer.append("/>");
			masterBuffer.append(ENDLN);
		}
		return masterBuffer.toString();
	} // protected String toStringClean (...)

	protected String toStringFull(
		String attributes[],
		String values[],
		Vector children[],
		String body,
		String pad,
		boolean insertBlanklines) {

		if (showNonLocal == false
				&& origin != null && !origin.equals(""))
				return "";
		
		if (pad == null)
			pad = "";
		StringBuffer buffer = new StringBuffer();
		buffer.append(pad);
		buffer.append("<");
		buffer.append(tagName);
		if (attributes.length != values.length) {
			System.err.println(
				"Error:  Attributes and values don't match in call to toString ():");
			buffer.append("/>");
			System.err.println(buffer.toString());
			return null;
		}
		if (attributes != null && values != null) {
			for (int i = 0; i < attributes.length; i++) {
				if (attributes[i] != null
					&& !attributes[i].equals("")
					&& values[i] != null
					&& !values[i].equals("")) {
					buffer.append(" ");
					buffer.append(attributes[i]);
					buffer.append("=\"");
					buffer.append(values[i]);
					buffer.append("\"");
				}
			}
		}
		if (showNonLocal == false
				&& (source == null || source.equals(""))
				&& lastSource != null && !lastSource.equals(""))
		{
			buffer.append(" ");
			buffer.append("source");
			buffer.append("=\"");
			buffer.append(lastSource);
			buffer.append("\"");	
		}

		if (body != null) {
			if (!body.equals("")) {
				buffer.append(">");
				// Escape the body
				body = checkForEscaping(body);
				buffer.append(body);
				buffer.append("</");
				buffer.append(tagName);
				buffer.append(">");
				buffer.append(ENDLN);
			} else {
				buffer.append("/>");
				buffer.append(ENDLN);
			}
		} else {
			// Unlike toString, this counts and writes every non-null child, whether or not it is
			// visible in the string.
			int numChildren = 0;
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					if (children[i] != null) {
						Enumeration child = children[i].elements();
						while (child.hasMoreElements()) {
							UIMLElement element = (UIMLElement) (child.nextElement());
							numChildren++;
						}
					} // if
				}
			}
			if (numChildren == 0) {
				buffer.append("/>");
				buffer.append(ENDLN);
			} // if
			else {
				buffer.append(">");
				buffer.append(ENDLN);
				if (!shortString) {
					for (int i = 0; i < children.length; i++) {
						if (children[i] != null) {
							Enumeration child = children[i].elements();
							String prevPartName = null;
							while (child.hasMoreElements()) {
								UIMLElement element =
									(UIMLElement) (child.nextElement());
								if (element != null) {
									if (element instanceof Property) {
										Property property =
											(Property) element;
										if (prevPartName == null)
											prevPartName =
												property.getPartName();
										else if (
											!prevPartName.equals(
												property.getPartName())) {
											prevPartName =
												property.getPartName();
											buffer.append(ENDLN);
										}
									}
									if (insertBlanklines)
										buffer.append(ENDLN);
									String elementString =
										element.toStringFull(
											pad
												+ "  ");
									if (elementString == null)
										return null;
									else
										buffer.append(elementString);
								} // if
							} // while
						} // if
					}
					if (insertBlanklines)
						buffer.append(ENDLN);
					buffer.append(pad);
					buffer.append("</");
					buffer.append(tagName);
					buffer.append(">");
					buffer.append(ENDLN);
				} // if
			} // else
		} // else
		return buffer.toString();
	} // protected String toStringFull (...)
	protected String toStringFullWithOrigin(
		String attributes[],
		String values[],
		Vector children[],
		String body,
		String pad,
		boolean insertBlanklines) {

		if (showNonLocal == false
				&& origin != null && !origin.equals(""))
				return "";	
		if (pad == null)
			pad = "";
		StringBuffer buffer = new StringBuffer();
		buffer.append(pad);
		buffer.append("<");
		buffer.append(tagName);
		if (attributes.length != values.length) {
			System.err.println(
				"Error:  Attributes and values don't match in call to toString ():");
			buffer.append("/>");
			System.err.println(buffer.toString());
			return null;
		}
		if (attributes != null && values != null) {
			for (int i = 0; i < attributes.length; i++) {
				if (attributes[i] != null
					&& !attributes[i].equals("")
					&& values[i] != null
					&& !values[i].equals("")) {
					buffer.append(" ");
					buffer.append(attributes[i]);
					buffer.append("=\"");
					buffer.append(values[i]);
					buffer.append("\"");
				}
			}
		}
		if (showNonLocal == false
				&& (source == null || source.equals(""))
				&& lastSource != null && !lastSource.equals(""))
		{
			buffer.append(" ");
			buffer.append("source");
			buffer.append("=\"");
			buffer.append(lastSource);
			buffer.append("\"");	
		}

		if (body != null) {
			if (!body.equals("")) {
				buffer.append(">");
				// Escape the body
				body = checkForEscaping(body);
				buffer.append(body);
				buffer.append("</");
				buffer.append(tagName);
				buffer.append(">");
				buffer.append(ENDLN);
			} else {
				buffer.append("/>");
				buffer.append(ENDLN);
			}
		} else {
			// This counts and writes every child, whatever its visibility, and recurses through
			// toStringFullWithOrigin.
			int numChildren = 0;
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					if (children[i] != null) {
						Enumeration child = children[i].elements();
						while (child.hasMoreElements()) {
							UIMLElement element = (UIMLElement) (child.nextElement());
							numChildren++;
						}
					} // if
				}
			}
			if (numChildren == 0) {
				buffer.append("/>");
				buffer.append(ENDLN);
			} // if
			else {
				buffer.append(">");
				buffer.append(ENDLN);
				if (!shortString) {
					for (int i = 0; i < children.length; i++) {
						if (children[i] != null) {
							Enumeration child = children[i].elements();
							String prevPartName = null;
							while (child.hasMoreElements()) {
								UIMLElement element =
									(UIMLElement) (child.nextElement());
								if (element != null) {
									if (element instanceof Property) {
										Property property =
											(Property) element;
										if (prevPartName == null)
											prevPartName =
												property.getPartName();
										else if (
											!prevPartName.equals(
												property.getPartName())) {
											prevPartName =
												property.getPartName();
											buffer.append(ENDLN);
										}
									}
									if (insertBlanklines)
										buffer.append(ENDLN);
									String elementString =
										element.toStringFullWithOrigin(
											pad
												+ "  ");
									if (elementString == null)
										return null;
									else
										buffer.append(elementString);
								} // if
							} // while
						} // if
					}
					if (insertBlanklines)
						buffer.append(ENDLN);
					buffer.append(pad);
					buffer.append("</");
					buffer.append(tagName);
					buffer.append(">");
					buffer.append(ENDLN);
				} // if
			} // else
		} // else
		return buffer.toString();
	} // protected String toStringFullWithOrigin (...)
	private String checkForEscaping(String line) {
		// Order matters here, because each step rescans the output of the one before it. For
		// example, "&nbsp;" first becomes "&amp;nbsp;" and then "&amp;amp;nbsp;". "&lt;" becomes
		// "&amp;lt;". Bare '<', '>' and '&' are left unchanged.
		line = replace(line, "&nbsp;", "&amp;nbsp;");
		line = replace(line, "&amp;", "&amp;amp;");
		line = replace(line, "&lt;", "&amp;lt;");
		line = replace(line, "&gt;", "&amp;gt;");
		return line;
	} // private String checkForEscaping (String line)
	/**
	 * Replaces every non-overlapping occurrence from left to right. Scanning resumes after each
	 * match in the original text, so inserted text is never rescanned. For example,
	 * replace("a&lt;b&lt;", "&lt;", "X") gives "aXbX". Input without a match is returned
	 * unchanged.
	 */
	private String replace(String line, String oldValue, String newValue) {
		String answer = line;
		int found = line.indexOf(oldValue);
		int replacelength = oldValue.length();
		int nextfound = 0;
		if (found != -1) {
			answer =
				new StringBuffer().append(
					line.substring(0, found)).append(
					newValue).toString();
			line = line.substring(found + replacelength);
			do {
				nextfound = line.indexOf(oldValue);
				if (nextfound != -1) {
					answer =
						new StringBuffer().append(answer).append(
							line.substring(0, nextfound)).append(
							newValue).toString();
					line = line.substring(nextfound + replacelength);
				} else {
					answer =
						new StringBuffer().append(answer).append(
							line).toString();
				}
				found = nextfound;
			} while (found != -1);

		}
		return answer;
	} // private String replace (String line, String oldValue, String newValue)
	/**
	 * Changes this UIMLElement's owner document to that of newParent and
	 * reparents it as a child of newParent.  This is expensive and should only
	 * be used on Property, Style, Event, and Behavior objects.
	 * @param newParent The UIMLElement that will be this object's new parent.
	 * @return True if the new parent belongs to a UIMLDocumentImpl.
	 * @exception UIMLDOMException If the reparenting is not successful
	 */
	public boolean fullReparent(UIMLElement newParent) throws UIMLDOMException {
		UIMLDocument doc = newParent.getParentUIMLDocument();
		if (doc instanceof UIMLDocumentImpl) {
			// The owner document is switched before reparentHelper runs, so the helper already
			// sees the new document. The helper's boolean result is not used. True means only that
			// the new parent's document is a UIMLDocumentImpl.
			uimldoc = (UIMLDocumentImpl) doc;
			reparentHelper(newParent);
			return true;
		}
		// A parent whose document is not a UIMLDocumentImpl leaves this element untouched.
		return false;
	} // public boolean fullReparent (UIMLElement newParent)
	protected abstract boolean reparentHelper(UIMLElement newParent)
		throws UIMLDOMException;
	public String getOrigin() {
		return origin;
	} // public String getOrigin ()
	public void setOrigin(String origin) {
		this.origin = origin;
	} // public void setOrigin (String origin)

	public String getLastSource() {
		return lastSource;
	} // public String getLastSource
	public void setLastSource(String source) {
		this.lastSource = source;
	} // public void setLastSource (String source)

	/**
	 * Whether or not to show children that are not local to a UIMLElement
	 * when calling toString ().
	 * @return True if non-local toString ()'s are shown.
	 */
	public static boolean showNonLocal() {
		return showNonLocal;
	} // public static boolean showNonLocal ()
	/**
	 * Sets whether or not to show children that are not local to a UIMLElement
	 * when calling toString ().
	 * @param showNonLocal True if non-local toString ()'s should be shown.
	 */
	public static void setShowNonLocal(boolean showNonLocal) {
		UIMLElementImpl.showNonLocal = showNonLocal;
	} // public static void setShowNonLocal (boolean showNonLocal)

	/**
	 * Suspend notifying listeners that events have occurred if
	 * <code>status</code> is true.
	 * @param status Whether or not you want all listeners to stop receiving
	 *               UIMLTreeChangeEvents.
	 */
	public void setSuspendListeners(boolean status) {
		// suspend is static, so this silences tree and attribute events for every element, not
		// just this one.
		suspend = status;
	} // public void setSuspendListeners (boolean status)

	public boolean isSuspendingListeners() {
		return suspend;
	} // public boolean isSuspendingListeners ()

	public void addUIMLTreeChangeListener(UIMLTreeChangeListener l) {
		// The listener Class is looked up once and cached in a static field. A failed lookup is
		// rethrown as NoClassDefFoundError.
		Class c = treeListenerClass;
			if (c == null) {
				try {
					c =
						Class.forName(
							"com.soltano.dom.UIMLTreeChangeListener");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				treeListenerClass = c;
			}
		treeListeners.add(c, l);
	} // public void addUIMLTreeChangeListener (UIMLTreeChangeListener)

	public void removeUIMLTreeChangeListener(UIMLTreeChangeListener l) {
		Class c = treeListenerClass;
			if (c == null) {
				try {
					c =
						Class.forName(
							"com.soltano.dom.UIMLTreeChangeListener");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				treeListenerClass = c;
			}
		treeListeners.remove(c, l);
	} // public void removeUIMLTreeChangeListener (UIMLTreeChangeListener l)

	public void fireUIMLTreeChangeEvent(UIMLTreeChangeEvent event) {
		// While events are suspended, they are dropped, not queued.
		if (suspend)
			return;
		Object[] listenerArray = treeListeners.getListenerList();
		// EventListenerList stores its entries as pairs of class and listener, so the loop steps
		// by two. Only entries registered under the tree listener class are notified.
		for (int i = 0; i < listenerArray.length; i += 2) {
			Class c = treeListenerClass;
			Object o = listenerArray[i];
				if (c == null) {
					try {
						c =
							Class.forName(
								"com.soltano.dom.UIMLTreeChangeListener");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					treeListenerClass = c;
				}
			if (o == c) {
				UIMLTreeChangeListener l =
					(UIMLTreeChangeListener) listenerArray[i + 1];
				l.UIMLTreeChangeOccurred(event);
			}
		}
	} // public void fireUIMLTreeChangeEvent (UIMLTreeChangeEvent event)

	public void addUIMLAttributeChangeListener(
		UIMLAttributeChangeListener l) {
		Class c = attributeListenerClass;
			if (c == null) {
				try {
					c =
						Class.forName(
							"com.soltano.dom.UIMLAttributeChangeListener");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				attributeListenerClass = c;
			}
		attributeListeners.add(c, l);
	} // public void addUIMLAttributeChangeListener (UIMLAttributeChangeListener l)

	public void removeUIMLAttributeChangeListener(
		UIMLAttributeChangeListener l) {
		Class c = attributeListenerClass;
			if (c == null) {
				try {
					c =
						Class.forName(
							"com.soltano.dom.UIMLAttributeChangeListener");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				attributeListenerClass = c;
			}
		attributeListeners.remove(c, l);
	} // public void removeUIMLAttributeChangeListener (UIMLAttributeChangeListener l)

	public void fireUIMLAttributeChangeEvent(UIMLAttributeChangeEvent event) {
		if (suspend)
			return;
		Object[] listenerArray = attributeListeners.getListenerList();
		// This works the same way as the tree listener loop: pairs of class and listener, stepping
		// by two, notifying only entries registered under the attribute listener class.
		for (int i = 0; i < listenerArray.length; i += 2) {
			Class c = attributeListenerClass;
			Object o = listenerArray[i];
				if (c == null) {
					try {
						c =
							Class.forName(
								"com.soltano.dom.UIMLAttributeChangeListener");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					attributeListenerClass = c;
				}
			if (o == c) {
				UIMLAttributeChangeListener l =
					(UIMLAttributeChangeListener) listenerArray[i + 1];
				l.UIMLAttributeChangeOccurred(event);
			}
		}
	} // public void fireUIMLAttributeChangeEvent (UIMLAttributeChangeEvent event)

} // public abstract class UIMLElementImpl extends ElementNSImpl
// implements UIMLElement
