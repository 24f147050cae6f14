package com.soltano.swing.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Makes JTable cells act like buttons. Clicking a cell edited by this editor
 * calls <code>actionPerformed(ActionEvent e)</code>, which stops editing.
 * Subclasses override <code>actionPerformed</code> to add their action and
 * call <code>super.actionPerformed(e)</code>.
 */

public abstract class AbstractButtonCellEditor extends AbstractCellEditor
   implements TableCellEditor, ActionListener
{
   private JButton button = null;
   private Object currentValue = null;

   public AbstractButtonCellEditor()
   {
      super();
      button = new JButton();
      button.addActionListener(this);
      button.setBorderPainted(false);
   }

   public Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected, int row, int col)
   {
      currentValue = value;
      // A value that is not a String makes this cast throw.
      button.setText((String) value);
      return (button);
   }

   public void actionPerformed(ActionEvent e)
   {
      // Ends editing so the table takes the unchanged cell value back.
      this.fireEditingStopped();
   }

   @Override
   public Object getCellEditorValue()
   {
      return (currentValue);
   }
}
