package com.soltano.transform.engine.helper.motif.uil;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.UIMLDocument;
import com.soltano.transform.engine.Helper;

/**
 * Adds a sub-menu id to the menu, made of the menu id suffixed with "_PulldownMenu0"
 */
public class Menu implements Helper {

	public Menu() {
		super();
	}

	/**
	 * @see Helper#help(Part)
	 * @param part The part to handle
	 */
	public void help(Part part) throws Exception {
		UIMLDocument doc = (UIMLDocument)part.getOwnerDocument();
		
		Property subMenuId = (Property) doc.createUIMLElement("property");
		subMenuId.setName("m:subMenuId");
		// The ID is the menu ID plus "_PulldownMenu0", e.g. "file" gives "file_PulldownMenu0".
		subMenuId.setValue(part.getID() + "_PulldownMenu0");

		subMenuId.init();
		part.addPropertyOrRule(subMenuId, false);
	}
}
