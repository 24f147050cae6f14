/*
 * Gives each child of a tab-container part its own XrtTabButton part, placed just before that
 * child in the part list. For each child, getTabProperties picks out its tab label, colour and
 * icon properties. createTabButton then builds the button and marks the child and the button with
 * their XRT gear child types. transformTabProperties renames the picked properties to Motif
 * resource names and moves them onto the button. Buttons are held in a map from button to child
 * and inserted only after the walk over the children ends.
 */
package com.soltano.transform.engine.helper.motif;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.UIMLDocument;
import com.soltano.transform.engine.Conversion;
import com.soltano.transform.engine.Helper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class XrtTabManager implements Helper {

	/**
	 * Class name, and gear child-type names and values, written by createTabButton: the
	 * m:-prefixed child type goes on the page, the unprefixed one on the button.
	 */
	private final String XRTTABBUTTONCLASS = "XrtTabButton";
	private final String XRTTABBUTTONTYPE = "xrtGearChildType";
	private final String XRTTABBUTTONTYPEVALUE = "XRTGEAR_CHILD_TYPE_TAB";
	private final String XRTTABCHILDTYPE = "m:xrtGearChildType";
	private final String XRTTABCHILDTYPEVALUE = "XRTGEAR_CHILD_TYPE_PAGE";
	
	/**
	 * @see Helper#help(Part)
	 */
	public void help(Part part) throws Exception {
	ListIterator li = part.getPartList().listIterator();

	Map tabButtons = new HashMap();
		
		while(li.hasNext()) {
			Part child = (Part) li.next();
			List tabProperties = getTabProperties(child);
			Part tabButton = createTabButton(child);
			transformTabProperties(tabButton, tabProperties);
			tabButtons.put(tabButton, child);
		}

		// Inserting only after the loop leaves the child list unchanged while li walks it. HashMap
		// order is unspecified, but each button is placed relative to its own child, so the final
		// layout does not depend on it.
		Iterator it = tabButtons.keySet().iterator();
			
		while(it.hasNext()) {
			Part b = (Part) it.next();
			Part s = (Part) tabButtons.get(b);
			part.addPartBefore(b, s);
		}
		
		return;
	}


	/**
	 * Get the tab properties of the "tab". 
	 * @param child the tab part
	 * @return the properties of the tab that belong on its tab button
	 */
	private List getTabProperties(Part child) {
		// Holds the g: and j: forms of the same four tab settings; any other property stays on the
		// child.
		Set tabProperties = new HashSet();
		List props = new Vector();
			
		tabProperties.add("g:tabName");
		tabProperties.add("j:name");
		
		tabProperties.add("g:tabBackground");
		tabProperties.add("j:tabBackground");
		
		tabProperties.add("g:tabForeground");
		tabProperties.add("j:tabForeground");
		
		tabProperties.add("g:tabIcon");
		tabProperties.add("j:tabIcon");
		
		ListIterator li = child.getProperties().getProperties().listIterator();
		while (li.hasNext()) {
			Property prop = (Property) li.next();
			
			if(tabProperties.contains(prop.getName())) {
				props.add(prop);
			}
		}
	
		return props;
	}

	
	/**
	 * Create the button for the tab.
	 * @param child the tab part
	 * @return the new tab button part
	 */
	private Part createTabButton(Part child) {
		UIMLDocument doc = (UIMLDocument) child.getOwnerDocument();
		Part tabButton = (Part) doc.createUIMLElement("part");
		// A child with ID page1 gets a button with ID page1_tabButton.
		tabButton.setID(child.getID() + "_tabButton");
		tabButton.setClassName(XRTTABBUTTONCLASS);
			
		Property xrtChildAreaProp = (Property) doc.createUIMLElement("property");
		xrtChildAreaProp.setName(XRTTABCHILDTYPE);
		xrtChildAreaProp.setValue(XRTTABCHILDTYPEVALUE);
			
		Property xrtTabButtonProp = (Property) doc.createUIMLElement("property");
		xrtTabButtonProp.setName(XRTTABBUTTONTYPE);
		xrtTabButtonProp.setValue(XRTTABBUTTONTYPEVALUE);
			
		xrtChildAreaProp.init();
		child.addPropertyOrRule(xrtChildAreaProp, false);
		tabButton.addPropertyOrRule(xrtTabButtonProp,false);
			
		tabButton.init();
		return tabButton;
	}
		
	
	/**
	 * Transform the tab properties from <tab> to <tabbutton>.
	 * @param tab
	 * @param properties
	 */
	private void transformTabProperties(Part tab, List properties) {
		Map propertyNameMap = new HashMap();
		Map propertyValueConverterMap = new HashMap();
			
		propertyNameMap.put("g:tabName","labelString");
		propertyNameMap.put("j:name","labelString");
			
		propertyNameMap.put("g:tabBackground","background");
		propertyNameMap.put("j:tabBackground","background");
			
		propertyNameMap.put("g:tabForeground","foreground");
		propertyNameMap.put("j:tabForeground","foreground");
			
		propertyNameMap.put("g:tabIcon","xrtGearLabelPixmap");
		propertyNameMap.put("j:tabIcon","xrtGearLabelPixmap");
		
		propertyValueConverterMap.put("background", new Color());
		propertyValueConverterMap.put("foreground", new Color());		
		
		ListIterator li = properties.listIterator();
		while(li.hasNext()) {
			Property prop = (Property) li.next();
			// Properties reach here only after getTabProperties has filtered them on the same
			// eight names, and each of those names has a mapping here; for example, j:tabIcon
			// becomes xrtGearLabelPixmap.
			String convertedName = propertyNameMap.get(prop.getName()).toString();

			if(convertedName != null){
				prop.setName(convertedName);
				// Check if this property value needs to be converted
				Conversion c = (Conversion)propertyValueConverterMap.get(prop.getName());
				if (c != null) {
					try {
						prop.setValue(c.convert(prop.getValue().toString()).elementAt(0));
					} catch (Exception e) {
						// Do nothing
					}
				}
			}
			// Every property in the list is moved onto the tab button, renamed or not.
			prop.moveTo(tab);
		}			
	}

}
