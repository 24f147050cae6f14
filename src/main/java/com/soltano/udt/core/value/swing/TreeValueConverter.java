/*
 * Wraps a Constant hierarchy as a Swing TreeModel whose root is a ConstantTreeNode around the
 * given Constant. The node creates child nodes from its Constant's children each time the tree
 * asks, so the model reflects the Constant structure. There is no conversion back to a string.
 */
package com.soltano.udt.core.value.swing;

import com.soltano.dom.Constant;
import com.soltano.udt.core.value.ValueConverter;

import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class TreeValueConverter extends ValueConverter {

    public TreeValueConverter() {
    }//TreeValueConverter()

    public Object convertToObject(Object value) {                
        ConstantTreeNode root = this._convertConstantToConstantTreeNode((Constant)value);        
        // DefaultTreeModel by default uses isLeaf to find leaves, not getAllowsChildren, which is
        // false for every ConstantTreeNode. A Constant with children therefore still shows as a
        // branch.
        TreeModel items = new DefaultTreeModel(root);                
        return items;
    }//convertToObject(Object)

    private ConstantTreeNode _convertConstantToConstantTreeNode(Constant c) {        
        // Every Constant in the subtree must return a non-null child vector, or this walk throws
        // NullPointerException.
        Vector childrenC = c.getConstants();
        for(int i=0; i<childrenC.size(); i++) {
            _convertConstantToConstantTreeNode( (Constant)childrenC.elementAt(i) );            
        }
        // The returned node wraps only c itself; its children are built later by ConstantTreeNode
        // on request.
        return new ConstantTreeNode(c);
    }//_convertConstantToConstantTreeNode(Constant)
    
    public String convertToString(Object value) {
        // Always null; tree models are not written back.
        return null;
    }//convertToString(Object)

}//TreeValueConverter
