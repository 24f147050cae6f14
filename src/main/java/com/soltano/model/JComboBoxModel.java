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

import javax.swing.ComboBoxModel;
import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Combo box model backed by Constant nodes of a "list" content property. Add, insert and
 * remove-all edits are mirrored into the document tree and reported to listeners as
 * ListDataEvents.
 */
public class JComboBoxModel extends Model implements MutableComboBoxModel,ModelInterface {
    Part _part;
    Vector/*Constant*/ _data;
    Vector/*ListDataListener*/ _listeners;
    Object _selected;
    Object _jc;
    boolean _haveModel;	// false until user inserts list model

    UIMLDocumentImpl _uimldocImpl;
    ConstantImpl _constantModel;    

    // sets part associated with this data and initializes
    /* The following methods are exposed to Soltano:
       1. init - call setModel once
       2. setContent,
       3. createEmptyModel

      MutableComboBoxModel methods:
       4. addElement - document aware
       5. insertElementAt - document aware
       6. removeElement
       7. removeElementAt

      Additional methods:
       getData
       getIndexOf
       removeAllElements - document aware
       List data methods follow:
       1. addListDataListener
       2. removeListDataListener
       3. getSize()
       4. getElementAt(index int)
       5. getSelectedItem()
       6. setSelectedItem()
    */
    public JComboBoxModel(Part part){
	_part=part;
					
	_data=new Vector();
	_listeners=new Vector();
	_selected=null;
	_jc=null;
	_uimldocImpl=null;
	_constantModel=null;
	_haveModel=false;
    }
    // sets proxified JComboBox and initializes JComboBoxModel with data from setModel
    public void init(Object jcombobox){
	if (jcombobox!=null) {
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
		// The passed component is the one that receives this model through setModel(ComboBoxModel).
		_jc=jcombobox;			 
		_jc.getClass().getMethods();
		Class[] parameterTypes = new Class[1];
		parameterTypes[0] = ComboBoxModel.class;
		Method m = _jc.getClass().getMethod("setModel",parameterTypes);
		Object[] arguments= new Object[1];
		arguments[0]=this;
		m.invoke(_jc, arguments);		
	    } catch (IllegalAccessException iae) {
		System.out.println(iae);
	    } catch (NoSuchMethodException nsme) {
		System.out.println(nsme);
	    } catch (InvocationTargetException ite) {
		System.out.println(ite);
	    }	    
	}
	// Runs even when jcombobox is null, so later document edits have an owner document.
	_uimldocImpl=(UIMLDocumentImpl)_part.getParentUIMLDocument();
    }
    // returns data
    public Vector getData(){
	return _data;
    }
    // sets model
    public boolean setContent(Property p, Constant c) {
	if (!checkModel(p,c,"list"))
	    return false;

	// save the constant model
	_constantModel=(ConstantImpl)c;

	// A list constant with no children keeps the previous _data instead of replacing it with null.
	if (c.getConstants()!=null) {
	    _data=c.getConstants();
	}
	// Adopting a constant's child vector means later edits to _data change that vector directly.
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

    // ComboBoxModel Methods
	//1. getSelectedItem
	//2. setSelectedItem

	// ListModel methods
        //1. addListDataListener
	//2. getElementAt
	//3. getSize
	//4. removeListDataListener
		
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
    public Object getSelectedItem(){
	return _selected;
    }
    public void setSelectedItem(Object o){
	_selected=o;
	// Indices -1,-1 report a selection change to listeners, not a change to any elements.
	_fireContentsChanged(-1,-1);
    }
    public void addListDataListener(ListDataListener listener){
	if (listener!=null)
	    _listeners.add(listener);
    }
    public void removeListDataListener(ListDataListener listener){
	if (listener!=null)
	    _listeners.remove(listener);
    }
    // MutableComboBoxModel Methods
    public void addElement(Object obj){
	// treat the case where there isnt a property model graph in the document.
	// ex: prop with no constant model
	if (!_haveModel)
	    createEmptyModel();	
	// The string form of obj becomes both id and value, so adding the same text twice gives two
	// constants with the same id.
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
	// Matches on the first constant whose value equals obj.toString(), so only the first of
	// several duplicates is removed.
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
	// The document node goes before the element now at index, so the document keeps the model's
	// order.
	if (index<_data.size())
	    _constantModel.insertBefore(constant,(ConstantImpl)_data.elementAt(index));
	else
	    _constantModel.appendChild(constant);
	_data.insertElementAt(constant,index);
	_fireIntervalAdded(index,index);
    }
    public void removeElementAt(int index){
	if (!_haveModel)
	    return;
	ConstantImpl removedConstant=(ConstantImpl)_data.remove(index);
	_constantModel.removeChild(removedConstant);
	_fireIntervalRemoved(index,index);
    }
    public void removeAllElements(){
	if (!_haveModel)
	    return;
	int size=_data.size();
	for (int i=0;i<size;i++) {
	    ConstantImpl c = (ConstantImpl)_data.get(i);
	    _constantModel.removeChild(c);
	}
	_data.removeAllElements();
	// The range is 0 to size-1, and an empty list fires nothing.
	if (size>0)
	    _fireIntervalRemoved(0,size-1);
    }
    public int getIndexOf(Object o){
	ConstantImpl c=getConstantFromValue(o);
	if (c==null) return -1;
	return _data.indexOf(c);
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
