package com.soltano.transform.mapping;

import java.util.Vector;

/**
 * This is the data structure for mapping info in a mapping file. It contains
 * all of the information in the <TargetClass> tag and it's relevent siblings.
 */
public class MappingData {

    /**
     * The transform type codes. Any value other than TT_0 or TT_1 prints as TT_N in toString.
     */
    public static final int TT_0 = 0;

    public static final int TT_1 = 1;

    public static final int TT_N = 2;

    private int transformType;

    private Vector classDataList;

    private Vector autoPropertyDataList;

    private String initialVocabClassName;

    /**
     * Condition is never set in this class, so it stays null unless it is assigned elsewhere in
     * the package.
     */
    private Condition condition;

    private String helperClassName = null;

    /**
     * Constructor.  Creates the data structures to store all the ClassData and AutoProperty mappings for this class
     */
    public MappingData() {
        classDataList = new Vector();
        autoPropertyDataList = new Vector();
    }

    /**
     * Sets the Transform type for the class represented by this MappingData
     * object.
     *
     * @param transType one of MappingData.TT_0, TT_1, TT_N
     */
    public void setTransformType(int transType) {
        transformType = transType;
    }

    /**
     * Gets the Transform type for the class represented by this MappingData
     * object.
     *
     * @return one of MappingData.TT_0, TT_1, TT_N
     */
    public int getTransformType() {
        return transformType;
    }

    /*
     * <p>Returns a Vector of all the ClassData objects in its
     * ClassData object tree in an unordered Vector. </p>
     */
    public Vector getAllClassDataDeep() {
        // Direct classes come first, then each class's children in turn. Only the list returned by
        // getAllClassChildren is drained with remove(0), and classDataList itself is left
        // unchanged.
        Vector deepChildList = new Vector();
        for (int i = 0; i < classDataList.size(); i++) {
            deepChildList.add(classDataList.elementAt(i));
        }
        for (int i = 0; i < classDataList.size(); i++) {
            Vector nextList = ((ClassData) classDataList.elementAt(i)).getAllClassChildren();
            while (!nextList.isEmpty()) {
                deepChildList.add(nextList.remove(0));
            }
        }
        return deepChildList;
    }

    /**
     * <p>Returns the ClassData objects held by the current MappingData object
     * </p>
     */
    public Vector getAllClassData() {
        // Returns the live list, so changes made by callers affect this MappingData.
        return classDataList;
    }

    /**
     * <p>Adds the given ClassData object to the MappingData objects list of
     * classes</p>
     *
     * @param classData ClassData
     */
    public void addClassData(ClassData classData) {
        classDataList.add(classData);
    }

    /**
     * <p>Adds the given AutoProperty to the classes list of Autoproperties
     * </p>
     *
     * @param autoPropData AutoPropertyData
     */
    public void addAutoPropertyData(AutoPropertyData autoPropData) {
        autoPropertyDataList.add(autoPropData);
    }

    /**
     * <p>Returns this current MappingData objects list of AutoProperties</p>
     *
     * @return Vector
     */
    public Vector getAutoProperties() {
        // Returns the live list, not a copy.
        return autoPropertyDataList;
    }

    /**
     * <p> Returns the given Classes name from the initial Vocabulary </p>
     *
     * @return String
     */
    public String getInitialVocabClassName() {
        return initialVocabClassName;
    }

    /**
     * <p> Sets the name of the class in the Root vocab. </p>
     */
    public void setInitialVocabClassName(String className) {
        initialVocabClassName = className;
    }

    /**
     * Sets the helper class name associated with this class.
     *
     * @param className String the helper class name
     */
    public void setHelperClassName(String className) {
        helperClassName = className;
    }

    /**
     * Returns the helper class name for this mapping data package. The default is
     * null.
     *
     * @return the helper class name.
     */
    public String getHelperClassName() {
        return helperClassName;
    }

    /**
     * Prints the MappingData object and all sub objects.
     *
     * @return String
     */
    public String toString() {
        String ls = System.getProperty("line.separator");
        String out = ls;
        out += "Transform Type : ";
        // Values outside TT_0 and TT_1 fall through and print as "TT_N".
        if (transformType == TT_0) {
            out += "TT_0" + ls;
        } else if (transformType == TT_1) {
            out += "TT_1" + ls;
        } else {
            out += "TT_N" + ls;
        }
        out += "Initial Vocab Class Name : " + initialVocabClassName + ls;
        // print helper class name
        out += "Helper Class Name " + helperClassName + ls;
        out += ls;
        out += "Vector containing Class DataList" + ls;
        for (int x = 0; x < classDataList.size(); x++) {
            out += ((ClassData) classDataList.elementAt(x)).toString() + ls;
        }
        out += ls;
        out += "Vector contain the following AutoProperties" + ls;
        for (int x = 0; x < autoPropertyDataList.size(); x++) {
            out += ((AutoPropertyData) autoPropertyDataList.elementAt(x)).toString() + ls;
        }
        out += ls;
        // Print the condition if it is not null
        if (condition != null) {
            out += "Condition :" + ls + condition.toString();
        }
        return out;
    }
}
