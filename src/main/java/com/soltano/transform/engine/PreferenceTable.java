package com.soltano.transform.engine;

import com.soltano.dom.Interface;
import com.soltano.dom.Part;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.Style;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.udt.core.util.CommonUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps a part ID or part class to the rendering name chosen for the current platform. The style's
 * "rendering" properties are filtered by namespace prefix: H, J, W or V.
 */
class PreferenceTable extends java.util.Hashtable {

    Mapper mapper;

    final String mappingString = "rendering";
    // namespace prefix -> platform language
    Hashtable nameSpaceMappings = new Hashtable();
    /**
     * The platform is kept from initialize so that addMapping can later filter against the same
     * platform.
     */
    String Platf;

    public PreferenceTable() {
	super();
	nameSpaceMappings.put("H","Html");
	nameSpaceMappings.put("J","Java");
	nameSpaceMappings.put("W","Wml");
	nameSpaceMappings.put("V","Vxml");
    }

    /**
     * Any null interface, style or property list leaves the table empty without error.
     */
    protected void initialize(UIML u, String platform) {
	Platf = platform;
	// parse the document and figure out all the needed transforms
	// store these in the hashtable
	Interface intf = u.getInterface();

	if (intf == null)
	  return;
	Style style = intf.getStyle();
 	if (style == null) 
	  return;
	Properties p = style.getProperties();
 	if (p == null)
	  return;
	else {

	    Vector propertiesList = p.getProperties();

	    // for each property in the list if it matches on the search string
	    //  then it is a mapping that is of 'our type'  ie. what we want

	    for(int i = 0; i < propertiesList.size(); i++) {
		Property nextProperty = (Property) propertiesList.elementAt(i);
		// This is a substring match, so any property name that contains "rendering" qualifies.
		if (nextProperty.getName().indexOf(mappingString) != -1) {
		    String nmSpc = null;
		    if (nextProperty.getName().indexOf(":") != -1)
			nmSpc = nextProperty.getName().substring(0,nextProperty.getName().indexOf(":"));
		    String ptfrmLang = CommonUtils.getPlatformLanguage(platform);
		    // A property with no prefix applies to every platform. A prefix missing from
		    // nameSpaceMappings matches no platform, so the property is skipped.
		    if (nmSpc==null || (nameSpaceMappings.get(nmSpc) != null && ((String)nameSpaceMappings.get(nmSpc)).equalsIgnoreCase(ptfrmLang))) {
			String newValue = (String) nextProperty.getValue();
			String partName = nextProperty.getPartName();
			String partClass = nextProperty.getPartClass();
			// A nonempty part name takes priority over the part class. Later entries for the same
			// key overwrite earlier ones.
			if (partName != null && !partName.equals("") && newValue != null)
			    super.put(partName,newValue);
			else
			    if (partClass != null && newValue != null)
				super.put(partClass,newValue);
		    }
		}
	    }
	}
    }

    /**
     * This is the same logic as the UIML overload, but reached through the document's UIML root.
     */
    protected void initialize(UIMLDocument u, String platform) {
	Platf = platform;
	// parse the document and figure out all the needed transforms
	// store these in the hashtable
	Interface intf = u.getUIML().getInterface();
	if (intf == null)
	    return;
	Style style = intf.getStyle();
 	if (style == null)
	    return;
	Properties p = style.getProperties();
 	if (p == null)
	    return;
	else {

	    Vector propertiesList = p.getProperties();

	    // for each property in the list if it matches on the search string
	    //  then it is a mapping that is of 'our type'  ie. what we want

	    for(int i = 0; i < propertiesList.size(); i++) {
		Property nextProperty = (Property) propertiesList.elementAt(i);
		if (nextProperty.getName().indexOf(mappingString) != -1) {
		    String nmSpc = null;
		    if (nextProperty.getName().indexOf(":") != -1)
			nmSpc = nextProperty.getName().substring(0,nextProperty.getName().indexOf(":"));
		    String ptfrmLang = CommonUtils.getPlatformLanguage(platform);
		    if (nmSpc==null || (nameSpaceMappings.get(nmSpc) != null && ((String)nameSpaceMappings.get(nmSpc)).equalsIgnoreCase(ptfrmLang))) {
			String newValue = (String) nextProperty.getValue();
			String partName = nextProperty.getPartName();
			String partClass = nextProperty.getPartClass();
			if (partName != null && !partName.equals("") && newValue != null)
			    super.put(partName,newValue);
			else
			    if (partClass != null && newValue != null)
				super.put(partClass,newValue);
		    }
		}
	    }
	}
    }

    /**
     * Adds one part's rendering properties using the platform stored by initialize. Unlike
     * initialize, it keys only by part name, never by class, and it does not reject an empty name.
     */
    protected void addMapping(Part p) {
	Properties properties = p.getProperties();
	if (properties != null) {
	    Vector propertiesList = properties.getProperties();

	    // for each property in the list if it matches on the search string
	    //  then it is a mapping that is of 'our type'  ie. what we want

	    for(int i = 0; i < propertiesList.size(); i++) {
		Property nextProperty = (Property) propertiesList.elementAt(i);
		if (nextProperty.getName().indexOf(mappingString) != -1) {
		    String nmSpc = null;
		    if (nextProperty.getName().indexOf(":") != -1)
			nmSpc = nextProperty.getName().substring(0,nextProperty.getName().indexOf(":"));
		    String ptfrmLang = CommonUtils.getPlatformLanguage(Platf);
		    if (nmSpc==null || (nameSpaceMappings.get(nmSpc) != null && ((String)nameSpaceMappings.get(nmSpc)).equalsIgnoreCase(ptfrmLang))) {
			String newValue = (String) nextProperty.getValue();
			String partName = nextProperty.getPartName();

			newValue = (String) nextProperty.getValue();
			partName = nextProperty.getPartName();
			if (newValue != null && partName != null)
			    super.put(partName,newValue);
		    }
		}
	    }
	}
    }

    /**
     * Looks up by part ID first, then by class name, so a mapping for a specific part overrides
     * its class mapping. Returns null when neither is mapped.
     */
    protected String getMappedName(Part p) {
	String mappedName = (String) super.get(p.getID());
	if (mappedName != null)
	    return mappedName;
	mappedName = (String)super.get(p.getClassName());
	if (mappedName != null)
	  return mappedName;
	else
	  return null;
    }

    /**
     * Hashtable rejects null, so a null name in either argument throws.
     */
    protected void setMappedName(String oldName, String newName) {
	super.put(oldName, newName);
    }

    public String toString() {
	String ls = System.getProperty("line.separator");
	String out = ls;
	out+=("PerferenceTable toString"+ls);
	out+=("Platform -- "+Platf+ls);
	out+=ls;
	out+=("Name Space Mappings : "+ls);
	Enumeration e = nameSpaceMappings.keys();
	while (e.hasMoreElements()) {
	    String k = (String)e.nextElement();
	    out+=(" Key = "+k+ls+
			  " element = "+nameSpaceMappings.get(k)+ls+ls);
	}
	out+=("mappings"+ls);
	e = keys();
	while (e.hasMoreElements()) {
	    String k = (String)e.nextElement();
	    out+=(" Key = "+k+ls+
			  " element = "+get(k)+ls+ls);
	}
	out+=ls;
	return out;
    }


}
