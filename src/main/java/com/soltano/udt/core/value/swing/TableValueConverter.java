/*
 * Turns a Constant element into a JTableModel. The Constant's model attribute decides whether its
 * contents are applied as column names or as table content. There is no conversion back to a
 * string.
 */
package com.soltano.udt.core.value.swing;

import com.soltano.dom.Constant;
import com.soltano.udt.core.model.JTableModel;
import com.soltano.udt.core.value.ValueConverter;

public class TableValueConverter extends ValueConverter {

    public TableValueConverter() {
    }

    public Object convertToObject(Object value) {
        JTableModel tableModel = new JTableModel();
        String model;
        try {
            // A value that is not a Constant returns an empty JTableModel instead of throwing.
            model = ((Constant)value).getModel();                    
        } catch (ClassCastException e) {
            return tableModel;
        }
        
        // A Constant whose model is "list" is given to setColumnNames; any other model is given to
        // setContent.
        if (model.equals("list")) {
            tableModel.setColumnNames( (Constant)value );
        } else {
            tableModel.setContent( (Constant)value );
        }                                
        return tableModel;
    }//convertToObject(Object)

    public String convertToString(Object value) {
        // Always null; tables are not written back.
        return null;
    }//convertToString(Object)

}//TableValueConverter
