package com.soltano.dom.impl;

import com.soltano.dom.Part;
import com.soltano.dom.Property;
import com.soltano.dom.Style;
import com.soltano.dom.UIMLPropertyChangeEvent;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Ordered list of the Property objects owned by one Style. When that Style's parent is an
 * Interface the object is separated: besides the list it keeps classProps (class name to Vector of
 * Property) and partProps (Part id to Vector of Property) for properties aimed at other Parts or
 * classes.
 */
public class PropertiesImpl extends java.util.Vector
    implements com.soltano.dom.Properties {

        protected com.soltano.dom.Property _rendering ;
        protected com.soltano.dom.Property _repeat;
        protected static final String RENDERING = "rendering";
        protected static final String REPEAT = "repeat";
        protected Hashtable classProps = new Hashtable();
        protected Hashtable partProps = new Hashtable();
        protected com.soltano.dom.Style style;
        protected com.soltano.dom.Interface ancestorInterface;

        public PropertiesImpl() {
                // Initial capacity 100, growing by 100 at a time.
                super(100,100);
        }

        public void clear() {
                // The rendering and repeat shortcuts are cleared together with the list so they
                // never point at removed properties.
                _rendering = null;
                _repeat = null;
                removeAllElements();
        }

        public int size() {
                return super.size();
        }

        public com.soltano.dom.Property propertyAt(int index) {
                return (com.soltano.dom.Property) elementAt(index);
        }

        private boolean isClassProperty(com.soltano.dom.Property p) {
                String partClass = p.getPartClass();
                if( partClass == null || partClass.equals("") ) return false;
                else return true;
        }

        private boolean isSeparateProperty(com.soltano.dom.Property p) {
                String partName = p.getPartName();
                if( partName == null || partName.equals("") ) return false;
                else return true;
        }

        /**
         * Appends p under its class name in arrival order. The list is put back so a newly created
         * one becomes reachable. The class name must be non-null because Hashtable rejects null
         * keys.
         */
        protected void cacheClassProperty(com.soltano.dom.Property p) {
                boolean duplicate=false;
                String partClass = p.getPartClass();
                Vector classProperties = (Vector)classProps.get(partClass);
                if(classProperties==null) {
            classProperties = new Vector();
        }
            if( !duplicate) classProperties.add(p);
            classProps.put(partClass, classProperties);
        }

/**
* caches a particular non-local property
*/
        protected void cachePartProperty(com.soltano.dom.Property p) {
                // Same as for classes, keyed by part name, which must be non-null for the
                // Hashtable.
                boolean duplicate=false;
                String partName = p.getPartName();
                Vector sepProperties = (Vector)partProps.get(partName);
                if(sepProperties==null) {
            sepProperties = new Vector();
        }
            if( !duplicate) sepProperties.add(p);
            partProps.put(partName, sepProperties);
        } // end cachePartProperty

/**
* adds a com.soltano.dom.Property
*/
        public void addProperty(com.soltano.dom.Property p) {
        addProperty( p, false);
    }

/**
* adds a com.soltano.dom.Property, specifying local or separation
*/
   public void addProperty(com.soltano.dom.Property p, boolean separate) {
       if ( separate ) addSeparate( p);
       else addLocal( p);
           // The last property added with this name becomes the shortcut; earlier ones stay in the
           // list.
           if ( p.getName().equals( RENDERING) ) {
           _rendering = p;
           }
       if ( p.getName().equals( REPEAT) ) {
           _repeat = p;
           }
    }

/**
* adds a com.soltano.dom.Property, forcing it to belong to a particular Part
*/
    public void addProperty( com.soltano.dom.Property p, String partName) {
       // Overwrites any part name already set on p.
       p.setPartName(partName);
       addProperty( p, true);
    }

/**
* stores a local com.soltano.dom.Property, caching it if it is part of a separated
* Interface.
*/
   protected void addLocal(com.soltano.dom.Property p) {
       // A separated object caches by class when one is set, otherwise by part name. Either way
       // the property is also appended to this list below.
       if ( isSeparate() ) {     // this is a separated Interface
           String className = p.getPartClass();
           if( className!=null && !className.equals("") ) {
            // com.soltano.dom.Property is part of a class
               cacheClassProperty(p);
        } else {
               cachePartProperty(p);
        }
           } else {
               // May be null when there is no Style or its parent is not a Part.
               String partName = getOwnerPartName(); // get owner Part if possible
           p.setPartName(partName);
           }
       // Every stored property is stamped with the current Interface, which is null if none is set
       // yet.
       p.setAncestorInterface(ancestorInterface);
           addElement( p);
    }

/**
* stores a tentative-separate com.soltano.dom.Property,
* caching it if it is or becomes part of a separated
* Interface.
*/
   protected void addSeparate(com.soltano.dom.Property p) {
        String className = p.getPartClass();
/*
* try to forward this to the separation com.soltano.dom.Style, if possible
* (ancestorInterface is known and separation is detected)
*/
        String partName = p.getPartName();
        // A class takes precedence over a part name. Only a property without a class gets the
        // owner's id as its default part.
        if( className != null && !className.equals("") ) {
        addClassProperty( p);
        } else {
            if ( partName == null || partName.equals("")) {
                String ownerName = getOwnerPartName();
                p.setPartName( ownerName );
            }
            addPartProperty( p);
        }
    }

/**
* adds a part com.soltano.dom.Property to this Properties, forwarding it to separation Style
* if possible. This method is called only for forwarding the separated style from Interface
* to Style, and in same cases when addSeparate is called for nonseparated Styles.
*/
    protected void addPartProperty( com.soltano.dom.Property p) {
        boolean forwarded = forwardProperty( p);
        if( !forwarded) {
        addLocal( p);
        }
    }

/**
* adds a class com.soltano.dom.Property to this Properties, forwarding it to separation Interface.
* This method is called only for forwarding the separated style from Interface
* to Style, and in some cases when addSeparate is called for nonseparated Styles.
*/
    protected void addClassProperty( com.soltano.dom.Property p) {
        boolean forwarded = forwardProperty( p);
        if( !forwarded) {
        // Dropping the class makes addLocal cache it by part name instead of by class in a
        // separated object.
        p.setPartClass( null);
        addLocal( p);
        }
    }

/**
* tries to forward com.soltano.dom.Property to separation Style. Returns true if possible.
*/
    protected boolean forwardProperty( com.soltano.dom.Property p) {
        if( ancestorInterface != null) {
            // An Interface without a Style gets a new StyleImpl, which is attached only after init
            // succeeds. If init fails, the caller keeps the property locally.
            com.soltano.dom.Style separateStyle = ancestorInterface.getStyle();
        if( separateStyle == null) {
           UIMLDocumentImpl uimldoc = (UIMLDocumentImpl) ancestorInterface.getParentUIMLDocument();
           separateStyle = new StyleImpl(uimldoc);
           if( separateStyle == null || !separateStyle.init()) {
               return false;
               }
           else ancestorInterface.addStyle(separateStyle);
            }
       separateStyle.addProperty( p, false); // will cache properly in separateStyle
       return true;
            }
    else return false;
    }

/**
* collects all non separated com.soltano.dom.Property and adds them as separate properties,
* possibly to a separation Style. Returns true if successful.
*/
   public boolean separateLocalProperties() {
       if( ancestorInterface != null ) {
           int cap = size();
           String ownerName = getOwnerPartName();
           for( int i = 0; i < cap; i++) {
           // Index 0 is taken each time because remove shifts the rest down, and cap is read
           // beforehand because size changes. A property that is not forwarded is appended back by
           // addLocal, so [a,b,c] becomes [b,c,a], then [c,a,b], then [a,b,c], and each one is
           // handled exactly once.
           com.soltano.dom.Property prop = (com.soltano.dom.Property) get(0);
           prop.setPartName( ownerName );
           remove( prop );
           addSeparate( prop);
           }
           // True only means an Interface was known. It does not report whether every property was
           // forwarded.
           return true;
       }
       else return false;
   }

/**
* updates the Part name for this Properties object
*/
    public void setPartName(String name) {
        // The old key is the owner Part's id at the time of the call.
        String oldName = getOwnerPartName();
        setPartName(oldName, name);
    }

/**
* updates the Part name for selected properties, searching
* first the local properties and second the cached properties.
*/
    public void setPartName(String oldID, String newID) {
        // A non-separated object renames in the separation Style first, then renames every local
        // property, whatever its current part name.
        if (!isSeparate()) {
            if (ancestorInterface != null) {
                com.soltano.dom.Style separateStyle = ancestorInterface.getStyle();
                if (separateStyle != null) {
                    com.soltano.dom.Properties props = separateStyle.getProperties();
                    props.setPartName(oldID, newID);
                }
            }
            int cap = size();
            for (int i = 0; i < cap; i++) {
                com.soltano.dom.Property prop = (com.soltano.dom.Property) get(i);
                prop.setPartName(newID);
            }
        } else {
            Vector sepProps = null;
            // oldID is checked because Hashtable rejects null keys; newID must be non-null
            // whenever entries exist.
            if (oldID != null) {
                sepProps = (Vector) partProps.get(oldID);
            }
            if (sepProps != null) {
                // The list is moved to the new key. The same Property objects also sit in this
                // vector, so they are renamed there too.
                partProps.remove(oldID);
                for (int i = 0; i < sepProps.size(); i++) {
                    com.soltano.dom.Property thisProp = (com.soltano.dom.Property) sepProps.get(i);
                    thisProp.setPartName(newID);
                }
                partProps.put(newID, sepProps);
            }
        }
    }

/**
 * obtain the Part name of this Properties owner. The owner may be a Part
 * (local or separate) or the Interface. This becomes the Name of the com.soltano.dom.Properties
 * object.
 */
    protected String getOwnerPartName() {
        // Null when no Style is set or the Style's parent is not a Part.
        String oldName = null;
        if (style != null) {
             com.soltano.dom.UIMLElement grandParent = style.getParent();
        if (grandParent instanceof com.soltano.dom.Part) {
                com.soltano.dom.Part ownerPart = (com.soltano.dom.Part) grandParent;
                oldName = ownerPart.getID();
        }
      }
      return oldName;
    }

    public com.soltano.dom.Property getRendering() {
        return _rendering;
    }

    public com.soltano.dom.Property getRepeat() {
        return _repeat;
    }

/**
* gets the properties that apply to the Part to which this
* com.soltano.dom.Properties belongs. This list is obtained either from this
* com.soltano.dom.Properties object or its associated separated com.soltano.dom.Style and is
* or prioritized as follows (from lower to higher):
* 1. Class(es) to which the Part belongs, in order
* 2. Part itself
* 3. Local properties.
*/
    public Vector getProperties() {
        // Returns null, after a message on stderr, when no Style is set.
        if (style == null) {
            System.err.print(
                "[ERROR-395] Cannot get local properties. No Style associated with properties object.\n");
            return null;
        }
        Vector allProps = new Vector();
        Vector localProps = new Vector();
        // This local list hides the classProps field; the field is not read here.
        Vector classProps = new Vector();
        Vector sepProps = new Vector();
        // the parent could be a Part or the Interface
        Node parentNode = style.getParentNode();
        // An Interface owner gets this object itself back, not a copy, so changes made by the
        // caller change these properties. An owner that is neither an Interface nor a Part gets an
        // empty Vector.
        if (parentNode instanceof com.soltano.dom.Interface) {
            // there are no local or cached properties
            allProps = this;
        } else
            if (parentNode instanceof com.soltano.dom.Part) {
                com.soltano.dom.Style separateStyle = null;
                // there may be local properties
                localProps = this;
                // get separate com.soltano.dom.Style if any
                if (ancestorInterface != null) {
                    separateStyle = ancestorInterface.getStyle();
                }
                com.soltano.dom.Part parentPart = (com.soltano.dom.Part) parentNode;
                // find class and/or separate properties
                String className = parentPart.getClassName();
                String partName = parentPart.getID();
                // The separation Style must initialise before its caches are read. Otherwise only
                // local properties take part.
                if (separateStyle != null && separateStyle.init()) {
                    if (partName != null) {
                        sepProps = separateStyle.getPartProperties(partName);
                    }
                    if (className != null) {
                        classProps = separateStyle.getClassProperties(className);
                    }
                }
                // merge in priority order
                LinkedHashMap mixedProps = new LinkedHashMap();
                if (classProps != null) {
                    // Each list is walked from its end into a map keyed by name. Within one list
                    // the earliest entry with a name is kept. A later list (part, then local)
                    // replaces the value, but the key keeps the slot of its first insertion.
                    // Example: class [color=red] and local [color=blue, size=2] leave the map as
                    // color=blue, size=2.
                    for (int i = 0; i < classProps.size(); i++) {
                        com.soltano.dom.Property thisProp = (com.soltano.dom.Property) classProps.
                            get(
                            classProps.size()
                                - 1
                                - i);
                        mixedProps.put(thisProp.getName(), thisProp);
                    }
                }
                if (sepProps != null) {
                    for (int i = 0; i < sepProps.size(); i++) {
                        com.soltano.dom.Property thisProp = (com.soltano.dom.Property) sepProps.get(
                            sepProps.size()
                                - 1
                                - i);
                        mixedProps.put(thisProp.getName(), thisProp);
                    }
                }
                if (localProps != null) {
                    for (int i = 0; i < localProps.size(); i++) {
                        com.soltano.dom.Property thisProp = (com.soltano.dom.Property) localProps.get(
                            localProps.size()
                                - 1
                                - i);
                        mixedProps.put(thisProp.getName(), thisProp);
                    }
                }
                // unpack into a vector
                java.util.Vector dummy = new java.util.Vector();
                dummy.addAll(mixedProps.values());
                // Values are copied out in reverse map order. For the example above the result is
                // [size=2, color=blue], with one entry per name.
                for (int i = 0; i < dummy.size(); i++) {
                    allProps.add(dummy.get(dummy.size() - 1 - i));
                }
                return allProps;
            }
        return allProps;
    }

/**
* gets all of the properties that apply, merged from: class, Part and local.
*/
    public Vector getAllProperties() {
        if (style == null) {
            System.err.print(
                "[ERROR-395] Cannot get local properties. No Style associated with properties object.\n");
            return null;
        }
        Vector allProps = new Vector();
        Vector localProps = new Vector();
        Vector classProps = new Vector();
        Vector sepProps = new Vector();
        // the parent could be a Part or the Interface
        Node parentNode = style.getParentNode();
        if (parentNode instanceof com.soltano.dom.Interface) {
            // there are no local or cached properties
            allProps = this;
        } else {
                com.soltano.dom.Style separateStyle = null;
                if (parentNode instanceof com.soltano.dom.Part) {
                // there may be local properties
                localProps = this;
                // get separate com.soltano.dom.Style if any
                if (ancestorInterface != null) {
                    separateStyle = ancestorInterface.getStyle();
                }
                com.soltano.dom.Part parentPart = (com.soltano.dom.Part) parentNode;
                // find class and/or separate properties
                String className = parentPart.getClassName();
                String partName = parentPart.getID();
                if (separateStyle != null && separateStyle.init()) {
                    if (partName != null) {
                        sepProps = separateStyle.getPartProperties(partName);
                    }
                    if (className != null) {
                        classProps = separateStyle.getClassProperties(className);
                    }
                }
                // merge in priority order
                if (classProps != null) {
                    for (int i = 0; i < classProps.size(); i++) {
                        com.soltano.dom.Property thisProp = (com.soltano.dom.Property) classProps.
                            get(i);
                        allProps.add(thisProp);
                    }
                }
                if (sepProps != null) {
                    for (int i = 0; i < sepProps.size(); i++) {
                        com.soltano.dom.Property thisProp = (com.soltano.dom.Property) sepProps.
                            get(i);
                        allProps.add(thisProp);
                    }
                }
                if (localProps != null) {
                    for (int i = 0; i < localProps.size(); i++) {
                        com.soltano.dom.Property thisProp = (com.soltano.dom.Property) localProps.
                            get(i);
                        allProps.add(thisProp);
                    }
                }
            }
        }
        return allProps;
    }

/**
* gets all of the local properties (including rendering but not separate properties). There is no
* enforced order.
*/
    public Vector getLocalProperties() {
        // Returns this object itself, not a copy.
        return this;
    }

/**
* gets all the separate properties for a particular class
*/
    public Vector getClassProperties(String className) {
        // A separated object answers from its cache, with null when nothing is cached. Otherwise
        // the Interface's Style is asked, with null when it has none.
        if (isSeparate()) {
            return (Vector) classProps.get(className);
        } else {
            if (ancestorInterface != null) {
                com.soltano.dom.Style separateStyle = ancestorInterface.getStyle();
                return separateStyle == null ? null : separateStyle.getClassProperties(className);
            } else {
                return null;
            }
        }
    }

/**
* gets all the separate properties for a particular nonmember Part
*/
    public Vector getPartProperties(String partName) {
        // Same rule as for classes, keyed by part name.
        if (isSeparate()) {
            return (Vector) partProps.get(partName);
        } else {
            if (ancestorInterface != null) {
                com.soltano.dom.Style separateStyle = ancestorInterface.getStyle();
                return separateStyle == null ? null : separateStyle.getPartProperties(partName);
            } else {
                return null;
            }
        }
    }

/*
* gets ONE com.soltano.dom.Property by name.
*/
    public com.soltano.dom.Property getProperty(String propName) {
        // Searches the merged view, so the result is the highest-priority property with that name.
        Vector props = getProperties();
        for (int i = 0; i < props.size(); i++) {
            com.soltano.dom.Property prop = (com.soltano.dom.Property) props.get(i);
            String name = prop.getName();
            if (name.equals(propName)) {
                return prop;
            }
        }
        return null;
    }

/*
* finds the HIGHEST-INDEXED local property by name; -1 if there is none.
*/
    public int indexOfProperty(String propName) {
        int i;
        // Walks backwards so the highest index wins. When nothing matches, the loop leaves i at
        // -1, which is what is returned.
        for (i = size() - 1; i >= 0; i--) {
                com.soltano.dom.Property p = (com.soltano.dom.Property) elementAt(i);
            if (p.getName().equals(propName)) {
                return i;
            }
        }
        return i;
    }

/*
* For a property name, finds the last match at or before index notAfterProp.
*/
    public com.soltano.dom.Property getPriorProperty(String targetProp, int notAfterProp) {
        Vector props = getProperties();
        // notAfterProp indexes the merged list from getProperties, not this vector, and must be
        // below that list's size.
        for (int i = notAfterProp; i >=0 ; i--) {
                com.soltano.dom.Property prop = (com.soltano.dom.Property) props.get(i);
                String name = prop.getName();
            if (name.equals(targetProp)) {
                return prop;
            }
        }
        return null;
    }

/**
* removes the argument Property, updates cached references if necessary.
*/
    public void removeProperty(com.soltano.dom.Property prop) {
        // The shortcuts are compared by identity and cleared so getRendering and getRepeat never
        // return a removed property.
        if (prop == _rendering) {
            _rendering = null;
        }
        if (prop == _repeat) {
            _repeat = null;
        }
        if (prop.getParent() != null) {
            prop.getParent().removeChild(prop);
        }
        removeElement(prop);
        // In a separated object the part cache entry is matched by name, not identity, and only
        // the first such entry is removed. The class cache is left as is.
        if (isSeparate()) {
            String partName = prop.getPartName();
            String propName = prop.getName();
            Vector props = (Vector) partProps.get(partName);
            if (props != null) {
                for (int i = 0; i < props.size(); i++) {
                    com.soltano.dom.Property property = (com.soltano.dom.Property) props.get(i);
                    String pName = property.getName();
                    if (propName.equals(pName)) {
                        props.remove(property);
                        break;
                    }
                }
            }
        } else {
            // A non-separated object also removes the property from the Interface's separation
            // Style.
            if (ancestorInterface != null) {
                com.soltano.dom.Style separateStyle = ancestorInterface.getStyle();
                if (separateStyle != null) {
                    com.soltano.dom.Properties props = separateStyle.getProperties();
                    props.removeProperty(prop);
                }
            }
        }
    } // end removeProperty

/**
*removes all properties with a given name on the local part and on the separation,
*updates caches if necessary
*/
    public void removeProperty(String propName) {
        com.soltano.dom.Property p = null;
        Enumeration enumeration = new Vector(this).elements();
        while (enumeration.hasMoreElements()) {
            com.soltano.dom.Property q = (com.soltano.dom.Property) enumeration.nextElement();
            if (q.getName().equals(propName)) {
                p = q;
                if (p.getParent() != null) {
                    p.getParent().removeChild(p);
                }
                removeElement(p);
                if (p == _rendering) {
                    _rendering = null;
                }
                if (p == _repeat) {
                    _repeat = null;
                }
            }
        }
        // The separation Style is asked to drop entries with this name for the owner Part only.
        if (!isSeparate()) {
            if (ancestorInterface != null) {
                com.soltano.dom.Style separateStyle = ancestorInterface.getStyle();
                if (separateStyle != null) {
                    com.soltano.dom.Properties props = separateStyle.getProperties();
                    String owner = getOwnerPartName();
                    props.removeProperty(propName, owner);
                }
            }
        }
        // fire an event
        if (p != null) {
         com.soltano.dom.UIMLElement owner = style.getParent();
         if(owner instanceof com.soltano.dom.Part) {
          com.soltano.dom.Part part = (com.soltano.dom.Part) owner;
          com.soltano.dom.UIMLPropertyChangeEvent evt = new UIMLPropertyChangeEvent(p, p.getName(), p.getValue(), null);
          part.fireUIMLPropertyChangeEvent( evt);
        }
        }
    }

/**
* removes properties with a given name.
* in local properties, removes the corresponding part and class values,
* so these will become inherited
* updates caches if necessary
* (first search, break at first instance).
*/
    public void removeProperty(String name, String partName) {
        com.soltano.dom.Property p = null;
        Enumeration enumeration = new Vector(this).elements();
        while (enumeration.hasMoreElements()) {
            com.soltano.dom.Property q = (com.soltano.dom.Property) enumeration.nextElement();
            if (q.getName().equals(name) && q.getPartName() != null && q.getPartName().equals(partName)) {
                p = q;
                if (p.getParent() != null) {
                    p.getParent().removeChild(p);
                }
                removeElement(p);
                if (p == _rendering) {
                    _rendering = null;
                }
                if (p == _repeat) {
                    _repeat = null;
                }
            }
        }
        if (isSeparate()) {
            Vector props = (Vector) partProps.get(partName);
            if (props != null) {
                for (int i = 0; i < props.size(); i++) {
                    com.soltano.dom.Property prop = (com.soltano.dom.Property) props.get(i);
                    String pName = prop.getName();
                    if (name.equals(pName)) {
                        props.remove(prop);
                        // Returns after the first cached match, so no change event is fired on
                        // this path.
                        return;
                    }
                }
            }
        } else {
            if (ancestorInterface != null) {
                com.soltano.dom.Style separateStyle = ancestorInterface.getStyle();
                if (separateStyle != null) {
                    com.soltano.dom.Properties props = separateStyle.getProperties();
                    String owner = getOwnerPartName();
                    props.removeProperty(name, owner);
                }
            }
        }
        // fire an event
        if (p != null) {
         com.soltano.dom.UIMLElement owner = style.getParent();
         if(owner instanceof com.soltano.dom.Part) {
          com.soltano.dom.Part part = (com.soltano.dom.Part) owner;
          com.soltano.dom.UIMLPropertyChangeEvent evt = new UIMLPropertyChangeEvent(p, p.getName(), p.getValue(), null);
          part.fireUIMLPropertyChangeEvent( evt);
        }
        }
    }

/**
* gets ONE com.soltano.dom.Property by name and Part name.
*/
    public com.soltano.dom.Property getProperty(String name, String partName) {
        // Searches only the part-level separate properties for partName, never local or class
        // ones.
        Vector props = getPartProperties(partName);
        if (props == null) {
            return null;
        }
        for (int i = 0; i < props.size(); i++) {
            com.soltano.dom.Property prop = (com.soltano.dom.Property) props.get(i);
            String propName = prop.getName();
            if (propName.equals(name)) {
                return prop;
            }
        }
        return null;
    }

/**
* To know whether this is a separated object, check whether the parent
* is an com.soltano.dom.Interface.
*/
    public boolean isSeparate() {
        // Separated exactly when the owning Style's parent is an Interface. Without a Style the
        // object counts as not separated.
        if (style != null) {
                com.soltano.dom.UIMLElement parent = style.getParent();
            if (parent instanceof com.soltano.dom.Interface) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

/**
* sets the parent Style of this Properties object.
*/
    public void setStyle(com.soltano.dom.Style newStyle) {
        style = newStyle;
    }

/**
* removes all properties associated with named Part
*/
    public void removeAllPartProperties(String partName) {
        // Removes the Part's cached properties from both this list and the cache. A non-separated
        // object passes the request to the separation Style, which must exist.
        if (isSeparate()) {
            Vector props = (Vector) partProps.get(partName);
            if (props != null) {
                for (int i = 0; i < props.size(); i++) {
                    com.soltano.dom.Property prop = (com.soltano.dom.Property) props.get(i);
                    removeElement(prop);
                }
            }
            partProps.remove(partName);
        }
        else if (ancestorInterface != null) {
                com.soltano.dom.Style separateStyle = ancestorInterface.getStyle();
                if (separateStyle != null) {
                    separateStyle.removeAllPartProperties(partName);
                }
        }
    }

    public String toString() {
        return toString("");
    }

    public String toStringWithOrigin() {
        return toStringWithOrigin("");
    }

    public String toString(String indent) {
         System.getProperty("line.separator");
        StringBuffer rv = new StringBuffer("");
        // Built from the merged view, so each name appears once for a Part owner.
        Vector allProps = getProperties();
        java.util.Enumeration enumeration = allProps.elements();
        while (enumeration.hasMoreElements()) {
            com.soltano.dom.Property oneProp = (com.soltano.dom.Property) enumeration.nextElement();
            rv.append( oneProp.toString(indent) );
        }
        return rv.toString();
    }

    public String toStringWithOrigin(String indent) {
        System.getProperty("line.separator");
        StringBuffer rv = new StringBuffer("");
        Vector allProps = getProperties();
        java.util.Enumeration enumeration = allProps.elements();
        while (enumeration.hasMoreElements()) {
            com.soltano.dom.Property oneProp = (com.soltano.dom.Property) enumeration.nextElement();
            rv.append( oneProp.toStringFullWithOrigin(indent) );
        }
        return rv.toString();
    }

    public void setAncestorInterface(com.soltano.dom.Interface ancestor) {
        com.soltano.dom.Interface oldAncestor = ancestorInterface;
        ancestorInterface = ancestor;
        if( !this.isSeparate() && oldAncestor != null && ancestor != oldAncestor && style != null) {
            Style oldSep = oldAncestor.getStyle();
            if( oldSep != null) {
           com.soltano.dom.UIMLElement owner = style.getParent(); // Properties owner
           if( owner instanceof Part) {
            Part part = (Part) owner;
                String ownerID = part.getID();
                Vector sepProps = oldSep.getPartProperties(ownerID);
                if( sepProps != null) {
                   for( int i=0; i<sepProps.size(); i++) {
                    Property prop = (Property) sepProps.get(i);
                    part.addPropertyOrRule(prop, false);
                    } // end for
                   oldSep.removeAllPartProperties(ownerID);
                   } // end if
                } // end if part
            } // end if oldSep
        } // end if !this.isSeparate...
    } // end setAncestorInterface

    public com.soltano.dom.Interface getAncestorInterface() {
        return ancestorInterface;
    }
} // end class PropertiesImpl
