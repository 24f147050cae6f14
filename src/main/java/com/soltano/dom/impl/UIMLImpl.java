/*
 * Represents the <uiml> root: it sorts its children into a head, every interface and peers
 * section, and the templates, and tracks which interface and peers are active. init runs parse
 * over the children, falls back to the last section of a kind when a user-chosen id was not found,
 * then initialises the active peers and interface. Other sections get initialised lazily when the
 * getters, lookups or setActive methods walk the vectors. The add and remove methods keep the
 * vectors and active fields in step and fire tree-change events.
 */
package com.soltano.dom.impl;

import com.soltano.dom.Head;
import com.soltano.dom.Interface;
import com.soltano.dom.Peers;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDOMException;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.UIMLTreeChangeEvent;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Node;

public class UIMLImpl extends UIMLElementImpl implements UIML, WrapperInterface
{
	protected Head _head;
	protected Peers _peers;
	/**
	 * _interface and _peers point at the section in use, or are null when none is active.
	 */
	protected Interface _interface;
	protected Vector _templates;
	/**
	 * _allInterfaces and _allPeers hold every section of that kind, in document order for parsed
	 * ones, then in the order added.
	 */
	protected Vector _allInterfaces;
	protected Vector _allPeers;

	public UIMLImpl(UIMLDocumentImpl uimldoc)
	{
		super(uimldoc, "uiml");

		_templates = new Vector();
		_allPeers = new Vector();
		_allInterfaces = new Vector();
	}

    /**
     * Returns this root to its pre-init state by emptying all three vectors and dropping the head
     * and active sections.
     */
    public void clear() {
        super.clear();
        _templates.removeAllElements();
        _allInterfaces.removeAllElements();
        _allPeers.removeAllElements();
        _head = null;
        _peers = null;
        _interface = null;
    }
    
	protected boolean parse(Node node)
	{
		// Walks the sibling chain from the node passed in; text, comments and any other non-UIML
		// nodes are skipped silently.
		for (; node != null; node = node.getNextSibling()) {
			if (node instanceof UIMLElement) {
				if (node instanceof Head) {
					// A later <head> overwrites an earlier one, so the last one wins.
					_head = (Head) node;

					if (!_head.init())
						return false;
				} else if (node instanceof Interface) {
					_allInterfaces.addElement(node);
					// Every interface is kept, but only one that isChosen accepts becomes active;
					// with several accepted, the last one wins.
					if (isChosen((UIMLElement) node, "interface"))
						_interface = (Interface) node;
				} else if (node instanceof Peers) {
					_allPeers.addElement(node);
					if (isChosen((UIMLElement) node, "peers"))
						_peers = (Peers) node;
				} else if (node instanceof Template) {
					Template template = (Template) node;

					// Templates are initialised while parsing, so one failing template fails the
					// whole document.
					if (!template.init())
						return false;

					_templates.addElement(template);
				} else {
					System.err.println("");
					System.err.println(
						"Error:  <uiml> cannot contain the following in its body:  <"
							+ node.getNodeName()
							+ ">");
					System.err.println(
						"        Rerun with -validate for more info.");
					System.err.println("");
					// Any UIML element other than these four kinds aborts parsing.
					return false;
				}
			}
		}

		return true;
	}

	public boolean init()
	{
		// A set initialized flag short-circuits, so a repeated call skips parsing and the fallback
		// warnings.
		if (initialized)
			return true;

		Node n = getFirstChild();

		// An empty <uiml> element is invalid.
		if (n == null) {
			System.err.println(
				"Error:  <uiml> element must contain a body.");
			return false;
		}

		if (!parse(n)) {
			return false;
		}

		// Checking whether user chose some nonexistent peers or interface
		// If so, and there exist alternatives, we use the last one of each type.
		if (_peers == null && uimldoc.getUserChosenName("peers") != null) {
			// Fallback happens only when a name was set but matched nothing; with no name set,
			// _peers stays as parse left it. Example: peers with ids a and b and a chosen name c
			// give a warning and make b active.
			System.err.println(
				"Warning:  The specified <peers> element (id=\""
					+ uimldoc.getUserChosenName("peers")
					+ "\") was not found.");

			if (_allPeers.isEmpty())
				System.err.println(
					"          There are no <peers> elements in the document.");
			else {
				System.err.println(
					"          Using the last <peers> element by default.");
				_peers = (Peers) _allPeers.lastElement();
			}
		}

		if (_interface == null
			&& uimldoc.getUserChosenName("interface") != null) {
			System.err.println(
				"Warning:  The specified <interface> element(id=\""
					+ uimldoc.getUserChosenName("interface")
					+ "\") was not found.");

			if (_allInterfaces.isEmpty())
				System.err.println(
					"          There are no <interface> elements in the document.");
			else {
				System.err.println(
					"          Using the last <interface> element by default.");
				_interface = (Interface) _allInterfaces.lastElement();
			}
		}

		// Initializing the chosen peers and interface
		if (_peers != null && !_peers.init())
			return false;
		if (_interface != null && !_interface.init())
			return false;

		// super.init runs last, only after the sections have been chosen and the active ones
		// initialised.
		return super.init();
	}

	public Head getHead()
	{
		return _head;
	}

	public Vector getAllPeers()
	{
		// Calls init on each peers and ignores the result, then returns the field itself, so a
		// caller that edits the vector changes this root's state.
		Enumeration enumeration = _allPeers.elements();

		while (enumeration.hasMoreElements()) {
			((Peers)enumeration.nextElement()).init();
		}

		return _allPeers;
	}

	public Peers getPeers(String peersName)
	{
		Enumeration enumeration = _allPeers.elements();

		while (enumeration.hasMoreElements()) {
			Peers current = (Peers) enumeration.nextElement();

			// init runs before getID; the first match in document order is returned, and a section
			// whose init fails is skipped.
			if (current.init() && current.getID().equals(peersName))
				return current;
		}

		return null;
	}

	public void setActivePeers(String peersName)
	{
		// Clearing first means an unknown name leaves no peers active rather than keeping the
		// previous one.
		_peers = null;

		Enumeration enumeration = _allPeers.elements();

		while (enumeration.hasMoreElements()) {
			Peers current = (Peers) enumeration.nextElement();

			if (current.init() && current.getID().equals(peersName)) {
				_peers = current;
				break;
			}
		}
	}

    /**
     * Could return null when the document has no chosen <peers> element.
     */
	public Peers getPeers()
	{
		return _peers;
	}

	public void addPeers(Peers peers)
	{
		// The event is built before init but fired only after the peers is initialised and stored;
		// on a failed init nothing is added and no event fires. The peers is not appended to the
		// node tree here.
		UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, null, peers, UIMLTreeChangeEvent.ADD);
		// If it is initialized, add it to allPeers.
		if (!peers.init())
			return;
		_allPeers.addElement(peers);
		// Only sets the addition as the active one if it is the chosen one.
		if (isChosen(peers, "peers"))
			_peers = peers;
			
		fireUIMLTreeChangeEvent(evt);
	}
	
	/**
	 * Same as addPeers(Peers) except the caller decides activation, without consulting isChosen.
	 */
	public void addPeers(Peers peers, boolean active)
	{
		UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, null, peers, UIMLTreeChangeEvent.ADD);
		// If it is initialized, add it to allPeers.
		if (!peers.init())
			return; 
		_allPeers.addElement(peers);
		// Sets the addition as the active one only if requested.
		if (active)
			_peers = peers;
		
		fireUIMLTreeChangeEvent(evt);
	}

	public Vector getAllInterfaces()
	{
		Enumeration enumeration = _allInterfaces.elements();

		while (enumeration.hasMoreElements()) {
			((Interface)enumeration.nextElement()).init();
		}

		return _allInterfaces;
	}

	public Interface getInterface(String interfaceName)
	{
		Enumeration enumeration = _allInterfaces.elements();

		while (enumeration.hasMoreElements()) {
			Interface current = (Interface) enumeration.nextElement();

			// Same lookup rules as getPeers(String): the first section that initialises and has
			// exactly this ID.
			if (current.init() && current.getID().equals(interfaceName))
				return current;
		}

		return null;
	}

	public void addInterface(Interface newInterface)
	{
		// As with addPeers, nothing is added or fired when init fails, and no node is appended to
		// the tree.
		UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, null, newInterface, UIMLTreeChangeEvent.ADD);
		// If it is initialized, add it to allInterfaces.
		if (!newInterface.init())
			return;
		_allInterfaces.addElement(newInterface);
		// Only sets the addition as the active one if it is the chosen one.
		if (isChosen(newInterface, "interface"))
			_interface = newInterface;
		
		fireUIMLTreeChangeEvent(evt);
	}

	public void setActiveInterface(String interfaceName)
	{
		// An unknown name leaves no interface active.
		_interface = null;

		Enumeration enumeration = _allInterfaces.elements();

		while (enumeration.hasMoreElements()) {
			Interface current = (Interface) enumeration.nextElement();

			if (current.init() && current.getID().equals(interfaceName)) {
				_interface = current;
				break;
			}
		}
	}

	public Interface getInterface()
	{
		return _interface;
	}

	public Vector getTemplates()
	{
		return _templates;
	}
	
	
	public void addTemplate(Template template)
	{
		UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, null, template, UIMLTreeChangeEvent.ADD);
		
		// The template takes this root's document before it joins the vector and the node tree;
		// unlike the peers and interface add methods, it is not initialised here.
		UIMLDocument doc = getParentUIMLDocument();
		template.setParentUIMLDocument(doc);
		
		// Add it to the vector.
		_templates.addElement(template);
		// Add it to the tree as the last child.
		appendChild(template);
		
		fireUIMLTreeChangeEvent(evt);
	}

	public void removeTemplate(Template template)
	{
		// Only the vector entry is dropped; the template node stays in the tree, and the event is
		// fired on the template rather than on this root.
		UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, template, null, UIMLTreeChangeEvent.REMOVE);
		_templates.removeElement(template);

		template.fireUIMLTreeChangeEvent(evt);
	}

	public void removeInterface(Interface iface)
	{
		UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(this, this, iface, null, UIMLTreeChangeEvent.REMOVE);
		_allInterfaces.removeElement(iface);
		if ( (iface == _interface) && (!_allInterfaces.isEmpty()) )
			_interface = (Interface)_allInterfaces.get(0); // falls back to the first remaining interface

		iface.fireUIMLTreeChangeEvent(evt);
	}

	public Template getTemplate(String templateName)
	{
		Enumeration temps = _templates.elements();

		while (temps.hasMoreElements()) {
			Template current = (Template) temps.nextElement();

			// IDs compare ignoring case, unlike the exact match used for peers and interfaces, so
			// "Main" finds a template with id "main".
			if (current.getID().equalsIgnoreCase(templateName))
				return current;
		}

		return null;
	}

	protected boolean reparentHelper(UIMLElement newParent)	throws UIMLDOMException
	{
		// The head is reparented before any interface or peers.
		if (_head != null)
			_head.fullReparent(this);

		// Reparents all interfaces and peers, not just the ones chosen by the user.
		int cap = _allInterfaces.size();
		Interface iface;
		for (int i = 0; i < cap; i++) {
			// Index 0 is read on every pass with the size taken up front, which visits each
			// interface once only if fullReparent removes it from _allInterfaces; the peers loop
			// below relies on the same.
			iface = (Interface) _allInterfaces.get(0);
			iface.fullReparent(this);
		}

		cap = _allPeers.size();
		Peers peers;
		for (int i = 0; i < cap; i++) {
			peers = (Peers) _allPeers.get(0);
			peers.fullReparent(this);
		}

		return true;
	}

	public void removeUIMLChild(UIMLElement child)
	{
		if (child instanceof Interface) {
			removeInterface((Interface)child);
		}
		else if (child instanceof Template) {
			removeTemplate((Template)child);
		}
		else if (child instanceof Peers){
			// A peers is only dropped from the vector; _peers keeps pointing at it if it was the
			// active one.
			_allPeers.remove(child);
		}
		else if (child instanceof Head) {
			_head = null;
		}
		else {
			// Only children outside the four section kinds are detached from the node tree here.
			removeChild(child);
		}

		// Every branch ends here, so removed interfaces and templates receive both a REMOVE and a
		// DELETE event.
		UIMLTreeChangeEvent evt = new UIMLTreeChangeEvent(child, this, child, null, UIMLTreeChangeEvent.DELETE);
		child.fireUIMLTreeChangeEvent(evt);
	}

	public String toString(String indent)
	{
		// Children are written as four groups in order: head, all peers, all interfaces,
		// templates; getAllPeers and getAllInterfaces initialise every section as a side effect.
		Vector v1 = new Vector();
		Vector v2 = getAllPeers();
		Vector v3 = getAllInterfaces();
		Vector v4 = getTemplates();
		v1.addElement(getHead());
		// The root element is written with no attributes.
		String[] attributes = new String[0];
		String[] values = new String[0];
		
		String result;
		result = toString(
			attributes,
			values,
			new Vector[] { v1, v2, v3, v4 },
			null,
			indent,
			false);
				
		return result;
	}

	public String toStringFull(String indent)
	{
		String result;

		Vector v1 = new Vector();
		Vector v2 = getAllPeers();
		Vector v3 = getAllInterfaces();
		Vector v4 = getTemplates();
		v1.addElement(getHead());
		String[] attributes = new String[0];
		String[] values = new String[0];
		
		result = toStringFull(
			attributes,
			values,
			new Vector[] { v1, v2, v3, v4 },
			null,
			indent,
			false);
				
		return result;
	}
	
	/**
	 * Builds the same groups and arguments as toStringFull and calls it, so both give the same
	 * text.
	 */
	public String toStringFullWithOrigin(String indent) {
		String result;
		
		Vector v1=new Vector();
		Vector v2=getAllPeers();
		Vector v3=getAllInterfaces();
		Vector v4=getTemplates();
		
		v1.addElement(getHead());
		String[] attributes=new String[0];
		String[] values=new String[0];
		
		result=toStringFull(
		attributes,
		values,
		new Vector[] { v1,v2,v3,v4},
		null,
		indent,
		false
		);
		return result;
	}

	public String toStringClean(String indent)
	{
		String result;
		Vector v1 = new Vector();
		Vector v2 = getAllPeers();
		Vector v3 = getAllInterfaces();
		Vector v4 = getTemplates();
		v1.addElement(getHead());
		String[] attributes = new String[0];
		String[] values = new String[0];
		
		// Same grouping as toString, passed to the base toStringClean.
		result = toStringClean(
			attributes,
			values,
			new Vector[] { v1, v2, v3, v4 },
			null,
			indent,
			false);

		return result;
	}// end toStringClean method
}
