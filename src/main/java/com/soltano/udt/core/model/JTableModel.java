/*
 * Serves as a Swing table model over a row-major Constant tree, where each row is a Constant and
 * its child constants are the cells, each cell shown by its string value. setContent recounts rows
 * and columns, sends an INSERT event to registered listeners, and then calls tableChanged(null) by
 * reflection on the table bound through init. setValueAt writes into the cell constant and sends
 * an UPDATE event for that one cell. Listeners are kept in this class's own vector.
 */
package com.soltano.udt.core.model;

import com.soltano.dom.Constant;
import com.soltano.dom.impl.ConstantImpl;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class JTableModel extends AbstractTableModel implements TableModel {
    
    int _rowCount; 
    int _colCount = 0;
    Vector _rows;
    Vector _colNames;
    Vector _listeners;
    Object _jt;
    boolean _tableIsEditable;
    
    /**
     * Returns true only when the constant's model equals m exactly. A null model counts as a
     * mismatch, which prints a blank line and an error line to standard error.
     */
    public static boolean checkModel (Constant c, String m) {
        String model = c.getModel();
        if (model != null && model.equals(m)) return true;

        System.err.println("");
        System.err.println("Error:  Must use model=\"" + m + "\" in <constant> in this property:");
        return false; 
    }

    public JTableModel () {
        _rowCount = 0; 
        _listeners = new Vector();  
        _colNames = new Vector();
        _rows = new Vector();
        this._jt = null;
        _tableIsEditable = true;
        
    }

    /**
     * A null argument leaves the model unbound. Otherwise _jt is set first, so it stays set even
     * when looking up or invoking setModel(TableModel) fails; such failures are printed and
     * swallowed.
     */
    public void init(Object jtable) {
        Method meths[];
        if (jtable != null) {
            try {
                // The argument itself is used as the table.
                this._jt = jtable;
                meths = this._jt.getClass().getMethods();
                // Attach this model to the table through its setModel(TableModel) method
                Class formalArgs[] = new Class[1];
                formalArgs[0] = Class.forName("javax.swing.table.TableModel");
                Method m = this._jt.getClass().getMethod(
                        "setModel", formalArgs);
                Object actualArgs[] = new Object[1];
                actualArgs[0] = this;
                m.invoke(this._jt, actualArgs);
            } catch (Exception e) { e.printStackTrace();}
        }
        
    }

    /**
     * Only "table.rowMajor" is accepted. If the constant has no children, the previous rows are
     * kept and announced again.
     */
    public boolean setContent (Constant c) {
        if (!checkModel (c, "table.rowMajor")) return false;
        
        if (c.getConstants() != null)
            _rows = c.getConstants();
        _rowCount = _rows.size();
        if (_rowCount > 0) {
            Constant headOfRow = (Constant) _rows.elementAt(0);
            // Columns are counted from the first row only: a first row with 3 cells gives 3
            // columns whatever later rows hold. An empty row list leaves _colCount as it was.
            _colCount = headOfRow.getConstants() == null ? 0 : headOfRow.getConstants().size();
        }
        // Listeners get an INSERT event for rows 0 to size - 1 over all columns (-1).
        _fireTableChanged (0, _rows.size() - 1, -1, TableModelEvent.INSERT);
        // After the listeners, the bound table is told with a null event argument; reflective
        // failures are printed and ignored.
        if (null != this._jt) {
            try {
               Class formalArgs[] = new Class[1];
               formalArgs[0] = Class.forName("javax.swing.event.TableModelEvent");
               Method m = this._jt.getClass().getMethod(
                        "tableChanged", formalArgs);
               Object actualArgs[] = new Object[1];
               actualArgs[0] = null;
               m.invoke(this._jt, actualArgs);
            } catch (Exception e) { e.printStackTrace(); }
        }
        
        return true;
    }

    /**
     * Unlike the Constant overload, there is no model check. The vector is kept as given, so later
     * changes by the caller show through. A first element that is not a Constant throws
     * ClassCastException.
     */
    public boolean setContent (Vector t) {
        _rows = t;
        _rowCount = _rows.size();
        if (_rowCount > 0) {
            Constant headOfRow = (Constant) _rows.elementAt(0);
            _colCount = headOfRow.getConstants() == null ? 0 : headOfRow.getConstants().size();
        }
        // For 5 rows the event covers rows 0 to 4; an empty vector gives rows 0 to -1.
        _fireTableChanged (0, _rows.size() - 1, -1, TableModelEvent.INSERT);
        if (null != this._jt) {
            try {
               Class formalArgs[] = new Class[1];
               formalArgs[0] = Class.forName("javax.swing.event.TableModelEvent");
               Method m = this._jt.getClass().getMethod(
                        "tableChanged", formalArgs);
               Object actualArgs[] = new Object[1];
               actualArgs[0] = null;
               m.invoke(this._jt, actualArgs);
            } catch (Exception e) { e.printStackTrace(); }
        }
        return true;
    }

    public Vector getContent () {
        return _rows;
    }
    
    /**
     * Names are appended to the existing ones, so calling this twice repeats every name. It
     * returns true even when the constant has no children.
     */
    public boolean setColumnNames (Constant c) {
        if (!checkModel (c, "list")) return false;
        
        if (c.getConstants() != null) {
            for (Enumeration e = c.getConstants().elements(); e.hasMoreElements(); ) {
                Constant m = (Constant) e.nextElement();
                _colNames.add(m.getValue());
            }
            return true;
        }
        return true;
    }

    /**
     * Replaces the whole name vector, and shares it with the caller.
     */
    public boolean setColumnNames (Vector c) {
            _colNames = c;
            return true;
    }

    public Vector getColumnNames () {
        return _colNames;
    }

    public int getColumnCount () {
        return _colCount;
    }

    public int getRowCount () {
        return _rowCount;
    }

    /**
     * A row or column index out of range is reported on standard error, and null is returned.
     */
    public Object getValueAt (int r, int c) {
        Object returnValue = null;
        try {
            Constant row = (Constant) _rows.elementAt(r);
            returnValue = ((Constant) row.getConstants().elementAt(c)).getValue();
        }
        catch (ArrayIndexOutOfBoundsException e) {
            System.err.println("");
            System.err.println ("Error:  Attempt to access row " + r + ", column " + c + " but this JTable has " + _rowCount + " row(s) and " + _colCount + " column(s).");
        }
        return returnValue;

    }
    
    /**
     * The cell must be a ConstantImpl, and the value is stored as value.toString(). The event is
     * sent only after the write succeeds, and covers rows r to r, column c.
     */
    public void setValueAt (Object value, int r, int c) {
        try {
            Constant row = (Constant) _rows.elementAt(r);
            ConstantImpl constantToChange = (ConstantImpl) row.getConstants().elementAt(c);
            constantToChange.setValue(value.toString());
            _fireTableChanged (r, r, c, TableModelEvent.UPDATE);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            System.err.println("");
            System.err.println ("Error:  Attempt to access row " + r + ", column " + c + " but this JTable has " + _rowCount + " row(s) and " + _colCount + " column(s).");
        }
    }

    /**
     * A missing name falls back to a label: index 4 with three names gives "column 4".
     */
    public String getColumnName (int index) {
        String returnValue;
        try {
            returnValue = (String) _colNames.elementAt(index);
        }
        catch (ArrayIndexOutOfBoundsException e) { returnValue = "column " + index; }
        return returnValue;
    }

    /**
     * One flag governs every cell; it is true until setTableEditable changes it.
     */
    public boolean isCellEditable (int row, int column) {
        return _tableIsEditable;
    }

    public void setTableEditable (boolean b) {
        _tableIsEditable = b;
    }

    /**
     * Null is ignored. Duplicates are kept, so a listener added twice gets each event twice.
     */
    public void addTableModelListener (TableModelListener l) {
        if (l != null) 
            _listeners.add(l);
    }

    public void removeTableModelListener (TableModelListener l) {
        if (l != null) 
            _listeners.remove(l);
    }

    /**
     * Every column reports String, so the table renders each cell as text.
     */
    public Class getColumnClass (int columnIndex) {
        return String.class;
    }

    void _fireTableChanged (int firstRow, int lastRow, int column, int type) {
        _fire ( new TableModelEvent (this, firstRow, lastRow, column, type));
    }
 
    /**
     * Listeners are called in the order they were added.
     */
    void _fire (TableModelEvent tme) {
        for (Enumeration e = _listeners.elements(); e.hasMoreElements(); ) {
            Object o = e.nextElement();
            ((TableModelListener) o).tableChanged(tme);
        }
    }

}
