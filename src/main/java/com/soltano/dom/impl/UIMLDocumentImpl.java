/*
 * Builds a UIML document on the Xerces DOM and turns each tag name into its own element class, so
 * a parsed tree is made of typed UIML nodes. After parsing, init finds the <uiml> root and hands
 * off to its init, which reads the user-chosen names stored here to pick the active peers and
 * interface. Validation, shorthand and source expansion are static flags, so setting one affects
 * every document in the JVM. Caching, the session object and the expanding marker are kept per
 * document.
 */
package com.soltano.dom.impl;

import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLElement;

import java.net.URL;
import java.util.Hashtable;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

public class UIMLDocumentImpl extends DocumentImpl implements UIMLDocument, WrapperInterface
{
	protected UIML uiml;
	/**
	 * Maps a section tag name to the id the user picked for it; only the eight names accepted by
	 * setUserChosenName are ever stored.
	 */
	protected Hashtable userChosenNames;
	protected String filename;
	protected URL directory;
	public Object sessionObject;
	
	/**
	 * Static and never initialised, so it starts false and is shared by every document instance.
	 */
	protected static boolean validate;
	/**
	 * Read by createElement: while true, unrecognised tags become shorthand parts instead of
	 * generic elements.
	 */
	protected static boolean shorthand = true;
	protected static boolean expandSource = true;
	protected boolean doCache = true;
	

	public UIMLDocumentImpl()
	{
		super();

		userChosenNames = new Hashtable();
	}

	
	/**
	 * Package-private hook that UIMLTransformDocumentImpl overrides to return true.
	 */
	boolean isTransforming() { return false; }

	public void setFileName(String filename)
	{
		this.filename = filename;
	}
	
	public String getFileName()
	{
		return filename;
	}
	public void setDirectory(URL directory)
	{
		this.directory = directory;
	}
    
	public URL getDirectory()
	{
		return directory;
	}

	public static void setValidating(boolean validate)
	{
		UIMLDocumentImpl.validate = validate;
	}

	public static boolean isValidating()
	{
		return validate;
	}

	public static void setShorthand(boolean shorthand)
	{
		UIMLDocumentImpl.shorthand = shorthand;
	}

	public static boolean getShorthand()
	{
		return shorthand;
	}

	public static void setExpandSource(boolean expandSource)
	{
		UIMLDocumentImpl.expandSource = expandSource;
	}

	public static boolean getExpandSource() {
		return expandSource;
	}
	
	
    /**
     * The namespace is printed when non-empty but otherwise ignored, so the element is built from
     * the qualified name alone, prefix included.
     */
    public Element createElementNS(String namespaceURI, String qualifiedName)
        throws DOMException
    {
        if (namespaceURI != null && !namespaceURI.equals("")) {
            System.out.println(namespaceURI);
        }
        return createElement(qualifiedName);
    }
    
    /**
	 * @see org.w3c.dom.Document#createElement(String) */
	public Element createElement(String tagName) throws DOMException
	{
		// Check that the given name is a valid XML name
		if (!isXMLName(tagName, "1.1".equals(getXmlVersion()))) {
			// XML 1.1 naming rules apply only when the declared version is exactly "1.1"; any
			// other version is checked against 1.0 rules.
			throw new DOMException(
				DOMException.INVALID_CHARACTER_ERR,
				"Invalid tag name:  " + tagName);
		}

		// Matching is case-sensitive, so a tag "Part" misses every branch and becomes a shorthand
		// part while shorthand is on.
		if (tagName.equals("property")) return new PropertyImpl(this);
		else if (tagName.equals("part")) return new PartImpl(this);
		else if (tagName.equals("style")) return new StyleImpl(this);
		else if (tagName.equals("constant")) return new ConstantImpl(this);

		else if (tagName.equals("rule")) return new RuleImpl(this);
		else if (tagName.equals("event")) return new EventImpl(this);
		else if (tagName.equals("action")) return new ActionImpl(this);
		else if (tagName.equals("condition")) return new ConditionImpl(this);

		else if (tagName.equals("reference")) return new ReferenceImpl(this);
		else if (tagName.equals("structure")) return new StructureImpl(this);
		else if (tagName.equals("behavior")) return new BehaviorImpl(this);
		else if (tagName.equals("call")) return new CallImpl(this);
		else if (tagName.equals("equal")) return new EqualImpl(this);

		else if (tagName.equals("interface")) return new InterfaceImpl(this);
		else if (tagName.equals("head")) return new HeadImpl(this);
		else if (tagName.equals("uiml")) return new UIMLImpl(this);
		else if (tagName.equals("d-method")) return new D_MethodImpl(this);

		else if (tagName.equals("param")) return new ParamImpl(this);
		else if (tagName.equals("d-param")) return new D_ParamImpl(this);

		else if (tagName.equals("presentation"))
			return new PresentationImpl(this);
		else if (tagName.equals("d-component"))
			return new D_ComponentImpl(this);
		else if (tagName.equals("d-class"))
			return new D_ClassImpl(this);
		else if (tagName.equals("d-property"))
			return new D_PropertyImpl(this);

		else if (tagName.equals("logic")) return new LogicImpl(this);
		else if (tagName.equals("peers")) return new PeersImpl(this);
		else if (tagName.equals("template")) return new TemplateImpl(this);
		else if (tagName.equals("content")) return new ContentImpl(this);

		else if (tagName.equals("when-true")) return new WhenTrueImpl(this);
		else if (tagName.equals("when-false")) return new WhenFalseImpl(this);
		else if (tagName.equals("by-default"))
			return new ByDefaultImpl(this);
		else if (tagName.equals("restructure"))
			return new RestructureImpl(this);

		else if (tagName.equals("op")) return new OpImpl(this);
		else if (tagName.equals("script")) return new ScriptImpl(this);
		else if (tagName.equals("listener")) return new ListenerImpl(this);
		else if (tagName.equals("meta"))
			return new DefaultImpl(this, tagName);

		// Unknown tags are treated as shorthand parts when shorthand is enabled.
		else if (shorthand) {
			// Because "meta" is matched above, it stays a generic element even while shorthand is
			// on.
			return new ShorthandPartImpl(this, tagName);

		} else {
			// Reached only for unknown tags while shorthand is off.
			return new DefaultImpl(this, tagName);
		}
	}

	public boolean init()
	{
		try {
			// getDocumentElement gives null for a document with no root, and a cast lets null
			// through, so the explicit throw below sends that case to the same error as a
			// non-<uiml> root.
			uiml = (UIML) getDocumentElement();

			// If UIML does not have <uiml> as top level element, then it's bad.
			if (uiml == null)
				throw new ClassCastException();
		} catch (ClassCastException e) {
			System.err.println("");
			System.err.println(
				"Error:  UIML document did not contain <uiml> as top level element.");
			return false;
		}

		// Success rests on the root's own init, which picks and initialises the active sections.
		return uiml.init();
	}

	public UIMLElement createUIMLElement(String tagName) throws DOMException
	{
		// Throws ClassCastException if the tag yields an element that does not implement
		// UIMLElement.
		return (UIMLElement) createElement(tagName);
	}

	public UIML getUIML()
	{
		return uiml;
	}

	/**
	 * A second call for the same element replaces the earlier name; a null name makes
	 * Hashtable.put throw NullPointerException.
	 */
	public void setUserChosenName(String element, String name)
	{
		// An unsupported element name prints an error and the name is not stored.
		if (!(element.equals("interface")
			|| element.equals("peers")
			|| element.equals("structure")
			|| element.equals("behavior")
			|| element.equals("content")
			|| element.equals("style")
			|| element.equals("presentation")
			|| element.equals("logic"))) {
			System.err.println(
				"Error:  Cannot set the user chosen name for " + element + ".");
			return;
		}
		userChosenNames.put(element, name);
	}
    
	public String getUserChosenName(String element)
	{
		// Returns null when no name was stored for the element.
		return (String) userChosenNames.get(element);
	}

	public void setSessionObject(Object sessionObj) { sessionObject = sessionObj; }

	public Object getSessionObject() { return sessionObject; }
	
	public void setCache(boolean bool) { doCache = bool; }
	
	public boolean getCache() { return doCache; }
	
	/**
	 * Per-document flag, separate from the static expandSource setting.
	 */
	private boolean isExpanding = false;
	
	/**
	 * Marks whether the source of this document is currently being expanded.
	 * @param expand Whether or not we are currently expanding the source
	 */
	public void setExpandingSource(boolean expand) { isExpanding = expand; }
	
	public boolean isExpandingSource() { return isExpanding; }
	
}
