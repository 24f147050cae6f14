package com.soltano.transform.engine;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.UIMLDocument;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.transform.mapping.AutoPropertyData;
import com.soltano.transform.mapping.MappingData;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/** This class will transform a Part that contains a class name
 * */

class TransformPart {
    /**
     * Transforms one part by looking up its mapping and handing it to the matching 0, 1 or N
     * strategy class.
     */
    Mapper mapper;
    Part part;
    Hashtable partsTable;
    UIMLDocument uimlDoc;  //in order to remove items from the document
    PartNameRegistry registry;

    public TransformPart(Part pt, Mapper map, Hashtable pTable, UIMLDocument uimlDocument, PartNameRegistry reg) {
	part = pt;
	mapper = map;
	partsTable = pTable;
	uimlDoc = uimlDocument;
	registry = reg;
    }

    public void transform() throws Exception {
        // Parts with an empty class name are left alone and get no partsTable entry, so their
        // properties and events are skipped later.
        if (part.getClassName().compareTo("") == 0)
            return;  //part does not have an assigned class

	// Unknown classes throw here, so a single unmapped part stops the whole transformation.
	MappingData mappingData = fetchMappingData(part,false);
        //this can be 0, 1, or N
        //notice that we can still use a MappingData even if we are 1->N
        int transformType = mappingData.getTransformType();
        part.getClassName();

        switch (transformType) {
            case MappingData.TT_0:
                // A 1:0 mapping gets no auto properties and no helper call before being handed on.
                TransformPart subPart = new OneToNonePart(part, mapper, mappingData, partsTable, uimlDoc, registry);
                subPart.transform();
                break;
            case MappingData.TT_1:
                // Auto properties are added before the helper runs, so the helper sees them and
                // may adjust them.
                addAutoProperties(part, mappingData);

                //call helper class.
    		callHelperClass(part, mappingData);

		//redo MappingData since callHelperClass could have changed the Part's class
		mappingData = fetchMappingData(part,true);

                //transform the 1:1
                subPart = new OneToOnePart(part, mapper, mappingData, partsTable, uimlDoc, registry);
                subPart.transform();
                break;
            case MappingData.TT_N:
                addAutoProperties(part, mappingData);

                //call helper class.
    		callHelperClass(part, mappingData);

		//redo MappingData since callHelperClass could have changed the Part's class
		mappingData = fetchMappingData(part,true);

                //transform the 1:N
                subPart = new OneToNPart(part, mapper, mappingData, partsTable, uimlDoc, registry);
                subPart.transform();
                break;
        }
    }

    private MappingData fetchMappingData(Part part, boolean evalChangeProp) throws Exception {
	MappingData mappingData = mapper.getMappingData(part,evalChangeProp);
	if (mappingData == null) {
	    String ls = System.getProperty("line.separator");
	    String errMsg = ls;
	    errMsg += "The part '" + part.getID() + "' could not be transformed because it belongs to a class " + part.getClassName() + " that is not recognized under the these following conditions :" + ls;
	    errMsg += "Platform = " + mapper.getPlatform().replace('_',' ') + ls;
	    errMsg += "Vocabulary = " + mapper.getVocabulary() + ls+ls;
	    throw new Exception(errMsg);
	    }

	
	// Stores the mapping under the part id so that property and event transforms can find it
	// later.
	partsTable.put(part.getID(),mappingData);
	return mappingData;
    }

    // This method adds non-default autoproperties to the Part
    // Even if there are 1:N transformations.  The part name can change,
    // The part class can change, but addAutoProperties should still be
    // used for each new Part.
    private void addAutoProperties(Part part, MappingData mappingData) throws Exception {
        AutoPropertyData nextAutoProp;
        Property newProperty;
        Vector autoPropList = mappingData.getAutoProperties();
        for (int i=0; i < autoPropList.size(); i++) {
            nextAutoProp = (AutoPropertyData)autoPropList.elementAt(i);
            
            //Let's see if the part has this property.  The part may currently contain a value for it.  We
            //are only supposed to add an autoproperty if it isn't already there
            
            Property checkProperty = part.getProperties().getProperty(nextAutoProp.getName());
            // A value already set on the part is never overwritten by an auto property.
            if (checkProperty == null) {
                newProperty = new PropertyImpl((UIMLDocumentImpl)part.getParentUIMLDocument());
                newProperty.setPartName(part.getID());
                newProperty.setName(nextAutoProp.getName());
                newProperty.setValue(nextAutoProp.getValue());
                part.addPropertyOrRule(newProperty);
                newProperty.setVisibleInString(true);
                // The value is set again after the property is attached to the part, so the value
                // ends up set after the property joins the document.
                newProperty.setValue(nextAutoProp.getValue());
            } 
        }
    }

    //call helper class.
    private void callHelperClass(Part part, MappingData mappingData) {
	String helperClassName = mappingData.getHelperClassName();
	if (helperClassName != null) {
	    try {
		// The helper must have a public no-argument constructor and a public help(Part) method.
		Object calledObj = (Class.forName(helperClassName)).newInstance();
		Class calledClass = calledObj.getClass();
		Class[] params = new Class[1];
		params[0] = Class.forName("com.soltano.dom.Part");
		Method calledMethod = calledClass.getMethod("help",params);
		Object[] callParams = new Object[1];
		callParams[0] = part;
		calledMethod.invoke(calledObj,callParams);
	    }
	    catch (Exception e) {
		// A helper failure is logged and ignored, and transformation continues with the part as it
		// is.
		e.printStackTrace();
		System.out.println("Calling the following helper class failed: " + helperClassName);
		System.out.println("with the following message " + e.getMessage());
		System.out.println("");
	    }
	}
    }
}
