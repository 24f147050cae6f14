/*
 * Edits a table cell with an editable combo box that lists the cell's current value first. For a
 * JTableModel, the constant choices it supplies for that row and model column follow. The editor
 * listens to its own box and keeps the item from the latest item event as its value.
 */
package com.soltano.swing.table;

import com.soltano.model.JTableModel;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ComboBoxCellEditor extends AbstractCellEditor implements TableCellEditor, ItemListener
{
   Object cellEditorValue = null;

   public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col)
   {
      // A fresh box per edit means the choices always match the row and column being edited.
      JComboBox box = new JComboBox();
      box.setEditable(true);
      // Registered before items are added, so when the first non-null item is added and selected,
      // the current value is already recorded.
      box.addItemListener(this);
      // For any other model, the box is returned with no items at all.
      if (table.getModel() instanceof JTableModel)
      {
         JTableModel model = (JTableModel)table.getModel();
         // The model index is needed because the view's columns may be reordered.
         int modelColumn = table.convertColumnIndexToModel(col);
         Vector constantValues = model.getConstantVector(row, modelColumn);
         if (constantValues == null)
            box.addItem(value);
         else
         {
            box.addItem(value);
            for (int i = 0; i < constantValues.size(); i++)
            {
               // Skips constants whose text matches the current value, so it is not listed twice;
               // a null value lists every constant.
               if (value == null || !value.toString().equals(constantValues.elementAt(i).toString()))
                  box.addItem(constantValues.elementAt(i));
            }
         }
      }
      return box;
   }

   public Object getCellEditorValue()
   {
      return cellEditorValue;
   }

   public void itemStateChanged(ItemEvent ev)
   {
      // Records the item of every item event, whether it was selected or deselected.
      cellEditorValue = ev.getItem();
   }
}
