/*
 * Sample button cell editor that shows an information dialog on each click, then calls the parent
 * so editing stops once the dialog closes.
 */
package com.soltano.swing.table;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class TestButtonCellEditor extends AbstractButtonCellEditor
{
   @Override
   public void actionPerformed(ActionEvent e)
   {
      JOptionPane.showMessageDialog(null, "You pressed a ButtonCellEditor!",
         "Message Box", JOptionPane.INFORMATION_MESSAGE);
      super.actionPerformed(e);
   }
}
