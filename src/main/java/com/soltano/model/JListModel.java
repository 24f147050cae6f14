package com.soltano.model;

import com.soltano.dom.Constant;
import com.soltano.dom.Part;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.impl.ConstantImpl;
import com.soltano.dom.impl.PropertyImpl;
import com.soltano.dom.impl.UIMLDocumentImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * List model backed by Constant nodes of a "list" content property. Add, insert and set edits are
 * mirrored into the document tree and reported to listeners as ListDataEvents.
 */
public class JListModel extends Model implements ListModel,ModelInterface {
    Object _jlist = null;
    Vector/*Constant*/ _data;
    Vector/*ListDataListener*/ _listeners;
    Part _part;
    boolean _haveModel;	// false until user inserts list model

    ConstantImpl _constantModel;    
    UIMLDocumentImpl _uimldocImpl;

    // sets part associated with this data and initializes
    /* The following methods are exposed to Soltano:
       1. init - call setModel once
       2. setContent,
       3. createEmptyModel
      Other methods:
       4. addElement - document aware
       5. insertElementAt - document aware
       6. set - returns the removed element
       7. removeElement
       8. removeElementAt
       List data methods follow:
       1. addListDataListener
       2. removeListDataListener
       3. getSize()
       4. getElementAt(index int)
    */
    public JListModel(Part part){
	_part=part;
	_data=new Vector();
	_listeners=new Vector();
	_uimldocImpl=null;
	_constantModel=null;
	_haveModel=false;
    }
    // sets proxified JList and initializes JListModel with data from setModel
    public void init(Object jlist){
	// robustify selectedIndex so that it appears after the content property
	Properties props = _part.getProperties();
	if (props!=null) {
	    Property idx = props.getProperty("selectedIndex");
	    if (idx!=null) {
		// Removing and re-adding moves selectedIndex to the end of the property list, so it is
		// applied after the content property has filled the model.
		props.removeProperty(idx);
		props.addProperty(idx);
	    }
	}
	try {		
	    // Unlike JComboBoxModel.init, there is no null check here, so a null jlist throws before
	    // the document is looked up.
	    _jlist=jlist;			 
	    _jlist.getClass().getMethods();
	    Class[] parameterTypes = new Class[1];	     
	    parameterTypes[0] = ListModel.class;
	    Method m = _jlist.getClass().getMethod("setModel",parameterTypes);
	    Object[] arguments= new Object[1];
	    arguments[0]=this;
	    m.invoke(_jlist, arguments);
	    
	} catch (IllegalAccessException iae) {
	    System.out.println(iae);
	} catch (NoSuchMethodException nsme) {
	    System.out.println(nsme);
	} catch (InvocationTargetException ite) {
	    System.out.println(ite);
	}
	_uimldocImpl=(UIMLDocumentImpl)_part.getParentUIMLDocument();
    }
    public boolean setContent(Property p, Constant c) {
	if (!checkModel(p,c,"list"))
	    return false;
	
	// save the constant node
	_constantModel=(ConstantImpl)c;

	// A list constant with no children keeps the previous _data; otherwise the constant's own
	// child vector is shared.
	if (c.getConstants()!=null)
	    _data=c.getConstants();
	_fireContentsChanged(0,_data.size());
	_haveModel=true;
	return true;
    }
    /**
     * Builds a "content" property holding an empty list constant and attaches it to the part, so
     * later element edits have a parent node in the document.
     */
    public void createEmptyModel() {
	// create the property node
	PropertyImpl prop=new PropertyImpl(_uimldocImpl);
	prop.setPartName(_part.getID());
	prop.setAttribute("name","content");

	// create the constant 
	_constantModel=new ConstantImpl(_uimldocImpl);
	_constantModel.setAttribute("model","list");

	// add the constant to the property
	prop.appendChild(_constantModel);
	prop.init();

	// add the prop node to the document
	_uimldocImpl.adoptNode(prop);	

	// add the constant node to the document, after the property node
	_uimldocImpl.adoptNode(_constantModel);

	// add the prop node to the uimlparts node
	_part.addPropertyOrRule(prop);
	_haveModel=true;
    }

    // List model methods
    public void addListDataListener(ListDataListener listener){
	if (listener!=null)
	    _listeners.add(listener);
    }
    public void removeListDataListener(ListDataListener listener){
	if (listener!=null)
	    _listeners.remove(listener);
    }
    public int getSize(){
	return _data.size();
    }
    public Object getElementAt(int i){
	if (i>=0 && i<_data.size()) {
	    return ((Constant)_data.elementAt(i)).getValue();
	}
	else
	    return null;
    }
    // Other Methods
    public void addElement(Object obj){
	// treat the case where there isnt a property model graph in the document.
	// ex: prop with no constant model
	if (!_haveModel)
	    createEmptyModel();	
	ConstantImpl constant=new ConstantImpl(_uimldocImpl);
	constant.setAttribute("id",obj.toString());
	constant.setAttribute("value",obj.toString());
	constant.init();
	_uimldocImpl.adoptNode(constant);
	_constantModel.appendChild(constant);
	_data.addElement(constant);
	// The new element is last, so lower and upper are both size-1; with three items the event
	// range is 2 to 2.
	_fireIntervalAdded(_data.size()-1, _data.size()-1);
    }
    public void removeElement(Object obj){
	if (!_haveModel)
	    return;
	ConstantImpl c=getConstantFromValue(obj);
	if (c==null)
	    return;
	// The index must be taken before removal, because the event reports where the item used to be.
	int index=_data.indexOf(c);
	_data.remove(c);
	_constantModel.removeChild(c);
	_fireIntervalRemoved(index,index);
    }
    public void insertElementAt(Object obj, int index){
	// treat the case where there isnt a property model graph in the document.
	// ex: prop with no constant model
	if (!_haveModel)
	    createEmptyModel();	
	ConstantImpl constant=new ConstantImpl(_uimldocImpl);
	constant.setAttribute("id",obj.toString());
	constant.setAttribute("value",obj.toString());
	constant.init();
	_uimldocImpl.adoptNode(constant);
	// The document node is placed before the node that follows it in _data, so order in the
	// document and in the model stays the same.
	_data.insertElementAt(constant,index);
	if (index+1<_data.size())
	    _constantModel.insertBefore(constant,(ConstantImpl)_data.elementAt(index+1));
	else
	    _constantModel.appendChild(constant);
	_fireIntervalAdded(index,index);
    }
    public void removeElementAt(int index){
	if (!_haveModel)
	    return;
	ConstantImpl removedConstant=(ConstantImpl)_data.remove(index);
	_constantModel.removeChild(removedConstant);
	_fireIntervalRemoved(index,index);
    }

    /**
     * Replaces the element at index and returns the old value string; before any model exists it
     * does nothing and returns null.
     */
    public Object set(int index, Object obj){
	if (!_haveModel)
	    return null;
	ConstantImpl constant=new ConstantImpl(_uimldocImpl);
	constant.setAttribute("id",obj.toString());
	constant.setAttribute("value",obj.toString());
	constant.init();
	_uimldocImpl.adoptNode(constant);
	// Throws ArrayIndexOutOfBoundsException for a bad index, before the document is changed.
	ConstantImpl removedConstant=(ConstantImpl)_data.set(index, constant);
	_constantModel.replaceChild(constant, removedConstant);
	_fireContentsChanged(index,index);
	return removedConstant.getValue();
    }
    // support functions - Not in Model Interface
    private ConstantImpl getConstantFromValue(Object value) {
	Enumeration e = _data.elements();
	ConstantImpl c;
	while (e.hasMoreElements()) {
	    c = (ConstantImpl)e.nextElement();
	    // Throws on a null value because toString is called on it.
	    if (value.toString().equals(c.getValue())) {
		return c;
	    }
	}
	return null;
    }    
    void _fireContentsChanged(int lower, int upper) {
	ListDataEvent event=new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED,
					      lower, upper);
	for (Enumeration e=_listeners.elements();e.hasMoreElements();) {
	    Object o=e.nextElement();
	    ((ListDataListener)o).contentsChanged(event);
	}
    }
    void _fireIntervalAdded(int lower, int upper) {
	ListDataEvent event=new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED,
					      lower, upper);
	for (Enumeration e=_listeners.elements();e.hasMoreElements();) {
	    Object o=e.nextElement();
	    ((ListDataListener)o).intervalAdded(event);
	}
    }
    void _fireIntervalRemoved(int lower, int upper) {
	ListDataEvent event=new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED,
					      lower, upper);
	for (Enumeration e=_listeners.elements();e.hasMoreElements();) {
	    Object o=e.nextElement();
	    ((ListDataListener)o).intervalRemoved(event);
	}
    }
}
