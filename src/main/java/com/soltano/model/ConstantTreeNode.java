/*
 * Presents a Constant and its child constants as a Swing TreeNode so a tree can show them. Each
 * lookup wraps the Constant it finds in a new ConstantTreeNode instead of keeping nodes, so every
 * call reads the Constant's current children vector and two nodes for one constant are different
 * objects.
 */
package com.soltano.model;

import com.soltano.dom.Constant;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class ConstantTreeNode implements TreeNode {
    Constant _constant;

    public ConstantTreeNode(Constant c) {
	super();
	_constant = c;
    }

    public Constant getConstant() {
	return _constant;
    }

    /**
     * Returns null rather than an empty enumeration when the constant has no children vector.
     */
    public Enumeration children() {
	Vector v = _constant.getConstants();
	if (v==null)
	    return null;
	Vector nodes = new Vector(v.size());
	for (int i = 0; i < v.size(); i++)
	    nodes.addElement(new ConstantTreeNode((Constant)v.elementAt(i)));
	return nodes.elements();
    }

    public TreeNode getParent() {
	Object parentNode = _constant.getParentNode();
	// Only a Constant parent counts; any other parent node, or none, makes this node a root.
	if (!(parentNode instanceof Constant))
	    return null;
	Constant parentC = (Constant)parentNode;
	return new ConstantTreeNode(parentC); 
    }

    public TreeNode getChildAt(int index) {
	Vector v=_constant.getConstants();
	
	if (v!=null) {
	    if (index>=0 && index<v.size()) {
		Constant childC = (Constant)v.elementAt(index);
		return new ConstantTreeNode(childC);
	    }
	    else
		return null;
	}
	else 
	    return null;
    }

    public int getChildCount() {
	Vector v=_constant.getConstants();
	if (v==null)
	    return 0;
	else
	    return v.size();
    }

    public int getIndex(TreeNode tn) {
	Vector v=_constant.getConstants();
	if (v==null)
	    return -1;	
	// The vector holds Constants while tn is a wrapper, so the wrapped Constant is matched.
	if (!(tn instanceof ConstantTreeNode))
	    return -1;
	return v.indexOf(((ConstantTreeNode)tn)._constant);
    }

    public boolean getAllowsChildren() {
	// Answers false even when children exist, while isLeaf goes by the actual child count.
	return false;
    }

    public boolean isLeaf() {
	if (getChildCount()==0)
	    return true;
	else
	    return false;
    }

    public String toString() {
	return _constant.getValue();
    }
}
