/*
 * Resolves property values for the renderer in three ways: a String read from a registered part's
 * presentation object, a message read from the most recently caught exception for event
 * properties, or a public static field read by reflection. The three-argument getPropValue sends
 * properties with no part name but an event class to getEventPropValue, and looks every other
 * property up by part name in the UIRegistry. Lookup failures print warnings to standard error and
 * return null rather than throwing, except getFieldValue, which lets reflection exceptions reach
 * its caller. getEventPropValue chains the D_Class for the event class, its D_Method named after
 * the property and the caught exception instance, and checks the class's maps-to value against the
 * runtime class name before invoking the method.
 */
package com.soltano.renderer;

import com.soltano.dom.D_Class;
import com.soltano.dom.D_Method;
import com.soltano.dom.Property;
import com.soltano.peers.ExceptionManager;
import com.soltano.peers.PresentationCapsule;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PropertyOps
{
    /**
     * Get the value of a previously initialized property.
     */
    public static String getPropValue(Property prop, UIRegistry partRegistry, 
                                      PresentationCapsule _pc) {
        PresentationObject _getObject;

        // An empty part name means the property is bound to no part, so only an event property,
        // which carries an event class, can still be resolved.
        if (prop.getPartName().length() == 0) {
            if (prop.getEventClass().length() != 0) {
                return getEventPropValue(prop, _pc);
            }
            System.err.println("");
            System.err.println(
                "Warning: Unable to extract property value from this property \"" + prop + "\"");
            System.err.println(
                "         No part-name was specified for the property, ignoring property");
            System.err.println("");
            return null;
        } else {
            // A null result means no presentation object was registered under this part name, for
            // example because it was never rendered or was removed.
            _getObject = partRegistry.lookupPresentationObject(prop.getPartName());
            if (_getObject == null) {
                System.err.println("");
                System.err.println(
                    "Warning:  Unable to get value of this property, because nothing is known about ");
                System.err.println("          part name \"" + prop.getPartName() + "\".");
                System.err.println("          " + prop);
                return null;
            }

            // Only type 1 passes; the error text ties it to String values, which the cast in the
            // return below relies on.
            if (prop.getType() != 1) {
                System.err.println("");
                System.err.println(
                    "Error:  Can only get the value of properties whose value is a String.");
                System.err.println(
                    "        Cannot get the value of this property:");
                System.err.println("        " + prop);
                return null;
            }
            
            // Only the first element of the vector from getSVProperty is used, and any further
            // elements are ignored.
            return (String) (_getObject.getSVProperty(prop).elementAt(0));
        }
    }

    public static Object getFieldValue(String fieldName, Class fieldClass)
         throws Exception {
        Object fieldValue = null;

        // A qualified name such as "java.awt.Color.red" is split at the last dot into class
        // "java.awt.Color" and field "red", and that class replaces the fieldClass argument.
        if (fieldName.indexOf('.') != -1) {
            int splitPoint = fieldName.lastIndexOf('.');
            String fieldClassString = fieldName.substring(0, splitPoint);
            fieldName = fieldName.substring(splitPoint + 1);
            fieldClass = Class.forName(fieldClassString);
        }

        // Null is reached only with an unqualified name and no class given, as from the
        // one-argument overload.
        if (fieldClass == null) {
            throw new NoSuchFieldException();
        }

        // getField finds only public fields, and get(null) needs a static field, so an instance
        // field throws here.
        Field f = fieldClass.getField(fieldName);
        fieldValue = f.get(null);

        return fieldValue;
    }
    
    /**
     * Only qualified names can succeed here, since a bare name reaches the null check with no
     * class and throws NoSuchFieldException.
     */
    public static Object getFieldValue(String fieldName) throws Exception {
        return getFieldValue(fieldName, null);
    }

    /** 
     * Return the value of the event property that should be set as a
     * result of an action.
     */
    private static String getEventPropValue(Property nestedProp, 
                                            PresentationCapsule _pc) {
        String eventClass = nestedProp.getEventClass();

        try {
            /*
              Find the entry in the <presentation> that describes
              this exception.
            */
            D_Class exceptionClass = _pc._presentation.getD_Class(eventClass);

            // Each missing link in the chain (class entry, method entry, exception instance, class
            // match) prints its own error and returns null.
            if (exceptionClass != null) {
                /* 
                   Find the <d-method> entry named after the event
                   property.
                */
                D_Method exceptionMethod = exceptionClass.getD_Method(nestedProp.getName());
                if (exceptionMethod != null) {
                    /*
                      Lookup the last thrown exception instance.
                    */
                    Object eObject = ExceptionManager.lookupCaughtException(nestedProp.getEventClass());
                    // The caught exception is looked up by the event class string, so null means
                    // nothing was recorded for that event.
                    if (eObject != null) {
                        // The match is against the fully qualified runtime class name, so an
                        // instance of a subclass of the mapped class does not match.
                        Class eClass = eObject.getClass();
                        // Check that the presentation entry matches this exception class
                        if (exceptionClass.getMapsTo().equals(eClass.getName())) {
                            // Now get the exception message by invoking the exception class method
                            // described in the <d-method> element that has the same name
                            // as the event property and that returns the message to be set.
                            Method eMethod = eClass.getMethod(exceptionMethod.getMapsTo(), null);
                            // The method is looked up with no parameter types, so it is invoked
                            // with an empty argument array.
                            Object[] noParams = new Object[0];

                            // A return value that is not a String throws ClassCastException, which
                            // the catch below reports like any other failure.
                            return (String)eMethod.invoke(eObject, noParams);
                        } else {
                            System.err.println("");
                            System.err.println(
                                "Error:  Could not perform <action> to set the following property, because");
                            System.err.println(
                                "        the maps-to attribute of the <d-class>: ");
                            System.err.println(exceptionClass);
                            System.err.println("        does not match the thrown exception class: " +
                                               eClass.getName());

                            return null;
                        }
                    } else {
                        System.err.println("");
                        System.err.println(
                            "Internal Error:  PropertyOps could not location exception instance " + eObject);
                        return null;
                    }
                } else {
                    System.err.println("");
                    System.err.println(
                        "Error:  Could not perform <action> to set the following property, because");
                    System.err.println(
                        "        the event property name: ");
                    System.err.println("        " + nestedProp.getName());
                    System.err.println(
                        "        is not a defined event property described by the <presentation> element.");

                    return null;
                }
            } else {
                System.err.println("");
                System.err.println(
                    "Error:  Could not perform <action> to set the following property, because");
                System.err.println(
                    "        the event-class: ");
                System.err.println("        " + eventClass);
                System.err.println(
                    "        is not a defined event described by the <presentation> element.");

                return null;
            }
        } catch (Exception e) {
            System.err.println("");
            System.err.println(
                "Error:  Could not perform <action> to set the following property, because an exception happened:");
            System.err.println(e);
            // The full stack trace is printed only when the renderer's trace flag is on; otherwise
            // only the exception's text appears.
            if (Renderer.trace) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /** 
     * Helper function for getting property value.  
     * It allows top-level caller to not have to do error
     * handling if the part registry does not have the part.
     */
    public static Object getPropValue(Property prop, 
                                      UIRegistry partRegistry) {
        // Unlike the three-argument version, an empty part name returns null silently with no
        // event handling, and a found part yields its toolkit object rather than a property
        // string.
        if (prop.getPartName().length() != 0) {
            PresentationObject _pObject =
                partRegistry.lookupPresentationObject(prop.getPartName());
            if (_pObject == null) {
                System.err.println("");
                System.err.println(
                                   "Warning:  Unable to get value of this property, because nothing is known about ");
                System.err.println("          part name \"" + prop.getPartName() + "\".");
                System.err.println("          " + prop);
                return null;
            }
            return _pObject.getObject();
        }
        return null;

    }
}
