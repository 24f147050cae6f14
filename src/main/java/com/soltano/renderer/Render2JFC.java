package com.soltano.renderer;

import com.soltano.dom.Interface;
import com.soltano.dom.Part;
import com.soltano.dom.Peers;
import com.soltano.dom.Restructure;
import com.soltano.dom.Structure;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLElement;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * This class orchestrates the rendering process for UIML documents onto
 * JFC.
 */
public class Render2JFC {
	
	UIML _uimlElt = null;
	Interface _interface = null;
	Structure _structure = null;
	PresentationFactory _pFactory = null;
	Peers _peers = null;
	UIRegistry _partRegistry = null;
	
	/**
	 * The color table and look and feel are set up here, before any component is created, so every
	 * part rendered afterwards uses the chosen look and feel.
	 */
	public Render2JFC(UIML uimlElt, UIRegistry partRegistry) {
		this._uimlElt = uimlElt;
		this._partRegistry = partRegistry;
		// Load colors into color encoder
		ColorEncoder.buildColorTable();
		//
		// See if there is a property to set the Look and Feel
		// pass the property value to UIManager. Legal values are
		// "native" and any legal look and feel specification.
		//
		try {
			if (System.getProperty("swing.defaultlaf") != null) {
				String LnF = System.getProperty("swing.defaultlaf");
				// swing.defaultlaf is either "native" in any case, which maps to the platform look
				// and feel, or a look-and-feel class name. If loading fails, the default stays and
				// nothing is printed unless tracing is on.
				if (LnF.equalsIgnoreCase("native")) {
					UIManager.setLookAndFeel(
						UIManager.getSystemLookAndFeelClassName());
				} else {
					UIManager.setLookAndFeel(LnF);
				}
			}
		} catch (Exception e) {
			if (Renderer.trace) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Return true if no problems rendering the Document.
	 * If there is an external container provided, use it as the parent.
	 *
	 * The componentInstances is the table of component instances.
	 */
	public boolean render(
		Object externalContainer,
		Hashtable componentInstances,
		NoWindowsHandler noWindowsHandler,
		boolean nobuiltinvocab) {
		// 
		// Create the presentation factory
		// 
		_peers = _uimlElt.getPeers();
		// A new factory is built on each render call. Later renderRestructure calls use the
		// factory from the most recent render.
		_pFactory = new PresentationFactory(
			"JAVA_JFC",
			_partRegistry,
			_uimlElt,
			componentInstances,
			noWindowsHandler,
			_peers,
			nobuiltinvocab);
		// 
		// Start with the interface
		// 
		_interface = _uimlElt.getInterface();
		if (_interface == null) {
			System.err.println("");
			System.err.println("Error:  The UIML document has no interface.");
			return false;
		}
		_structure = _interface.getStructure();
		if (_structure == null) {
			System.err.println("");
			System.err.println(
				"Error:  The interface has no structure.");
			return false;
		}
		int partsLength = 0;
		Vector parts = null;
		if (_structure != null) {
			parts = _structure.getPartList();
			if (parts != null) {
				partsLength = parts.size();
			} else {
				partsLength = 0;
			}
		}
		// The null structure case has already returned above, so this test only catches an absent
		// or empty part list.
		if (_structure == null || partsLength < 1) {
			System.err.println("");
			System.err.println("Error:  There are no parts to render.");
			return false;
		}
		for (int count = 0; count < partsLength; count++) {
			boolean renderOK = false;
			Part part = (Part) parts.get(count);
			String renderingClass =
				PresentationFactory.getRendering(
					part.getProperties(),
					part.getClassName(),
					part.getID());
			if (renderingClass == null) {
				System.err.println("");
				System.err.println(
					"Error:  The following part has no rendering class:");
				System.err.println(part);
				return false;
			}
			// Frame and JFrame parts are always created without a parent container. An external
			// container is ignored silently only when its class name ends in uiml2applet or
			// uiml2japplet. Any other container is ignored with a warning.
			if (renderingClass.equals("Frame")
				|| renderingClass.equals("JFrame")) {

				if (externalContainer == null
					|| externalContainer
					.getClass()
					.toString()
					.endsWith("uiml2applet")
					|| externalContainer
					.getClass()
					.toString()
					.endsWith("uiml2japplet")) {
					renderOK = renderPart(part, null, null);
				} else {
					System.err.println(
						"Warning:  Ignoring external container.");
					renderOK = renderPart(part, null, null);
				}
			} else {
				renderOK = renderPart(part, externalContainer, null);
			}
			// The first failing top-level part stops rendering, and parts already rendered are
			// left in place.
			if (renderOK == false) {
				return false;
			}
		}
		//
		// Got this far, we are all okay. returns true
		//
		return true;
	}
	/**
	 * Steps per part run in this order: create the object, set pre-child properties, rules and
	 * exceptions, render the children recursively, attach to the parent, then set post-child
	 * properties and init the model. Post-child properties therefore run after every child has
	 * been added.
	 */
	boolean renderPart(Part part, Object partInstance, PresentationObject parent) {
		String originalIndent = Renderer.v_indentation;
		if (Renderer.verbose) {
			System.out.println(
				Renderer.v_indentation
					+ "Rendering part \""
					+ part.getID()
					+ "\"...");
			Renderer.v_indentation += "  ";
		}
		try {
			PresentationObject _pObject;
			if (Renderer.verbose) {
				System.out.println(
					Renderer.v_indentation
						+ "Creating presentation object for part \""
						+ part.getID()
						+ "\"...");
			}
			//
			// Fill in the rest of the presentation class from the part
			//
			_pObject = _pFactory.createObject(part, partInstance, parent);
			if (_pObject == null) {
				return false;
			}
			if (Renderer.verbose) {
				System.out.println(
					Renderer.v_indentation
						+ "Setting properties and rules for part \""
						+ part.getID()
						+ "\"...");
			}
			// 
			// Set stuff without children
			// 
			_pFactory.setPreChildProperties(_pObject, part.getProperties());
			_pFactory.setRulesAndExceptions(
				_pObject,
				part.getProperties(),
				part.getRules(),
				this);
			// 
			// Do the children
			// 
			if (Renderer.verbose) {
				System.out.println(
					Renderer.v_indentation
						+ "Rendering children for part \""
						+ part.getID()
						+ "\"...");
				Renderer.v_indentation += "    ";
			}
			Vector _parts = part.getPartList();
			if (_parts != null) {
				int partsLength = _parts.size();
				if (partsLength > 0) {
					for (int count = 0; count < partsLength; count++) {
						if (renderPart((Part) _parts.get(count), null, _pObject) == false) {
							return false;
						}
					}
				}
			}
			if (Renderer.verbose) {
				Renderer.v_indentation = originalIndent;
			}
			// 
			// add back the child if not a Dialog
			// 
			if (!(_pObject.getObject() instanceof Dialog) && parent != null) {
				parent.addChild(_pObject);
			}
			// 
			// Now set the properties and handle afterwards
			// 
			_pFactory.setPostChildProperties(_pObject, part.getProperties());
			_pObject.initModel();

			if (_pObject.mustPackAndShow()) {
				if (Renderer.verbose) {
					System.out.println(
						Renderer.v_indentation
							+ "Handling mustPackAndShow for part \""
							+ part.getID()
							+ "\"...");
				}
				Component toolkitObject =
					(Component) _pObject.getObject();
				// Packing is skipped when a size property is present, so the preferred size from
				// pack does not override an explicit size.
				if (_pObject != null
					&& !_pObject.isSizePropertyPresent()) {
					_pObject.pack();
				}
				// Only frames and dialogs that are already visible are shown again after
				// invalidation. Hidden ones stay hidden.
				if (((toolkitObject instanceof Frame)
					|| (toolkitObject instanceof JFrame))
					&& toolkitObject.isVisible()) {
					toolkitObject.invalidate();
					_pObject.show();
				}
				if (toolkitObject instanceof JDialog
					&& toolkitObject.isVisible()) {
					toolkitObject.invalidate();
					_pObject.show();
				}
				toolkitObject.repaint();
			}
			if (Renderer.verbose) {
				System.out.println(
					Renderer.v_indentation
						+ "->Rendering concluded for part \""
						+ part.getID()
						+ "\"");
			}
		} catch (Exception e) {
			System.err.println("Error:  Internal error during rendering:");
			System.err.println(e);
			if (Renderer.trace) {
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}

	/**
	 * Process a UIML <restructure> element with the appropriate <how> action.
	 */
	public boolean renderRestructure(Restructure restructure) {

		boolean success = false;

		String atPartName = restructure.getAtPart();
		String how = restructure.getHow();
		PresentationObject atPartPO;
		PresentationObject atPartParent;

		atPartPO = this._partRegistry.lookupPresentationObject(atPartName);

		if (atPartName == null || atPartName.equals("")) {
			System.err.println("");
			System.err.println("Error:  The attribute at-part is required in a <restructure> tag.");
			return false;
		}

		if (atPartPO == null) {
			System.err.println("");
			System.err.println("Error:  The part name " + atPartName + " is not a valid part.");
			return false;
		}

		atPartParent = atPartPO.getParent();

		//
		// replace, append, union, cascade, and delete
		//

		if (how == null || how.equals("replace") || how.length() == 0) {

			Part part = getPartFromRestructure(restructure);

			if (part != null) {
				// Render the kids, link with at-part
				// DEFAULT
  	                        // remove all of the old children
			        //
			        Vector kids2remove = atPartPO.getChildren();
				// Walking from the end keeps the remaining indexes valid if a removal shrinks this
				// vector. Each removed subtree is unregistered, which frees its part names for the
				// new children.
				for (int i=kids2remove.size()-1; i >= 0; i--) { 
					PresentationObject pO2remove =
						(PresentationObject) kids2remove.elementAt(i);
					pO2remove.removeFromParent();
					unRegisterParts(pO2remove);
				}
				// Now do the work to add the new kids
				Vector kids2add = part.getPartList();
				for (int i = 0; i < kids2add.size(); i++) {
					Part kidPart = (Part) kids2add.get(i);
					// renderPart's result is ignored here, so a failing child does not change
					// success. The same holds in the append and cascade branches.
					renderPart(kidPart, null, atPartPO);
				}
				// Update the target atPart PO (it is both PO and White Board)
				atPartPO.getPart().replaceChildren(part);
				success = true;
			} else {
				success = false;
			}
		} else if (how.equals("append") || how.equals("union")) {
			Part part = getPartFromRestructure(restructure);
			if (part != null) {
				// Render the kids, link with at-part
				// Now do the work to add the new kids
				Vector kids = part.getPartList();
				int numKids = kids.size();
				for (int i = 0; i < numKids; i++) {
					Part kidPart = (Part) kids.get(i);
					renderPart(kidPart,null,atPartPO);
				}
				// Update the target atPart PO (it is both PO and White Board)
				atPartPO.getPart().unionChildren(part);
				success = true;				
			} else {
				success = false;
			}
		} else if (how.equals("cascade")) {
			Part part = getPartFromRestructure(restructure);
			if (part != null) {
				// Render the kids, link with at-part
				// Now do the work to add the new kids
				Vector kids = part.getPartList();
				for (int i = 0; i < kids.size(); i++) {
					// if kids has a kid with same ID (name), skip
					Part kidPart = (Part) kids.get(i);
					// In cascade, a new child is rendered only when no direct child of the at-part
					// has the same part name. Deeper descendants are not compared.
					if (!hasKidNamed(atPartPO, kidPart.getID())) {
						renderPart(kidPart,null,atPartPO);
					}
				}
				// Update the target atPart PO (it is both PO and White Board)
				atPartPO.getPart().cascadeChildren(part);
				success = true;				
			} else {
				success = false;
			}
		} else if (how.equals("delete")) {
			// Remove the target PO and all of its kids
			// and unregister all of the deleted nodes
			if (atPartParent != null) atPartPO.removeFromParent();
			// The whole subtree is unregistered first, and then its part is removed from the
			// document structure.
			unRegisterParts(atPartPO);

			// Remove the target part from structure
			Structure structure = this._uimlElt.getInterface().getStructure();
			structure.deletePart(atPartPO.getPart());
			success = true;
		} else {
			System.err.println("");
			System.err.println("Error:  Illegal value for the how attribute: " + how + ".");
			success = false;
		}

		// Handle the ones that need repainting
		Component comp2repaint = null;

		// After a delete the at-part is gone, so its parent is repainted. A ButtonGroup is not a
		// Component, so its parent is repainted instead.
		if ("delete".equals(how) || (atPartPO.getObject() instanceof ButtonGroup)) {
			comp2repaint = (atPartParent != null) ? (Component) atPartParent.getObject() : null;
		}
		else {
			comp2repaint = (Component) atPartPO.getObject();
		}

		// Only components that are currently visible are refreshed. A window just gets
		// setVisible(true), while any other component is hidden and shown again to force a
		// refresh.
		if (comp2repaint != null && comp2repaint.isVisible()) {
			if (comp2repaint instanceof Window) {
				Window w = (Window)comp2repaint;
				w.setVisible(true);
			} else {
                                comp2repaint.setVisible(false);
                                comp2repaint.setVisible(true);
			}
		}
		return success;
	}

	/*
	 * Extract and return the <part> element that is the child of the <template>
	 */
	private Part getPartFromRestructure(Restructure restructure) {
		Template template = restructure.getTemplate();
		// error check for no template
		if (template == null) {
			System.out.println("Error:  A restructure tag must contain <template>.");
			return null;
		}
		UIMLElement ue = template.getChildUIMLElement();
                Part part = null;
                if (!(ue instanceof Part) ) {
                    System.out.println("Error:  The child of the template in the restructure tag is not a part.");
                    part = null;
		} else {
			part = (Part) ue;
		}
		return part;
    }

    /**
     * Unregisters the part and then every descendant, depth-first.
     */
    private void unRegisterParts(PresentationObject pO) {
        _partRegistry.unRegister(pO.getPartName());
        if (pO.getChildren() != null) {
            for (Enumeration kids = pO.getChildren().elements(); kids.hasMoreElements(); ) {
                unRegisterParts((PresentationObject) kids.nextElement());
            }
        }
    }


    // Test whether the pO has a child "kid" with part name "name"
    private boolean hasKidNamed(PresentationObject pO, String name) {

	// Only direct children are checked, and part names are compared with equals, which is
	// case-sensitive.
	Vector kids = pO.getChildren();
        for (int k = 0; k < kids.size(); k++) {
            PresentationObject kid = (PresentationObject)kids.elementAt(k);
            if (kid.getPartName().equals(name)) {
		return true;
            }
        }
	return false;
    }

}
