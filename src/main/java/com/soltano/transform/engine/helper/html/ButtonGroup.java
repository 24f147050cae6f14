package com.soltano.transform.engine.helper.html;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.transform.engine.Helper;

import java.util.Vector;

	/**
	 * This Helper class will copy the string value of the g:group Property from a
	 * G:ButtonGroup Part into the h:name Property of its child Parts whose class
	 * is G:Button and which have no h:name yet, then remove g:group.
	 */
	public class ButtonGroup implements Helper{
		/**
		 * The condition requires a G:ButtonGroup with a non-null g:group value; otherwise nothing
		 * changes and only a message is printed.
		 */
		public void help(Part part) throws Exception{

			Vector partList = null;

			//part cannot be null. 
			if(part.getClassName().equalsIgnoreCase("G:ButtonGroup")
			&& part.getProperties().getProperty("g:group") != null
			&&(part.getProperties().getProperty("g:group").getValue() != null)) {

				partList = part.getPartList();

				// Only direct children are visited; nested buttons are not named.
				for(int i = 0; i < partList.size(); i++){
					Part p = (Part)partList.elementAt(i);

					Property prop = null;

					if(buttonType(p.getClassName())) {
						// A button's existing h:name is kept, so only unnamed buttons join the
						// group.
						if(p.getProperties().getProperty("h:name") == null) {
							prop = new PropertyImpl((UIMLDocumentImpl)p.getParentUIMLDocument());
							prop.setName("h:name");
							prop.setValue(part.getProperties().getProperty("g:group").getValue().toString());
							p.addPropertyOrRule(prop);
						}
					}
				}

				// g:group is removed only after it has been copied to every unnamed button.
				part.deleteProperty("g:group");

			}
			else {
				System.err.println("---> Error in ButtonGroup helper: not a G:ButtonGroup or g:group is null.");
			}
		}

		private boolean buttonType(String className) {
			if(className.equalsIgnoreCase("G:Button")) {
				return true;
			}

			return false;

		}
	}
