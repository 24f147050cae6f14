package com.soltano.transform.engine;

import com.soltano.dom.D_Class;
import com.soltano.dom.Event;
import com.soltano.dom.Interface;
import com.soltano.dom.Part;
import com.soltano.dom.Peers;
import com.soltano.dom.Presentation;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.Restructure;
import com.soltano.dom.Structure;
import com.soltano.dom.Style;
import com.soltano.dom.Template;
import com.soltano.dom.UIML;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.parser.UIML2Parser;
import com.soltano.udt.core.util.CommonUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Drives the whole transformation. One instance keeps its state across calls: the part lists, the
 * parts table, the registry and the pending new properties, so each instance is meant for one
 * document at a time.
 */
class TransformController {

	PreferenceTable preferences = new PreferenceTable();
	
	Mapper mapper;
	PartNameRegistry registry;
	Hashtable allPartsTable;
	UIMLDocument uimlDoc;
	Vector allPartsList;
	String vocabulary;
	String platform;
	
	// New properties to be added, keyed by part name.
	Hashtable newPropertiesTable;
	
	public TransformController()
	{
		mapper = new Mapper(preferences);
		registry = new PartNameRegistry();
		allPartsList = new Vector();
		allPartsTable = new Hashtable();
		newPropertiesTable = new Hashtable();
	}
	
	/**
	 * The controller of the transformation engine.
	 * This method registers the vocabulary and the platform
	 * with the mapper, initializes the preferences and starts
	 * the transformation on the supplied DOM tree.
	 */
	protected UIMLDocument transform(UIMLDocument uimlInitVocabDom, String uimlTransformedVocabUrl, 
									 String vocab, String plat) throws Exception
	{		
		vocabulary = vocab;
		platform = plat;
		
		uimlDoc = uimlInitVocabDom;
		
		// An explicit vocabulary argument wins over the base attribute of the document's
		// presentation section.
		if (vocabulary == null)
			vocabulary = CommonUtils.getBaseVocabString(uimlInitVocabDom);
		if (vocabulary == null)
			throw new Exception("Vocabulary is not specified in a base attribute of the <presentation> section");

		// Check if the mapping data exists.
		if (!mapper.isValidVocabAndPlatform(vocabulary, platform))
			throw new Exception("No mapping data exists for " + vocabulary + "mapping to " + platform);
		
		// Register the platform with the mapper.
		mapper.setVocabulary(vocabulary);
		// The vocabulary and platform must be registered before any part is mapped, because
		// TransformPart reads them through the shared mapper.
		mapper.setPlatform(platform);

		uimlDoc = uimlInitVocabDom;
		
		// Initialize the preferences.
		preferences.initialize(uimlDoc, platform);
			
		transformUiml(uimlDoc.getUIML());
		
		return uimlDoc;
	}
	
	/**
	 * The controller of the transformation engine.
	 * This method registers the vocabulary and the platform
	 * with the mapper, initializes the preferences and starts
	 * the transformation on the supplied DOM tree.
	 */
	protected UIML transform(UIML uiml, String uimlTransformedVocabUrl, 
							 String vocab, String plat) throws Exception
	{		
		vocabulary = vocab;
		platform = plat;
	
		if (vocabulary == null)
			vocabulary = CommonUtils.getBaseVocabString(uiml);
		if (vocabulary == null)
			throw new Exception("Vocabulary is not specified in a base attribute of the <presentation> section");

		// Check if the mapping data exists.
		if (!mapper.isValidVocabAndPlatform(vocabulary, platform))
			throw new Exception("No mapping data exists for " + vocabulary + "mapping to " + platform);

		// Register the platform with the mapper.
		mapper.setVocabulary(vocabulary);
		mapper.setPlatform(platform);

		// Initialize the preferences.
		preferences.initialize(uiml, platform);
			
		transformUiml(uiml);
		
		return uiml;
	}
	
	/**
	 * The controller of the transformation engine.
	 * This method registers the vocabulary and the platform
	 * with the mapper, initializes the preferences and starts
	 * the transformation on the supplied DOM tree.
	 */
	protected UIML transform(UIML uiml, String vocab, String plat) throws Exception
	{		
		vocabulary = vocab;
		platform = plat;

		// The UIML-only overload takes the document from the element's parent. The other UIML
		// overload leaves uimlDoc as it was.
		uimlDoc = uiml.getParentUIMLDocument();
		
		if (vocabulary == null)
			vocabulary = CommonUtils.getBaseVocabString(uiml);
		if (vocabulary == null)
			throw new Exception("Vocabulary is not specified in a base attribute of the <presentation> section");

		// Check if the mapping data exists.
		if (!mapper.isValidVocabAndPlatform(vocabulary, platform))
			throw new Exception("No mapping data exists for " + vocabulary + "mapping to " + platform);

		// Register the platform with the mapper.
		mapper.setVocabulary(vocabulary);
		mapper.setPlatform(platform);

		// Initialize the preferences.
		preferences.initialize(uiml, platform);
			
		transformUiml(uiml);
		
		return uiml;
	}
	
	/**
	 * The controller of the transformation engine.
	 * This method parses the document at the given URL, registers
	 * the vocabulary and the platform with the mapper, initializes
	 * the preferences and starts the transformation on the parsed
	 * DOM tree.
	 */
	protected UIMLDocument transform(String uimlInitVocabUrl, String uimlTransformedVocabUrl, 
									 String vocab, String plat) throws Exception
	{		
		vocabulary = vocab;
		platform = plat;
		
		UIML2Parser parser = new UIML2Parser(uimlInitVocabUrl);
		if (parser == null)
			throw new Exception("Parsing failed");

		uimlDoc = parser.parseUIML();
		if (uimlDoc == null)
			throw new Exception("Parsing failed");
	
		if (vocabulary == null)
			vocabulary = CommonUtils.getBaseVocabString(uimlDoc);
		if (vocabulary == null)
			throw new Exception("Vocabulary is not specified in a base attribute of the <presentation> section");

		// Check if the mapping data exists.
		if (!mapper.isValidVocabAndPlatform(vocabulary, platform))
			throw new Exception("No mapping data exists for " + vocabulary + "mapping to " + platform);
			
		mapper.setVocabulary(vocabulary);
		mapper.setPlatform(platform);

		// Initialize the preferences.
		preferences.initialize(uimlDoc, platform);
			
		transformUiml(uimlDoc.getUIML());
		
		return uimlDoc;
	}
	
	/**
	 * The controller of the transformation engine.
	 * This method parses the document at the given URL, registers
	 * the vocabulary and the platform with the mapper, initializes
	 * the preferences and starts the transformation on the parsed
	 * DOM tree.
	 */
	protected UIMLDocument transform(String uimlInitVocabUrl, String vocab, String plat) throws Exception
	{		
		vocabulary = vocab;
		platform = plat;
		
		UIML2Parser parser = new UIML2Parser(uimlInitVocabUrl);
		if (parser == null)
			throw new Exception("Parsing failed");

		uimlDoc = parser.parseUIML();
		if (uimlDoc == null)
			throw new Exception("Parsing failed");
	
		if (vocabulary == null)
			vocabulary = CommonUtils.getBaseVocabString(uimlDoc);
		if (vocabulary == null)
			throw new Exception("Vocabulary is not specified in a base attribute of the <presentation> section");

		// Check if the mapping data exists.
		if (!mapper.isValidVocabAndPlatform(vocabulary, platform))
			throw new Exception("No mapping data exists for " + vocabulary + "mapping to " + platform);
			
		mapper.setVocabulary(vocabulary);
		mapper.setPlatform(platform);

		// Initialize the preferences.
		preferences.initialize(uimlDoc, platform);
			
		transformUiml(uimlDoc.getUIML());
		
		return uimlDoc;
	}
	
	/**
	 * The controller of the transformation engine.
	 * This method registers the vocabulary and the platform
	 * with the mapper, initializes the preferences and starts
	 * the transformation on the supplied DOM tree.
	 */
	protected UIMLDocument transform(UIMLDocument uimlInitVocabDom, 
								   String vocab, String plat) throws Exception
	{		
		vocabulary = vocab;
		platform = plat;
		
		uimlDoc = uimlInitVocabDom;
		
		if (vocabulary == null)
			vocabulary = CommonUtils.getBaseVocabString(uimlDoc);
		if (vocabulary == null)
			throw new Exception("Vocabulary is not specified in a base attribute of the <presentation> section");

		// Check if the mapping data exists.
		if (!mapper.isValidVocabAndPlatform(vocabulary, platform))
			throw new Exception("No mapping data exists for " + vocabulary + "mapping to " + platform);
		
		// Register the platform with the mapper.
		mapper.setVocabulary(vocabulary);
		mapper.setPlatform(platform);

		uimlDoc = uimlInitVocabDom;
		
		// Initialize the preferences.
		preferences.initialize(uimlDoc, platform);
			
		transformUiml(uimlDoc.getUIML());
		
		return uimlDoc;
	}
	
	/**
	 * The order matters. Interfaces run first so the part registry is filled before templates and
	 * peers are processed, because restructure targets are looked up in that registry.
	 */
	private void transformUiml(UIML uiml) throws Exception
	{
		if (uiml == null)
			return;
			
		Vector interfaceList = uiml.getAllInterfaces();
		Vector templateList = uiml.getTemplates();
		Vector peersList = uiml.getAllPeers();
		
		for (int i = 0; i < interfaceList.size(); i++)
			transformInterface((Interface)(interfaceList.elementAt(i)));
				
		for (int j = 0; j < templateList.size(); j++)
			transformTemplate((Template)(templateList.elementAt(j)));
			
		for (int k = 0; k < peersList.size(); k++)			
			transformPeers((Peers)(peersList.elementAt(k)));
	}

	private void transformInterface(Interface iface) throws Exception
	{
		if (iface == null)
			return;
		
		// Pending properties and the part list start empty for each interface.
		newPropertiesTable.clear();
		allPartsList.clear();
		
		Vector structureList = iface.getAllStructures();
		for (int i = 0; i < structureList.size(); i++)
			transformStructure((Structure)(structureList.elementAt(i)));
		
		// Style and other non-part children come after the structures, because property and event
		// renaming needs the parts table and registry that the part transforms fill.
		transformStyle(iface.getStyle());
		transformNonParts(iface.getUIMLChildren());
		
		// Pending properties are attached only at the end, once every part has its final name.
		addNewProperties(iface);
	}
	
	private void transformPeers(Peers peers) throws Exception
	{
		if (peers == null)
			return;
		
		updatePresentation(peers);
	}
	
	private void transformTemplate(Template template) throws Exception
	{
		if (template == null)
			return;
		
		UIMLElement child = template.getChildUIMLElement();

		// Check if a nested interface.
		if (child instanceof Interface)
			transformInterface((Interface)child);
		// Now transform the structure.
		else if (child instanceof Structure)
			transformStructure((Structure)child);
		// Now transform the part.
		else if (child instanceof Part)
			transformPart((Part)child);
		else if (child instanceof Restructure)
		{
			// Restructure references point at part names that may have been renamed or split. They
			// are rewritten through the registry before the nested template is transformed.
			Restructure restructure = (Restructure)child;
			String atPart = restructure.getAtPart();
			if (atPart != null)
				restructure.setAtPart(transformAtPart(atPart));
			
			String where = restructure.getWhere();
			String wherePart = restructure.getWherePart();
			if (wherePart != null || where != null)
				restructure.setWherePart(transformWherePart(wherePart, where));
				
			Template loneTemplate = restructure.getTemplate();
			transformTemplate(loneTemplate);
		}

		transformNonParts(template.getUIMLChildren());
		
		// Check if any properties need to be set for some part.
		if (child instanceof Interface)
			addNewProperties((Interface)child);
		// For a part template, pending properties are attached to the part and its descendants,
		// then discarded so they cannot carry over to another template.
		if (child instanceof Part)
		{
			addNewProperties((Part)child);
			newPropertiesTable.clear();
		}
	}
	
	private void transformStructure(Structure structure) throws Exception
	{
		if (structure == null)
			return;

		Vector partList = structure.getPartList();
		
		// Transform parts.
		for (int i = 0; i < partList.size(); i++)
			allPartsList.add((Part)partList.elementAt(i));
		for (int i = 0; i < allPartsList.size(); i++)
			transformPart((Part)allPartsList.elementAt(i));
	}
	
	private void transformStyle(Style style) throws Exception
	{
		if (style == null)
			return;
			
		transformNonParts(style.getUIMLChildren());
	}
	
	/**
	 * Walks the part tree depth-first. Parts whose class has no recognised namespace prefix stay
	 * unchanged, but their children are still visited.
	 */
	private void transformPart(Part nextPart) throws Exception
	{
		// See if the part needs to be transformed.
		if (isTransformablePart(nextPart))
		{
			// The preference mapping and font rewrite must happen before TransformPart runs,
			// because it maps the part's class and properties.
			preferences.addMapping(nextPart);
			correctFontTags(nextPart);
			
			TransformPart nextTransformPart = new TransformPart(nextPart, mapper, allPartsTable, uimlDoc, registry);

			// If one part fails, only a message is printed and the walk goes on. The children are
			// still visited.
			try
			{
				nextTransformPart.transform();
			}
			catch (Exception e)
			{
				System.err.println("Cannot transform this part: " + e);
				System.err.println("Continuing to the next part...");
			}

			Vector partList = nextPart.getPartList();

			if (partList != null)
			{
				// Transform each of its children parts.
				for (int i = 0; i < partList.size(); i++)
				{
					// It is possible that the number of elements within the partList Vector may change:
					// maybe some parts were eliminated, or a new part was padded, so we must be careful.
					int sz = partList.size();

					transformPart((Part)partList.elementAt(i));

					// A transform can remove the current child from the list. When the list
					// shrinks, the index steps back so the element that moved into slot i is not
					// skipped.
					if (sz > partList.size())
						i--;
				}
			}
		}
		// The part must not be transformed.  Simply look at its children parts.
		else
		{
			Vector partList = nextPart.getPartList();
			
			// Check each of its children parts for transformability.
			if (partList != null)
			{
				for (int i = 0; i < partList.size(); i++)
					transformPart((Part)partList.elementAt(i));
			}
		}
	}
	
	/**
	 * Recurses through non-part elements, renaming references to transformed parts. Calling it
	 * with a null vector throws a NullPointerException.
	 */
	private void transformNonParts(Vector children) throws Exception
	{
		if (children.size() == 0)
			return;
			
		// Transform UIML children.
		for (int i = 0; i < children.size(); i++)
		{
			UIMLElement nextChild = (UIMLElement)children.elementAt(i);
			if (nextChild instanceof Part)
			{
				String where = ((Part)nextChild).getWhere();
				String wherePart = ((Part)nextChild).getWherePart();
				if (wherePart != null || where != null)
					((Part)nextChild).setWherePart(transformWherePart(wherePart, where));
			}
			else if (nextChild instanceof Property)
			{
				TransformProperty transformProperty = new TransformProperty
											((Property)nextChild, allPartsTable, registry, newPropertiesTable);
				transformProperty.transform();
			}
			else if (nextChild instanceof Event)
			{
				// Events on parts that were never transformed are skipped, including their
				// children.
				if (!allPartsTable.containsKey(((Event)nextChild).getPartName()))
					continue;

				TransformEvent transformEvent = new TransformEvent((Event)nextChild, allPartsTable, registry);
				transformEvent.transform();
			}
			else if (nextChild instanceof Restructure)
			{
				String atPart = ((Restructure)nextChild).getAtPart();
				if (atPart != null)
					((Restructure)nextChild).setAtPart(transformAtPart(atPart));
				
				String where = ((Restructure)nextChild).getWhere();
				String wherePart = ((Restructure)nextChild).getWherePart();
				if (wherePart != null || where != null)
					((Restructure)nextChild).setWherePart(transformWherePart(wherePart, where));
					
				Template loneTemplate = ((Restructure)nextChild).getTemplate();
				transformTemplate(loneTemplate);
			}
			else if (nextChild instanceof Template)
			{
			}
			else if (nextChild instanceof Style)
			{
				// Only a style nested inside a transformed part is descended into. Other styles
				// are skipped.
				if (!(nextChild.getParent() instanceof Part) || !allPartsTable.containsKey(((Part)nextChild.getParent()).getID()))
					continue;
			}
			
			transformNonParts(nextChild.getUIMLChildren());
		}
	}
	
	private void appendAllPartsList(Part part)
	{
		allPartsList.addElement(part);
		Vector partList = part.getPartList();
		for (int i = 0; i < partList.size(); i++)
		{
			Part nextPart = (Part)partList.elementAt(i);
			appendAllPartsList(nextPart);
		}
	}
	
	private void createPartsList(Vector list, Part part)
	{
		list.addElement(part);
		Vector partList = part.getPartList();
		for (int i = 0; i < partList.size(); i++)
		{
			Part nextPart = (Part)partList.elementAt(i);
			createPartsList(list, nextPart);
		}
	}
	
	/**
	 * When a part was replaced by several parts, "before" anchors on the first replacement and
	 * "after" on the last. Any other position keeps the name unchanged, and so do names the
	 * registry does not know.
	 */
	private String transformWherePart(String wherePart, String where)
	{
		Vector partList = registry.getPartNameChange(wherePart);
		
		if (partList == null)
			return wherePart;
		
		if ("before".equals(where))
		{
			return ((Part)partList.firstElement()).getID();
		}
		else if ("after".equals(where))
		{
			return ((Part)partList.lastElement()).getID();
		}

		return wherePart;
	}
	
	/**
	 * An at-part reference resolves to the last replacement part.
	 */
	private String transformAtPart(String atPart)
	{
		Vector partList = registry.getPartNameChange(atPart);
		
		if (partList == null)
			return atPart;
		
		return ((Part)partList.lastElement()).getID();
	}
	
	/**
	 * For Java platforms only, the three generic font properties are merged into a single "font"
	 * property. For example, family Serif, style bold and size 12 give "Serif-bold-12", and an
	 * absent piece becomes "*". If none of the three is present, the part is left unchanged.
	 */
	private void correctFontTags(Part part)
	{
		String language = CommonUtils.getPlatformLanguage(platform);
		String familyString, styleString, sizeString;
		
		if (language.compareTo("Java") == 0)
		{
			Properties properties = part.getProperties();
			Property familyProp = properties.getProperty("G:font-family");
			Property styleProp = properties.getProperty("G:font-style");
			Property sizeProp = properties.getProperty("G:font-size");
			
			if (familyProp == null && styleProp == null && sizeProp == null)
				return;
								
			if (familyProp == null)
			{
				familyString = "*";
			}
			else
			{
				// A font value that is not a String throws a ClassCastException here.
				// transformPart does not catch it.
				familyString = (String)familyProp.getValue();

				part.deleteProperty("G:font-family");
			}
			
			if (styleProp == null)
			{
				styleString = "*";
			}
			else
			{
				styleString = (String)styleProp.getValue();

				part.deleteProperty("G:font-style");
			}
			
			if (sizeProp == null)
			{
				sizeString = "*";
			}
			else
			{
				sizeString = (String)sizeProp.getValue();

				part.deleteProperty("G:font-size");
			}

			Property newProp = new PropertyImpl((UIMLDocumentImpl)uimlDoc);
			newProp.setName("font");
			
			String fontString = familyString +"-"+ styleString +"-"+ sizeString;
			// The property is added to the part before its value is set.
			part.addPropertyOrRule(newProp);
			newProp.setValue(fontString);
		}
	}
	
	/**
	 * Only class names starting with "G:", "H:" or "J:" are transformed. The check is
	 * case-sensitive.
	 */
	private boolean isTransformablePart(Part part)
	{
		String partClass = part.getClassName();
		if ((partClass == null) || (partClass.length() < 2))
			return false;
		
		if (partClass.substring(0, 2).compareTo("G:") == 0)
			return true;
		else if (partClass.substring(0, 2).compareTo("H:") == 0)
			return true;
		else if (partClass.substring(0, 2).compareTo("J:") == 0)
			return true;
		else
			return false;
	}

	/**
	 * This method also strips a one-character non-G prefix from the property's name as a side
	 * effect, so calling it twice changes the name twice.
	 */
	private boolean isGenericProperty(Property property)
	{
		String propertyName = property.getName();
		if ((propertyName == null) || (propertyName.length() < 2))
			return false;
		
		if (propertyName.substring(0, 2).compareTo("G:") == 0)
			return true;
		else if (propertyName.substring(1, 2).compareTo(":") == 0)
		{
			String newPropertyName = propertyName.substring(2, propertyName.length());
			property.setName(newPropertyName);
			return false;
		}
		else
		{
			System.err.println("Warning:  The property named " + propertyName + " has no namespace information");
			return false;
		}
	}
	
	private boolean isNamespacedPart(Part part)
	{
		String partClass = part.getClassName();
		if ((partClass == null) || (partClass.length() < 2))
			return false;
		
		// Any single character followed by a colon counts as a namespace.
		if (partClass.substring(1, 2).compareTo(":") == 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Walks up to the enclosing uiml element and checks whether its presentation declares a class
	 * with the part's class name.
	 */
	private boolean isInPeers(Part part)
	{
		UIMLElement parent = part;

		// Find the parent <uiml> element in order to get to the Peers section.
		while ((parent != null) && !(parent instanceof UIML))
			 parent = parent.getParent();
		
		if (parent != null)
		{
			// Parent was found.
			Peers peers = ((UIML)parent).getPeers();
			Presentation presentation = peers.getPresentation();
			if (presentation != null)
			{
				D_Class d_class = presentation.getD_Class(part.getClassName());
				if (d_class == null)
					return false;
				else
					return true;
			}
		}
		
		return false;
	}
	
	private void updatePresentation(Peers peers)
	{
		Presentation presentation = peers.getPresentation();
		
		if (presentation != null)
		{
			// A missing language or version becomes an empty string, so the base reads like "_
			// _Soltano_1.0" without throwing. For example, Java with version 1.3 gives
			// "Java_1.3_Soltano_1.0".
			String language = CommonUtils.getPlatformLanguage(platform);
			if (language == null) language = "";
			String languageVer = CommonUtils.getPlatformLanguageVersion(platform);
			if (languageVer == null) languageVer = "";

			// Set the base field.
			presentation.setBase(language +"_"+ languageVer + "_Soltano_1.0");
			
			// Clear the source field.
			presentation.setSource("");
			
			// Special check for Java.
			if (language.equalsIgnoreCase("Java"))
				presentation.setBase("Java_1.4_Soltano_1.2");
		}
	}
	
	private void addNewProperties(Interface iface)
	{
		Vector structureList = iface.getAllStructures();
		
		// Repeat for every new property.
		for (Enumeration keys = newPropertiesTable.keys(); keys.hasMoreElements() ;)
		{
			String partName = (String)keys.nextElement();
			Vector propertyList = (Vector)newPropertiesTable.get(partName);
			
			// Find the name of the part to which the new property must be added to.
			boolean found = false;
			// Properties go to the first structure that contains a part with the given name. Names
			// found nowhere produce a warning, and their properties are dropped when the table is
			// cleared.
			for (int i = 0; !found && i < structureList.size(); i++)
			{
				Structure nextStructure = (Structure)structureList.elementAt(i);
				Part nextPart = nextStructure.getPartByName(partName);
				if (nextPart != null)
				{
					found = true;
					
					// Add the property to the part.
					for (int j = 0; j < propertyList.size(); j++)
						nextPart.addPropertyOrRule((Property)(propertyList.elementAt(j)));
				}
			}
			
			if (!found)
				System.err.println("Warning:  New properties could not be added to the part named " + partName + ".");
		}

		newPropertiesTable.clear();
	}
	
	/**
	 * Attaches pending properties to this part and then, recursively, to each child part. The
	 * table is not cleared here.
	 */
	private void addNewProperties(Part part)
	{
		ListIterator li = part.getPartList().listIterator();
		
		if (newPropertiesTable.containsKey(part.getID()))
		{
			// Add the new properties to the part.
			Vector propertyList = (Vector)newPropertiesTable.get(part.getID());
			
			for (int i = 0; i < propertyList.size(); i++)
				part.addPropertyOrRule((Property)(propertyList.elementAt(i)), false);
		}
		
		while (li.hasNext())
		{
			addNewProperties((Part)li.next());
		}
	}
}
