/*
 * Converts between a Constant element and a Swing combo box model. Each direct child Constant's
 * value becomes one item, in order. The reverse direction writes each model item as a nested
 * constant element inside a list-model constant element.
 */
package com.soltano.udt.core.value.swing;

import com.soltano.dom.Constant;
import com.soltano.udt.core.value.ValueConverter;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class ComboBoxValueConverter extends ValueConverter {

    public ComboBoxValueConverter() {
    }

    public Object convertToObject(Object value) {
        DefaultComboBoxModel items = new DefaultComboBoxModel();
        // Only direct children are read, and deeper nesting is ignored. getConstants must return a
        // vector; a null vector throws NullPointerException at size().
        Vector childrenC = ((Constant)value).getConstants();
        for(int i=0; i<childrenC.size(); i++) {
            items.addElement( ((Constant)childrenC.elementAt(i)).getValue() );
        }
        return items;
    }//convertToObject(Object)

    public String convertToString(Object value) {
        ComboBoxModel model = (ComboBoxModel)value;

        // Element text is escaped so quotes, ampersands or angle brackets in an item
        // keep the markup well-formed.
        String strValue = "<constant model=\"list\">";
        for(int i=0; i<model.getSize(); i++) {
            // String.valueOf writes a null item as "null". Each item becomes one self-closing
            // element, so a model holding "a" and "b" produces two nested constant elements in
            // that order.
            strValue = strValue.concat(new StringBuffer("  <constant value=\"")
                                    .append(escapeMarkup(String.valueOf(model.getElementAt(i))))
                                        .append("\"/>").toString());
        }
        strValue = strValue.concat("</constant>");
        return strValue;
    }//convertToString(Object)
}//ComboBoxValueConverter
