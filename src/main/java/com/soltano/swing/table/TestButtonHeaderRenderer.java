/*
 * Sample header renderer whose exec shows an information dialog when its header column is clicked.
 */
package com.soltano.swing.table;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class TestButtonHeaderRenderer extends AbstractButtonHeaderRenderer
{
   public void exec(JTable table, int col)
   {
      JOptionPane.showMessageDialog(null, "You pressed a ButtonCellRenderer!",
         "Message Box", JOptionPane.INFORMATION_MESSAGE);
   }
}
