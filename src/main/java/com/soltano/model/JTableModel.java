package com.soltano.model;

import com.soltano.dom.Constant;
import com.soltano.dom.Part;
import com.soltano.dom.Properties;
import com.soltano.dom.Property;
import com.soltano.dom.impl.ConstantImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Adapter for JTable to DOM "table.rowMajor" model.
 */
public class JTableModel extends Model implements TableModel, ModelInterface
{
    /**
     * Source DOM element; its ID and text appear in the out-of-bounds error messages.
     */
    Part _part;
    /**
     * Cached from the rows Vector in setContent; it is not recomputed when rows change elsewhere.
     */
    int _rowCount;
    /**
     * Taken from the first row only; rows with fewer cells raise out-of-bounds errors in
     * getValueAt and setValueAt.
     */
    int _colCount;
    Vector _rows;       // Row Constants, each of which has a children Vector of
                               // cell Constants holding the String values of the model.
    Vector _colNames;    // Vector filled with column Strings.
    Vector _listeners;
    /**
     * The JTable is held as an Object and reached only through reflection, so this class has no
     * compile-time tie to a JTable type.
     */
    Object _jt;

    /**
     * Applies to every cell at once; there is no per-row or per-column setting.
     */
    boolean _tableIsEditable;

    /**
     * Constructor for initializing part.
     */
    public JTableModel ( Part part )
    {
        _part = part;
        _colCount = 0;
        _rowCount = 0;
        _listeners = new Vector();
        _colNames = new Vector();
        _rows = new Vector();
        _jt = null;
        _tableIsEditable = true;
    }

    /**
     * Method to initialize JTable.
     * Set the JTable <emph>model</emph> to this TableModel.
     */
    public void init ( Object jtable )
    {
       // A null component leaves the model detached, and setContent then skips the JTable refresh.
       if ( jtable != null ) {

            // Move the "selectionInterval" property to the end of the property list.
            Properties props = _part.getProperties();
            if ( props != null ) {
                Property idx = props.getProperty("selectionInterval");
                if ( idx != null ) {
                    props.removeProperty(idx);
                    props.addProperty(idx);
                }
            }

            try {

                _jt = jtable;

                _jt.getClass().getMethods();
                // The lookup needs the exact parameter type TableModel; a component with no such
                // public method ends in the NoSuchMethodException branch.
                Method m = ( _jt.getClass()).getMethod ( "setModel", new Class[]{TableModel.class}  );

                Object[] arguments = { this };
                // Once this call succeeds, the JTable has registered itself as a listener through
                // addTableModelListener.
                m.invoke ( _jt, arguments );

            } catch ( IllegalAccessException e ) {
                System.out.println ( e );
            } catch ( NoSuchMethodException e ) {
                System.out.println ( "nsm" );
            } catch ( InvocationTargetException e ) {
                System.out.println ( e );
            }
        }
    }

    /**
     * Method to set JTable's model content.
     * Setting the JTable's content means loading the given Constant into
     * this TableModel and notifying the JTable via JTable.tableChanged().
     * @param     property    property containing the Constant
     * @param     jtableCon   Constant containing the JTable's model
     */
    public boolean setContent ( Property property, Constant jtableCon )
    {
        // Only a Constant with model "table.rowMajor" is accepted; anything else leaves the
        // current rows untouched.
        if ( !checkModel ( property, jtableCon, "table.rowMajor") )
            return false;

        // With no children the previous rows are kept, so the counts below come from the old data.
        if ( jtableCon.getConstants() != null )
            _rows = jtableCon.getConstants();

        _rowCount = _rows.size();

        // Get the number of columns by getting the row Constant and
        // counting its children Constants.
        if ( _rowCount > 0 ) {
            Constant headOfRow = (Constant) _rows.elementAt(0);
            _colCount = headOfRow.getConstants() == null ? 0 : headOfRow.getConstants().size();
        }

        // The event reports that all rows of the table have changed.
        _fire ( new TableModelEvent ( this ) );

        if ( _jt != null ) {
            try {

                // Use reflection to invoke the event.
                Method m = ( _jt.getClass()) .getMethod ( "tableChanged",
                            new Class[] { TableModelEvent.class }  );

                // A null TableModelEvent makes JTable.tableChanged treat the whole table as
                // changed and rebuild its columns, not just repaint rows.
                Object[] arguments = new Object[1];

                arguments[0] = null;
                m.invoke ( _jt, arguments );

            } catch ( IllegalAccessException e ) {
                System.out.println ( e );
            } catch ( NoSuchMethodException e ) {
                System.out.println ( e );
            } catch ( InvocationTargetException e ) {
                System.out.println ( e );
            }
        }

        return true;
    }

    /**
     * Set the column names.
     * The Constant contains a <code>model="list"</code> whose children
     * have values for the column names.
     */
    public boolean setColumnNames ( Property property, Constant colNamesCon )
    {
        // Only a Constant with model "list" is accepted.
        if ( !checkModel ( property, colNamesCon, "list" ) )
            return false;

        // Names are appended to those already present, so calling this twice gives both sets in
        // order. The name list is separate from the cell data, so its length can differ from the
        // column count.
        if ( colNamesCon.getConstants() != null ) {
            Enumeration children = colNamesCon.getConstants().elements();
            while ( children.hasMoreElements() ) {
                Constant child = (Constant) children.nextElement();
                _colNames.addElement ( child.getValue() );
            }
            return true;
        } else
            return true;
    }

    /**
     * TableModel method, interface implementation.
     */
    public int getColumnCount()
    {
        return _colCount;
    }

    /**
     * TableModel method, interface implementation.
     */
    public int getRowCount()
    {
        return _rowCount;
    }

    /**
     * TableModel method, interface implementation.
     */
    public Object getValueAt ( int r, int c )
    {
        // Only ArrayIndexOutOfBoundsException is handled; a cell whose value is null still throws
        // from equalsIgnoreCase.
        try {

        // Get the specific row Vector and the specific column Constant
        // in that Vector.
        Constant row =  (Constant) _rows.elementAt(r);
        Constant val = (Constant) row.getConstants().elementAt(c);
        String returnValue = val.getValue();

        // Values "true" and "false" are returned as Booleans,
        // everything else as the String itself.
        if ( returnValue.equalsIgnoreCase ( "true" ) ||  // Check for booleans.
             returnValue.equalsIgnoreCase ( "false"))
            return new Boolean ( returnValue );
        else
            return returnValue;

        } catch ( ArrayIndexOutOfBoundsException e ) {

            // If the Java code is accessing values that are out-of-bounds of what
            // was specified in this UIML (via the Part), one can get a blank model.
            // So let the user know what is going on.
            System.err.println ( "" );
            System.err.println ( "Error:  Attempt to access row " + r + ", column " + c + " in the following JTable:" );
            System.err.println ( _part.toString() );
            System.err.println ( "        But " + _part.getID() + " has " + _rowCount + " row(s) and " + _colCount + " column(s).");
        }

        // Reached only after an out-of-bounds access; JTable then shows an empty cell.
        return null;
    }

    /**
     * TableModel method, interface implementation.
     */    
    public void setValueAt ( Object value, int r, int c )
    {
        try {

        Constant row =  (Constant) _rows.elementAt(r);
        // Each cell must be a ConstantImpl, because the Constant type is not used here for setting
        // values.
        ConstantImpl constantToChange = (ConstantImpl) row.getConstants().elementAt(c);
        // value must not be null. A Boolean from an editor is stored as "true" or "false", so
        // getValueAt turns it back into a Boolean.
        constantToChange.setValue ( value.toString() );
        // Only the one edited cell is reported, as row r to r in column c.
        _fireTableChanged ( r , r, c, TableModelEvent.UPDATE );

        } catch ( ArrayIndexOutOfBoundsException e ) {

            // If the Java code is accessing values that are out-of-bounds of what
            // was specified in this UIML (via the Part), one can get a blank model.
            // So let the user know what is going on.
            System.err.println ( "" );
            System.err.println ( "Error:  Attempt to access row " + r + ", column " + c + " in the following JTable:" );
            System.err.println ( _part.toString() );
            System.err.println ( "        But " + _part.getID() + " has " + _rowCount + " row(s) and " + _colCount + " column(s).");
        }
    }

    /**
     * TableModel method, interface implementation. For a column without
     * a name,
     * 
     *      getColumnName(2)
     * 
     * returns
     * 
     *      "column 2"
     */
    public String getColumnName( int index )
    {
        String returnValue;
        try {
            returnValue =  (String) _colNames.elementAt(index);
        } catch ( ArrayIndexOutOfBoundsException e ) {
            // Columns past the end of the name list get a generated name, such as "column 5" for
            // index 5.
            returnValue = "column " + index;
        }
        return returnValue;
    }

    /**
     * TableModel method, interface implementation.
     */
    public boolean isCellEditable( int row, int column )
    {
        return _tableIsEditable;
    }

    /**
     * @return a Vector of all the String values of the sub-Constants
     * at the specified row and column, or null if there are no
     * sub-Constants.
     */
    public Vector getConstantVector( int row, int column )
    {
        Constant modelRow, modelCell;
        Vector modelVector;
    
        try {

        modelRow =  (Constant) _rows.elementAt(row);
        modelCell = (Constant) modelRow.getConstants().elementAt(column);
        // Handles cells that hold nested Constants as well as a single value.
        modelVector = modelCell.getConstants();

        if ( !modelVector.isEmpty() ) {
        
            // The result is a new Vector, so changing it does not change the model.
            Vector v = new Vector();                // Fill a new simple Vector with Strings.
            for ( int i=0; i < modelVector.size(); i++ )
                v.addElement(((Constant)modelVector.elementAt(i)).getValue());
            return v;
        
        } else
            return null;
        
        } catch ( ArrayIndexOutOfBoundsException e ) {
            // An out-of-range row or column gives null, the same as a cell with no sub-Constants.
            return null;
        }
    }

    /**
     * Set whether the cells are editable; defaults to true.
     */
    public void setTableEditable( boolean b )
    {
        _tableIsEditable = b;
    }

    /**
     * TableModel method, interface implementation.
     */
    public void addTableModelListener( TableModelListener listener )
    {
        if ( listener != null )
            _listeners.addElement ( listener );
    }

    /**
     * TableModel method, interface implementation.
     */
    public void removeTableModelListener( TableModelListener listener )
    {
        if ( listener != null )
            _listeners.removeElement ( listener );
    }

    /**
     * TableModel method, interface implementation.
     * By default JTable will use a String renderer and editor.
     * @param  index  ignored in this implementation.
     */
    public Class getColumnClass( int index )
    {
        // Every column reports String, even columns whose values getValueAt returns as Booleans.
        return new String().getClass();
    }

    void _fireTableChanged ( int firstRow, int lastRow, int column, int type )
    {
        _fire ( new TableModelEvent(this, firstRow, lastRow, column, type) );
    }

    void _fire ( TableModelEvent tme )
    {
        // Listeners are called in the order they were registered, on the calling thread.
        Enumeration listeners = _listeners.elements();
        while ( listeners.hasMoreElements() ) {
            TableModelListener tml = (TableModelListener) listeners.nextElement();
            tml.tableChanged( tme );
        }
    }
}
