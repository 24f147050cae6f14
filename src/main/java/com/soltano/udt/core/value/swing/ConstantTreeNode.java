package com.soltano.udt.core.value.swing;

import com.soltano.dom.Constant;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

/**
 * Read-only TreeNode view over a Constant. A new wrapper is created on every call, so nodes are
 * not identical across calls.
 */
public class ConstantTreeNode implements TreeNode {

        Constant _constant;

    public ConstantTreeNode(Constant c) {
            _constant = c;
        }//ConstantTreeNode(Constant)
    
    public Constant getConstant() {
            return _constant;
        }//getConstant()

    public Enumeration children() {
        Vector v = _constant.getConstants();
        // Returns null rather than an empty enumeration when the Constant has no child vector.
        if(v==null) return null;
        Vector nodes = new Vector(v.size());
        for(int i=0; i<v.size(); i++) {
            nodes.addElement(new ConstantTreeNode((Constant)v.elementAt(i)));
        }
        return nodes.elements();
    }//children()
        
    public TreeNode getParent() {
            // Returns null at the root, where getParentNode does not return a Constant.
            Object parentC = _constant.getParentNode();
            if(!(parentC instanceof Constant)) return null;
            return new ConstantTreeNode((Constant)parentC);
        }//getParent()
    
    public TreeNode getChildAt(int index) {
            Vector v = _constant.getConstants();
            if(v!=null) {
                // An out-of-range index returns null instead of throwing.
                if(index>=0 && index<v.size()) {
                    Constant childC = (Constant)v.elementAt(index);
                    return new ConstantTreeNode(childC);
                } 
                else return null;
            } 
            else return null;
        }//getChildAt(int)
    
    public int getChildCount() {
            Vector v = _constant.getConstants();
            if(v==null) return 0;
        return v.size();
        }//getChildCount()

    public int getIndex(TreeNode tn) {
            Vector v = _constant.getConstants();
            if(v==null) return -1;
        // The vector holds Constants, not wrapper nodes, so a ConstantTreeNode is looked up by
        // its Constant.
        if(tn instanceof ConstantTreeNode) return v.indexOf(((ConstantTreeNode)tn).getConstant());
        return v.indexOf(tn);
        }//getIndex(TreeNode tn)

    /**
     * Always false, even for nodes that do have children.
     */
    public boolean getAllowsChildren() {
            return false;
        }//getAllowsChildren()

    public boolean isLeaf() {
            if( getChildCount()==0 ) return true;
            else return false;
        }//isLeaf()

        /**
         * Return String version of Object value.
         */
    public String toString() {
            return _constant.getValue();
        }//toString()

}//ConstantTreeNode
