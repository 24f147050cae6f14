package com.soltano.model;

import com.soltano.dom.Constant;
import com.soltano.dom.Part;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Adapter for JTree to DOM "tree.preorder" model.
 */
public class JTreeModel extends Model implements TreeModel, ModelInterface
{
    Part _part;
    /**
     * The JTree is held as an Object and reached only through reflection.
     */
    Object _jt;
    Vector _listeners;

    // The root of the ValueObject Enumerations tree.
    ConstantTreeNode _rootCTN;

    /**
     * Constructor to initialize JTree part.
     */
    public JTreeModel ( Part part )
    {
        _part = part;
        _listeners = new Vector();
        _rootCTN = null;
        _jt = null;
    }

    /**
     * Method to initialize JTree.
     * Set the root of the JTree to be not-visible.
     */
    public void init ( Object jtree )
    {
        // Move the "selectionRow" property to the end of the property list.
        Properties props = _part.getProperties();
        if ( props != null ) {
            Property idx = props.getProperty("selectionRow");
            if ( idx != null ) {
                props.removeProperty(idx);
                props.addProperty(idx);
            }
        }
        try {
            // jtree must not be null; a null value throws NullPointerException, which is not
            // caught here.
            _jt = jtree;
            _jt.getClass().getMethods();
            // The parameter type is the primitive boolean.class, so the lookup matches
            // setRootVisible(boolean).
            Method m = ( _jt.getClass()).getMethod ( "setRootVisible", new Class[]{boolean.class}  );

            Object[] arguments = { new Boolean(false) };
            m.invoke ( _jt, arguments );

        } catch ( IllegalAccessException e ) {
            System.err.println ( e );
        } catch ( NoSuchMethodException e ) {
            System.err.println ( e );
        } catch ( InvocationTargetException e ) {
            System.err.println ( e );
        }
    }

    /**
     * TreeModel method, interface implementation.
     */
    public void addTreeModelListener( TreeModelListener listener )
    {
        if ( listener != null )
            _listeners.addElement ( listener );
    }

    /**
     * TreeModel method, interface implementation.
     */        
    public void removeTreeModelListener( TreeModelListener listener )
    {
        if ( listener != null )
            _listeners.removeElement ( listener );
    }

    /**
     * TreeModel method, interface implementation.
     */
    public Object getRoot()
    {
    return _rootCTN;
    }

    /**
     * TreeModel method, interface implementation.
     */
    public Object getChild(Object parentCTN, int i)
    {
        // Null parents give null, 0 and true in getChild, getChildCount and isLeaf, so JTree sees
        // an empty leaf.
        if ( parentCTN == null )
            return null;
        else
            return ((ConstantTreeNode) parentCTN).getChildAt(i);
    }

    /**
     * TreeModel method, interface implementation.
     */    
    public int getChildCount(Object parentCTN)
    {
        if ( parentCTN == null )
            return 0;
        else
            return ((ConstantTreeNode) parentCTN).getChildCount();
    }

    /**
     * TreeModel method, interface implementation.
     */    
    public boolean isLeaf(Object nodeCTN)
    {
        if ( nodeCTN == null )
            return true;
        else
            return ((ConstantTreeNode) nodeCTN).isLeaf();
    }

    /**
     * TreeModel method, interface implementation. Not implemented.
     */
    public void valueForPathChanged(TreePath path, Object newValue)
    {
        // Edits made in the tree are not written back to the Constants; only a message is printed.
        System.err.println ( "" );
        System.err.println ( "Error:  JTreeModel.valueForPathChanged is unimplemented.");
    }

    /**
     * TreeModel method, interface implementation.
     */	
    public int getIndexOfChild ( Object parentCTN, Object childCTN )
    {
        // Gives -1 if either node is null, which matches the TreeModel contract for an unknown
        // child.
        if ( parentCTN == null || childCTN == null )
            return -1;
        else
            return ((ConstantTreeNode) parentCTN).getIndex ( (TreeNode) childCTN );
    }

    /**
     * Set the model content.
     * This call will automatically update the tree in the UI.
     */
    public boolean setContent ( Property property, Constant valueObjectEnumTreeCon )
    {
        // Only a Constant with model "tree.preorder" is accepted.
        if ( !checkModel ( property, valueObjectEnumTreeCon, "tree.preorder") )
            return false;

        // Convert the vector-based Constant objects to a ConstantTreeNode-based ones.
       	_rootCTN =_convertConstantToConstantTreeNode( valueObjectEnumTreeCon );

       	try {
            _jt.getClass().getMethods();
            Method m;
            Object[] arguments;
            Class[] args;

            // setModel is called on every content change, and JTree registers itself again as a
            // listener of this model.
            m = ( _jt.getClass()) .getMethod ( "setModel", new Class[] { TreeModel.class }  );
            arguments = new Object[] { this };
            m.invoke ( _jt, arguments );

            // Notify the tree that it has changed.
			args = new Class[0];
			m = ( _jt.getClass()).getMethod ( "treeDidChange", args );
			arguments = new Object[1];
			// Passing null as the argument array calls the no-argument method.
			m.invoke ( _jt, null );

            // Update the UI with the new configuration.
            m = ( _jt.getClass()).getMethod ( "updateUI", args );
            // updateUI makes the tree re-read the model and rebuild its rows and sizes.
            m.invoke ( _jt, null );

        } catch ( IllegalAccessException e ) {
            System.err.println ( e );
        } catch ( NoSuchMethodException e ) {
            System.err.println ( e );
        } catch ( InvocationTargetException e ) {
            System.err.println ( e );
        }

        // Gives true even when a reflective call failed, since the model check passed and the root
        // was set.
        return true;
    }

    /**
     * Create a ConstantTreeNode based on the given Constant, then
     * return the ConstantTreeNode.  This routine recurses for
     * descendants.
     */
    ConstantTreeNode _convertConstantToConstantTreeNode ( Constant c ) {
        // Children are visited before the parent node is made, so the recursion goes as deep as
        // the Constant tree.
        Vector childrenC = c.getConstants();
        for ( int i=0; i < childrenC.size(); i++ ) {
            Constant childCon = (Constant) childrenC.elementAt(i);
            _convertConstantToConstantTreeNode ( childCon );
        }
        return new ConstantTreeNode ( c );
    }
}
