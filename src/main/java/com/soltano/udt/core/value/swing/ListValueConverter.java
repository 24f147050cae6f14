/*
 * Converts between a Constant element and a Swing list model. Each direct child Constant's value
 * becomes one list item, in order. Output wraps each item in a nested constant element inside a
 * list-model constant element, the same layout the combo box converter writes.
 */
package com.soltano.udt.core.value.swing;

import com.soltano.dom.Constant;
import com.soltano.udt.core.value.ValueConverter;

import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class ListValueConverter extends ValueConverter {

    public ListValueConverter() {
    }//ListValueConverter()

    public Object convertToObject(Object value) {
        DefaultListModel items = new DefaultListModel();
        // Only the immediate children are read, and getConstants must not return null, or size()
        // throws NullPointerException.
        Vector childrenC = ((Constant)value).getConstants();
        for(int i=0; i<childrenC.size(); i++) {
            items.addElement( ((Constant)childrenC.elementAt(i)).getValue() );
        }
        return items;
    }//convertToObject(Object)

    public String convertToString(Object value) {
        ListModel model = (ListModel)value;

        // Item values are escaped in the output markup.
        String strValue = "<constant model=\"list\">";
        for(int i=0; i<model.getSize(); i++) {
            // String.valueOf turns a null item into "null". The items keep their list order in the
            // output, one element each.
            strValue = strValue.concat(new StringBuffer("  <constant value=\"")
                                        .append(escapeMarkup(String.valueOf(model.getElementAt(i))))
                                            .append("\"/>").toString());
        }
        strValue = strValue.concat("</constant>");
        return strValue;
    }//convertToString(Object)
}//ListValueConverter
