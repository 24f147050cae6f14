package com.soltano.renderer;

import com.soltano.dom.Behavior;
import com.soltano.dom.D_Class;
import com.soltano.dom.Interface;
import com.soltano.dom.Listener;
import com.soltano.dom.Part;
import com.soltano.dom.Peers;
import com.soltano.dom.Presentation;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.UIML;
import com.soltano.peers.EventClassDictionary;
import com.soltano.peers.PresentationCapsule;
import com.soltano.peers.Toolkit;
import com.soltano.peers.ToolkitJFC;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Makes the PresentationObjects of a document's parts for Render2JFC: it sets
 * up the toolkit (with the event dictionary, the document's presentation and
 * the window listener), creates the object of each part, registers it in the
 * UIRegistry, and sets the part's properties, rules and exception rules.
 */
public class PresentationFactory {

	UIRegistry _partRegistry = null;
	UIML _uiml = null;
	Hashtable _componentInstances = null;
	EventClassDictionary _evcd = null;
	PresentationCapsule _pc = null;
	WindowEventListener _windowEventListener = null;
	Toolkit _toolkit = null;
	/** the exception rules of the behavior are set once per document */
	boolean _exceptionsSet = false;

	/**
	 * @param toolkitName	the toolkit to render with; "JAVA_JFC" (the only one)
	 * @param nobuiltinvocab	true if only the renderings of the peers may be used
	 */
	public PresentationFactory(String toolkitName,
							   UIRegistry partRegistry,
							   UIML uiml,
							   Hashtable componentInstances,
							   NoWindowsHandler noWindowsHandler,
							   Peers peers,
							   boolean nobuiltinvocab) {
		_partRegistry = partRegistry;
		_uiml = uiml;
		_componentInstances = componentInstances;
		_evcd = new EventClassDictionary();
		_pc = new PresentationCapsule(peers);
		addPeersListeners();
		_windowEventListener = new WindowEventListener(noWindowsHandler);
		_toolkit = new ToolkitJFC(partRegistry, uiml, componentInstances,
								  noWindowsHandler, _evcd, _pc, !nobuiltinvocab);
	}

	/**
	 * The listeners the d-classes of the presentation name (&lt;listener class attacher&gt;)
	 * join the event dictionary for their class.
	 */
	private void addPeersListeners() {
		Presentation presentation = _pc._presentation;
		if (presentation == null) return;
		Vector dclasses = presentation.getD_Classes();
		for (int i = 0; i < dclasses.size(); i++) {
			D_Class dclass = (D_Class)dclasses.get(i);
			Vector listeners = dclass.getListeners();
			if (listeners == null) continue;
			for (int j = 0; j < listeners.size(); j++) {
				Listener listener = (Listener)listeners.get(j);
				try {
					_evcd.addToDictionary(dclass.getMapsTo(), listener.getClassName(), listener.getAttacher());
				} catch (Exception e) {
					System.err.println("");
					System.err.println("Warning:  Ignoring the listener " + listener.getClassName()
									   + " of <d-class id=\"" + dclass.getID() + "\">:");
					System.err.println("          " + e);
				}
			}
		}
	}

	/**
	 * Returns the name of the rendering of a part: the value of its "rendering"
	 * property if it has one, else its class; null if it has neither.
	 */
	public static String getRendering(Properties properties, String className, String partID) {
		if (properties != null) {
			Property rendering = properties.getRendering();
			if (rendering != null && rendering.getValue() instanceof String
				&& ((String)rendering.getValue()).length() > 0) {
				return (String)rendering.getValue();
			}
		}
		if (className != null && className.length() > 0) return className;
		return null;
	}

	/**
	 * Creates the PresentationObject of a part (without setting its properties)
	 * and registers it under the part's name. A component instance registered
	 * with the Renderer for the part's name is used as its object.
	 * Returns null if the part can not be made.
	 */
	public PresentationObject createObject(Part part, Object partInstance, PresentationObject parent) {
		String rendering = getRendering(part.getProperties(), part.getClassName(), part.getID());
		if (rendering == null) {
			System.err.println("");
			System.err.println("Error:  The following part has no rendering class:");
			System.err.println(part);
			return null;
		}
		if (partInstance == null && _componentInstances != null) {
			partInstance = _componentInstances.get(part.getID());
		}
		PresentationObject pO = _toolkit.createPresentationObject(rendering, part, part.getID(),
																  partInstance, parent,
																  _windowEventListener);
		if (pO == null) return null;
		_partRegistry.register(part.getID(), pO, parent == null);
		return pO;
	}

	/** Sets the properties that are set before the part's children are added. */
	public void setPreChildProperties(PresentationObject pO, Properties properties) throws Exception {
		_toolkit.setProperties(pO, properties, true);
	}

	/** Sets the properties that are left for after the part's children are added. */
	public void setPostChildProperties(PresentationObject pO, Properties properties) throws Exception {
		_toolkit.setProperties(pO, properties, false);
	}

	/**
	 * Attaches the part's rules to its object. The first time, the exception
	 * rules of the interface's behavior (those that name no part) are registered too.
	 */
	public void setRulesAndExceptions(PresentationObject pO, Properties properties,
									  Vector rules, Render2JFC renderer) {
		if (rules != null) {
			_toolkit.setRules(pO, rules, renderer);
		}
		if (!_exceptionsSet) {
			_exceptionsSet = true;
			Interface anInterface = _uiml.getInterface();
			Behavior behavior = (anInterface == null) ? null : anInterface.getBehavior();
			if (behavior != null && behavior.getRules() != null) {
				_toolkit.setExceptions(renderer, behavior.getRules());
			}
		}
	}
}
