package com.soltano.transform.engine;

import com.soltano.dom.Action;
import com.soltano.dom.Part;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.Structure;
import com.soltano.dom.Style;
import com.soltano.dom.UIMLElement;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;
import com.soltano.transform.mapping.ClassData;
import com.soltano.transform.mapping.MappingData;
import com.soltano.transform.mapping.PropertyData;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * This class will transform a property that is associated with a part.
 *
 */

class TransformProperty {
    /**
     * Transforms one property using the mapping of its part; any extra target properties that
     * belong on the part are collected in newPropertiesTable keyed by new part name.
     */
    Property origProperty;
    PartNameRegistry registry;
    Hashtable partsTable;
    Hashtable newPropertiesTable;
    String partName;

    public TransformProperty(Property prop, Hashtable pTable, PartNameRegistry reg, Hashtable newPropTable) {
        origProperty = prop;
        partsTable = pTable;
        registry = reg;
        newPropertiesTable = newPropTable;
    }

    protected void transform() throws Exception {
        String  partClass;
        MappingData mappingData;

        partName = origProperty.getPartName();
        partClass= origProperty.getPartClass();
        // remove the property when it is associated neither with a part name nor with a part class
        if (partName == null || partName.equals("")) {
            if (partClass == null) {
              System.err.println("Skipping property " + origProperty + " because it is not associated with a part.");
              //remove the property
              removeProperty(true);
              return;
            }
        }

        // Rendering properties are dropped by the transformer.

        if (origProperty.getName().indexOf("rendering")!=-1) {
          removeProperty(false);
        }

        else {
          // locate the appropriate mapping data
          mappingData = (origProperty.getPartName() == null) ? null : (MappingData)partsTable.get(origProperty.getPartName());
          //now ensure, that the part actually exists
          if (mappingData == null) {
              // Properties of parts that have no mapping, including parts with no class, are left
              // as they are.
              return;  // nothing happens to this Property
          }

          // transform type: 1 = 1:1, 2 = 1:N
          switch (mappingData.getTransformType()) {
              case MappingData.TT_1:
                  locateProperties(mappingData);
                  break;
              case MappingData.TT_N:
                  locateProperties(mappingData);
                  break;
              default:
                  break;
          }
        }
    }

    private void locateProperties(MappingData mappingData) throws Exception {
        boolean found = false;
        boolean firstProperty = true;
        Vector classDataList = mappingData.getAllClassDataDeep();
        Vector newProperties = new Vector();
        UIMLElement origParent = origProperty.getParent();
	// The clone keeps the original name and value, because origProperty itself is renamed when the
	// first match is reused.
	Property origPropertyCopy = (Property)origProperty.clone();

        //check and see if _mappingData contains a ClassData
        if (classDataList.size() == 0) {
            throw new Exception("MappingData has no ClassData for the part named " + origProperty.getPartName() + " when transforming property");
        }

        //The same property name can appear in the mapping of several classes, so
        //loop through all classes in search of the property to be transformed.
        PropertyData newPropertyData = null;  //contains the property data that we found
        int nameChangeIndex = -1;
        // Unlike event mapping this search does not stop at the first match; every ClassData that
        // maps the name gets its own copy, for example one for each new part in a 1:N split.
        while (nameChangeIndex < classDataList.size()-1) {
          nameChangeIndex++;
          ClassData classData = (ClassData)classDataList.elementAt(nameChangeIndex);
          newPropertyData = classData.getPropertyMapping(origPropertyCopy.getName());
          if (newPropertyData != null) {
              found = true;

              Property newProperty;
              // The first match reuses the original property in place, and each later match adds a
              // fresh clone next to it in the same action or part.
              if (!firstProperty) {
                  // a mapping with no target names adds no copy
                  if (newPropertyData.getAllProperties().size() == 0) {
                      continue;
                  }
                  newProperty = (Property)origPropertyCopy.clone();
                 newProperty.init();

                 // add property...

                  if (origParent instanceof Action) {
                    ((Action)origParent).addProperty(newProperty);
                  }
                  // Check the part thing
                  else {
                  if (origParent == null) {
                      System.out.println("The following property has no parent and will be skipped: " + origProperty);
                    // A returned parent-less, structure-level or other unplaced copy ends the
                    // whole search, so any later ClassData matches are not applied.
                    return;
                  } else if (origParent.getParent() instanceof Part) {
                      ((Part)origParent.getParent()).addPropertyOrRule(newProperty);

                    }
                  else if (origParent.getParent() instanceof Structure) {
                    System.out.println("Grandparent is structure");

                    // property is under a structure skip this
                    return;
                  }
                  else {
                    return;
                  }

                  }
              }
              else {
                  // use the same property
                  newProperty = origProperty;
                  firstProperty = false;
              }

              newProperties = newPropertyData.getAllProperties();


          // If there aren't any new properties to add, then this property needs to be removed
          if (newProperties.size() == 0) {
              // continue looking for properties but for now, we should remove it, since it has a destination of null.
              removeProperty(false);
              continue;
          }

          // Got new properties to add
          // Change the property object so its name is the first thing in newProperties
          newProperty.setName((String)newProperties.elementAt(0));  // Set first property to be the 0th element in the newProperties
          // Target names after the first are only created in modifyProperties when a conversion is
          // configured, since their values come from the converter.
          modifyProperties(newProperty, mappingData, newProperties, nameChangeIndex, newPropertyData);
          }
        }

        // Original Property did not match a mapping
        if (!found) {
          removeProperty(true);
        }

    }

    //property is like origProperty, except its name has been changed to the first new property name.
    private void modifyProperties(Property property, MappingData mappingData, Vector newProperties, int nameChangeIndex, PropertyData newPropertyData) throws Exception {
        Method calledMethod = null;
        Vector propsToAdd= new Vector();

        //Get the part that currently contains property, this is some times not the owner of the prop
        String newPartName = property.getPartName();
        Part newPart;
	// Looks up the part that holds the property right now; for a property under a style the first
	// owner part is used instead.
	if (property.getParent().getParent() instanceof Part) {
	    newPart = (Part)property.getParent().getParent();
	} else {
	    // can not find a part through getparent
	    Vector ownerParts = property.getOwnerParts();
	    if (ownerParts.size() <= 0) {
		     System.err.println("Skipping property " + property + " because it is not associated with a part.");
	       return;
	    }
	    newPart = (Part)ownerParts.elementAt(0);
	}

        //Change the PartName for the property if necessary (1:N transformation).  We assume that we already
        //have a place to store the property at this point.
        if (mappingData.getTransformType() == MappingData.TT_N) {

            Vector partList = registry.getPartNameChange(newPartName);
            if (partList == null)
                throw new Exception("PartNameRegistry does not contain name change information for a TT_N transformation - property: " + origProperty.getPartName());

            //nameChangeIndex tells us where in the ClassData the property was originally found
            Part newPart_ = (Part)partList.elementAt(nameChangeIndex);
            newPartName = newPart_.getID();
            if (newPartName == null)
                throw new Exception("New part name not found, though property mapping exists");


            // move property
	    if (property.getParent().getParent() instanceof Part) {
                property.setVisibleInString(true);
	        property.moveTo(newPart_);
                // keep partname synchronized
                property.setPartName(newPartName);
	    }
	    // the parent of the parent is not a part. 
	    // If the parent is a style, remove the property and add it to the new part.
	    else {
	      // change the partname on the property
                property.setPartName(newPartName);

	      UIMLElement parent = (UIMLElement)property.getParent();
	      if (parent instanceof Style) {
		      Style style = (Style) parent;

	              Properties props = style.getProperties();
		      if (props != null) {
			  String propName = property.getName();
	                  String partName = property.getPartName();
            	         boolean separate = property.isSeparate();

			 // A style property for a 1:N part is removed from the style and re-added directly to
			 // its new part, keeping its separate flag.
			 props.removeProperty(propName, partName);
			 // This will add the property to the part
			 newPart_.addPropertyOrRule(property, separate);
	              }
	      
	      }
	    

	    }

        }

        // Replacements
        if (property.getValue().equals("$Dotted_Id_No_Spaces$"))
           property.setValue("." + (String)origIdNoSpaces());
        if (property.getValue().equals("$Id_No_Spaces$"))
           property.setValue(origIdNoSpaces());

        // Check for URL Replacement
        if (property.getValue() instanceof String) {
          // Everything up to the last "$" is replaced by the image directory; for example
          // "$Image_Home$ok.gif" becomes the image home followed by "ok.gif".
          if (((String)property.getValue()).indexOf("$Image_Home$") != -1)
             property.setValue(imageLocation((String)property.getValue()));
        }

        //try to get the conversion method for the property using NewPropertyData
        String conversionName = newPropertyData.getConversion();
        if (conversionName != null) {
            try {
                //get the value to pass into the helper class.
                Object propertyValue = property.getValue();
                Class propertyValueClass = propertyValue.getClass();

                // The converter needs a no-argument constructor and a public convert method taking
                // the value's exact class or, if none, one of its directly implemented interfaces;
                // where several interfaces match, the last one wins.
                Object calledObj = (Class.forName(conversionName)).newInstance();
                Class calledClass = calledObj.getClass();
                try {
                    Class[] params = new Class[1];
                    params[0] = propertyValueClass;
                    calledMethod = calledClass.getMethod("convert",params);
                }
                catch (NoSuchMethodException e) {
                    //no convert method for the value's class.  Try the interfaces
                    //it implements
                    Class[] interfaces = propertyValueClass.getInterfaces();
                    for (int i=0;i < interfaces.length;i++) {
                        try {
                            Class[] params = new Class[1];
                            params[0] = interfaces[i];
                            calledMethod = calledClass.getMethod("convert",params);
                        }
                        catch (NoSuchMethodException e1) {
                            //do nothing, the method was not found
                        }
                    }
                    if (calledMethod == null) { //the above didn't work.  Rethrow e
                        throw e;
                    }
                }
                Object[] callParams = new Object[1];
                callParams[0] = propertyValue;
                // Get return value
                Vector convertedValues = (Vector)calledMethod.invoke(calledObj,callParams);
                // The converter must return a Vector with at least one value; element i is used
                // for the i-th target name, so it needs as many entries as there are target names.
                if (convertedValues == null || convertedValues.size() < 1)
                    throw new Exception("Conversion call '" + conversionName + "' has an illegal return value.  The value vector is empty or null.");
                property.setValue((String)convertedValues.elementAt(0));
                // Extra properties for the same new part add to any list already collected there
                // from earlier properties.
                if (newPropertiesTable.containsKey(newPartName)) {
                    propsToAdd = (Vector)newPropertiesTable.get(newPartName);
                }

                for (int i=1;i < newProperties.size();i++) {
                    Property newProperty = new PropertyImpl((UIMLDocumentImpl)property.getParentUIMLDocument());
                    newProperty.setPartName(newPartName);
                    newProperty.setName((String)newProperties.elementAt(i));
                    newProperty.init(); // clone sometimes does this
                    newProperty.setValue((String)convertedValues.elementAt(i));
                    // Extra properties under an action go straight into that action; all others
                    // wait in newPropertiesTable to be added to the part later.
                    if (property.getParent() instanceof Action) {
                      ((Action)property.getParent()).addProperty(newProperty);
                    }
                    else { // only do this if the property is not under an action.
                      propsToAdd.add(newProperty);
                    }
                }
                if (!propsToAdd.isEmpty()) {
                    newPropertiesTable.put(newPartName,propsToAdd);
                }
            }
            catch (Exception e) {
                // Conversion failures are logged only; the property keeps whatever name and value
                // it already had.
                e.printStackTrace();
                System.err.println("Call to convert method in class '" + conversionName + "' failed: " + e.getMessage());
            }
        }
    }

    /**
     * Only takes out properties whose parent is a style; properties elsewhere stay in the
     * document.
     */
    private void removeProperty(boolean isError) throws Exception {
        if (isError) {
          String pClass = origProperty.getPartClass(); // returns null if nothing
          if (pClass != null) {
            if (pClass.length()==0) pClass = null;
          }

          // Rendering property... it is found under a style
          if ((origProperty.getName().indexOf("rendering")!=-1) ||
              (pClass != null)) {
            if (origProperty.getParent() instanceof Style) {
              ((Style)(origProperty.getParent())).getProperties().
                       removeProperty(origProperty);
            }
          }

          // remove the property
          if (origProperty.getParent() instanceof Style) {
            ((Style)(origProperty.getParent())).getProperties().removeProperty(origProperty);
          }
        }
        else {
            if (origProperty.getParent() instanceof Style) {
               ((Style)(origProperty.getParent())).getProperties().removeProperty(origProperty);
            }
        }
    }

    // Returns the part name with all whitespace removed and without
    // a leading "_".

    private String origIdNoSpaces()
    {
        String newValue = new String();
	if (partName != null) {
	    StringTokenizer tokenizer   = new StringTokenizer(partName);
	    while (tokenizer.hasMoreTokens()) {
	      newValue += tokenizer.nextToken();
	    }
        }   

        // Insure that the part name now doesn't have a "_" at the beginning
        // of the part name string
        if (newValue.length() > 0 && newValue.charAt(0) == '_')
                newValue = newValue.substring(1,newValue.length());
        return newValue;

    }

    private String imageLocation(String value) 
    {
      // "0" marks an unset property; without IMAGE_HOME the path falls back to the images
      // directory under the LIQUIDUI home as a file URL.
      String imageHome = System.getProperties().getProperty("IMAGE_HOME","0");
        if (imageHome.compareTo("0") == 0) {
            // IMAGE_HOME was not set so use LIQUIDUI home
            imageHome = System.getProperties().getProperty("LIQUIDUI","0");
    	    imageHome = (imageHome.startsWith("/") ? "file:" : "file:/") + imageHome + File.separator +"lib" +
	        File.separator + "images" + File.separator;
        }

        int lastDollarLocation = value.lastIndexOf("$");


        // Concatenate and return.
        imageHome = imageHome.concat(value.substring(lastDollarLocation+1,value.length()));

	return imageHome;

    }
}
